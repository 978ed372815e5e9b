/*
 * Maps backend MikaAsset records to the domain's asset types, choosing the type from the record's
 * type string. mapItems and mapItem both go through mapOrNull. mapOrNull builds the shared pieces
 * (images, genres, package, stream details) once and then the type's own model. mapItems drops
 * records whose type is unknown, while mapItem throws for them. Episodes are built by toEpisode
 * and seasons by toSeason, which also maps a show's nested seasonList, and publishDate turns the
 * raw date string into a Date that is kept beside the raw string.
 */
package app.asset

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Category
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.StreamingDetails
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.subscription.PremiumContentType

/** Turns backend assets into the app's domain assets. */
class AssetToDomainMapper {

    /** Items of an unknown type are left out. */
    fun mapItems(items: List<MikaAsset>): List<Asset> = items.mapNotNull { mapOrNull(it) }

    /**
     * For callers that need exactly one asset back: throws IllegalArgumentException naming the
     * type and id when mapOrNull finds no matching type.
     */
    fun mapItem(item: MikaAsset): Asset =
        mapOrNull(item) ?: throw IllegalArgumentException("Unknown asset type '${item.type}' for ${item.id}")

    /**
     * Returns null only from the else branch, so any lowercased type string outside the listed
     * ones is unmapped.
     */
    private fun mapOrNull(item: MikaAsset): Asset? {
        // Every image becomes FullWidth whatever its aspect ratio; a null list gives no images.
        val images = item.images.orEmpty().map { Image(Image.Type.FullWidth, it.aspectRatio, it.url) }
        val genres = item.genres.orEmpty()
        val premium = PremiumContentType(item.packageType)
        // HLS playlists go to the HLS details, anything else is taken as DASH.
        val isHls = item.streamUrl.substringBefore('?').endsWith(".m3u8")
        // An empty streamUrl gives null details, so neither HLS nor DASH details are set.
        // Otherwise one StreamingDetails fills both of its URL fields with the same address.
        val details = item.streamUrl.takeIf { it.isNotEmpty() }?.let { StreamingDetails(streamUrl = it, streamingUrl = it) }
        // At most one of hls and mpeg holds the details. For example, "a.m3u8?t=1" is cut at '?'
        // to "a.m3u8" and goes to hls, while "a.mpd" goes to mpeg.
        val hls = details.takeIf { isHls }
        val mpeg = details.takeIf { !isHls }
        // Matching ignores case, so "Movie" and "MOVIE" both give a Movie, and "show" and "series"
        // both give a Show. For a movie, liveStatus must equal a LiveStatus name exactly;
        // otherwise it becomes LIVE_ACTIVE when isLive is true and null when not. A show's nested
        // seasons take the show's own id as showId, while a season mapped on its own takes its
        // seriesId.
        return when (item.type.lowercase()) {
            "movie" -> Movie(
                id = item.id, title = item.title, images = images, description = item.description,
                genres = genres, duration = item.duration, provider = item.provider, premiumContentType = premium,
                hlsStreamingDetails = hls, mpegStreamingDetails = mpeg, trailer = item.trailer,
                cuePoints = item.cuePoints.orEmpty(), publishDateRaw = item.publishDate, publishDate = publishDate(item),
                isLive = item.isLive,
                liveStatus = LiveStatus.entries.firstOrNull { it.name == item.liveStatus } ?: LiveStatus.LIVE_ACTIVE.takeIf { item.isLive },
            )
            "show", "series" -> Show(
                id = item.id, title = item.title, images = images, description = item.description,
                genres = genres, duration = item.duration, provider = item.provider, premiumContentType = premium,
                trailer = item.trailer, seasons = item.seasonList.orEmpty().map { toSeason(it, item.id) },
            )
            "category" -> Category(id = item.id, title = item.title, images = images)
            "season" -> toSeason(item, item.seriesId)
            "episode" -> toEpisode(item)
            "trailer" -> Trailer(
                id = item.id, title = item.title, images = images, description = item.description,
                genres = genres, duration = item.duration, provider = item.provider, premiumContentType = premium,
                hlsStreamingDetails = hls, mpegStreamingDetails = mpeg,
            )
            "channel" -> Channel(
                id = item.id, title = item.title, images = images, description = item.description,
                genres = genres, duration = item.duration, provider = item.provider, premiumContentType = premium,
                hlsStreamingDetails = hls, mpegStreamingDetails = mpeg,
            )
            "program" -> Program(
                id = item.id, title = item.title, images = images, description = item.description,
                genres = genres, duration = item.duration, provider = item.provider, premiumContentType = premium,
                hlsStreamingDetails = hls, mpegStreamingDetails = mpeg, channelId = item.channelId,
                channelName = item.channelName, mediaId = item.mediaId, startTime = item.startTime, endTime = item.endTime,
            )
            else -> null
        }
    }

    /**
     * Builds an Episode from any record it is given without checking its type; mapOrNull uses it
     * for "episode". It repeats mapOrNull's stream and image rules.
     */
    fun toEpisode(item: MikaAsset): Episode {
        val isHls = item.streamUrl.substringBefore('?').endsWith(".m3u8")
        val details = item.streamUrl.takeIf { it.isNotEmpty() }?.let { StreamingDetails(streamUrl = it, streamingUrl = it) }
        return Episode(
            id = item.id, title = item.title,
            images = item.images.orEmpty().map { Image(Image.Type.FullWidth, it.aspectRatio, it.url) },
            description = item.description, genres = item.genres.orEmpty(), duration = item.duration,
            provider = item.provider, premiumContentType = PremiumContentType(item.packageType),
            hlsStreamingDetails = details.takeIf { isHls }, mpegStreamingDetails = details.takeIf { !isHls },
            showId = item.seriesId, seasonId = item.seasonId, showTitle = item.showTitle,
            episodeNumber = item.episodeNumber, seasonNumber = item.seasonNumber,
            cuePoints = item.cuePoints.orEmpty(), publishDateRaw = item.publishDate, publishDate = publishDate(item),
        )
    }

    /** The asset's release date; null when it has none or it can't be read. */
    private fun publishDate(item: MikaAsset): Date? = item.publishDate.takeIf { it.isNotEmpty() }?.let {
        // A new SimpleDateFormat is made per call, because the class is not safe to share across
        // threads. Text that doesn't start with a yyyy-MM-dd date makes parse throw, and
        // runCatching turns that into null.
        runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(it) }.getOrNull()
    }

    /**
     * containerId is the season's own id, while showId comes from the caller.
     */
    private fun toSeason(item: MikaAsset, showId: String): Season = Season(
        id = item.id, title = item.title,
        images = item.images.orEmpty().map { Image(Image.Type.FullWidth, it.aspectRatio, it.url) },
        showId = showId, containerId = item.id, premiumContentType = PremiumContentType(item.packageType),
    )
}
