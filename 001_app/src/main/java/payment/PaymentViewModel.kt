package payment

import androidx.lifecycle.ViewModel
import app.preferences.PreferenceStore
import usecase.ProfileUseCase
import usecase.SubscriptionQuery
import usecase.SubscriptionUseCase

/**
 * The payment screen's view model (ServiceProvider index 21): the graph's shared SubscriptionQuery
 * and one built with 2, told apart by position.
 */
class PaymentViewModel(
    private val sharedSubscriptionQuery: SubscriptionQuery,
    private val profileUseCase: ProfileUseCase,
    private val subscriptionQuery: SubscriptionQuery,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val cacheFileManager: PreferenceStore,
    private val preferenceStore: PreferenceStore
) : ViewModel()
