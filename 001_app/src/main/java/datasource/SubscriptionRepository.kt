package datasource

import app.api.ApiException
import app.api.StreamingApiClient
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.isp.IspClaimResponse
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * The user's subscriptions as the singleton graph hands them out (subscriptionRepositoryProvider),
 * read from the backend through [client] (the graph's StreamingApiClient; without one every backend
 * call fails). SubscriptionUseCase and SubscriptionQuery are built over it.
 */
class SubscriptionRepository @JvmOverloads constructor(
    private val client: (() -> StreamingApiClient)? = null,
) {
    private val updates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits each time a check here finds the user's packages changed. */
    val subscriptionUpdates: SharedFlow<Unit> = updates.asSharedFlow()

    /** The package mask the last check here read; null before the first. */
    @Volatile
    var lastMask: Int? = null
        private set

    private fun api(): StreamingApiClient =
        client?.invoke() ?: throw IllegalStateException("no API client for subscriptions")

    /**
     * The active subscriptions as the backend's user state reports them: one per held package
     * mask, none while the user holds no package.
     */
    suspend fun activeSubscriptions(): Result<ActiveSubscriptionResponse> = runCatching {
        val state = api().getUserState()
        val mask = state.get("packageType")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        if (lastMask != null && lastMask != mask) updates.tryEmit(Unit)
        lastMask = mask
        // A subscription the backend describes (its end date and payment method) is taken as it is.
        val described = state.getAsJsonArray("subscriptions")?.map { gson.fromJson(it, Subscription::class.java) }
        val endDate = state.get("endDate")?.takeIf { !it.isJsonNull }?.asString
        ActiveSubscriptionResponse(described ?: if (mask == 0) emptyList() else listOf(Subscription(mask.toString(), packageCode = mask, endDate = endDate)))
    }

    /**
     * Redeems the voucher [code] at the backend; a code it refuses fails with its ApiException
     * (invalid_voucher, voucher_already_used). A redeemed one announces the new packages.
     */
    suspend fun redeemVoucher(code: String): Result<Unit> = runCatching {
        api().activateVoucher(code)
        updates.tryEmit(Unit)
        Unit
    }

    /** The ISP of this connection and its sign-in URLs. */
    suspend fun ispStatus(): Result<ISPResponse> = runCatching { gson.fromJson(api().getIsp(), ISPResponse::class.java) }

    /** Claims the plans of the ISP account [username] of [isp]. */
    suspend fun claimIsp(username: String, isp: String): Result<IspClaimResponse> = runCatching {
        gson.fromJson(api().claimIsp(username, isp), IspClaimResponse::class.java)
    }

    /** Sends the ISP plan the user chose ([plan]: osn or tod). */
    suspend fun activateIspPlan(plan: String, selected: Boolean): Result<Unit> =
        runCatching { api().activateIspPlan(plan, selected); Unit }

    suspend fun sendTelecomOtp(phone: String): Result<Unit> = runCatching { api().sendTelecomOtp(phone); Unit }

    /** A code the backend rejects (HTTP 401) is an answer with success false, not a failure. */
    suspend fun verifyTelecomOtp(phone: String, code: String): Result<TelecomVerifyOtpResponse> = runCatching {
        try {
            val answer = api().verifyTelecomOtp(phone, code)
            TelecomVerifyOtpResponse(true, answer.get("magicLink")?.takeIf { !it.isJsonNull }?.asString)
        } catch (e: ApiException) {
            if (e.status != 401) throw e
            TelecomVerifyOtpResponse(success = false)
        }
    }

    /** The stream address of [assetId] for this device; fails (HTTP 403) when the user's packages don't cover it. */
    suspend fun playbackUrl(assetId: String): Result<String> = runCatching {
        api().getPlaybackInfo(assetId, "", "").streamUrl
    }

    /** Sends [body] (GET when null) to an ISP's own [url] and returns the answer's text. */
    suspend fun callIsp(url: String, body: String?): Result<String> = runCatching {
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url)
            if (body != null) request.post(body.toRequestBody("application/x-www-form-urlencoded".toMediaType()))
            http.newCall(request.build()).execute().use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code} from $url")
                it.body?.string().orEmpty()
            }
        }
    }

    private companion object {
        val http = OkHttpClient()
        val gson = Gson()
    }
}
