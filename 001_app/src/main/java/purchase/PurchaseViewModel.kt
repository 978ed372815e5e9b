package purchase

import android.app.Application
import androidx.lifecycle.ViewModel
import app.auth.UserAuthDataSource
import app.preferences.PreferenceStore
import events.EventReporter
import usecase.SubscriptionQuery
import usecase.SubscriptionUseCase

/**
 * The purchase screen's view model (ServiceProvider index 22).
 */
class PurchaseViewModel(
    private val userAuthDataSource: UserAuthDataSource,
    private val subscriptionUseCase: SubscriptionUseCase,
    private val subscriptionQuery: SubscriptionQuery,
    private val eventReporter: EventReporter,
    private val application: Application,
    private val cacheFileManager: PreferenceStore
) : ViewModel()
