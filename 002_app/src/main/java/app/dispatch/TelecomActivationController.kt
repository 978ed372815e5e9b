/*
 * Runs a telecom OTP activation flow and, separately, keeps a playback output's audio capabilities
 * in step with the routed audio device. In the OTP role, startActivation opens the sheet and may
 * launch an OTP send. sendTelecomOtp and resendTelecomOtp move the state to verification and start
 * the countdown job. verifyTelecomOtp ends it at SUCCESS or flags an error. In the audio role,
 * onAudioDeviceChanged recomputes capabilities and applyAudioOutput pushes them to the output on
 * its playback looper. Calling a method of the other role fails on its casts.
 */
package app.dispatch

import account.AccountRepository
import android.content.Context
import android.media.AudioDeviceInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import audio.CapabilitiesCallback
import callback.ControllerCallback
import di.AnalyticsProvider
import events.EventBuilder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import media.PlaybackAttributes
import platform.PlatformUtil
import player.CapabilitiesListener
import session.SessionStore
import telecom.OtpCountdownTask
import telecom.OtpCredentialsEvent
import telecom.OtpRequestEvent
import telecom.SendOtpTask
import timber.log.Timber
import tracking.RenewalTracking
import usecase.SessionProvider
import usecase.TelecomOtpService
import util.TaggedHolder
import java.util.Objects

/**
 * Serves one of two roles depending on the constructor used: the telecom OTP activation flow,
 * or tracking of audio output capabilities for a playback output. Each field holds the value
 * belonging to the role the instance was created for.
 */
@Suppress("UNCHECKED_CAST")
class TelecomActivationController {
    /**
     * applyAudioOutput ignores every call while this is false.
     */
    var attached = false
    val ioDispatcherOrContext: Any?
    val accountRepositoryOrListener: Any?
    var timerJobOrAttributes: Any? = null
    /**
     * In the OTP role this is the read-only view of the state flow. In the audio role it is the
     * last routed device, which onAudioDeviceChanged compares against.
     */
    var stateFlowOrRoutedDevice: Any? = null
    val sessionProviderOrHandler: Any?
    val otpSenderOrDeviceWatcher: Any?
    val otpVerifierOrControllerCallback: Any?
    val telecomServiceOrSettingsObserver: Any?
    var stateOrCapabilities: Any? = null

    /**
     * The state starts as a default TelecomsActivationState, and both state fields share one flow.
     * The timer job starts null.
     */
    constructor(
        ioDispatcher: CoroutineDispatcher,
        accountRepository: AccountRepository,
        sessionProvider: SessionProvider,
        otpSender: TelecomOtpService,
        otpVerifier: TelecomOtpService,
        telecomService: TelecomOtpService,
    ) {
        ioDispatcherOrContext = ioDispatcher
        accountRepositoryOrListener = accountRepository
        sessionProviderOrHandler = sessionProvider
        otpSenderOrDeviceWatcher = otpSender
        otpVerifierOrControllerCallback = otpVerifier
        telecomServiceOrSettingsObserver = telecomService
        val state = MutableStateFlow(TelecomsActivationState())
        stateOrCapabilities = state
        stateFlowOrRoutedDevice = state.asStateFlow()
    }

    /**
     * The context is stored as its application context. The device watcher and settings observer
     * may each be null, so later code must not assume they exist.
     */
    constructor(
        context: Context,
        capabilitiesCallback: CapabilitiesCallback,
        attributes: PlaybackAttributes,
        routedDevice: TaggedHolder?,
    ) {
        ioDispatcherOrContext = context.applicationContext
        accountRepositoryOrListener = capabilitiesCallback
        timerJobOrAttributes = attributes
        stateFlowOrRoutedDevice = routedDevice
        sessionProviderOrHandler = PlatformUtil.createHandler(null)
        // The watcher is left null below SDK 23.
        otpSenderOrDeviceWatcher = if (PlatformUtil.SDK_INT >= 23) AudioDeviceWatcher(this) else null
        otpVerifierOrControllerCallback = ControllerCallback(this, 1)
        @Suppress("UNUSED_VARIABLE")
        val defaultCapabilities = AudioOutputCapabilities.DEFAULT
        val manufacturer = Build.MANUFACTURER
        // The surround-sound setting URI is looked up only on these two manufacturers. Every other
        // device gets null and therefore no observer.
        val uri: Uri? = if (manufacturer != "Amazon" && manufacturer != "Xiaomi") {
            null
        } else {
            Settings.Global.getUriFor("external_surround_sound_enabled")
        }
        // The observer is built on the handler and the application context's content resolver,
        // both set above.
        telecomServiceOrSettingsObserver = if (uri != null) {
            SurroundSettingObserver(
                this,
                sessionProviderOrHandler as Handler,
                (ioDispatcherOrContext as Context).contentResolver,
                uri
            )
        } else {
            null
        }
    }

    /**
     * Sends the OTP to the mobile number in the session store. On success it moves to
     * OTP_VERIFICATION with a 120 timer and starts the countdown. On failure it only clears
     * isLoading; it never sets isLoading true itself.
     */
    suspend fun sendTelecomOtp(authState: AuthState) {
        val stateFlow = stateOrCapabilities as MutableStateFlow<TelecomsActivationState>
        val state = stateFlow.value
        val isRenewal = state.flowType == TelecomFlowType.RENEWAL
        // The state snapshot is taken before the send, so both analytics events describe the
        // pre-send state.
        AnalyticsProvider.tracker().track(OtpRequestEvent(isRenewal, state, authState, 0))
        val mobileNumber = ((sessionProviderOrHandler as SessionProvider).store as SessionStore)
            .account.userCredentials.mobileNumber
        val result = (otpSenderOrDeviceWatcher as TelecomOtpService).sendOtp(mobileNumber)

        result.onSuccess {
            AnalyticsProvider.tracker().track(EventBuilder(12, state, authState))
            stateFlow.update {
                it.copy(
                    currentStep = TelecomsActivationStep.OTP_VERIFICATION,
                    isLoading = false,
                    timerValue = 120
                )
            }
            // The timer was just set to 120, so startTimer counts down from 120.
            startTimer()
        }

        result.onFailure { error ->
            Timber.d(error, "sendTelecomOtp failed")
            stateFlow.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Records new capabilities, then writes them to the output only when the output already has
     * different non-null capabilities, and notifies its listener. A value equal to the last
     * recorded one returns at once.
     */
    fun applyAudioOutput(capabilities: AudioOutputCapabilities) {
        // The value is recorded before the looper check. If that check throws, a repeat call with
        // the same capabilities returns early here.
        if (attached && capabilities != stateOrCapabilities as AudioOutputCapabilities?) {
            stateOrCapabilities = capabilities
            val output = (accountRepositoryOrListener as CapabilitiesCallback).output as PlaybackAudioOutput
            val looper = Looper.myLooper()
            val playbackLooper = output.playbackLooper
            // Capabilities may only be applied on the playback thread
            if (playbackLooper !== looper) {
                val playbackThread = if (playbackLooper == null) "null" else playbackLooper.thread.name
                val currentThread = if (looper != null) looper.thread.name else "null"
                throw IllegalStateException(
                    "Current looper ($currentThread) is not the playback looper ($playbackThread)"
                )
            }
            val current = output.capabilities
            // When the output has no capabilities yet, nothing is written and no listener runs.
            if (current != null && capabilities != current) {
                output.capabilities = capabilities
                val listenerHolder = output.listenerHolder
                if (listenerHolder != null) {
                    (listenerHolder.value as CapabilitiesListener).onCapabilitiesChanged()
                }
            }
        }
    }

    /**
     * Renewal analytics fire only for the RENEWAL flow type. The sheet update always happens,
     * carrying the given source, platform and step.
     */
    fun startActivation(
        scope: CoroutineScope,
        authState: AuthState,
        source: String,
        platform: String,
        startStep: TelecomsActivationStep
    ) {
        val stateFlow = stateOrCapabilities as MutableStateFlow<TelecomsActivationState>
        val currentState = stateFlow.value
        if (currentState.flowType == TelecomFlowType.RENEWAL) {
            AnalyticsProvider.tracker().track(RenewalTracking(currentState, authState, source, platform, 8))
        }
        stateFlow.update {
            it.copy(
                showActivationSheet = true,
                currentStep = startStep,
                source = source,
                platform = platform
            )
        }

        // Other start steps only show the sheet. The send task receives currentState, which was
        // read before the update above, on the IO dispatcher within the caller's scope.
        if (startStep == TelecomsActivationStep.OTP_VERIFICATION) {
            scope.launch(
                ioDispatcherOrContext as CoroutineDispatcher,
                block = SendOtpTask(this, currentState, authState, platform, null)
            )
        }
    }

    /**
     * isLoading is set before the snapshot, so the snapshot already holds isLoading true and the
     * OTP code entered so far.
     */
    suspend fun verifyTelecomOtp() {
        val stateFlow = stateOrCapabilities as MutableStateFlow<TelecomsActivationState>
        stateFlow.update { it.copy(isLoading = true) }
        val state = stateFlow.value
        val userCredentials = ((sessionProviderOrHandler as SessionProvider).store as SessionStore)
            .account.userCredentials
        val mobileNumber = userCredentials.mobileNumber
        val otpCode = state.otpCode
        val result = (otpVerifierOrControllerCallback as TelecomOtpService).verifyOtp(mobileNumber, otpCode)

        // A successful call whose response reports no success is shown to the user the same as a
        // failed call: otpError true and loading cleared.
        result.onSuccess { response ->
            if (response.success) {
                AnalyticsProvider.tracker().track(OtpCredentialsEvent(state, userCredentials, 0))
                // cancelTimer stops the countdown and sets timerValue to 0 before the step becomes
                // SUCCESS.
                cancelTimer()
                stateFlow.update {
                    it.copy(
                        currentStep = TelecomsActivationStep.SUCCESS,
                        otpError = false,
                        isLoading = false
                    )
                }
            } else {
                stateFlow.update { it.copy(otpError = true, isLoading = false) }
            }
        }

        result.onFailure { error ->
            Timber.d(error, "verifyTelecomOtp failed")
            stateFlow.update { it.copy(otpError = true, isLoading = false) }
        }
    }

    /**
     * Unlike send, this never touches isLoading. On failure it only logs, so the state and any
     * running countdown are left as they were.
     */
    suspend fun resendTelecomOtp() {
        val stateFlow = stateOrCapabilities as MutableStateFlow<TelecomsActivationState>
        val state = stateFlow.value
        val userCredentials = ((sessionProviderOrHandler as SessionProvider).store as SessionStore)
            .account.userCredentials
        val result = (otpSenderOrDeviceWatcher as TelecomOtpService).sendOtp(userCredentials.mobileNumber)

        result.onSuccess {
            AnalyticsProvider.tracker().track(OtpCredentialsEvent(state, userCredentials, 1))
            // cancelTimer sets timerValue to 0, and the following update puts it back to 120 while
            // clearing the code and error. startTimer therefore restarts from 120.
            cancelTimer()
            stateFlow.update { it.copy(otpCode = "", otpError = false, timerValue = 120) }
            startTimer()
        }

        result.onFailure { error ->
            Timber.d(error, "resendTelecomOtp failed")
        }
    }

    /**
     * Objects.equals treats two nulls as equal, so a missing device that is still missing returns
     * early. A changed device is wrapped with tag 4, or stored as null, before capabilities are
     * rebuilt from the context, attributes and that wrapper.
     */
    fun onAudioDeviceChanged(device: AudioDeviceInfo?) {
        val routedDevice = stateFlowOrRoutedDevice as TaggedHolder?
        if (Objects.equals(device, routedDevice?.value as AudioDeviceInfo?)) return
        val newRoutedDevice = if (device != null) TaggedHolder(device, 4) else null
        stateFlowOrRoutedDevice = newRoutedDevice
        applyAudioOutput(
            AudioOutputCapabilities.fromContext(
                ioDispatcherOrContext as Context,
                timerJobOrAttributes as PlaybackAttributes,
                newRoutedDevice
            )
        )
    }

    /**
     * Replaces any running countdown job with a fresh OtpCountdownTask. The new scope is bound to
     * no caller lifecycle; only the stored job can cancel it.
     */
    fun startTimer() {
        val stateFlow = stateOrCapabilities as MutableStateFlow<TelecomsActivationState>
        val timerValue = stateFlow.value.timerValue
        // Resume a running countdown, otherwise start from 120
        val remaining = if (timerValue > 0) timerValue else 120
        stateFlow.update { it.copy(timerValue = remaining) }
        (timerJobOrAttributes as Job?)?.cancel(null)
        timerJobOrAttributes = CoroutineScope(ioDispatcherOrContext as CoroutineDispatcher)
            .launch(block = OtpCountdownTask(this, null))
    }

    /**
     * Setting timerValue to 0 makes the next startTimer begin again at 120.
     */
    fun cancelTimer() {
        (timerJobOrAttributes as Job?)?.cancel(null)
        (stateOrCapabilities as MutableStateFlow<TelecomsActivationState>).update { it.copy(timerValue = 0) }
    }
}
