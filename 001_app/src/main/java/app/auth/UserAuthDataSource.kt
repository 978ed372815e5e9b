package app.auth

import app1001.common.domain.model.account.UserActivateContentType
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The signed-in user's tokens, identity and flags kept on the device, and the testing-env override
 * ([testingEnv]) whose mwBaseUrl points the API client at another backend.
 */
interface UserAuthDataSource {
    /** Emits once on collection, then whenever the stored data changes. */
    val localDataUpdateFLow: Flow<Long>
    val authToken: String
    val refreshToken: String
    val resetToken: String
    val testingEnv: App1001CustomEnv
    /** Emits after the tokens were set or cleared. */
    val tokensStatus: SharedFlow<Unit>
    val userCredentials: UserCredentials

    suspend fun clearUserData()
    fun hasCustomEnv(): Pair<Boolean, App1001CustomEnv>
    fun isLoggedIn(): Boolean
    fun phoneNumber(): String
    suspend fun setAuthTokens(resetToken: String?, authToken: String?, refreshToken: String?)
    fun setLoggedIn(isLoggedIn: Boolean)
    suspend fun setShouldShowGracePeriodAlert(status: String, show: Boolean)
    suspend fun setTestingEnv(apiSecretKey: String, tv1001AppKey: String, mwBaseUrl: String)
    suspend fun setUserActivateContent(contentType: UserActivateContentType, isCheck: Boolean)
    fun setUserCredentials(userCredentials: UserCredentials)
    suspend fun setUserOnboardingShown()
    suspend fun shouldShowGracePeriodAlert(status: String): Boolean
    fun userActivateContent(contentType: UserActivateContentType): Boolean
    fun userEmail(): String
    suspend fun userOnboardingFlowSeen(): Boolean
}
