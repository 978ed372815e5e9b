package home

import account.AccountRepository
import activation.ActivationStatusManager
import androidx.lifecycle.ViewModel
import app.activation.DeepLinkAuthCoordinator
import app.activation.GracePeriodManager
import app.activation.IspClaimManager
import app.dispatch.TelecomActivationController
import app.network.NetworkTypeMonitor
import app.preferences.PreferenceStore
import app.profile.ProfileProvider
import app1001.common.domain.model.device.DeviceInfo
import auth.UserProfileDataSource
import callbacks.ActionFactory
import device.DeviceManager
import downloads.DownloadRepository
import downloads.DownloadTracker
import events.EventReporter
import features.AccountFeatureSet
import kotlinx.coroutines.CoroutineDispatcher
import network.NetworkStateTracker
import notifications.NotificationRepository
import resources.ResourceReader
import storage.StorageManager
import usecase.AccountUseCase
import usecase.AnalyticsUseCase
import usecase.AppConfig
import usecase.CategorySource
import usecase.ContainerSource
import usecase.ContentGateway
import usecase.ContentTracker
import usecase.SessionManager
import usecase.SubscriptionQuery

/**
 * The home screen's view model (ServiceProvider index 6). Parameters are in ServiceProvider's
 * order; several share a type (the AccountUseCase and ContentGateway values, named after the
 * number they are built with) and are told apart by position only.
 */
internal class HomeViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val deviceManager: DeviceManager,
    private val profileProvider: ProfileProvider,
    private val accountRepository: AccountRepository,
    private val networkTypeMonitor: NetworkTypeMonitor,
    private val analyticsUseCase: AnalyticsUseCase,
    private val appConfig: AppConfig,
    private val contentGateway: ContentGateway,
    private val resourceReader: ResourceReader,
    private val downloadRepository: DownloadRepository,
    private val downloadTracker: DownloadTracker,
    private val contentSource: ContainerSource,
    private val storageManager: StorageManager,
    private val preferenceStore: PreferenceStore,
    private val subscriptionQuery: SubscriptionQuery,
    private val userProfileDataSource: UserProfileDataSource,
    private val contentTracker: ContentTracker,
    private val accountUseCase3: AccountUseCase,
    private val accountUseCase4: AccountUseCase,
    private val deviceInfo: DeviceInfo,
    private val eventReporter: EventReporter,
    private val networkStateTracker: NetworkStateTracker,
    private val sessionManager: SessionManager,
    private val contentGateway1: ContentGateway,
    private val accountUseCase6: AccountUseCase,
    private val notificationRepository: NotificationRepository,
    private val accountFeatureSet: AccountFeatureSet,
    private val activationStatusManager: ActivationStatusManager,
    private val ispClaimManager: IspClaimManager,
    private val gracePeriodManager: GracePeriodManager,
    private val telecomActivationController: TelecomActivationController,
    private val actionFactory: ActionFactory,
    private val deepLinkAuthCoordinator: DeepLinkAuthCoordinator,
    private val accountUseCase0: AccountUseCase,
    private val cacheCleaner: CategorySource,
    private val preferenceStore2: PreferenceStore
) : ViewModel()
