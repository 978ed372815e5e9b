package app.login

import app.api.ApiException
import app.api.StreamingApiClient
import app.config2.ApiClientConfig
import app.preferences.ClientSettings
import kotlinx.coroutines.CancellationException
import usecase.CategorySource

/**
 * The sign-in calls of the backend's SMS (OTP) and password endpoints, each over a client of its
 * own for the signed-in user's backend (the testing-env override, else the default gateway).
 * Failures come back as failed Results.
 */
class AuthRepository(
    private val account: CategorySource,
    private val settings: () -> ClientSettings,
) {
    /** Sends a sign-in code by SMS to [phoneNumber]; the answer names the number it went to. */
    suspend fun sendSms(phoneNumber: String): Result<SmsSent> = call { client ->
        val answer = client.sendSmsCode(phoneNumber)
        // The backend answers {"sent": true} when a code went out; anything else names nobody.
        val sent = answer.get("sent")?.takeIf { !it.isJsonNull }?.asBoolean == true
        SmsSent(if (sent) phoneNumber else "")
    }

    /** Sets [password] as the signed-in user's password; true when the backend stored it. */
    suspend fun submitPassword(password: String): Result<Boolean> = call { client ->
        val answer = client.changePassword("", password)
        answer.get("updated")?.takeIf { !it.isJsonNull }?.asBoolean == true
    }

    /**
     * Signs in with an email or mobile number and its password, storing the session; false when
     * the backend refused the password (or knows no such user).
     */
    suspend fun signIn(identifier: String, password: String): Result<Boolean> = call { client ->
        try {
            client.signIn(identifier, password)
            true
        } catch (e: ApiException) {
            if (e.status != 401) throw e
            false
        }
    }

    /** A client for the signed-in user's backend, as the calls here use; the caller closes it. */
    fun client(): StreamingApiClient {
        val user = account.accountRepository.user
        return StreamingApiClient(
            user.testingEnv.mwBaseUrl.ifEmpty { ApiClientConfig.DEFAULT_BASE_URL },
            ApiClientConfig,
            settings(),
            user,
            null,
        )
    }

    private suspend fun <T> call(block: suspend (StreamingApiClient) -> T): Result<T> {
        val client = client()
        return try {
            Result.success(block(client))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Callers show anything that is not an AuthApiError (ApiException, IOException) as
            // AuthApiError.UnknownError.
            Result.failure(e)
        } finally {
            client.close()
        }
    }
}

/** The answer to a code request: [to] is the number the code went to, empty when none went out. */
data class SmsSent(val to: String)
