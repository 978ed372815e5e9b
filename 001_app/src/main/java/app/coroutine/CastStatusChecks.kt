package app.coroutine

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus

/**
 * True when the receiver plays a live stream. A null status or null media info counts as not
 * live. The same test as PlayerHelpers' MediaStatus?.isLive().
 */
fun isLiveStream(status: MediaStatus?): Boolean =
    status?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE

/**
 * True unless the live stream's seekable range says the event is over, so there is no fixed window
 * to seek in; a null status or range counts as such. The same test as PlayerHelpers'
 * MediaStatus?.isNotLiveDone().
 */
fun isNonSeekable(status: MediaStatus?): Boolean =
    status?.liveSeekableRange?.isLiveDone != true
