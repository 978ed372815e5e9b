/*
 * Builds the player's Compose overlays for ads and buffering, and holds small helpers used around
 * playback. AdOverlay and BufferingOverlay both read the shared MutableState<PlayerViewState>,
 * each through derivedStateOf, so that each piece of UI updates only when the field it reads
 * changes. BufferingOverlay hides its spinner whenever ad controls are showing, so the two
 * overlays do not appear at the same time. The rest are standalone helpers: a seek-mode mapping, a
 * scroll-constraint check, close-with-suppression, a reflective WebView provider lookup, a
 * view-model factory builder, and extensions that turn a MediaAsset into a provider label, an
 * analytics type, minutes, stream flags and an analytics map.
 */
package app.player.ui

import android.os.Build
import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.VolumeOff
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider.Factory as d0_2
import app.analytics.AssetType
import app.components.GeneratedComponentOwner
import app.di.ApplicationComponent as ActivityComponentImpl
import crash.CrashReporter.report as reportError
import app.player2.PlayerViewState
import theme.LocalAppColors
import app1001.common.domain.model.Cast
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.subscription.PremiumContentType
import com.bitmovin.player.api.SeekMode
import java.io.Closeable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CancellationException
import androidx.activity.ComponentActivity as n_2
import timber.log.Timber
import tv.app1001.android.R
import androidx.media3.exoplayer.SeekParameters as f0_2
import app.viewmodel.FactoryHelper as e_2

/**
 * Shows ad controls only while showAdsControls is true. The play/pause icon and the slider display
 * state only: the mute button is the one control wired to a callback, toggleAdsMuteUnMute.
 */
@Composable
fun AdOverlay(
    modifier: Modifier,
    playerViewState: MutableState<PlayerViewState>,
    toggleAdsMuteUnMute: () -> Unit,
) {
    // Each field gets its own derivedStateOf so that a change to one field, such as the ad
    // position, does not invalidate readers of the other fields.
    val visible = remember { derivedStateOf { playerViewState.value.showAdsControls } }
    val adPosition = remember { derivedStateOf { playerViewState.value.currentAdPosition } }
    val adDuration = remember { derivedStateOf { playerViewState.value.adDuration } }
    val paused = remember { derivedStateOf { playerViewState.value.adPaused } }
    val muted = remember { derivedStateOf { playerViewState.value.adMute } }

    // Uses the plural label only when totalAds is above 1, so 0 or 1 ads both use R.string.ad.
    val adsLabelId = if (playerViewState.value.totalAds > 1) R.string.Ads else R.string.ad
    val adsLabel = stringResource(id = adsLabelId)
    // Keyed on the label so the remembered text is rebuilt if the resolved string changes; the ad
    // count itself is read live inside derivedStateOf.
    val adsRemainingText = remember(adsLabel) {
        derivedStateOf { "${playerViewState.value.totalAds} $adsLabel" }
    }

    if (visible.value) {
        val progress = remember {
            mutableFloatStateOf(0f)
        }
        val positionMillis = adPosition.value
        // Remaining whole seconds of the ad, shown as "00 : ss"
        val formattedSecond = remember(positionMillis) {
            val remainingSeconds = (adDuration.value - adPosition.value / 1000).toInt()
            val paddedSeconds = (if (remainingSeconds < 10) "0$remainingSeconds" else "$remainingSeconds")
            mutableStateOf("00 : $paddedSeconds")
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The weighted spacer takes up the free height above the row and pushes the controls
            // to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
                Button(
                    onClick = {},
                    modifier = Modifier.size(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                ) {
                    Icon(
                        imageVector = if (paused.value) Icons.Rounded.PlayArrow else Icons.Rounded.Pause,
                        contentDescription = null,
                    )
                }
                Button(
                    onClick = { toggleAdsMuteUnMute() },
                    modifier = Modifier.size(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                ) {
                    Icon(
                        imageVector = if (muted.value) Icons.Rounded.VolumeOff else Icons.Rounded.VolumeUp,
                        contentDescription = null,
                    )
                }
                // Position is converted to seconds so it matches the 0..adDuration range. Because
                // the slider is disabled, it only displays progress and the user cannot drag it.
                Slider(
                    value = (adPosition.value / 1000).toFloat(),
                    onValueChange = { progress.floatValue = it },
                    modifier = Modifier
                        .padding(8.dp)
                        .weight(1f),
                    enabled = false,
                    valueRange = 0f..adDuration.value.toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = LocalAppColors.current.primary,
                        activeTrackColor = LocalAppColors.current.primary,
                        inactiveTrackColor = LocalAppColors.current.textPrimary,
                    ),
                )
                Text(
                    text = formattedSecond.value,
                    modifier = Modifier.padding(8.dp),
                    color = LocalAppColors.current.textPrimary,
                )
                Text(
                    text = adsRemainingText.value,
                    modifier = Modifier.padding(8.dp),
                    color = LocalAppColors.current.textPrimary,
                )
            }
        }
    }
}

/**
 * Shows a 56dp spinner only when visible is true, videoState is true and ad controls are hidden.
 */
@Composable
fun BufferingOverlay(
    visible: Boolean,
    videoState: MutableState<Boolean>,
    playerViewState: MutableState<PlayerViewState>,
    modifier: Modifier,
) {
    // visible is a plain parameter captured by the lambda, so it is used as the remember key.
    // Without it, the derived state would keep the first value it saw.
    val ready = remember(visible) { derivedStateOf { visible && videoState.value && !playerViewState.value.showAdsControls } }
    if (ready.value) {
        CircularProgressIndicator(
            modifier = modifier.size(56.dp),
            color = LocalAppColors.current.primary,
        )
    }
}

/**
 * Slides the content in from below by its own full height while fading it in, and reverses both on
 * exit.
 */
@Composable
fun FadeVisibility(visible: Boolean, modifier: Modifier, content: @Composable AnimatedVisibilityScope.() -> Unit) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
        content = content,
    )
}

/**
 * Maps each player SeekMode to the SeekParameters constant used for that seek. The when covers all
 * four modes, so it needs no else branch.
 */
val SeekMode.toSeekType: f0_2
    get() = when (this) {
        SeekMode.Fast -> f0_2.CLOSEST_SYNC
        SeekMode.Normal -> f0_2.DEFAULT
        SeekMode.Accurate -> f0_2.PREVIOUS_SYNC
        SeekMode.Precise -> f0_2.EXACT
    }

/**
 * Rejects an unbounded maximum along the scroll axis only, since Constraints reports an unbounded
 * size as Int.MAX_VALUE. Any orientation other than Vertical is checked on width.
 */
fun checkInfiniteConstraints(
    constraints: Constraints,
    orientation: Orientation,
) {
    if (orientation == Orientation.Vertical) {
        if (constraints.maxHeight == Int.MAX_VALUE) {
            throw IllegalStateException(
                "Vertically scrollable component was measured with an infinity maximum " +
                    "height constraints, which is disallowed. One of the common reasons is " +
                    "nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). " +
                    "If you want to add a header before the list of items please add a header " +
                    "as a separate item() before the main items() inside the LazyColumn scope. " +
                    "There could be other reasons for this to happen: your ComposeView was " +
                    "added into a LinearLayout with some weight, you applied " +
                    "Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                    "Please try to remove the source of infinite constraints in the hierarchy " +
                    "above the scrolling container.",
            )
        }
    } else {
        if (constraints.maxWidth == Int.MAX_VALUE) {
            throw IllegalStateException(
                "Horizontally scrollable component was measured with an infinity maximum " +
                    "width constraints, which is disallowed. One of the common reasons is " +
                    "nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). " +
                    "If you want to add a header before the list of items please add a header " +
                    "as a separate item() before the main items() inside the LazyRow scope. " +
                    "There could be other reasons for this to happen: your ComposeView was " +
                    "added into a LinearLayout with some weight, you applied " +
                    "Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                    "Please try to remove the source of infinite constraints in the hierarchy " +
                    "above the scrolling container.",
            )
        }
    }
}

/**
 * A null closeable is a no-op.
 */
internal fun closeSuppressing(closeable: Closeable?, cause: Throwable?) {
    if (closeable == null) {
        return
    }
    // With no pending cause, an exception from close propagates to the caller.
    if (cause == null) {
        closeable.close()
    } else {
        // With a pending cause, a failure in close is attached to that cause as suppressed instead
        // of replacing it. The cause itself is not rethrown here, so the caller must still throw
        // it.
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

@Throws(
    ClassNotFoundException::class,
    IllegalAccessException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class,
)
/**
 * Returns the provider factory's InvocationHandler by loading a class from the WebView provider's
 * class loader and calling its static factory method.
 */
fun getWebViewProviderFactory(): InvocationHandler {
    // From API 28 the platform exposes the WebView class loader directly. On older versions, the
    // loader is taken from the class of the object returned by the hidden static getFactory
    // method.
    val webViewProviderLoader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        WebView.getWebViewClassLoader()
    } else {
        try {
            val getProviderFactoryMethod = WebView::class.java.getDeclaredMethod("getFactory")
            getProviderFactoryMethod.isAccessible = true
            getProviderFactoryMethod.invoke(null)
        } catch (e: NoSuchMethodException) {
            // Reflection failures on the older path are wrapped in RuntimeException, so they do
            // not surface as the checked types listed in @Throws.
            throw RuntimeException(e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException(e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(e)
        }.javaClass.classLoader
    }
    // Passing false loads the class without running its static initializers; it still throws
    // ClassNotFoundException if the provider lacks the class.
    val factoryReflectionClass = Class.forName(
        "org.chromium.support_lib_glue.SupportLibReflectionUtil",
        false,
        webViewProviderLoader,
    )
    // Invoked with a null receiver because the method is static. The cast throws
    // ClassCastException if the result is not an InvocationHandler.
    return factoryReflectionClass
        .getDeclaredMethod("createWebViewProviderFactory")
        .invoke(null) as InvocationHandler
}

fun createProvider(activity: n_2, delegateFactory: d0_2): e_2 {
    // Throws ClassCastException if the component is not an ApplicationComponent.
    val component = (activity as GeneratedComponentOwner).generatedComponent() as ActivityComponentImpl
    // This map is the first argument to e_2, passed alongside the delegate factory and the
    // component itself.
    val viewModelKeys = component.createMap()
    // The factory builds each view model's ViewModelComponent from the component's singleton and
    // retained parts. requireNonNull rejects a null delegate factory here, before it is built.
    return e_2(viewModelKeys, Objects.requireNonNull(delegateFactory), component)
}

/**
 * Returns a display name for the asset's provider. The contentType checks run in order and the
 * first match wins, so an asset matching several checks gets the earliest label.
 */
fun getProviderLabel(mediaAsset: MediaAsset, contentType: PremiumContentType?): String {
    val provider = when {
        // ✅ Highest priority — trust contentType if known
        contentType?.isOsn() == true -> "OSN"
        contentType?.isStarzplay() == true -> "Starzplay"
        contentType?.isTod() == true -> "TOD"
        contentType?.isWide() == true -> "Wide"
        contentType?.isRotana() == true -> "Rotana"
        contentType?.isOneThousandOne() == true -> "1001"
        contentType?.isAlsharqiya() == true -> "Al Sharqiya"
        contentType?.isLaliga() == true -> "Laliga"

        // ✅ Fallback: the asset's own provider when no content type matches
        else -> mediaAsset.provider.takeIf { it.isNotBlank() } ?: "Unknown"
    }
    return provider
}

/**
 * Live movies are reported as Live. Any subtype not matched above is reported as Show.
 */
val MediaAsset.assetType: AssetType
    get() = when (this) {
        is Cast -> AssetType.Cast
        is Program -> AssetType.Program
        is Movie -> if (isLive) AssetType.Live else AssetType.Movie
        is Show -> AssetType.Show
        is Trailer -> AssetType.Trailer
        else -> AssetType.Show
    }

/**
 * Converts duration to minutes rounded to two decimals: 125 gives 2.0833…, formatted as "2.08" and
 * parsed back to 2.08.
 */
val MediaAsset.durationMinutes: Double
    get() = try {
        String.format(Locale.US, "%.2f", duration / 60.0).toDouble()
    } catch (e: Throwable) {
        try {
            // Cancellation is not logged or reported, but, like any other failure, it still yields
            // 0.0.
            if (e !is CancellationException) {
                Timber.tag("runCatchingWithLog").e(e, "Error: %s", e.message)
                reportError(null, e)
            }
        } catch (reportException: Throwable) {
            // If logging or the first report throws, that exception is reported instead, and the
            // getter still returns 0.0.
            reportError(null, reportException)
        }
        0.0
    }

/**
 * Every live Movie counts as Roya content whatever its premium type. For other assets, a null
 * asset or a null premiumContentType gives false.
 */
fun MediaAsset?.isRoyaContent(): Boolean =
    when (this) {
        is Movie -> isLive || premiumContentType.isRoya()
        else -> this?.premiumContentType?.isRoya() ?: false
    }

/**
 * An asset streamed as HLS: it has an HLS stream and no DASH one. A null asset is false, so it
 * loads as DASH.
 */
val MediaAsset?.isHlsSource: Boolean
    get() = this?.hlsStreamingDetails != null && mpegStreamingDetails == null

/**
 * Builds analytics fields as strings. The LinkedHashMap keeps insertion order: the four common
 * keys first, then the keys added for the asset's type.
 */
fun MediaAsset.toAnalyticsMap(): LinkedHashMap<String, String?> {
    val map = linkedMapOf<String, String?>(
        "contentId" to id,
        "title" to title,
        "description" to description,
        "genre" to genres.joinToString(", ") { g -> g },
    )

    when (this) {
        is Channel -> {
            // For channels, the channel name is taken from the asset id.
            map["channelName"] = id
            map["liveStream"] = "true"
        }
        is Episode -> {
            // Formats the date as year-month-day with the English locale, so the output always
            // uses ASCII digits. A new formatter is created on each call.
            val formattedDate: String? = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(publishDate)
            map["publishDate"] = formattedDate
            map["duration"] = duration.toString()
            map["playbackUrl"] = media
            map["episodeNumber"] = "$episodeNumber"
            map["seasonNumber"] = "$seasonNumber"
            map["program"] = showTitle
        }
        is Movie -> {
            val formattedDate: String? = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(publishDate)
            map["publishDate"] = formattedDate
            map["duration"] = duration.toString()
            map["playbackUrl"] = media
        }
        is Program -> {
            // Overwrites the common title with mediaId. The key keeps its original first-position
            // slot, because replacing a LinkedHashMap value does not change its order.
            map["title"] = mediaId
            map["channelName"] = channelName
            map["liveStream"] = "true"
            map["playbackUrl"] = media
        }
        is Show, is Trailer, is Cast -> {
            Unit
        }
        else -> {
            Unit // already handled common props
        }
    }
    return map
}
