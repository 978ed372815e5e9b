package app.prefetch

import account.AccountRepository
import app.api.StreamingApiClient
import app.auth.UserAuthDataSource
import com.google.gson.JsonObject
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.device.DeviceInfo
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * The signed-in user's environment: who is signed in and the testing-env setting. [user], [account],
 * [settings] and [session] are one local store seen under the names its callers use. [client] is the
 * backend the user's device is registered with.
 */
class EnvironmentHolder(
    val user: UserAuthDataSource,
    private val client: () -> StreamingApiClient,
) : AccountRepository {
    val account: UserAuthDataSource get() = user
    val settings: UserAuthDataSource get() = user
    val session: UserAuthDataSource get() = user

    /** Fails while nobody is signed in. */
    override suspend fun getUserCredentials(): Result<UserCredentials> = runCatching {
        check(user.isLoggedIn()) { "No user is signed in" }
        user.userCredentials
    }

    /** The signed-in user's registered devices (each with its `deviceId` and `name`). */
    suspend fun getDevices() = client().getDevices()

    /** Removes [deviceId] from the signed-in user's devices. */
    suspend fun removeDevice(deviceId: String) = client().removeDevice(deviceId)

    /** The signed-in user's first consent still to answer; null when none is (or nobody is signed in). */
    suspend fun pendingConsent(): JsonObject? =
        if (user.isLoggedIn()) client().getPendingConsents().firstOrNull() else null

    /** Sends the user's answer to consent [consentCode]. */
    suspend fun answerConsent(consentCode: String, accepted: Boolean) = client().answerConsent(consentCode, accepted)

    /**
     * Reads the signed-in user's state again from the backend ([sessionId] the session's user;
     * [force] asks no more of this backend) and keeps its telecom eligibility in the stored
     * credentials; nothing while nobody is signed in. A failure is logged.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun refreshSession(sessionId: String, force: Boolean) {
        if (!user.isLoggedIn()) return
        try {
            val api = client()
            val status = api.telecomStatusOf(api.getUserState())
            user.setUserCredentials(user.userCredentials.copy(telecomEligibilityStatus = status))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.d(e, "Refreshing the session failed")
        }
    }

    /** The signed-in user's state read again (see [refreshSession]). */
    suspend fun refreshAccount() = refreshSession(user.userCredentials.userId, false)

    /**
     * Registers this device ([deviceInfo]'s name) in the signed-in user's device list; nothing while
     * nobody is signed in. A failure is logged.
     */
    suspend fun loadDeviceInfo(deviceInfo: DeviceInfo) {
        if (!user.isLoggedIn()) return
        try {
            client().registerDevice(deviceInfo.name)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Timber.d(e, "Registering the device failed")
        }
    }
}
