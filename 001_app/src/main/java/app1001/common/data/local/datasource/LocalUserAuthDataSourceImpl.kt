/*
 * Keeps the signed-in user's tokens, login flag, credentials and UI flags in one preferences store
 * from secureSharedPreferences, and keeps the testing environment override in a separate plain
 * file. Each write to the user store goes through edit, and the credential, login and token
 * setters then call notifyLocalDataChanged. Observers of localDataUpdateFLow therefore get
 * timestamps both from the preference listener and from that explicit signal. Token writes and
 * clearUserData also emit on tokensStatus. Readers query preferences on every access and turn
 * missing strings into "", except the telecom fields, which stay null.
 */
package app1001.common.data.local.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app1001.common.domain.model.account.UserActivateContentType
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.login.App1001CustomEnv
import app1001.common.domain.model.subscription.EligibilityStatus
import datasource.UserAppPreferencesDataSource
import app.auth.UserAuthDataSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import text.emailsOf

class LocalUserAuthDataSourceImpl(
    private val applicationContext: Context,
    private val userAppPreferencesDataSource: UserAppPreferencesDataSource
) : UserAuthDataSource {

    /**
     * If building the encrypted store throws, this becomes the plain "user_auth_prefs" file.
     */
    private val sharedPreferences = applicationContext.secureSharedPreferences(
        legacyName = "user_auth_prefs",
        secureName = "secure_user_auth_prefs"
    )

    /**
     * A separate file, so the clear() in clearUserData leaves the testing environment alone and
     * its edits never reach sharedPreferencesChangeFlow.
     */
    private val appCustomEnvSharedPreferences =
        applicationContext.getSharedPreferences("app_test_env_prefs", Context.MODE_PRIVATE)

    /**
     * One slot of extra buffer lets the non-suspending tryEmit hand a timestamp to a slow
     * collector instead of failing; with no collectors the value is simply dropped.
     */
    private val localDataMutationFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    /**
     * The listener is registered only while the flow is collected and is unregistered when
     * collection ends. It sends a timestamp, not the changed key, and the unlimited buffer keeps
     * trySend from failing during bursts of changes.
     */
    private val sharedPreferencesChangeFlow = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            trySend(System.currentTimeMillis())
        }

        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)

        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }.buffer(Channel.UNLIMITED)

    // Emits once on collection, then on every preference change or local mutation
    override val localDataUpdateFLow: Flow<Long> =
        merge(
            sharedPreferencesChangeFlow,
            localDataMutationFlow,
        ).onStart { emit(System.currentTimeMillis()) }

    /**
     * There is no replay and no buffer, so emit suspends until every current subscriber takes the
     * signal, and it is lost if nobody is subscribed.
     */
    private val _tokensStatus = MutableSharedFlow<Unit>()

    private fun notifyLocalDataChanged() {
        localDataMutationFlow.tryEmit(System.currentTimeMillis())
    }

    override suspend fun clearUserData() {
        // Waits for the other preferences source to finish loading before anything is cleared.
        userAppPreferencesDataSource.awaitLoaded()
        sharedPreferences.edit(commit = true) {
            // This removes every key in the shared store, including the onboarding, grace-period
            // and activate-content flags, so isLoggedIn reads false afterwards.
            clear()
        }
        notifyLocalDataChanged()
        _tokensStatus.emit(Unit)
    }

    /**
     * A missing key reads as "", so callers test for emptiness rather than null.
     */
    override val authToken: String
        get() = sharedPreferences.getString(KEY_AUTH_TOKEN, "") ?: ""

    override val refreshToken: String
        get() = sharedPreferences.getString(KEY_REFRESH_TOKEN, "") ?: ""

    override val resetToken: String
        get() = sharedPreferences.getString(KEY_RESET_TOKEN, "") ?: ""

    override val testingEnv: App1001CustomEnv
        get() = App1001CustomEnv(
            apiSecretKey = appCustomEnvSharedPreferences.getString(KEY_TESTING_ENV_API_SECRET_KEY, "") ?: "",
            tv1001AppKey = appCustomEnvSharedPreferences.getString(KEY_TESTING_ENV_TV1001_APP_KEY, "") ?: "",
            mwBaseUrl = appCustomEnvSharedPreferences.getString(KEY_TESTING_ENV_TV1001_MW_URL, "") ?: ""
        )

    override val tokensStatus: SharedFlow<Unit>
        get() = _tokensStatus


    /**
     * Emails come from one stored string parsed by emailsOf. The status is matched by enum name,
     * so an absent or unknown stored name gives null.
     */
    override val userCredentials: UserCredentials
        get() = UserCredentials(
            userId = sharedPreferences.getString(KEY_USER_ID, "") ?: "",
            mobileNumber = sharedPreferences.getString(KEY_PHONE, "") ?: "",
            evCustomerId = sharedPreferences.getString(KEY_EV_CUSTOMER_ID, "") ?: "",
            emails = (sharedPreferences.getString(KEY_USER_EMAIL, "") ?: "").emailsOf(),
            telecom = sharedPreferences.getString(KEY_TELECOM, null),
            telecomEligibilityStatus = EligibilityStatus.entries.firstOrNull {
                it.name == sharedPreferences.getString(KEY_TELECOM_STATUS, null)
            },
        )

    override fun hasCustomEnv(): Pair<Boolean, App1001CustomEnv> {
        // If only mwBaseUrl is stored, the result is (true, env with an empty key and secret).
        // Through setTestingEnv, either all three values are set or none are.
        testingEnv.also { currentEnv ->
            val isOverridden = currentEnv.mwBaseUrl.isNotEmpty()
                || currentEnv.tv1001AppKey.isNotEmpty()
                || currentEnv.apiSecretKey.isNotEmpty()

            return Pair(isOverridden, currentEnv)
        }
    }

    override fun isLoggedIn(): Boolean {
        return sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false)
    }

    override fun phoneNumber(): String {
        return sharedPreferences.getString(KEY_PHONE, "") ?: ""
    }

    override suspend fun setAuthTokens(
        resetToken: String?,
        authToken: String?,
        refreshToken: String?
    ) {
        // Every token write is committed synchronously, so any reader that reacts to the change
        // signals sees the new values.
        sharedPreferences.edit(commit = true) {
            // A null argument leaves the stored token unchanged, while "" overwrites it.
            authToken?.let { putString(KEY_AUTH_TOKEN, it) }
            refreshToken?.let { putString(KEY_REFRESH_TOKEN, it) }
            // For example, setAuthTokens("", "a", "") stores auth "a" and refresh "" and keeps the
            // old reset token.
            if (!resetToken.isNullOrEmpty()) {
                putString(KEY_RESET_TOKEN, resetToken)
            }
        }
        notifyLocalDataChanged()
        _tokensStatus.emit(Unit)
    }

    override fun setLoggedIn(isLoggedIn: Boolean) {
        sharedPreferences.edit(commit = true) {
            putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
            // On logout the identity strings are blanked to "" while the telecom keys are removed,
            // so they read back as null. Tokens are not touched here.
            if (!isLoggedIn) {
                putString(KEY_PHONE, "")
                putString(KEY_USER_ID, "")
                putString(KEY_EV_CUSTOMER_ID, "")
                putString(KEY_USER_EMAIL, "")
                remove(KEY_TELECOM)
                remove(KEY_TELECOM_STATUS)
            }
        }
        notifyLocalDataChanged()
    }

    override suspend fun setShouldShowGracePeriodAlert(
        status: String,
        show: Boolean
    ) {
        // The caller's status string is the key itself. The write is applied asynchronously and is
        // not followed by notifyLocalDataChanged.
        sharedPreferences.edit {
            putBoolean(status, show)
        }
    }

    override suspend fun setTestingEnv(
        apiSecretKey: String,
        tv1001AppKey: String,
        mwBaseUrl: String
    ) {
        appCustomEnvSharedPreferences.edit(commit = true) {
            // The override is all or nothing: if any argument is empty, the whole testing file is
            // wiped.
            if (apiSecretKey.isEmpty() || tv1001AppKey.isEmpty() || mwBaseUrl.isEmpty()) {
                clear()
            } else {
                putString(KEY_TESTING_ENV_API_SECRET_KEY, apiSecretKey)
                putString(KEY_TESTING_ENV_TV1001_APP_KEY, tv1001AppKey)
                putString(KEY_TESTING_ENV_TV1001_MW_URL, mwBaseUrl)
            }
        }
    }

    override suspend fun setUserActivateContent(
        contentType: UserActivateContentType,
        isCheck: Boolean
    ) {
        // The key comes from the content type, in the same store as the auth data.
        sharedPreferences.edit {
            putBoolean(contentType.key, isCheck)
        }
    }

    override fun setUserCredentials(userCredentials: UserCredentials) {
        sharedPreferences.edit(commit = true) {
            putString(KEY_PHONE, userCredentials.mobileNumber)
            putString(KEY_USER_ID, userCredentials.userId)
            putString(KEY_EV_CUSTOMER_ID, userCredentials.evCustomerId)
            // Only the first email is kept, so a list of two reads back as one.
            putString(KEY_USER_EMAIL, userCredentials.emails.firstOrNull().orEmpty())
            // Passing a null telecom or status removes that key, matching the null reads in
            // userCredentials.
            putString(KEY_TELECOM, userCredentials.telecom)
            putString(KEY_TELECOM_STATUS, userCredentials.telecomEligibilityStatus?.name)
        }
        notifyLocalDataChanged()
    }

    override suspend fun setUserOnboardingShown() {
        sharedPreferences.edit {
            putBoolean(KEY_USER_ON_BOARDING, true)
        }
    }


    override suspend fun shouldShowGracePeriodAlert(status: String): Boolean {
        // A status that was never stored defaults to true, so the alert shows until it is turned
        // off.
        return sharedPreferences.getBoolean(status, true)
    }

    override fun userActivateContent(contentType: UserActivateContentType): Boolean {
        return sharedPreferences.getBoolean(contentType.key, false)
    }

    override fun userEmail(): String {
        return sharedPreferences.getString(KEY_USER_EMAIL, "") ?: ""
    }

    override suspend fun userOnboardingFlowSeen(): Boolean {
        return sharedPreferences.getBoolean(KEY_USER_ON_BOARDING, false)
    }

    /**
     * Keys for the user store, and for the testing file in the case of the TESTING_ENV keys.
     */
    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_EV_CUSTOMER_ID = "ev_customer_id"
        private const val KEY_TELECOM = "telecom"
        private const val KEY_TELECOM_STATUS = "telecom_eligibility_status"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_PHONE = "auth_phone"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_RESET_TOKEN = "reset_token"
        private const val KEY_TESTING_ENV_API_SECRET_KEY = "testing_env_api_secret_key"
        private const val KEY_TESTING_ENV_TV1001_APP_KEY = "testing_env_tv1001_app_key"
        private const val KEY_TESTING_ENV_TV1001_MW_URL = "testing_env_tv1001_mw_url"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_ON_BOARDING = "user_on_boarding"
    }
}
