package dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.packageName
import tv.app1001.android.R

/** Asks the user to subscribe for premium content while [visible]. */
@Composable
fun PremiumContentDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onSubscribe: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onSubscribe) { Text(stringResource(R.string.subscribe)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.premiumContentTitle)) },
        text = { Text(stringResource(R.string.premiumContentDescription)) },
    )
}

/** Tells the user the subscription has ended and offers to renew it, while [visible]. */
@Composable
fun SubscriptionExpiredDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onRenew: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onRenew) { Text(stringResource(R.string.renew)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.subscriptionShouldBeRenewedTitle)) },
        text = { Text(stringResource(R.string.subscriptionShouldBeRenewedDescription)) },
    )
}

/**
 * Names the packages ([packageType], a PremiumContentType mask) that unlock the content and offers
 * an upgrade. Shown while [restrictionCounter] is above zero for a general restriction; TOD
 * restrictions have [TodRestrictionDialog].
 */
@Composable
fun RestrictionDialog(
    restrictionCounter: Int,
    packageType: Int,
    isGeneralRestriction: Boolean,
    onDismiss: () -> Unit,
    onUpgrade: () -> Unit,
) {
    if (restrictionCounter <= 0 || !isGeneralRestriction) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onUpgrade) { Text(stringResource(R.string.upgrade)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.premiumContentTitle)) },
        text = { Text(stringResource(R.string.packageName, packageType.packageName())) },
    )
}

/** Tells the user the content needs the TOD package, while [visible]. */
@Composable
fun TodRestrictionDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.understood)) } },
        title = { Text(stringResource(R.string.premiumContentTitle)) },
        text = { Text(stringResource(R.string.packageName, "TOD")) },
    )
}

/**
 * The ISP subscription's grace-period alert for [status]: the package [subscriptionName] and, until
 * the grace period is over, the date it is valid until ([endDate]). Shown while [visible] and
 * [status] is set.
 */
@Composable
fun GracePeriodDialog(
    visible: Boolean,
    status: GracePeriodStatus?,
    endDate: String,
    subscriptionName: String,
    onDismiss: () -> Unit,
    onRenew: () -> Unit,
    onContactSupport: () -> Unit,
    onRemindLater: () -> Unit,
) {
    if (!visible || status == null) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onRenew) { Text(stringResource(R.string.renew)) } },
        dismissButton = { TextButton(onClick = onRemindLater) { Text(stringResource(R.string.remindLater)) } },
        title = { Text(stringResource(R.string.subscriptionShouldBeRenewedTitle)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.packageName, subscriptionName.ifEmpty { status.ispName }))
                if (status is GracePeriodStatus.ExpiredGracePeriod) {
                    Text(stringResource(R.string.subscriptionShouldBeRenewedDescription))
                } else if (endDate.isNotEmpty()) {
                    Text(stringResource(R.string.validUntilDate, endDate))
                }
                Row {
                    TextButton(onClick = onContactSupport) { Text(stringResource(R.string.contactSupport)) }
                }
            }
        },
    )
}
