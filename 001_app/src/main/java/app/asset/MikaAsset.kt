package app.asset

import app1001.common.domain.model.CuePoint
import com.google.gson.annotations.SerializedName

/** An asset as the backend sends it; [type] is movie, show, season, episode, channel or program. */
data class MikaAsset(
    val id: String = "",
    val type: String = "",
    val title: String = "",
    val description: String = "",
    val genres: List<String>? = null,
    val duration: Double = 0.0,
    val provider: String = "",
    val packageType: Int = 0,
    val images: List<MikaImage>? = null,
    val streamUrl: String = "",
    val seriesId: String = "",
    val seasonId: String = "",
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    /** Place in the list the asset came in. */
    val position: Int = 0,
    val showTitle: String = "",
    val isLive: Boolean = false,
    /** A live event's state, a LiveStatus name: LIVE_DISABLE until it starts. */
    val liveStatus: String? = null,
    val trailer: String = "",
    val seasonList: List<MikaAsset>? = null,
    /** Marks in the stream: theme_song_begin / theme_song_end (the intro), credit_begin. */
    val cuePoints: List<CuePoint>? = null,
    /** The release date, yyyy-MM-dd. */
    val publishDate: String = "",
    /** A programme's channel and airing time (epoch milliseconds). */
    val channelId: String = "",
    val channelName: String = "",
    val mediaId: String = "",
    val startTime: Long = 0L,
    val endTime: Long = 0L,
)

data class MikaImage(
    val url: String = "",
    val aspectRatio: Float = 0f,
)

/** A list of assets with its paging data; pages count from 1. */
data class MikaAssetsResponse(
    @SerializedName("items") val mikaAssetsItem: List<MikaAsset> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 0,
    val pageCount: Int = 0,
    val total: Int = 0,
)
