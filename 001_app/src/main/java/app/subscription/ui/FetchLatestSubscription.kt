package app.subscription.ui

import configuration.ConfigurationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.Locale

/** Loads the latest subscription and stores it together with the package icons to show. */
class FetchLatestSubscription(
    private val viewModel: SubscriptionGraceViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.getLatestSubscriptionUseCase.execute()
        // A failure is only logged and leaves the state unchanged.
        result.onSuccess { response ->
            val configuration = (viewModel.configurationProvider.repository as ConfigurationRepository).configuration.state.value
            // An ISP payment adds the icon of that ISP next to the default one.
            val ispName = response.subscriptions?.firstOrNull { it?.paymentMethod == "isp" }?.ispName
            val defaultIcon = configuration.subscription.subscriptionPackages.icons["1001"]
            val icons = configuration.subscription.subscriptionPackages.icons
            // The ISP name is lowercased with Locale.ROOT so the key match does not depend on the
            // device locale. Missing icons are dropped, so the list may hold one icon or none.
            val packageIcons = listOfNotNull(defaultIcon, icons[ispName?.lowercase(Locale.ROOT)])
            viewModel.state.update { current ->
                current.copy(latestSubscription = response, packageIcons = packageIcons)
            }
        }.onFailure { e ->
            Timber.d(e)
        }
    }
}
