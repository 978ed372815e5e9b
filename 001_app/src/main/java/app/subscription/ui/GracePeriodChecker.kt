/*
 * Finds the first subscription paid by ISP in the latest subscription data from the view model's
 * repository and checks whether its expiry date has passed. If it has, the view model's UI state
 * gets the expired grace status, a display-formatted expiry date and the ISP name. Otherwise the
 * state is left as it was, and a failed load is only logged.
 */
package app.subscription.ui

import app1001.common.domain.model.isp.GracePeriodStatus
import app.dateformat.DateFormats
import app.datetime.DateTimeUtils
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

class GracePeriodChecker(
    private val viewModel: ManageSubscriptionViewModel
) {

    /** Checks whether the ISP subscription is past its expiry date and updates the UI state with grace period info. */
    suspend operator fun invoke() {
        val result = this.viewModel.subscriptionDataRepository.getSubscriptionLatest()
        val response = result.getOrNull()
        if (response != null) {
            val currentDate = LocalDateTime.now(ZoneId.systemDefault())
            // Entries are matched on the exact payment method "isp"; null entries never match, and
            // only the first match is used.
            val subscription = response.subscriptions?.firstOrNull {
                it?.paymentMethod == "isp"
            }
            if (subscription != null) {
                val expiryDate = subscription.expiryDate?.let { DateTimeUtils.toLocalDateTime(it) }
                val isExpired = currentDate.isAfter(expiryDate)
                if (isExpired) {
                    val period = GracePeriodStatus.ExpiredGracePeriod(subscription.ispName ?: "")
                    // The expiry string is parsed again as a zoned date-time for display, apart
                    // from the local value used in the comparison.
                    val formattedExpiry = ZonedDateTime.parse(subscription.expiryDate.toString())
                        .format(DateFormats.gracePeriodDateFormatter)
                    this.viewModel.uiState.update {
                        it.copy(
                            gracePeriodStatus = period,
                            subscriptionExpiredDate = formattedExpiry,
                            ispName = subscription.ispName ?: ""
                        )
                    }
                }
            }
        }
        // A failed load only logs the error at debug level and does not change the UI state.
        result.exceptionOrNull()?.let { Timber.d(it) }
    }
}
