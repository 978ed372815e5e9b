package app.testing

import app.auth.UserAuthDataSource
import app1001.common.domain.model.login.App1001CustomEnv

/**
 * The testing-env override: which backend the app talks to instead of the default gateway. It is
 * read when the API client is first built, so set it before the first request.
 */
class TestAppConfigDataSource(private val userAuthDataSource: UserAuthDataSource) {

    val currentEnv: App1001CustomEnv get() = userAuthDataSource.testingEnv

    /** Points the app at the backend at [baseUrl] (e.g. a local stand-in server). */
    suspend fun useBackend(baseUrl: String, apiSecretKey: String = "local", appKey: String = "local") {
        userAuthDataSource.setTestingEnv(apiSecretKey, appKey, baseUrl)
    }

    /** Back to the default gateway. */
    suspend fun clear() {
        userAuthDataSource.setTestingEnv("", "", "")
    }
}
