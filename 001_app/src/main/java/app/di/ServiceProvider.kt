/*
 * Wires each view-model constructor by hand for a fixed integer index from 0 to 23, drawing on the
 * application component and the view-model component. Most dependencies come from the application
 * component's providers, whose get() results are cast to concrete types, or from static helpers on
 * MobileComponent. The view-model component supplies the saved state handle for indices 0, 1 and
 * 20, and for index 6 it also supplies holder.singletonComponent as a second source of the same
 * provider kinds. Nothing is cached, so every get() reruns the chosen branch's constructors. Any
 * index below 0 or above 23 throws AssertionError carrying the index.
 */
package app.di

import account.AccountRepository
import accountinfo.AccountInfoViewModel
import accountsettings.AccountSettingsViewModel
import activation.ActivationStatusManager
import app.activation.DeepLinkAuthCoordinator
import app.activation.GracePeriodManager
import app.activation.IspClaimManager
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import app.auth.UserAuthDataSource
import auth.UserProfileDataSource
import app.preferences.ConfigurationStore
import app.preferences.PreferenceStore
import callbacks.ActionFactory
import category.CategoryViewModel
import content.ContentListViewModel
import app.prefetch.ContentDataSource
import datasource.SubscriptionRepository
import deletion.DeleteAccountViewModel
import details.DetailsViewModel
import device.DeviceManager
import devices.DevicesViewModel
import app.dispatch.TelecomActivationController
import downloads.DownloadRepository
import downloads.DownloadTracker
import events.EventReporter
import features.AccountFeatureSet
import files.FilenameResolver
import home.HomeViewModel
import login.LoginViewModel
import lookup.ContentLookup
import app.main.FamilyModeController
import app.main.MainViewModel
import observer.ApplicationObserver
import app.main.ReloadTrigger
import app.main.StringProvider
import navigation.NavigationViewModel
import network.NetworkStateTracker
import app.network.NetworkTypeMonitor
import notifications.NotificationRepository
import password.PasswordViewModel
import payment.PaymentViewModel
import app.player.PlayerViewModel
import plans.PlansViewModel
import purchase.PurchaseViewModel
import repository.OnboardingInteractor
import repository.OnboardingRepositoryImpl
import resources.ResourceReader
import app.search.SearchViewModel
import settings.SettingsViewModel
import signup.SignupViewModel
import splash.SplashViewModel
import storage.StorageManager
import app.subscription.ui.ManageSubscriptionViewModel
import app.subscription.ui.SubscriptionViewModel
import tracking.TrackingViewModel
import usecase.AccountChecker
import usecase.AccountUseCase
import usecase.AnalyticsUseCase
import usecase.AppConfig
import usecase.CategorySource
import usecase.ContainerSource
import usecase.ContentGateway
import usecase.ContentTracker
import usecase.ProfileUseCase
import usecase.SessionManager
import usecase.SubscriptionQuery
import usecase.SubscriptionUseCase
import verification.VerificationViewModel
import app.di.AppComponentImpl as MobileComponent
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import dagger.internal.Preconditions
import kotlinx.coroutines.Dispatchers

/** Creates the view model registered under [index], taking its dependencies from [container] and [holder]. */
class ServiceProvider(
    val container: MobileComponent,
    val holder: ViewModelComponent,
    val index: Int
) : app.inject.Provider<Any> {
    /**
     * Each branch runs its constructors afresh on every call, so two get() calls with the same
     * index return distinct view models. Any sharing comes only from what the components'
     * providers and helpers return.
     */
    override fun get(): Any = when (index) {
        // also hands Dispatchers.IO on unchanged: the null check's result is dropped.
        // The same pattern appears in several entries below.
        0 -> MainViewModel(
            Dispatchers.IO.also { Preconditions.checkNotNullFromProvides(it) },
            holder.savedStateHandle,
            MobileComponent.cacheCleaner(container),
            ContainerSource(container.contentDataSourceProvider.get() as ContentDataSource, 0),
            GracePeriodManager(
                MobileComponent.subscriptionQuery(container),
                MobileComponent.subscriptionUseCase(container),
                AccountChecker(container.accountRepositoryProvider.get() as AccountRepository),
                container.preferenceStore(),
                ProfileUseCase(container.profileProvider())
            ),
            container.networkTypeMonitorProvider.get() as NetworkTypeMonitor,
            LocalAnalyticsDataSourceHelperImpl(container.resizeAction()),
            container.configRepository(),
            FamilyModeController(container.preferenceStore()),
            TelecomActivationController(
                Dispatchers.IO,
                container.accountRepositoryProvider.get() as AccountRepository,
                CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 1),
                SubscriptionQuery(container.subscriptionRepositoryProvider.get() as SubscriptionRepository, 5),
                SubscriptionQuery(container.subscriptionRepositoryProvider.get() as SubscriptionRepository, 6),
                MobileComponent.subscriptionQuery(container)
            ),
            container.preferenceStore(),
            ReloadTrigger(container.preferenceStore()),
            container.contentDataSourceProvider.get() as ContentDataSource,
            MobileComponent.subscriptionQuery(container),
            OnboardingInteractor(
                OnboardingRepositoryImpl(container.userAuthDataSourceProvider.get() as UserAuthDataSource)
            ),
            StringProvider(),
            container.downloadRepositoryProvider.get() as DownloadRepository,
            container.deviceInfoProvider.get() as DeviceInfo,
            container.applicationObserverProvider.get() as ApplicationObserver,
            container.userAuthDataSourceProvider.get() as UserAuthDataSource,
            container.profileProvider(),
            container.sessionManagerProvider.get() as SessionManager
        )
        // PlayerViewModel's arguments are first gathered into locals in exactly its parameter
        // order, then passed positionally below.
        1 -> {
            val profileProvider = container.profileProvider()
            // Many entries build a PreferenceStore from resizeAction(). Each get() makes a
            // new PreferenceStore, so view models never receive the same one.
            val cacheFileManager = PreferenceStore(container.resizeAction())
            // This SubscriptionUseCase and the SubscriptionQuery below both get 3, yet they are
            // separate objects, each made over its own provider get() call.
            val subscriptionUseCase = SubscriptionUseCase(
                container.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                3
            )
            val ioDispatcher = Dispatchers.IO
            // checkNotNullFromProvides throws NullPointerException on null and otherwise returns
            // its argument. Its return is dropped here because ioDispatcher already holds that
            // same reference.
            Preconditions.checkNotNullFromProvides(ioDispatcher)
            val preferenceStore = container.preferenceStore()
            val appConfig = AppConfig(container.resizeAction())
            container.preferenceStore()
            val filenameResolver = FilenameResolver(25)
            val subscriptionQuery = SubscriptionQuery(
                container.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                3
            )
            val application = container.appModule.application
            // The application is checked the same way, so a null application stops construction
            // before PlayerViewModel is called.
            Preconditions.checkNotNullFromProvides(application)
            // subscriptionQuery above is built directly, while applicationSubscriptionQuery comes
            // from the static helper on MobileComponent; PlayerViewModel takes both as separate
            // parameters.
            val applicationSubscriptionQuery = MobileComponent.subscriptionQuery(container)
            // Two ContentGateway objects, with 6 and 5, fill two parameters of the same type. The
            // compiler cannot catch them being swapped, so the positional order below must stay as
            // is.
            val categoriesGateway = ContentGateway(container.contentDataSourceProvider.get() as ContentDataSource, 6)
            val cacheCleaner = MobileComponent.cacheCleaner(container)
            val networkTypeMonitor = container.networkTypeMonitorProvider.get() as NetworkTypeMonitor
            val contentSource = ContainerSource(container.contentDataSourceProvider.get() as ContentDataSource, 0)
            val contentsGateway = ContentGateway(container.contentDataSourceProvider.get() as ContentDataSource, 5)
            val savedStateHandle = holder.savedStateHandle
            // The lookup and the tracker each make their own localProfileProvider() call instead
            // of sharing one local.
            val lookupProfileProvider = container.localProfileProvider()
            val contentLookup = ContentLookup(
                container.contentDataSourceProvider.get() as ContentDataSource,
                lookupProfileProvider
            )
            val trackerProfileProvider = container.localProfileProvider()
            val trackerDataSource = container.contentDataSourceProvider.get() as ContentDataSource
            // Entry 1 builds ContentTracker inline from the local profile provider, the content
            // data source and the analytics helper with 0. Indices 6 and 18 take it from
            // MobileComponent.contentTracker instead.
            val contentTracker = ContentTracker(trackerProfileProvider, trackerDataSource, container.analyticsHelper(), 0)
            val deviceInfo = container.deviceInfoProvider.get() as DeviceInfo
            val appInfo = container.appInfoProvider.get() as AppInfo
            val sessionManager = container.sessionManagerProvider.get() as SessionManager
            // Several parameters share a type, such as the two ContentGateway objects, so
            // reordering the locals here still compiles but mis-wires them.
            PlayerViewModel(
                profileProvider,
                cacheFileManager,
                subscriptionUseCase,
                ioDispatcher,
                preferenceStore,
                appConfig,
                filenameResolver,
                subscriptionQuery,
                application,
                applicationSubscriptionQuery,
                categoriesGateway,
                cacheCleaner,
                networkTypeMonitor,
                contentSource,
                contentsGateway,
                savedStateHandle,
                contentLookup,
                contentTracker,
                deviceInfo,
                appInfo,
                sessionManager
            )
        }
        // AccountSettingsViewModel gets AccountUseCase with 5 and CategorySource with 2, the same
        // pair that index 17 hands DeleteAccountViewModel.
        2 -> AccountSettingsViewModel(
            AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 5),
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 2)
        )
        // Each of the three EventReporter objects, and the AnalyticsUseCase, wraps a separate
        // analyticsHelper() call. Indices 6 and 22 build EventReporter with no arguments instead.
        3 -> TrackingViewModel(
            AnalyticsUseCase(container.analyticsHelper()),
            EventReporter(container.analyticsHelper()),
            EventReporter(container.analyticsHelper()),
            EventReporter(container.analyticsHelper())
        )
        // AccountInfoViewModel takes an AccountUseCase built here with 0 and, second, the result
        // of MobileComponent.accountUseCase(container).
        4 -> AccountInfoViewModel(
            AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 0),
            MobileComponent.accountUseCase(container),
            AppConfig(container.resizeAction())
        )
        // CategoryViewModel needs only a CategorySource with 6 over the account repository.
        5 -> CategoryViewModel(
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 6)
        )
        // HomeViewModel draws most dependencies from container. The account feature set and the
        // activation, ISP claim, grace period, telecom activation and deep link helpers are built
        // from holder.singletonComponent instead. Its last three arguments come from container
        // again and are built inline at the call.
        6 -> {
            val ioDispatcher = Dispatchers.IO
            // The checked dispatcher is reused for TelecomActivationController as well as
            // HomeViewModel.
            Preconditions.checkNotNullFromProvides(ioDispatcher)
            val deviceManager = container.deviceManagerProvider.get() as DeviceManager
            val profileProvider = container.profileProvider()
            val accountRepository = container.accountRepositoryProvider.get() as AccountRepository
            val networkTypeMonitor = container.networkTypeMonitorProvider.get() as NetworkTypeMonitor
            val analyticsUseCase = AnalyticsUseCase(container.analyticsHelper())
            val appConfig = AppConfig(container.resizeAction())
            // This ContentGateway with 0 and the one further down with 1 are separate objects of
            // one type. HomeViewModel gets them in distant parameter slots, so swapping them still
            // compiles.
            val contentGateway = ContentGateway(container.contentDataSourceProvider.get() as ContentDataSource, 0)
            val application = container.appModule.application
            Preconditions.checkNotNullFromProvides(application)
            val resourceReader = ResourceReader(application)
            val downloadRepository = container.downloadRepositoryProvider.get() as DownloadRepository
            val downloadTracker = container.downloadTrackerProvider.get() as DownloadTracker
            val contentSource = ContainerSource(container.contentDataSourceProvider.get() as ContentDataSource, 0)
            val storageManager = container.storageManagerProvider.get() as StorageManager
            val preferenceStore = container.preferenceStore()
            val subscriptionQuery = MobileComponent.subscriptionQuery(container)
            val userProfileDataSource = container.userProfileDataSourceProvider.get() as UserProfileDataSource
            val contentTracker = MobileComponent.contentTracker(container)
            // AccountUseCase appears four times in HomeViewModel's arguments: built with 3, 4 and
            // 6 here and with 0 at the end of the call. Each is its own object.
            val accountUseCase3 = AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 3)
            val accountUseCase4 = AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 4)
            val deviceInfo = container.deviceInfoProvider.get() as DeviceInfo
            container.profileProvider()
            // Built with no arguments, unlike the analytics-backed EventReporter objects of index
            // 3.
            val eventReporter = EventReporter()
            val networkStateTracker = container.networkStateTrackerProvider.get() as NetworkStateTracker
            val sessionManager = container.sessionManagerProvider.get() as SessionManager
            val contentGateway1 = ContentGateway(container.contentDataSourceProvider.get() as ContentDataSource, 1)
            val accountUseCase6 = AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 6)
            val notificationRepository = container.notificationRepositoryProvider.get() as NotificationRepository
            // featureComponent and activationComponent both read holder.singletonComponent; the
            // separate names only group which helper each one feeds.
            val featureComponent = holder.singletonComponent
            val accountFeatureSet = AccountFeatureSet(
                MobileComponent.profileCategorySource(featureComponent),
                CategorySource(featureComponent.accountRepositoryProvider.get() as AccountRepository, 9)
            )
            val activationComponent = holder.singletonComponent
            // ActivationStatusManager receives, in order, a SubscriptionUseCase with 0, a
            // SubscriptionQuery with 0, a CategorySource with 11 and a SubscriptionQuery with 2.
            // The two queries share a type, so their slots must not be swapped.
            val activationStatusManager = ActivationStatusManager(
                SubscriptionUseCase(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    0
                ),
                SubscriptionQuery(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    0
                ),
                CategorySource(activationComponent.accountRepositoryProvider.get() as AccountRepository, 11),
                SubscriptionQuery(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    2
                )
            )
            // IspClaimManager takes three SubscriptionUseCase objects, with 4, 7 and 2, around one
            // SubscriptionQuery with 4. Their positions are the only thing telling them apart.
            val ispClaimManager = IspClaimManager(
                SubscriptionUseCase(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    4
                ),
                SubscriptionQuery(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    4
                ),
                SubscriptionUseCase(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    7
                ),
                SubscriptionUseCase(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    2
                )
            )
            // Same arguments as entry 0's GracePeriodManager, taken from activationComponent
            // instead of container.
            val gracePeriodManager = GracePeriodManager(
                MobileComponent.subscriptionQuery(activationComponent),
                MobileComponent.subscriptionUseCase(activationComponent),
                AccountChecker(activationComponent.accountRepositoryProvider.get() as AccountRepository),
                activationComponent.preferenceStore(),
                ProfileUseCase(activationComponent.profileProvider())
            )
            // Matches entry 0's TelecomActivationController, except that it receives the
            // already-checked ioDispatcher rather than Dispatchers.IO directly; both are the same
            // object.
            val telecomActivationController = TelecomActivationController(
                ioDispatcher,
                activationComponent.accountRepositoryProvider.get() as AccountRepository,
                CategorySource(activationComponent.accountRepositoryProvider.get() as AccountRepository, 1),
                SubscriptionQuery(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    5
                ),
                SubscriptionQuery(
                    activationComponent.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                    6
                ),
                MobileComponent.subscriptionQuery(activationComponent)
            )
            val actionFactory = ActionFactory(13)
            // This DeepLinkAuthCoordinator uses activationComponent, while index 9 builds an
            // equivalent one from container.
            val deepLinkAuthCoordinator = DeepLinkAuthCoordinator(
                MobileComponent.accountUseCase(activationComponent),
                LocalAnalyticsDataSourceHelperImpl(activationComponent.resizeAction())
            )
            // The final three arguments, an AccountUseCase with 0, the cache cleaner and a fresh
            // PreferenceStore, are built here from container rather than as locals above.
            HomeViewModel(
                ioDispatcher,
                deviceManager,
                profileProvider,
                accountRepository,
                networkTypeMonitor,
                analyticsUseCase,
                appConfig,
                contentGateway,
                resourceReader,
                downloadRepository,
                downloadTracker,
                contentSource,
                storageManager,
                preferenceStore,
                subscriptionQuery,
                userProfileDataSource,
                contentTracker,
                accountUseCase3,
                accountUseCase4,
                deviceInfo,
                eventReporter,
                networkStateTracker,
                sessionManager,
                contentGateway1,
                accountUseCase6,
                notificationRepository,
                accountFeatureSet,
                activationStatusManager,
                ispClaimManager,
                gracePeriodManager,
                telecomActivationController,
                actionFactory,
                deepLinkAuthCoordinator,
                AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 0),
                MobileComponent.cacheCleaner(container),
                PreferenceStore(container.resizeAction())
            )
        }
        // ManageSubscriptionViewModel gets the account and subscription repositories directly,
        // next to use cases built over them. It also gets a ConfigurationStore over the user auth
        // data source and a fresh PreferenceStore, and the application passes through the same
        // null check.
        7 -> ManageSubscriptionViewModel(
            MobileComponent.subscriptionQuery(container),
            SubscriptionUseCase(container.subscriptionRepositoryProvider.get() as SubscriptionRepository, 6),
            MobileComponent.subscriptionUseCase(container),
            container.preferenceStore(),
            ProfileUseCase(container.profileProvider()),
            container.accountRepositoryProvider.get() as AccountRepository,
            container.subscriptionRepositoryProvider.get() as SubscriptionRepository,
            ConfigurationStore(
                container.userAuthDataSourceProvider.get() as UserAuthDataSource,
                PreferenceStore(container.resizeAction())
            ),
            container.appModule.application.also { Preconditions.checkNotNullFromProvides(it) }
        )
        // ContentListViewModel receives container.preferenceStore() first and a PreferenceStore
        // built here last, as indices 6 and 18 do. Indices 1 and 21 pass the freshly built one
        // before the container's.
        8 -> ContentListViewModel(
            container.preferenceStore(),
            ContentGateway(container.contentDataSourceProvider.get() as ContentDataSource, 4),
            PreferenceStore(container.resizeAction())
        )
        // SettingsViewModel checks Dispatchers.IO inline and builds its DeepLinkAuthCoordinator
        // from container, whereas index 6 builds one from holder.singletonComponent.
        9 -> SettingsViewModel(
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 1),
            MobileComponent.accountUseCase(container),
            AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 1),
            container.preferenceStore(),
            MobileComponent.subscriptionQuery(container),
            MobileComponent.subscriptionUseCase(container),
            Dispatchers.IO.also { Preconditions.checkNotNullFromProvides(it) },
            container.appInfoProvider.get() as AppInfo,
            container.userAuthDataSourceProvider.get() as UserAuthDataSource,
            MobileComponent.cacheCleaner(container),
            PreferenceStore(container.resizeAction()),
            AppConfig(container.resizeAction()),
            DeepLinkAuthCoordinator(MobileComponent.accountUseCase(container), LocalAnalyticsDataSourceHelperImpl(container.resizeAction()))
        )
        // SplashViewModel and NavigationViewModel take no constructor arguments, so these entries
        // read neither component.
        10 -> SplashViewModel()
        // LoginViewModel gets CategorySource with 8, the authCategorySource helper result, an
        // AppConfig and a fresh PreferenceStore. SignupViewModel repeats this, inserting the cache
        // cleaner before the PreferenceStore.
        11 -> LoginViewModel(
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 8),
            MobileComponent.authCategorySource(container),
            AppConfig(container.resizeAction()),
            PreferenceStore(container.resizeAction())
        )
        12 -> SignupViewModel(
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 8),
            MobileComponent.authCategorySource(container),
            AppConfig(container.resizeAction()),
            MobileComponent.cacheCleaner(container),
            PreferenceStore(container.resizeAction())
        )
        // PasswordViewModel follows the login pattern with CategorySource 5 and without AppConfig.
        13 -> PasswordViewModel(
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 5),
            MobileComponent.authCategorySource(container),
            PreferenceStore(container.resizeAction())
        )
        // Here the authCategorySource result comes before CategorySource, the reverse of the
        // login, signup and password entries.
        14 -> VerificationViewModel(
            MobileComponent.authCategorySource(container),
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 0),
            AppConfig(container.resizeAction()),
            AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 0),
            container.profileProvider()
        )
        // SearchSources is built from the resize action and the user auth data source. Inside run,
        // containerSource, searchDataSource, categorySource and configurationStore are read from
        // that SearchSources object.
        15 -> app.search.SearchSources(container.resizeAction(), container.userAuthDataSourceProvider.get() as UserAuthDataSource).run {
            SearchViewModel(containerSource, searchDataSource, container.contentDataSourceProvider.get() as ContentDataSource, container.preferenceStore(), categorySource, configurationStore)
        }
        16 -> NavigationViewModel()
        // DeleteAccountViewModel adds MobileComponent.accountUseCase(container) after the pair it
        // shares with index 2.
        17 -> DeleteAccountViewModel(
            AccountUseCase(container.accountRepositoryProvider.get() as AccountRepository, 5),
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 2),
            MobileComponent.accountUseCase(container)
        )
        // DetailsViewModel uses ContainerSource with 2, where entries 0, 1 and 6 use 0. Like entry
        // 1, it builds its ContentLookup from its own localProfileProvider() call.
        18 -> {
            val contentSource = ContainerSource(container.contentDataSourceProvider.get() as ContentDataSource, 2)
            val lookupProfileProvider = container.localProfileProvider()
            DetailsViewModel(
                contentSource,
                ContentLookup(container.contentDataSourceProvider.get() as ContentDataSource, lookupProfileProvider),
                MobileComponent.contentTracker(container),
                container.preferenceStore(),
                MobileComponent.cacheCleaner(container),
                PreferenceStore(container.resizeAction())
            )
        }
        // DevicesViewModel takes MobileComponent.appConfig(container) first and an AppConfig built
        // from the resize action last. Index 20 puts the same two in the same end positions.
        19 -> DevicesViewModel(
            MobileComponent.appConfig(container),
            CategorySource(container.accountRepositoryProvider.get() as AccountRepository, 4),
            AppConfig(container.resizeAction())
        )
        // Apart from indices 0 and 1, this is the only entry that reads holder.savedStateHandle.
        20 -> SubscriptionViewModel(
            MobileComponent.appConfig(container),
            holder.savedStateHandle,
            MobileComponent.subscriptionUseCase(container),
            container.accountRepositoryProvider.get() as AccountRepository,
            AppConfig(container.resizeAction())
        )
        // PaymentViewModel takes the helper's subscription query and a SubscriptionQuery with 2 in
        // separate slots, then the fresh PreferenceStore before container.preferenceStore().
        21 -> PaymentViewModel(
            MobileComponent.subscriptionQuery(container),
            ProfileUseCase(container.profileProvider()),
            SubscriptionQuery(container.subscriptionRepositoryProvider.get() as SubscriptionRepository, 2),
            MobileComponent.subscriptionUseCase(container),
            PreferenceStore(container.resizeAction()),
            container.preferenceStore()
        )
        // PurchaseViewModel uses SubscriptionUseCase with 6, as index 7 does, and an argument-less
        // EventReporter like index 6. The application goes through the null check first.
        22 -> {
            val userAuthDataSource = container.userAuthDataSourceProvider.get() as UserAuthDataSource
            val subscriptionUseCase = SubscriptionUseCase(
                container.subscriptionRepositoryProvider.get() as SubscriptionRepository,
                6
            )
            val subscriptionQuery = MobileComponent.subscriptionQuery(container)
            container.subscriptionRepositoryProvider.get() as SubscriptionRepository
            val eventReporter = EventReporter()
            val application = container.appModule.application
            Preconditions.checkNotNullFromProvides(application)
            PurchaseViewModel(
                userAuthDataSource,
                subscriptionUseCase,
                subscriptionQuery,
                eventReporter,
                application,
                PreferenceStore(container.resizeAction())
            )
        }
        // PlansViewModel needs a SubscriptionUseCase with 1 and the helper's subscription query.
        23 -> PlansViewModel(
            SubscriptionUseCase(container.subscriptionRepositoryProvider.get() as SubscriptionRepository, 1),
            MobileComponent.subscriptionQuery(container)
        )
        else -> throw AssertionError(index)
    }
}
