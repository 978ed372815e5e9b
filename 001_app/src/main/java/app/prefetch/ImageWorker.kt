package app.prefetch

import app.navigation.Navigator
import app1001.common.domain.model.Image
import coil.ImageLoader
import kotlinx.coroutines.channels.Channel
import mobile.app.Mobile1001Activity

/** What the prefetch opens titles through; the app's Navigator. */
typealias ActivityHost = Navigator

/** One of the image workers: loads the images it takes from [images] into Coil's disk cache. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun imageWorker(prefetcher: ContentPrefetcher, activity: Mobile1001Activity, host: ActivityHost, images: Channel<Image>) =
    prefetcher.prefetchImages(activity, ImageLoader.Builder(activity).build(), images)
