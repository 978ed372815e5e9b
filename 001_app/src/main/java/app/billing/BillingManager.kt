package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The Play Billing connection of a subscription screen: reads the user's subscription purchases and
 * buys one. Build it under [lock]; [release] ends the connection.
 */
class BillingManager(context: Context) {
    /** What Play's purchase flow answered: the purchases it completed (none when not completed). */
    private val purchaseResults = Channel<List<Purchase>>(Channel.CONFLATED)

    private val client = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            purchaseResults.trySend(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases.orEmpty() else emptyList())
        }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The user's subscription purchases; empty when Play can't be reached. */
    suspend fun subscriptionPurchases(): List<Purchase> {
        if (!client.isReady && !connect()) return emptyList()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val result = client.queryPurchasesAsync(params)
        return if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) result.purchasesList else emptyList()
    }

    /**
     * Buys the subscription [productId] (its first offer) through Play's purchase flow from
     * [activity]; the purchases it completed, none when Play can't be reached, doesn't know the
     * product or the flow ends without a purchase.
     */
    suspend fun purchase(activity: Activity, productId: String): List<Purchase> {
        if (!client.isReady && !connect()) return emptyList()
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build()
        val details = client.queryProductDetails(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build())
        val productDetails = details.productDetailsList?.firstOrNull() ?: return emptyList()
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return emptyList()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build()
        )).build()
        if (client.launchBillingFlow(activity, params).responseCode != BillingClient.BillingResponseCode.OK) return emptyList()
        return purchaseResults.receive()
    }

    private suspend fun connect(): Boolean = suspendCancellableCoroutine { cont ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (cont.isActive) cont.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                if (cont.isActive) cont.resume(false)
            }
        })
    }

    fun release() = client.endConnection()

    companion object {
        val lock = Any()
    }
}
