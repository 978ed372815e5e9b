/*
 * Each instance is a one-argument callback that picks one handler by its kind and forwards the
 * incoming event to the object bound as receiver. Every branch first casts the argument to the
 * event type it expects and the receiver to the owner it expects, so a kind paired with the wrong
 * receiver or event fails with ClassCastException before anything is forwarded. Branches fan ad
 * events out to a PlayerWrapper's listeners, route input and action events into view-model
 * coroutines or state updates, drive AdSession, overlay, surface and VideoPlayerController
 * methods, and resume a waiting coroutine with a playback result.
 */
package app.ads.tracking

import Te.T_2
import Te.l0_2
import ads.AdEventListener
import ads.AdOverlayController
import ads.AdSession
import ads.AdSurfaceController
import ads.Dismiss
import androidx.lifecycle.viewModelScope
import errors.PlayerError
import events.BufferingEvent
import events.ClickEvent
import events.CloseEvent
import events.CompletedEvent
import events.LoadedEvent
import events.PausedEvent
import events.ProgressEvent
import events.ResumedEvent
import events.SkippedEvent
import events.StartedEvent
import events.StoppedEvent
import events.VideoSizeEvent
import input.InputChanged
import input.InputCleared
import input.InputEvent
import input.InputSelected
import input.InputSubmitted
import input.InputViewModel
import input.selectInputJob
import input.submitInputJob
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import requests.ActionEvent
import requests.ActionRequested
import requests.ActionViewModel
import requests.handleActionJob
import tasks.ViewUpdateTask
import video.PlaybackResult
import video.VideoPlayerController

// Bound function references sharing one class; kind selects the target.
class EventForwarder(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Every branch returns Unit. A bare cast such as `o as StartedEvent` is still checked, so it
     * rejects the wrong event type even when the value itself is not used.
     */
    override fun invoke(o: Any?): Any? {
        // Any kind outside 0 to 28, negative values included, falls to the else branch, which
        // handles the event as a PlayerError for a VideoPlayerController.
        when (kind) {
            // Kinds 0, 1, 2 and 4 call one AdEventListener method on each listener of the
            // PlayerWrapper, in the order its listeners collection iterates; the event carries no
            // data that is passed on.
            0 -> {
                o as StartedEvent
                ((receiver as PlayerWrapper).listeners as Iterable<AdEventListener>).forEach { it.onStarted() }
                return Unit
            }
            1 -> {
                o as ResumedEvent
                ((receiver as PlayerWrapper).listeners as Iterable<AdEventListener>).forEach { it.onResumed() }
                return Unit
            }
            2 -> {
                o as BufferingEvent
                ((receiver as PlayerWrapper).listeners as Iterable<AdEventListener>).forEach { it.onBuffering() }
                return Unit
            }
            3 -> {
                val event = o as ProgressEvent
                val wrapper = receiver as PlayerWrapper
                // Progress does not go to the listeners directly: the quartile tracker reports
                // progress to them and also decides which quartile callbacks fire.
                wrapper.quartileTracker.trackProgress(event)
                return Unit
            }
            4 -> {
                o as CompletedEvent
                ((receiver as PlayerWrapper).listeners as Iterable<AdEventListener>).forEach { it.onCompleted() }
                return Unit
            }
            5 -> {
                val event = o as InputEvent
                val viewModel = receiver as InputViewModel
                // Submit and select start coroutines launched with T_2.c, while change and clear
                // rewrite the text in state at once; any other InputEvent subtype is ignored.
                when (event) {
                    is InputSubmitted ->
                        viewModel.viewModelScope.launch(T_2.c) { viewModel.submitInputJob(event.value) }
                    is InputChanged ->
                        viewModel.state.update { it.copy(text = event.text) }
                    is InputCleared ->
                        viewModel.state.update { it.copy(text = "") }
                    is InputSelected ->
                        viewModel.viewModelScope.launch(T_2.c) { viewModel.selectInputJob(event.value) }
                    else -> {}
                }
                return Unit
            }
            6 -> {
                val event = o as ActionEvent
                val viewModel = receiver as ActionViewModel
                when (event) {
                    is ActionRequested -> {
                        // isEnabled is read once when the event arrives, so the launched job sees
                        // that snapshot even if the flag changes before the job runs.
                        val enabled = viewModel.isEnabled.value as Boolean
                        // This launch passes no extra context, unlike the input branch above.
                        viewModel.viewModelScope.launch {
                            viewModel.handleActionJob(event.id, event.value, enabled)
                        }
                    }
                    else -> {}
                }
                return Unit
            }
            7 -> {
                o as LoadedEvent
                (receiver as AdSession).onLoaded()
                return Unit
            }
            8 -> {
                o as PausedEvent
                (receiver as AdSession).onPaused()
                return Unit
            }
            9 -> {
                o as StoppedEvent
                (receiver as AdSession).onStopped()
                return Unit
            }
            // Kinds 10 to 12 repeat kinds 7 to 9 exactly; in the same way 15 and 16 repeat 13 and
            // 14, 19 and 20 repeat 17 and 18, 28 repeats 23, and 26 and else repeat 24.
            10 -> {
                o as LoadedEvent
                (receiver as AdSession).onLoaded()
                return Unit
            }
            11 -> {
                o as PausedEvent
                (receiver as AdSession).onPaused()
                return Unit
            }
            12 -> {
                o as StoppedEvent
                (receiver as AdSession).onStopped()
                return Unit
            }
            13 -> {
                o as ClickEvent
                (receiver as AdOverlayController).onClicked()
                return Unit
            }
            14 -> {
                o as CloseEvent
                val controller = receiver as AdOverlayController
                // A close with no active ad is ignored. Otherwise the ad's player is stopped
                // before Dismiss is sent.
                controller.activeAd?.let {
                    it.adPlayer.player().stop()
                    controller.actions.send(Dismiss)
                }
                return Unit
            }
            15 -> {
                o as ClickEvent
                (receiver as AdOverlayController).onClicked()
                return Unit
            }
            16 -> {
                o as CloseEvent
                val controller = receiver as AdOverlayController
                controller.activeAd?.let {
                    it.adPlayer.player().stop()
                    controller.actions.send(Dismiss)
                }
                return Unit
            }
            17 -> {
                o as LoadedEvent
                val controller = receiver as AdSurfaceController
                // The update is handed to container.post with true and the controller instead of
                // running inline.
                controller.container.post(ViewUpdateTask(true, controller))
                return Unit
            }
            18 -> {
                val event = o as VideoSizeEvent
                val controller = receiver as AdSurfaceController
                // The container takes its aspect ratio straight from each size event, so the
                // latest event wins.
                controller.container.setAspectRatio(event.aspectRatio)
                return Unit
            }
            19 -> {
                o as LoadedEvent
                val controller = receiver as AdSurfaceController
                controller.container.post(ViewUpdateTask(true, controller))
                return Unit
            }
            20 -> {
                val event = o as VideoSizeEvent
                val controller = receiver as AdSurfaceController
                controller.container.setAspectRatio(event.aspectRatio)
                return Unit
            }
            21 -> {
                // The cast accepts null, so the a method on the l0_2 receiver can be called with
                // no error.
                val error = o as Throwable?
                (receiver as l0_2).a(error)
                return Unit
            }
            22 -> {
                val result = o as PlaybackResult
                (receiver as Continuation<PlaybackResult>).resume(result)
                return Unit
            }
            23 -> {
                o as ResumedEvent
                val controller = receiver as VideoPlayerController
                // A resumed event restarts playback through the controller's player rather than
                // through a controller method.
                controller.player.play()
                return Unit
            }
            24 -> {
                val error = o as PlayerError
                val controller = receiver as VideoPlayerController
                controller.onError(error)
                return Unit
            }
            25 -> {
                o as StartedEvent
                val controller = receiver as VideoPlayerController
                controller.onStarted()
                return Unit
            }
            26 -> {
                val error = o as PlayerError
                val controller = receiver as VideoPlayerController
                controller.onError(error)
                return Unit
            }
            27 -> {
                o as SkippedEvent
                val controller = receiver as VideoPlayerController
                controller.onSkipped()
                return Unit
            }
            28 -> {
                o as ResumedEvent
                val controller = receiver as VideoPlayerController
                controller.player.play()
                return Unit
            }
            else -> {
                // The default case covers kind 29 and every other unmatched value.
                val error = o as PlayerError
                val controller = receiver as VideoPlayerController
                controller.onError(error)
                return Unit
            }
        }
    }
}
