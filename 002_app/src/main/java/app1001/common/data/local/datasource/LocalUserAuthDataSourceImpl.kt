/*
 * Keeps auth tokens, login state, user identity and per-user flags in the secure auth preferences,
 * and keeps custom testing-environment values in a separate plain preferences file. Every read
 * goes straight to preferences, and a missing string becomes empty. Writes to login state,
 * credentials or tokens, and clearUserData, commit synchronously and then push a timestamp into
 * localDataMutationFlow. Token writes and clearUserData also emit on tokensStatus.
 * localDataUpdateFLow merges those pushes with the preference-change listener, so observers hear
 * about any auth-file change.
 */
package app1001.common.data.local.datasource

import android.content.Context
import android.content.SharedPreferences
import app1001.common.domain.model.account.UserActivateContentType
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.login.App1001CustomEnv
import datasource.UserAppPreferencesDataSource
import datasource.UserAuthDataSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import util.toEmails

class LocalUserAuthDataSourceImpl(
    private val applicationContext: Context,
    private val userAppPreferencesDataSource: UserAppPreferencesDataSource
) : UserAuthDataSource {
    /**
     * Every member below except testingEnv, hasCustomEnv and setTestingEnv reads or writes this
     * file.
     */
    private val sharedPreferences = applicationContext.secureSharedPreferences(
        prefName = "user_auth_prefs",
        secureFileName = "secure_user_auth_prefs"
    )
    private val appCustomEnvSharedPreferences = applicationContext.getSharedPreferences(
        "app_test_env_prefs",
        Context.MODE_PRIVATE
    )
    /**
     * The single extra slot lets tryEmit succeed without suspending. If a collector still has one
     * value buffered, tryEmit returns false and that timestamp is dropped.
     */
    private val localDataMutationFlow = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    // Emits a timestamp on every change of the auth preferences while collected
    private val sharedPreferencesChangeFlow: Flow<Long> = callbackFlow {
        // A listener is registered for each collector and removed in awaitClose when that
        // collection ends. The listener fires per changed key, so one commit touching several
        // keys, plus the manual signal, can give a collector several timestamps.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            trySend(System.currentTimeMillis())
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }.buffer(Channel.UNLIMITED)

    // Starts with the current time so collectors always get an initial value
    override val localDataUpdateFLow: Flow<Long> = merge(
        sharedPreferencesChangeFlow,
        localDataMutationFlow
    ).onStart {
        // This initial value lets a new collector load current state without waiting for a change.
        emit(System.currentTimeMillis())
    }

    /**
     * There is no replay or buffer, so emit suspends until every current subscriber takes the
     * value. With no subscribers it returns at once and the event is lost.
     */
    private val _tokensStatus = MutableSharedFlow<Unit>()

    private fun notifyLocalDataChanged() {
        localDataMutationFlow.tryEmit(System.currentTimeMillis())
    }

    override suspend fun clearUserData() {
        userAppPreferencesDataSource.load()
        val editor = sharedPreferences.edit()
        editor.clear()
        // commit persists the clear before the change signals go out, so observers reading
        // afterwards see empty values.
        editor.commit()
        notifyLocalDataChanged()
        _tokensStatus.emit(Unit)
    }

    /**
     * A missing key and a stored empty string both read as empty, so callers cannot tell them
     * apart.
     */
    override val authToken: String get() = sharedPreferences.getString(KEY_AUTH_TOKEN, "").orEmpty()
    override val refreshToken: String get() = sharedPreferences.getString(KEY_REFRESH_TOKEN, "").orEmpty()
    override val resetToken: String get() = sharedPreferences.getString(KEY_RESET_TOKEN, "").orEmpty()
    override val testingEnv: App1001CustomEnv
        get() = App1001CustomEnv(
            apiSecretKey = appCustomEnvSharedPreferences.getString(KEY_TESTING_ENV_API_SECRET_KEY, "")
                .orEmpty(),
            tv1001AppKey = appCustomEnvSharedPreferences.getString(KEY_TESTING_ENV_TV1001_APP_KEY, "")
                .orEmpty(),
            mwBaseUrl = appCustomEnvSharedPreferences.getString(KEY_TESTING_ENV_TV1001_MW_URL, "")
                .orEmpty()
        )
    override val tokensStatus: SharedFlow<Unit> get() = _tokensStatus
    override val userCredentials: UserCredentials
        get() = UserCredentials(
            userId = sharedPreferences.getString(KEY_USER_ID, "").orEmpty(),
            mobileNumber = sharedPreferences.getString(KEY_PHONE, "").orEmpty(),
            evCustomerId = sharedPreferences.getString(KEY_EV_CUSTOMER_ID, "").orEmpty(),
            emails = sharedPreferences.getString(KEY_USER_EMAIL, "").orEmpty().toEmails()
        )

    /**
     * Any single non-empty field counts as a custom env. For example, only mwBaseUrl set gives
     * (true, env with the other two empty), while all three empty gives (false, env).
     * setTestingEnv stores all three fields or none.
     */
    override fun hasCustomEnv(): Pair<Boolean, App1001CustomEnv> {
        val env = testingEnv
        val hasCustomEnv = if (
            env.mwBaseUrl.isNotEmpty() ||
            env.tv1001AppKey.isNotEmpty() ||
            env.apiSecretKey.isNotEmpty()
        ) return Pair(first = true, second = env) else false
        return Pair(first = hasCustomEnv, second = env)
    }

    override fun isLoggedIn(): Boolean = sharedPreferences.getBoolean(KEY_IS_LOGGED_IN, false)

    override fun phoneNumber(): String = sharedPreferences.getString(KEY_PHONE, "").orEmpty()

    override suspend fun setAuthTokens(
        resetToken: String?,
        authToken: String?,
        refreshToken: String?
    ) {
        val editor = sharedPreferences.edit()
        authToken?.let {
            editor.putString(KEY_AUTH_TOKEN, it)
        }
        refreshToken?.let {
            editor.putString(KEY_REFRESH_TOKEN, it)
        }
        // Null or empty keeps the stored reset token, but auth and refresh tokens are overwritten
        // by any non-null value, including "". For example, setAuthTokens(null, "", "abc") blanks
        // the auth token, stores "abc" as refresh and keeps the reset token.
        if (resetToken != null && resetToken.isNotEmpty()) {
            editor.putString(KEY_RESET_TOKEN, resetToken)
        }
        editor.commit()
        notifyLocalDataChanged()
        // This can suspend the caller until all tokensStatus subscribers have received the event.
        _tokensStatus.emit(Unit)
    }

    override fun setLoggedIn(isLoggedIn: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
        // Logging out blanks the identity fields but leaves the tokens in place. Only
        // clearUserData or a later setAuthTokens changes them.
        if (!isLoggedIn) {
            editor.putString(KEY_PHONE, "")
            editor.putString(KEY_USER_ID, "")
            editor.putString(KEY_EV_CUSTOMER_ID, "")
            editor.putString(KEY_USER_EMAIL, "")
        }
        editor.commit()
        notifyLocalDataChanged()
    }

    override suspend fun setShouldShowGracePeriodAlert(status: String, show: Boolean) {
        val editor = sharedPreferences.edit()
        // The caller's status string is used directly as a key in the auth file, so it shares a
        // namespace with the fixed keys below.
        editor.putBoolean(status, show)
        editor.apply()
    }

    override suspend fun setTestingEnv(apiSecretKey: String, tv1001AppKey: String, mwBaseUrl: String) {
        val editor = appCustomEnvSharedPreferences.edit()
        // If any argument is empty, the whole testing file is cleared, so a partial custom env is
        // never stored. No change signal is sent for this file.
        if(apiSecretKey.isEmpty() || tv1001AppKey.isEmpty() || mwBaseUrl.isEmpty()) {
            editor.clear()
        } else {
            editor.putString(KEY_TESTING_ENV_API_SECRET_KEY, apiSecretKey)
            editor.putString(KEY_TESTING_ENV_TV1001_APP_KEY, tv1001AppKey)
            editor.putString(KEY_TESTING_ENV_TV1001_MW_URL, mwBaseUrl)
        }
        editor.commit()
    }

    override suspend fun setUserActivateContent(
        contentType: UserActivateContentType,
        isCheck: Boolean
    ) {
        val editor = sharedPreferences.edit()
        // This is read back by userActivateContent, which defaults to false for a key never
        // written.
        editor.putBoolean(contentType.key, isCheck)
        editor.apply()
    }

    override fun setUserCredentials(userCredentials: UserCredentials) {
        val editor = sharedPreferences.edit()
        editor.putString(KEY_PHONE, userCredentials.mobileNumber)
        editor.putString(KEY_USER_ID, userCredentials.userId)
        editor.putString(KEY_EV_CUSTOMER_ID, userCredentials.evCustomerId)
        // Only the first email is stored, or "" if the list is empty, so extra addresses are not
        // kept.
        editor.putString(KEY_USER_EMAIL, userCredentials.emails.firstOrNull().orEmpty())
        editor.commit()
        notifyLocalDataChanged()
    }

    override suspend fun setUserOnboardingShown() {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_USER_ON_BOARDING, true)
        editor.apply()
    }

    override suspend fun shouldShowGracePeriodAlert(status: String): Boolean {
        // The default is true, so an alert shows for any status until
        // setShouldShowGracePeriodAlert stores false for it.
        return sharedPreferences.getBoolean(status, true)
    }

    override fun userActivateContent(contentType: UserActivateContentType): Boolean {
        return sharedPreferences.getBoolean(contentType.key, false)
    }

    override fun userEmail(): String = sharedPreferences.getString(KEY_USER_EMAIL, "").orEmpty()

    override suspend fun userOnboardingFlowSeen(): Boolean {
        // This stays false until setUserOnboardingShown runs, and it goes back to false after
        // clearUserData.
        return sharedPreferences.getBoolean(KEY_USER_ON_BOARDING, false)
    }

    companion object {
        private const val KEY_AUTH_TOKEN = "auth_token"

        private const val KEY_REFRESH_TOKEN = "refresh_token"

        private const val KEY_RESET_TOKEN = "reset_token"

        private const val KEY_IS_LOGGED_IN = "is_logged_in"

        private const val KEY_EV_CUSTOMER_ID = "ev_customer_id"

        private const val KEY_USER_ID = "user_id"

        private const val KEY_PHONE = "auth_phone"

        private const val KEY_USER_EMAIL = "user_email"

        private const val KEY_TESTING_ENV_API_SECRET_KEY = "testing_env_api_secret_key"
        private const val KEY_TESTING_ENV_TV1001_APP_KEY = "testing_env_tv1001_app_key"
        private const val KEY_TESTING_ENV_TV1001_MW_URL = "testing_env_tv1001_mw_url"

        private const val KEY_USER_ON_BOARDING = "user_on_boarding"
    }
}
