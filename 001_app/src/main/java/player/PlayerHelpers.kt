/*
 * Gathers player helpers in a companion object. They read the default key id from a DASH manifest
 * and pick the error dialog's message and buttons from a player state. They also jump playback
 * past replaced content after ads and absorb flings into an edge effect. Subclasses supply the
 * track renderer.
 */
package player

import analytics.AnalyticsClient
import analytics.AnalyticsEvent
import android.os.Build
import android.util.Xml
import android.widget.EdgeEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import app.player.ErrorDialogContent
import dialogs.DialogComposables
import app.screens2.ActionHandler
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import logging.logNonFatal
import org.xmlpull.v1.XmlPullParser
import overscroll.EdgeEffectApi31
import overscroll.FlingConstants
import playback.PlaybackController
import rendering.TrackRenderer
import state.PlayerStore
import timber.log.Timber
import timing.PlaybackTimeProvider
import tv.app1001.android.R
import ui.ViewContext

abstract class PlayerHelpers {

  companion object {

    /**
     * Downloads the whole manifest and pull-parses it, returning the first default_KID attribute
     * found on any ContentProtection tag, or "" if none. The success paths return early, so the
     * analytics event below is sent only after an exception, and the result is then still "".
     */
    @JvmStatic
    fun fetchDefaultKid(fileUrl: String): String {
      val error =
        try {
          val url = URL(fileUrl)
          val xmlContent =
            (url.openConnection() as HttpURLConnection).run {
              try {
                inputStream.bufferedReader().use { reader -> reader.readText() }
              } finally {
                // Runs in finally so the connection is released even when reading fails.
                disconnect()
              }
            }

          val pp = Xml.newPullParser()
          pp.setInput(StringReader(xmlContent))
          var eventType = pp.eventType

          while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
              if (pp.name == "ContentProtection") {
                // Attributes are scanned by index; the range excludes attributeCount.
                for (i in 0..<pp.attributeCount) {
                  if (pp.getAttributeName(i) == "default_KID") {
                    return pp.getAttributeValue(i)
                  }
                }
              }
            }
            eventType = pp.next()
          }
          return ""
        } catch (e: Throwable) {
          // Failures are logged and reported, except for coroutine cancellation
          try {
            if (e !is CancellationException) {
              Timber.tag("runCatchingWithLog")
              Timber.e(e, "Error: %s", e.message)
              logNonFatal(null, e)
            }
            // The caught throwable becomes the tracked error; if logging throws, that second
            // throwable is tracked instead.
            e
          } catch (e1: Throwable) {
            logNonFatal(null, e1)
            e1
          }
        }

      getAnalyticsTracker().track(ActionHandler(error, 20))

      return ""
    }

    @Composable
    fun VideoErrorDialog(
      visible: Boolean,
      videoErrorState: PlayerState,
      onPositiveAction: () -> Unit,
      onNegativeAction: () -> Unit,
      modifier: Modifier = Modifier,
      fullScreen: Boolean = false,
    ) {
      // Nothing is drawn unless the dialog is visible and the state is recoverable.
      if (visible && videoErrorState.isRecoverable) {
        // Remembered values start as an unknown error with both buttons hidden; a state not listed
        // below keeps the current values.
        var errorMessage by remember { mutableIntStateOf(R.string.unknown_error) }
        var showPositiveButton by remember { mutableStateOf(false) }
        var showNegativeButton by remember { mutableStateOf(false) }
        var showExtra by remember { mutableStateOf(false) }

        // Unknown and geo-block errors show only the negative button; connection and
        // unavailable-stream errors show both.
        when (videoErrorState) {
          UnknownErrorState.instance -> {
            errorMessage = R.string.videoPlayerContentUnavailable
            showPositiveButton = false
            showNegativeButton = true
            showExtra = true
          }

          GeoBlockState.instance -> {
            errorMessage = R.string.geoblockContentErrorDescription
            showPositiveButton = false
            showNegativeButton = true
            showExtra = true
          }

          ConnectionErrorState.instance -> {
            errorMessage = R.string.noInternetErrorDescription
            showPositiveButton = true
            showNegativeButton = true
            showExtra = false
          }

          NotAvailableStreamErrorState.instance -> {
            errorMessage = R.string.liveStreamErrorMessage
            showPositiveButton = true
            showNegativeButton = true
            showExtra = false
          }
        }

        DialogComposables.DialogContainer {
          ErrorDialogContent(
            modifier = modifier,
            fullScreen = fullScreen,
            errorMessage = errorMessage,
            onPositiveAction = onPositiveAction,
            onNegativeAction = onNegativeAction,
            showPositiveButton = showPositiveButton,
            showNegativeButton = showNegativeButton,
          )
        }
      }
    }

    /**
     * Example: 30 s of ads and 120 s of content give a target of 150 s. With no ads, nextProgress
     * is null and nothing happens.
     */
    inline fun PlaybackController.handleReplaceContentDuration(store: PlayerStore, playbackTimeProvider: PlaybackTimeProvider, contentDuration: Double, adTotalDuration: Duration, savePosition: () -> Unit) {
      val nextProgress = adTotalDuration.toDouble(DurationUnit.SECONDS).takeIf { it > 0 }?.plus(contentDuration)

      // Proceeds only when the target is at least the stored duration; for instance, a 140 s
      // duration with a 150 s target continues.
      nextProgress?.takeUnless { it < store.playbackState.duration.flow.value } ?: return

      // Live streams shift relative to the current playback time; on-demand content seeks to the
      // absolute target.
      if (isLive) {
        timeShift((playbackTimeProvider.currentTime() + nextProgress), false)
      } else {
        seek(nextProgress, false)
      }

      savePosition()
    }

    // Absorbs the fling into the edge effect when the fling distance does not exceed the stretched distance
    fun absorbEdgeEffect(edgeEffect: EdgeEffect, velocity: Float, velocityThreshold: Float, density: Density): Float {
      // Scales with screen density, so the computed fling distance is in pixels for the current
      // display.
      val physicalCoefficient = (density.density * 386.0878f * 160.0f * 0.84f).toDouble()
      val inflectionVelocity = (abs(velocity) * 0.35f).toDouble()
      val frictionCoefficient = FlingConstants.scrollFriction * physicalCoefficient
      val splineDeceleration = ln(inflectionVelocity / frictionCoefficient)

      // Spline fling distance: friction times exp(decelerationRate / decelerationMinusOne × log of
      // inflection velocity over friction).
      val distance = (exp(FlingConstants.decelerationRate / FlingConstants.decelerationMinusOne * splineDeceleration) * frictionCoefficient).toFloat()

      // Below API 31 the stretched distance counts as 0, so only a distance of 0 or less is
      // absorbed.
      return if (distance <= (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect) else 0f) * velocityThreshold) {
        val absorbVelocity = velocity.roundToInt()
        // From API 31 every qualifying fling is absorbed; on older versions only an effect that
        // has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) edgeEffect.onAbsorb(absorbVelocity) else if (edgeEffect.isFinished) edgeEffect.onAbsorb(absorbVelocity)
        // The full velocity is returned as consumed; otherwise 0 is returned and the fling keeps
        // its velocity.
        velocity
      } else 0f
    }

    fun getAnalyticsTracker(): AnalyticsClient = AnalyticsClient.get(AnalyticsEvent.PLAYER) as AnalyticsClient
  }

  /**
   * Subclasses build the renderer for the given view context and index.
   */
  abstract fun createRenderer(viewContext: ViewContext, index: Int): TrackRenderer
}
