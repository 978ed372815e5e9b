/*
 * Runs one deferred action picked by an integer type code, with four untyped slots that each case
 * casts back to what it needs, so callers must fill the slots the way that case reads them or run
 * fails with a cast error. Type 0 releases an audio track and settles a shared release counter,
 * type 1 predicts an app event for a clicked button, types 2 to 8 hand their slots to library
 * helpers, and any other code wires a playback session to a player and loads a source.
 */
package app.dispatch

import android.graphics.Canvas
import android.media.AudioTrack
import android.os.Handler
import android.view.View
import android.view.Window
import app.callbacks.AudioEvent
import app.content.ContentItem
import app.content.StreamVariant
import app.guard.CrashGuard
import app.internal.AppInfo
import app.media.AudioDeviceHolder
import app.model.ModelRunner
import app.model.ModelTask
import app.playback.PlaybackSession
import app.player.PlayerController
import app.playlist.SourceLists
import app.request.PlaybackRequest
import app.sdk.SdkContext
import app.source.SourceConfigs
import app.suggest.ClickListener
import app.suggest.PredictionHistory
import app.suggest.TextFeatures
import app.ui.ViewStateBinder
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.npaw.core.util.thread.TaskUtil
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.SentryOptions
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.internal.util.FirstDrawDoneListener
import io.sentry.android.core.internal.util.ScreenshotUtils
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class ActionRunnable(
    @JvmField val holder: Any?,
    @JvmField val value: Any?,
    @JvmField val extra: Any?,
    @JvmField val extra2: Any?,
    @JvmField val type: Int,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Non-null casts such as holder as AudioTrack throw when the slot is null, while nullable
        // casts pass null on to the code that uses it.
        when (type) {
            0 -> {
                val audioTrack = holder as AudioTrack
                val audioDeviceHolder = value as AudioDeviceHolder?
                val handler = extra as Handler
                val rateAction = extra2 as RateAction?
                try {
                    // Flush drops queued audio that has not played yet before release frees the
                    // track.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // Runs in finally, so the counter below drops even when flush or release
                    // throws; the event is posted only with a device holder and while the
                    // handler's looper thread is still alive to run it.
                    if (audioDeviceHolder != null && handler.looper.thread.isAlive) {
                        handler.post(AudioEvent(7, audioDeviceHolder, rateAction))
                    }
                    // The shared release executor is shut down once the last pending release is done
                    synchronized(AudioSessionManager.releaseLock) {
                        // The decrement happens before the test: with two pending releases the
                        // first goes 2 to 1 and leaves the executor, the second goes 1 to 0, shuts
                        // it down and clears the field.
                        if (--AudioSessionManager.pendingReleaseCount == 0) {
                            AudioSessionManager.releaseExecutor!!.shutdown()
                            AudioSessionManager.releaseExecutor = null
                        }
                    }
                }
            }
            1 -> {
                val viewData = holder as JSONObject?
                val buttonText = value as String
                val clickListener = extra as ClickListener
                val pathId = extra2 as String?
                if (!CrashGuard.isDisabled(ClickListener::class.java)) {
                    // The inner catch swallows every Exception from prediction, so only Errors and
                    // other non-Exception throwables reach the outer catch and get reported.
                    try {
                        try {
                            // Without an app name, run returns here and nothing is predicted or
                            // recorded.
                            val appName = AppInfo.appName(SdkContext.applicationContext()) ?: return
                            val lowerAppName = appName.lowercase(Locale.getDefault())
                            // A null feature result skips prediction entirely.
                            val features = TextFeatures.denseFeatures(lowerAppName, viewData)
                            val textFeature = TextFeatures.textFeature(buttonText, clickListener.screenName, lowerAppName)
                            if (features != null) {
                                // A batch of one feature row and one text feature, so the first
                                // element of the result is the only prediction.
                                val predictions = ModelRunner.predict(
                                    ModelTask.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(textFeature),
                                )
                                if (predictions != null) {
                                    val prediction = predictions[0]
                                    // Every prediction, "other" included, goes into the history
                                    // under pathId, which may be null; only the others are also
                                    // recorded with the button text and features.
                                    PredictionHistory.add(pathId, prediction)
                                    if (prediction != "other") {
                                        TextFeatures.recordPrediction(prediction, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction errors are ignored
                        }
                    } catch (t: Throwable) {
                        CrashGuard.report(ClickListener::class.java, t)
                    }
                }
            }
            // Types 2 to 8 do no work of their own: each casts its slots, allowing null, and
            // passes them in slot order to a static helper.
            2 -> {
                val periodId = extra as MediaSource.MediaPeriodId?
                val loadData = extra2 as MediaLoadData?
                MediaSourceEventListener.EventDispatcher.d(
                    holder as MediaSourceEventListener.EventDispatcher?,
                    value as MediaSourceEventListener?,
                    periodId,
                    loadData,
                )
            }
            3 -> {
                val keys = extra as Map<String, String>?
                val entries = extra2 as List<Nothing>?
                UserMetadata.c(holder as UserMetadata?, value as String?, keys, entries)
            }
            4 -> {
                val errors = extra as Array<Throwable?>?
                val done = extra2 as AtomicBoolean?
                TaskUtil.a(holder as Array<Any?>?, value as Callable<Any?>?, errors, done)
            }
            5 -> {
                val callback = extra as TransportScheduleCallback?
                val event = extra2 as EventInternal?
                DefaultScheduler.b(holder as DefaultScheduler?, value as TransportContext?, callback, event)
            }
            6 -> {
                val path = extra2 as String?
                EnvelopeFileObserverIntegration.a(
                    holder as EnvelopeFileObserverIntegration?,
                    value as IScopes?,
                    extra as SentryOptions?,
                    path,
                )
            }
            7 -> FirstDrawDoneListener.b(
                holder as Window?,
                value as Window.Callback?,
                extra as Runnable?,
                extra2 as BuildInfoProvider?,
            )
            8 -> {
                val latch = extra2 as CountDownLatch?
                ScreenshotUtils.a(holder as View?, value as Canvas?, extra as ILogger?, latch)
            }
            else -> {
                // Reached for any type outside 0 to 8. All player handlers are registered before
                // load, so the session receives the source's load event.
                val session = holder as PlaybackSession
                val viewState = session.viewState
                ViewStateBinder.bind(session.container, viewState, false)
                val content = extra as ContentItem
                // first() throws NoSuchElementException when the content has no assets.
                val asset = content.assets.first()
                val request = value as PlaybackRequest
                request.asset = asset
                request.content = content
                val player = extra2 as PlayerController
                player.on(SourceEvent.Load::class, session::onSourceLoad)
                player.on(PlayerEvent.Playing::class, session::onPlaying)
                player.on(PlayerEvent.PlaybackFinished::class, session::onPlaybackFinished)
                player.subscribe(F7.G_2::class.java, request.eventListener)
                // The selection indexes the catalog variants; that entry must be a StreamVariant
                // or the cast throws.
                val url = (request.catalog.variants[request.selection] as StreamVariant).url()
                // Falls back to a progressive source when the URL's type can't be derived
                val config = try {
                    SourceConfigs.fromUrl(url)
                } catch (e: IllegalArgumentException) {
                    // Only IllegalArgumentException is caught; any other exception from fromUrl
                    // leaves run.
                    SourceConfig(url, SourceType.Progressive)
                }
                player.load(SourceLists.of(config))
            }
        }
    }
}
