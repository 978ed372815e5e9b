/*
 * Routes one-argument calls to a handler chosen by the integer kind that is fixed at construction,
 * so one Function1 type serves as the callback for player events, login, OTP and password form
 * actions, and session-replay events. Each branch casts the argument and the bound receiver to the
 * types that its kind expects. It then updates a view model's state flow through compare-and-set
 * retry loops, launches or sends a coroutine task, posts work to a view or handler, or forwards
 * data to analytics, crash reporting or replay storage. The constructor's kind must match the
 * receiver, and each caller must pass the matching argument type, or the casts throw. Most
 * branches return Unit, but a few return a value that the caller can use.
 */
package app.flow.dispatch

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ads.AdvertisingEvent
import analytics.AnalyticsSink
import app.checks.PlayerStateChecks
import app.connectivity.Connected as Available
import crash.CrashReporter
import app.guard.ArgumentGuard
import app.login.AuthEvent
import app.login.ForgotPasswordEmailAction
import app.login.ForgotPasswordEvent
import app.login.ForgotPasswordViewModel
import app.login.LoginEvent
import app.login.PasswordSubmitCoroutine
import app.login.PasswordValidationCoroutine
import app.login.ResetPasswordCoroutine
import app.otp.password.PasswordAction
import app.otp.password.PasswordEnteredAction
import app.otp.password.PasswordIgnoredAction
import app.otp.password.PasswordInputAction
import app.otp.password.PasswordInputTask
import app.otp.password.PasswordResendAction
import app.otp.password.PasswordResetAction
import app.otp.password.PasswordState
import app.otp.password.PasswordSubmitAction
import app.otp.password.PasswordSubmitTask
import app.otp.password.PasswordTimerRefreshAction
import app.otp.password.PasswordTimerTask
import app.otp.password.PasswordViewModel
import app.otp.signup.OtpAction
import app.otp.signup.OtpAttemptAction
import app.otp.signup.OtpClearAction
import app.otp.signup.OtpEnteredAction
import app.otp.signup.OtpInputAction
import app.otp.signup.OtpInputTask
import app.otp.signup.OtpResetAction
import app.otp.signup.OtpState
import app.otp.signup.OtpSubmitAction
import app.otp.signup.OtpSubmitTask
import app.otp.signup.OtpTimerRefreshAction
import app.otp.signup.OtpTimerTask
import app.otp.signup.OtpViewModel
import app.password.state.StateValueFactory
import app.password.state.FieldChangeAction
import app.password.state.FormAction
import app.password.state.submitPasswordJob
import app.password.state.ResendAction
import app.password.verify.ChannelSelected
import app.password.verify.VerificationAction
import app.password.verify.VerificationConfirmAction
import app.password.verify.VerificationState
import app.password.verify.VerificationSubmitTask
import app.password.verify.VerificationViewModel
import app.playback.PendingCallback
import app.analytics.analyticsTracker
import player.NotAvailableStreamErrorState.instance as ContentUnavailableState
import player.ConnectionErrorState.instance as NoInternetErrorState
import player.PlayerRef
import player.PlayerTask
import player.UnknownErrorState.instance as UnknownErrorState
import com.bitmovin.player.api.event.PlayerEvent.Metadata as MetadataEvent
import com.bitmovin.player.api.event.PlayerEvent.Paused as PauseEvent
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent
import com.bitmovin.player.api.event.PlayerEvent.Playing as PlaybackEvent
import com.bitmovin.player.api.event.PlayerEvent.Destroy as PlayerCallback
import com.bitmovin.player.api.event.PlayerEvent.AdStarted as PlayerConfigEvent
import com.bitmovin.player.api.event.PlayerEvent.Error as PlayerErrorEvent
import com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished as PlayerSessionState
import com.bitmovin.player.api.event.PlayerEvent.Warning as PlayerWarningEvent
import com.bitmovin.player.api.event.PlayerEvent.RenderFirstFrame as RenderEvent
import app.player.PlayerViewModel
import app.player.ui.ViewLifecycleHandler
import app.player.ui.ViewTask
import app.prefetch.EnvironmentHolder
import app.support.ViewPostTask
import app.ui.feature.login.CountrySelected
import app.ui.feature.login.LoginAction
import app.ui.feature.login.LoginFieldTask
import app.ui.feature.login.LoginFieldUpdateTask
import app.ui.feature.login.LoginResetAction
import app.ui.feature.login.LoginSignupAction
import app.ui.feature.login.LoginSignupTask
import app.ui.feature.login.LoginState
import app.ui.feature.login.LoginSubmitAction
import app.ui.feature.login.LoginSubmitTask
import app.ui.feature.login.LoginViewModel
import app.validation.ValidationRules
import app.tracking.PlayerEventTask
import app1001.common.domain.model.login.App1001CustomEnv
import app1001.common.service.login.model.PasswordInputError
import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.sessionreplay.transform.rrweb.RREvent
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.google.android.exoplayer2.source.BehindLiveWindowException
import replay.WebViewManager as a0_2
import replay.EventPacker as m0_2
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber
import java.util.zip.Deflater

/**
 * Bound function reference whose target is selected by [kind].
 */
class ReferenceDispatcher : FunctionReferenceImpl, Function1<Any?, Any?> {

    /**
     * Selects the branch in invoke. Kinds 0 to 28 have explicit cases, and several share one case
     * (1 and 2; 5 and 7; 6 and 8; 9 and 19; 20, 22 and 24; 21 and 23). Any other value falls
     * through to the ad-start branch.
     */
    val kind: Int

    /**
     * Hands the reference metadata (arity, bound receiver, owner class, name, signature, flags) to
     * FunctionReferenceImpl unchanged. The only value this class keeps for itself is kind.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int,
    ) : super(arity, receiver, owner, name, signature, flags) {
        // kind is a val, so a dispatcher's branch never changes after construction.
        this.kind = kind
    }

    /**
     * Binds the given object as receiver with arity 1 and flags 0. The metadata names storeEvent
     * taking one RREvent, and kind 15's branch turns the call into storeEvents with a one-element
     * list.
     */
    constructor(sink: a0_2) : super(
        1,
        sink,
        a0_2::class.java,
        "storeEvent",
        "storeEvent(Lcom/amplitude/sessionreplay/transform/rrweb/RREvent;)V",
        0,
    ) {
        kind = 15
    }

    /**
     * The result is Unit for most kinds. Kinds 9 and 19 return true, kind 16 returns a JSON
     * string, and kind 18 returns whatever eventToJson produces. A mismatched argument or receiver
     * type throws ClassCastException before any side effect of that branch.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Player destroy event: dropping the wrapper's callback reference means nothing
                // further is delivered through it.
                val e = p1 as PlayerCallback
                val self = receiver as PlayerWrapper
                self.callback = null
                kotlin.Unit
            }
            1, 2 -> {
                val e = p1 as RenderEvent
                // Render-first-frame handler. The post happens only when the holder reports it is
                // not hidden and its view is present.
                val holder = receiver as ViewGroupHelper
                val view = holder.view
                if (!holder.isHidden()) {
                    // Only View.INVISIBLE suppresses the post, so a GONE view still gets the task.
                    if (view != null && view.getVisibility() != View.INVISIBLE) {
                        // post queues the task on the view's message queue, so it runs later on
                        // the UI thread, not inside this event call.
                        view.post(ViewPostTask(view, 1))
                    }
                }
                kotlin.Unit
            }
            3 -> {
                val action = p1 as FormAction
                // Password form. A field change re-validates the text and rewrites the form state
                // in one atomic swap; a resend submits the stored password.
                val vm = receiver as StateValueFactory
                if (action is FieldChangeAction) {
                    val tf = action.value
                    val value = tf.text
                    // The rule list read from current state is the input to the check, and the
                    // result is stored back as passwordRules, so each edit is checked against the
                    // previous outcome.
                    val invalid = ValidationRules.check(value, vm.state.value.passwordRules)
                    // Valid when no rule entries come back, or when every entry's second value is
                    // true. For example, [(a, true), (b, false)] gives false and [(a, true)] gives
                    // true.
                    val strength = if (invalid.isEmpty()) true else invalid.all { v -> v.second }
                    // The flow value is re-read on every attempt, so a concurrent writer's change
                    // is never overwritten by a stale copy. The loop ends only when compareAndSet
                    // succeeds.
                    do {
                        val flow = vm.stateFlow
                        val current = flow.value
                    } while (!flow.compareAndSet(
                            current,
                            current.copy(
                                password = value, passwordTextFieldValue = tf, isPasswordValid = strength,
                                authError = null, passwordRules = invalid, showInvalidRules = false,
                                isLoading = false, isContinueButtonEnable = strength,
                            )
                        )
                    )
                } else if (action is ResendAction) {
                    // The password is read before sendTo, so the job submits the value held at
                    // resend time.
                    val password = vm.state.value.password
                    vm.sendTo { vm.submitPasswordJob(password) }
                }
                kotlin.Unit
            }
            4 -> {
                val action = p1 as OtpAction
                // OTP signup form. Input text goes to a launched task, and the other actions
                // mutate mutableState directly or start timers and submissions.
                val vm = receiver as OtpViewModel
                if (action is OtpInputAction) {
                    // launch returns at once. OtpInputTask runs in the view model's scope and is
                    // cancelled with it.
                    vm.viewModelScope.launch(block = OtpInputTask(vm, action.value, null))
                } else {
                    val state = vm.mutableState
                    when (action) {
                        OtpClearAction -> {
                            // Cancelling before the first swap stops any running countdown from
                            // writing the timer while the state is reset.
                            vm.timerJob?.cancel(null)
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    OtpState.copy(current, null, false, false, false, false, false, 0, true, 0, 3695)
                                )
                            )
                            // The resend countdown restarts from the configured value only when
                            // the timer is 0. For example, timer 0 with config resendOTPTimer 60
                            // gives 60, and timer 25 stays 25.
                            val timer = if (state.value.timer == 0) {
                                vm.configRepository.getConfig().resendOTPTimer
                            } else {
                                state.value.timer
                            }
                            // A second swap applies the chosen timer. It runs after the value read
                            // at 200, so the read sees the first swap's result.
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    OtpState.copy(current, null, false, false, false, false, false, timer, false, 0, 3967)
                                )
                            )
                            // Cancelled again right before relaunching, and the new Job is kept in
                            // timerJob so the next clear can stop this countdown.
                            vm.timerJob?.cancel(null)
                            vm.timerJob = vm.viewModelScope.launch(Dispatchers.IO, block = OtpTimerTask(vm, null))
                        }
                        OtpTimerRefreshAction -> {
                            // Rewrites the state with its own current timer value, using the copy
                            // arguments shown.
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    OtpState.copy(
                                        current, null, false, false, false, false, false,
                                        state.value.timer, false, 0, 3967
                                    )
                                )
                            )
                        }
                        is OtpAttemptAction -> vm.attempts++
                        is OtpEnteredAction -> {
                            // Stores the entered code from the action through the same retrying
                            // swap.
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    OtpState.copy(current, action.value, false, false, false, false, false, 0, false, 0, 4094)
                                )
                            )
                        }
                        OtpResetAction -> {
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    OtpState.copy(current, null, false, false, false, false, false, 0, false, 0, 4091)
                                )
                            )
                        }
                        is OtpSubmitAction -> {
                            (analyticsTracker() as AnalyticsSink).track("otp_signup")
                            // The analytics event is tracked before the submit task is sent. The
                            // task gets the code carried by the action.
                            vm.sendTo(OtpSubmitTask(vm, action.value, null))
                        }
                        else -> Unit
                    }
                }
                kotlin.Unit
            }
            5, 7 -> {
                val e = p1 as PlayEvent
                // Play event. The pending callback's flag is cleared and applied, unless the
                // holder's player state counts as pending.
                val pendingCallback = receiver as PendingCallback
                val playerState = pendingCallback.holder.get().playerState.value
                // While the state is pending, the event is ignored entirely: neither flag nor
                // apply changes.
                if (!PlayerStateChecks.isPending(playerState)) {
                    pendingCallback.flag = false
                    pendingCallback.apply()
                }
                kotlin.Unit
            }
            6, 8 -> {
                val e = p1 as PauseEvent
                // Pause event, the mirror of kinds 5 and 7. It sets the flag to true before
                // applying, under the same pending check.
                val pendingCallback = receiver as PendingCallback
                val playerState = pendingCallback.holder.get().playerState.value
                if (!PlayerStateChecks.isPending(playerState)) {
                    pendingCallback.flag = true
                    pendingCallback.apply()
                }
                kotlin.Unit
            }
            9, 19 -> {
                // Advertising event. Reading CREATOR has no effect on the result, and the branch
                // always returns true.
                val e = p1 as AdvertisingEvent
                val creator = AdvertisingConfig.CREATOR
                true
            }
            10 -> {
                val action = p1 as PasswordAction
                // Password-code screen, the same structure as kind 4 with PasswordState and its
                // own action types.
                val vm = receiver as PasswordViewModel
                if (action is PasswordInputAction) {
                    // Input changes are handled asynchronously by PasswordInputTask in the view
                    // model scope.
                    vm.viewModelScope.launch(block = PasswordInputTask(vm, action.value, null))
                } else {
                    val state = vm.mutableState
                    when (action) {
                        // Resend: the timer is stopped, state is swapped, the countdown is picked
                        // (configured resendOTPTimer when timer is 0, otherwise the current
                        // value), and a new timer job is launched on the IO dispatcher.
                        PasswordResendAction -> {
                            vm.timerJob?.cancel(null)
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    PasswordState.copy(current, null, false, false, false, false, false, 0, true, 0, 623)
                                )
                            )
                            // For example, timer 0 and config 30 restarts the countdown at 30. A
                            // nonzero timer keeps its value.
                            val timer = if (state.value.timer == 0) {
                                vm.configRepository.getConfig().resendOTPTimer
                            } else {
                                state.value.timer
                            }
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    PasswordState.copy(current, null, false, false, false, false, false, timer, false, 0, 895)
                                )
                            )
                            vm.timerJob?.cancel(null)
                            // Storing the new Job lets the next resend cancel this countdown
                            // before starting another.
                            vm.timerJob = vm.viewModelScope.launch(Dispatchers.IO, block = PasswordTimerTask(vm, null))
                        }
                        PasswordTimerRefreshAction -> {
                            // Refresh swaps in a copy carrying the current timer value.
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    PasswordState.copy(
                                        current, null, false, false, false, false, false,
                                        state.value.timer, false, 0, 895
                                    )
                                )
                            )
                        }
                        is PasswordSubmitAction -> {
                            // The code is taken from the action, then analytics is tracked, then
                            // the submit task is sent, in that order.
                            val code = action.value
                            (analyticsTracker() as AnalyticsSink).track("otp_signup")
                            vm.sendTo(PasswordSubmitTask(vm, code, null))
                        }
                        is PasswordIgnoredAction -> Unit
                        is PasswordEnteredAction -> {
                            // Entered code from the action is written into state with the same
                            // compare-and-set retry.
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    PasswordState.copy(
                                        current, action.value, false, false, false, false, false,
                                        0, false, 0, 1022
                                    )
                                )
                            )
                        }
                        PasswordResetAction -> {
                            // Reset swaps in a copy with no code value, using the same retry loop.
                            do {
                                val current = state.value
                            } while (!state.compareAndSet(
                                    current,
                                    PasswordState.copy(current, null, false, false, false, false, false, 0, false, 0, 1019)
                                )
                            )
                        }
                        else -> Unit
                    }
                }
                kotlin.Unit
            }
            11 -> {
                val action = p1 as AuthEvent
                // Forgot-password flow. Each event type starts a different coroutine in the view
                // model.
                val vm = receiver as ForgotPasswordViewModel
                when (action) {
                    is LoginEvent -> vm.sendTo { PasswordSubmitCoroutine(vm, action.phoneNumber)() }
                    is ForgotPasswordEmailAction -> {
                        // Email validation runs in viewModelScope, so it is cancelled when the
                        // view model is cleared.
                        vm.viewModelScope.launch { PasswordValidationCoroutine(action.value, vm)() }
                    }
                    is ForgotPasswordEvent -> {
                        // launch does not wait, so the analytics event is tracked right after the
                        // reset starts, not after it completes.
                        vm.viewModelScope.launch { ResetPasswordCoroutine(vm, action.phoneNumber)() }
                        (analyticsTracker() as AnalyticsSink).track("forgot_your_password")
                    }
                    else -> Unit
                }
                kotlin.Unit
            }
            12 -> {
                val action = p1 as LoginAction
                // Login screen. Field edits and signup run as launched tasks, and submit either
                // chooses an environment or sends a login task.
                val vm = receiver as LoginViewModel
                when (action) {
                    is LoginFieldTask -> {
                        vm.viewModelScope.launch(block = LoginFieldUpdateTask(vm, action.value))
                    }
                    LoginSubmitAction -> {
                        // When the country text equals this exact literal, submit emits an
                        // environment choice and sends no login task.
                        val countryText = vm.state.value.country.text
                        if (countryText == "100110011001") {
                            // first of the hasCustomEnv result picks the environment: true gives
                            // CLEAR_ENV and false gives STAGE_ENV.
                            val custom = (vm.envHolder.value as EnvironmentHolder).settings
                                .hasCustomEnv().first
                            val selected = if (custom) {
                                App1001CustomEnv.CLEAR_ENV
                            } else {
                                App1001CustomEnv.STAGE_ENV
                            }
                            vm.emit(CountrySelected(selected))
                        } else {
                            // Outside that case, the login task is sent only when isValid passes.
                            // An invalid form produces no request.
                            if (vm.isValid()) vm.sendTo(LoginSubmitTask(vm))
                        }
                    }
                    is LoginResetAction -> {
                        // Clears only loadingError and keeps every other field, retrying if
                        // another writer changes the state first.
                        do {
                            val flow = vm.mutableState
                            val current = flow.value
                        } while (!flow.compareAndSet(
                                current,
                                current.copy(loadingError = false)
                            )
                        )
                    }
                    is LoginSignupAction -> {
                        // Signup starts from the value carried by the action in the view model's
                        // scope.
                        vm.viewModelScope.launch(block = LoginSignupTask(vm, action.value))
                    }
                    else -> Unit
                }
                kotlin.Unit
            }
            13 -> {
                val action = p1 as VerificationAction
                // Verification form. Confirm submits when valid or flags an error; a channel
                // change re-validates the input.
                val vm = receiver as VerificationViewModel
                val stateFlow = vm.mutableState
                when (action) {
                    is VerificationConfirmAction -> {
                        // The snapshot read here is the one passed to VerificationSubmitTask, so
                        // later edits do not reach that submission.
                        val state = stateFlow.value
                        if (state.isValid) {
                            vm.viewModelScope.launch(block = VerificationSubmitTask(vm, state, null))
                        } else {
                            // An invalid confirm swaps in a copy carrying
                            // PasswordInputError.PasswordsDoNotMatch and starts no task.
                            do {
                                val current = stateFlow.value
                            } while (!stateFlow.compareAndSet(
                                    current,
                                    VerificationState.copy(
                                        current, true, null, null, false,
                                        PasswordInputError.PasswordsDoNotMatch, null, false, 222
                                    )
                                )
                            )
                        }
                    }
                    is ChannelSelected -> {
                        val tf = action.value
                        val input = tf.text
                        // Validated against the channel rules in current state, and the result
                        // replaces them in the swap below.
                        val invalid = ValidationRules.check(input, vm.state.value.channel)
                        // Same rule as the password form: an empty list or all-true second values
                        // means valid. For example, [(x, false)] gives false.
                        val valid = if (invalid.isEmpty()) true else invalid.all { v -> v.second }
                        do {
                            val current = stateFlow.value
                        } while (!stateFlow.compareAndSet(
                                current,
                                VerificationState.copy(current, false, input, tf, valid, null, invalid, false, 144)
                            )
                        )
                    }
                    else -> Unit
                }
                kotlin.Unit
            }
            14 -> {
                // The argument goes to ArgumentGuard.check, and the branch returns Unit no matter
                // what the check does.
                ArgumentGuard.check(p1)
                kotlin.Unit
            }
            15 -> {
                val event = p1 as RREvent
                // Receiver bound by the second constructor. A single event is wrapped so it goes
                // through the list-based storeEvents.
                val dispatcher = receiver as a0_2
                val events = listOf(event)
                dispatcher.storeEvents(events)
                kotlin.Unit
            }
            16 -> {
                val event = p1 as RREvent
                val epm = receiver as m0_2
                // The same gson instance serializes the event and then the final compressed
                // string, so both steps share its settings.
                val gson = epm.gson
                val payload = JSONObject(gson.toJson(event))
                // Added after serialization, so a field named v from the event is replaced by
                // "v1".
                payload.put("v", "v1")
                val str = payload.toString()
                val cs = kotlin.text.Charsets.UTF_8
                val raw = str.toByteArray(cs)
                // Compress the payload and carry the bytes as an ISO-8859-1 JSON string
                val out = ByteArray(raw.size * 4)
                val def = Deflater()
                def.setInput(raw)
                def.finish()
                // len is the count of bytes written by that one deflate call, and only that prefix
                // is kept at 477.
                val len = def.deflate(out)
                // end releases the Deflater's native memory right after use instead of waiting for
                // finalization.
                def.end()
                val slice = out.copyOfRange(0, len)
                // ISO-8859-1 maps each byte to exactly one char, so the compressed bytes can be
                // recovered from the string unchanged.
                val asIso8859 = String(slice, kotlin.text.Charsets.ISO_8859_1)
                // The returned value is the string encoded as a JSON string literal, quotes and
                // escapes included.
                gson.toJson(asIso8859)
            }
            17 -> {
                val events = p1 as List<RREvent>
                val replay = receiver as SessionReplay
                // The whole list is handed over in one call, with no per-event processing here.
                replay.storeEventsForSessionInBackgroundQueue(events)
                kotlin.Unit
            }
            18 -> {
                val event = p1 as RREvent
                val replay = receiver as SessionReplay
                // Returns the JSON produced by the replay object, so callers of kind 18 get a
                // value rather than Unit.
                replay.eventToJson(event)
            }
            20, 22, 24 -> {
                val e = p1 as PauseEvent
                // Pause event for the view lifecycle handler. The update only happens while the
                // handler reports it is active.
                val lifecycle = receiver as ViewLifecycleHandler
                if (lifecycle.isActive()) {
                    lifecycle.update(true)
                }
                kotlin.Unit
            }
            21, 23 -> {
                val e = p1 as PlaybackEvent
                // Playing event. The ViewTask is posted to the handler, so it runs later on that
                // handler's thread.
                val lifecycle = receiver as ViewLifecycleHandler
                val player = lifecycle.player
                val task = ViewTask(player, 1)
                lifecycle.handler.post(task)
                kotlin.Unit
            }
            25 -> {
                val e = p1 as MetadataEvent
                // Metadata event. One PlayerTask for this player goes to analytics, and no player
                // state changes.
                val self = receiver as PlayerRef
                val tracker = analyticsTracker()
                val task = PlayerTask(self.player, 10)
                (tracker as AnalyticsSink).track(task)
                kotlin.Unit
            }
            // Playback-finished event: stops seeking, syncs the UI's playing flag, then records
            // two analytics tasks.
            26 -> {
                val e = p1 as PlayerSessionState
                val self = receiver as PlayerRef
                val player = self.player
                // The seek job is cancelled and then cleared, so no stale job reference remains
                // for later seeks.
                player.seekJob?.cancel(null)
                player.seekJob = null
                do {
                    // isPlaying is read from the player instance on each retry, so the value
                    // swapped in matches the player at that moment.
                    val prev = player.playbackUiState.value
                    val newState = prev.copy(isPlaying = player.playerInstance.isPlaying)
                } while (!player.playbackUiState.compareAndSet(prev, newState))
                (analyticsTracker() as AnalyticsSink).track(PlayerTask(player, 2))
                (analyticsTracker() as AnalyticsSink).track(PlayerTask(player, 3))
                kotlin.Unit
            }
            27 -> {
                val e = p1 as PlayerWarningEvent
                val self = receiver as PlayerRef
                // In Timber a tag applies to the next log call on the same thread, so it labels
                // the debug line below.
                Timber.tag("Bitmovin_warning")
                Timber.d("Error code: ${e.code}, message: ${e.message}")
                kotlin.Unit
            }
            28 -> {
                val e = p1 as PlayerErrorEvent
                val self = receiver as PlayerRef
                // Player error: logged twice under different tags, reported to crash reporting,
                // mapped to an error state, then tracked.
                Timber.tag("Bitmovin_error")
                val code = e.code
                val message = e.message
                Timber.d("Error code: $code, message: $message")
                val player = self.player
                val ex = Exception(message)
                // A second tag is set because the first was used up by the log at 543.
                Timber.tag("brightcove_error")
                val data = e.data
                Timber.d("Error code: $code, message: $message, data: $data")
                // The report message repeats code, message and data, so the crash report has the
                // same detail as the logs.
                CrashReporter.report(
                    null,
                    Exception("BaseBitmovinPlayer: Bitmovin Error: Error code: $code, message: $message, data: $data")
                )
                // Picks the error state and swaps it in, retrying if playerStateHolder changes in
                // between.
                do {
                    val oldState = player.playerStateHolder.value
                    val loggedIn = player.state.value.isLoggedIn
                    val available = player.networkState.value is Available
                    val cause = ex.cause
                    // A BehindLiveWindowException cause gives the unknown-error state. Otherwise a
                    // Connected network state gives content-unavailable, and any other network
                    // state gives no-internet.
                    val next = if (cause is BehindLiveWindowException) {
                        UnknownErrorState
                    } else if (available) {
                        ContentUnavailableState
                    } else {
                        NoInternetErrorState
                    }
                } while (!player.playerStateHolder.compareAndSet(oldState, next))
                val tracker = analyticsTracker()
                (tracker as AnalyticsSink).track(PlayerEventTask(26, player, e))
                kotlin.Unit
            }
            else -> {
                // Default branch for kind 29 and any kind not listed above. The argument must be
                // an AdStarted event, or the cast throws.
                val e = p1 as PlayerConfigEvent
                val self = receiver as PlayerRef
                // 1 when the ad-start event names its ad source type, 0 when it is null.
                val hasSource = if (e.clientType == null) 0 else 1
                // The receiver's player must be a PlayerViewModel, since its mutableState holds
                // the ad fields that are set below.
                val flowHolder = self.player as PlayerViewModel
                val flow = flowHolder.mutableState
                // Retries the swap until no other writer changed the view state in between. The
                // ad's duration and hasSource are applied from the event on each attempt.
                do {
                    val cur = flow.value
                    val newVs = cur.copy(
                        showAdsControls = true,
                        adPlaying = true,
                        adDuration = e.duration,
                        currentAdPosition = hasSource,
                    )
                } while (!flow.compareAndSet(cur, newVs))
                kotlin.Unit
            }
        }
    }
}
