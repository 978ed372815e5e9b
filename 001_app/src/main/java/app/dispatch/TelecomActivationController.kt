/*
 * Backs two unrelated roles with one class: one constructor tracks the routed audio device and
 * pushes output capabilities to an audio session manager, the other drives a telecom OTP
 * activation sheet through a MutableStateFlow of TelecomsActivationState. Both store collaborators
 * in the same Any? fields, so each method casts them to its own role's types and fails on an
 * instance built by the other constructor. In the telecom role, startActivation opens the sheet,
 * sending moves to verification and runs a countdown job, and verifying ends in SUCCESS or an
 * error flag.
 */
package app.dispatch

import android.content.Context
import android.media.AudioDeviceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.activation.OtpTrackingEvent
import app.activation.TelecomCountdown
import app.activation.TrackActivationEvent
import analytics.AnalyticsClient as EventTrackerImpl
import app.analytics.analyticsTracker
import androidx.media3.common.AudioAttributes as PlaybackAttributes
import account.AccountRepository
import app.callbacks.AudioSessionListener
import app.events.TelecomRenewalEvent
import app.internal.DeviceReceiver
import app.media.AudioDeviceHolder
import app.output.AudioOutput
import app.prefetch.EnvironmentHolder
import usecase.CategorySource
import repository.SubscriptionRepository2
import app.tracking.StartedEvent
import app.util.PlatformUtil
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Objects

@Suppress("UNCHECKED_CAST")
class TelecomActivationController {

    /**
     * Fields change meaning with the constructor: context is the application Context or the
     * dispatcher, accountRepository the AudioSessionListener or AccountRepository, timerJob the
     * audio attributes or the countdown Job.
     */
    val context: Any?
    val accountRepository: Any?
    var timerJob: Any? = null
    /**
     * The current AudioDeviceHolder in the audio role, or the read-only view of the activation
     * flow; state likewise holds the last applied OutputCapabilities or that MutableStateFlow.
     */
    var audioDevice: Any?
    var state: Any? = null
    /**
     * The PlatformUtil Handler or the CategorySource supplying account credentials; the next three
     * fields hold audio callback, receiver and observer, or OTP sender, verifier and telecom
     * repository.
     */
    val userSession: Any?
    val otpSender: Any?
    val otpService: Any?
    val audioSettingsObserver: Any?
    var attached = false

    /** Set while an activation made outside the sheet is awaited (ActivationStateUpdater's SUBSCRIBED case). */
    var awaitingActivation = false

    /**
     * Audio role. attached starts false, so applyAudioOutput returns at once until it is set.
     */
    constructor(
        context: Context,
        listener: AudioSessionListener,
        audioAttributes: PlaybackAttributes?,
        routedDevice: AudioDeviceHolder?,
    ) {
        this.context = context.applicationContext
        this.accountRepository = listener
        this.timerJob = audioAttributes
        this.audioDevice = routedDevice
        this.userSession = PlatformUtil.createHandler(null)
        // The device callback exists only when sdkInt is 23 or higher; below that the field is
        // null.
        this.otpSender = if (PlatformUtil.sdkInt >= 23) DeviceCallback(this) else null
        this.otpService = DeviceReceiver(this, 1)
        val str = Build.MANUFACTURER
        // Only these manufacturers expose a global surround sound setting
        val hasChanged = "Amazon".equals(str) || "Xiaomi".equals(str)
        val uri = if (hasChanged) Settings.Global.getUriFor("external_surround_sound_enabled") else null
        // Built only when a setting URI was found, using the Handler from userSession and the
        // application's content resolver.
        this.audioSettingsObserver =
            if (uri != null) SurroundSettingObserver(this, (userSession as Handler), ((this.context as Context).contentResolver), uri) else null
    }

    /**
     * Telecom role. The three SubscriptionRepository2 arguments land in otpSender, otpService and
     * audioSettingsObserver in that order, so swapping them still compiles.
     */
    constructor(
        ioDispatcher: CoroutineDispatcher,
        accountRepository: AccountRepository,
        credentialsSource: CategorySource,
        otpSender: SubscriptionRepository2,
        otpVerifier: SubscriptionRepository2,
        telecomRepository: SubscriptionRepository2,
    ) {
        this.context = ioDispatcher
        this.accountRepository = accountRepository
        this.userSession = credentialsSource
        this.otpSender = otpSender
        this.otpService = otpVerifier
        this.audioSettingsObserver = telecomRepository
        // state and audioDevice share one flow, so every update through state reaches readers of
        // the read-only view.
        val t = MutableStateFlow(TelecomsActivationState())
        this.state = t
        this.audioDevice = t.asStateFlow()
    }

    /** The telecom role's dispatcher, the one its OTP calls run on. */
    val dispatcher: CoroutineDispatcher get() = context as CoroutineDispatcher

    /** Takes the OTP length the configuration sets for telecom activation codes. */
    fun applyConfig(config: MikaConfigurationResponse) {
        (state as MutableStateFlow<TelecomsActivationState>).update { it.copy(otpLength = config.telcoOtpLength) }
    }

    /**
     * The state is read before sending, so both tracking events describe it as it was. Success
     * moves to OTP_VERIFICATION with timerValue 120 and starts the timer; failure only clears
     * isLoading and keeps the step.
     */
    suspend fun sendTelecomOtp(state: AuthState) {
        val currentState = (this.state as MutableStateFlow<TelecomsActivationState>).value
        val flowIsRenewal = currentState.flowType == TelecomFlowType.RENEWAL
        (analyticsTracker() as EventTrackerImpl).track(TrackActivationEvent(flowIsRenewal, currentState, state, 0))
        val mobileNumber = ((userSession as CategorySource).environment as EnvironmentHolder)
            .account.userCredentials.mobileNumber
        val result = (otpSender as SubscriptionRepository2)
            .sendOtp(mobileNumber)
        result.onSuccess {
            (analyticsTracker() as EventTrackerImpl).track(StartedEvent(12, currentState, state))
            (this.state as MutableStateFlow<TelecomsActivationState>).update {
                it.copy(currentStep = TelecomsActivationStep.OTP_VERIFICATION, isLoading = false, timerValue = 120)
            }
            startTimer()
        }.onFailure {
            Timber.d(it, "sendTelecomOtp failed")
            (this.state as MutableStateFlow<TelecomsActivationState>).update { s ->
                s.copy(isLoading = false)
            }
        }
    }

    fun applyAudioOutput(capabilities: OutputCapabilities) {
        // A repeat of equal capabilities returns here; they are stored before the looper check, so
        // a call that then throws still counts as applied.
        if (!attached || capabilities == state) return
        state = capabilities
        val mgr = (accountRepository as AudioSessionListener).session as AudioSessionManager
        val looper = Looper.myLooper()
        // Identity check: on a thread with no Looper, myLooper is null, so it throws whenever a
        // playback looper is set.
        if (mgr.playbackLooper !== looper) {
            val expected = mgr.playbackLooper?.thread?.name
            val actual = looper?.thread?.name
            throw IllegalStateException("Current looper ($actual) is not the playback looper ($expected)")
        }
        val preferredDevice = mgr.capabilities
        // A manager without capabilities takes none from here; only a real change is stored and
        // announced to the listener's AudioOutput.
        if (preferredDevice == null || capabilities == preferredDevice) return
        mgr.capabilities = capabilities
        val r = mgr.listener
        if (r != null) {
            (r.value as AudioOutput).onCapabilitiesChanged()
        }
    }

    /**
     * The renewal event uses the state before the sheet opens. Only a start at OTP_VERIFICATION
     * sends an OTP, launched in the caller's scope on the telecom dispatcher.
     */
    fun startActivation(
        scope: CoroutineScope,
        authState: AuthState,
        source: String,
        platform: String,
        startStep: TelecomsActivationStep,
    ) {
        val trackable = (state as MutableStateFlow<TelecomsActivationState>).value
        if (trackable.flowType == TelecomFlowType.RENEWAL) {
            (analyticsTracker() as EventTrackerImpl).track(
                TelecomRenewalEvent(trackable, authState, source, platform, 8)
            )
        }
        (state as MutableStateFlow<TelecomsActivationState>).update {
            it.copy(showBottomSheet = true, currentStep = startStep, source = source, platform = platform)
        }
        if (startStep == TelecomsActivationStep.OTP_VERIFICATION) {
            scope.launch(context as CoroutineDispatcher) {
                sendTelecomOtp(authState)
            }
        }
    }

    /**
     * The otpCode sent is the one in state after loading is set. A rejected code and a failed call
     * both set isOtpError. The timer stops only on a successful verification.
     */
    suspend fun verifyTelecomOtp() {
        (state as MutableStateFlow<TelecomsActivationState>).update { it.copy(isLoading = true) }
        val currentState = (state as MutableStateFlow<TelecomsActivationState>).value
        val userCredentials = ((userSession as CategorySource).environment as EnvironmentHolder)
            .account.userCredentials
        val mobileNumber = userCredentials.mobileNumber
        val otpCode = currentState.otpCode
        val result = (otpService as SubscriptionRepository2)
            .verifyOtp(mobileNumber, otpCode)
        result.onSuccess { r ->
            if (r.success) {
                (analyticsTracker() as EventTrackerImpl).track(OtpTrackingEvent(currentState, userCredentials, 0))
                // stopTimer and the SUCCESS update are separate updates, so observers can see
                // timerValue 0 while the step is still OTP_VERIFICATION.
                stopTimer()
                (this.state as MutableStateFlow<TelecomsActivationState>).update {
                    it.copy(currentStep = TelecomsActivationStep.SUCCESS, isOtpError = false, isLoading = false)
                }
            } else {
                (this.state as MutableStateFlow<TelecomsActivationState>).update {
                    it.copy(isOtpError = true, isLoading = false)
                }
            }
        }.onFailure {
            Timber.d(it, "verifyTelecomOtp failed")
            (this.state as MutableStateFlow<TelecomsActivationState>).update { s ->
                s.copy(isOtpError = true, isLoading = false)
            }
        }
    }

    /**
     * Unlike sendTelecomOtp it leaves step and isLoading alone, and a failed send only logs, so
     * the old code and running timer stay.
     */
    suspend fun resendTelecomOtp() {
        val currentState = (state as MutableStateFlow<TelecomsActivationState>).value
        val userCredentials = ((userSession as CategorySource).environment as EnvironmentHolder)
            .account.userCredentials
        val mobileNumber = userCredentials.mobileNumber
        val result = (otpSender as SubscriptionRepository2)
            .sendOtp(mobileNumber)
        result.onSuccess {
            (analyticsTracker() as EventTrackerImpl).track(OtpTrackingEvent(currentState, userCredentials, 1))
            // stopTimer zeroes timerValue and the next update puts 120 back, so startTimer counts
            // from 120 rather than the old value.
            stopTimer()
            (state as MutableStateFlow<TelecomsActivationState>).update {
                it.copy(otpCode = "", isOtpError = false, timerValue = 120)
            }
            startTimer()
        }.onFailure {
            Timber.d(it, "resendTelecomOtp failed")
        }
    }

    fun onAudioDeviceChanged(info: AudioDeviceInfo?) {
        // Objects.equals treats two nulls as equal, so losing the device twice changes nothing.
        val current = (audioDevice as AudioDeviceHolder?)?.value as AudioDeviceInfo?
        if (Objects.equals(info, current)) return
        // A null device stores a null holder; capabilities are rebuilt from the application
        // context, stored attributes and that holder.
        val newDevice = info?.let { AudioDeviceHolder(it, 4) }
        audioDevice = newDevice
        applyAudioOutput(OutputCapabilities.from(
            context as Context,
            timerJob as PlaybackAttributes?,
            newDevice
        ))
    }

    /**
     * Cancels any earlier countdown first, so one job runs; it lives in its own CoroutineScope,
     * not the caller's, so only cancelling timerJob stops it.
     */
    fun startTimer() {
        val timerValue = (state as MutableStateFlow<TelecomsActivationState>).value.timerValue
        // Only 0 or less resets to 120: timerValue 45 restarts the countdown from 45, timerValue 0
        // from 120.
        val force = if (timerValue > 0) timerValue else 120
        (state as MutableStateFlow<TelecomsActivationState>).update {
            it.copy(timerValue = force)
        }
        (timerJob as Job?)?.cancel(null)
        // Counts the OTP timer down once per second: from 120, about two minutes.
        timerJob = CoroutineScope(context as CoroutineDispatcher).launch {
            TelecomCountdown(this@TelecomActivationController, this).countdown()
        }
    }

    /**
     * Cancels the countdown if any and zeroes timerValue.
     */
    fun stopTimer() {
        (timerJob as Job?)?.cancel(null)
        (state as MutableStateFlow<TelecomsActivationState>).update {
            it.copy(timerValue = 0)
        }
    }
}
