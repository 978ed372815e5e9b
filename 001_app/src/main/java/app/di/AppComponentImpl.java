package app.di;

import android.content.Context;

import analytics.AnalyticsClient;
import analytics.AnalyticsClients;

import app.analytics.AnalyticsTracker;

import app.api.StreamingApiClient;

import app.auth.UserAuthDataSource;

import app.asset.AssetToDomainMapper;
import app.config2.ConfigRepository;
import app.preferences.ConfigurationStore;
import app.result.ResultToDomainMapper;
import app.testing.TestAppConfigDataSource;
import kotlinx.coroutines.Dispatchers;

import app1001.common.domain.model.device.AppInfo;
import app1001.common.domain.model.device.DeviceInfo;

import app.components.GeneratedComponent;

import app.inject.Provider;
import app.inject.ProviderBuilder;

import app.preferences.PreferenceStore;

import app.profile.ProfileProvider;

import dagger.internal.Preconditions;

import account.AccountRepository;

import app.prefetch.ContentDataSource;

import datasource.SubscriptionRepository;

import usecase.AccountUseCase;
import usecase.AppConfig;
import usecase.CategorySource;
import usecase.ContentTracker;
import usecase.SubscriptionQuery;
import usecase.SubscriptionUseCase;

/**
 * The singleton component (ServiceProvider calls it MobileComponent). Scoped bindings are provider
 * fields that build once; unscoped ones are methods that build on every call. The static methods
 * take the component as their first argument.
 */
public final class AppComponentImpl implements AppComponent, GeneratedComponent {
    public final AppModule appModule;

    // Each field wraps the ComponentProvider index its position gives, kind 1.
    public final Provider applicationObserverProvider;
    public final Provider deviceInfoProvider;
    public final Provider appInfoProvider;
    public final Provider contentDataSourceProvider;
    public final Provider subscriptionRepositoryProvider;
    public final Provider networkTypeMonitorProvider;
    public final Provider sessionManagerProvider;
    public final Provider accountRepositoryProvider;
    public final Provider deviceManagerProvider;
    public final Provider downloadRepositoryProvider;
    public final Provider downloadTrackerProvider;
    public final Provider storageManagerProvider;
    public final Provider userProfileDataSourceProvider;
    public final Provider networkStateTrackerProvider;
    public final Provider notificationRepositoryProvider;
    public final Provider userAuthDataSourceProvider;
    public final Provider deviceTypeProvider;
    public final Provider subscriptionDataStoreProvider;
    public final Provider settingsStorageProvider;
    public final Provider globalAppPreferencesDataSourceProvider;

    public AppComponentImpl(AppModule appModule) {
        this.appModule = appModule;
        this.applicationObserverProvider = singleton(0);
        this.deviceInfoProvider = singleton(1);
        this.appInfoProvider = singleton(2);
        this.contentDataSourceProvider = singleton(3);
        this.subscriptionRepositoryProvider = singleton(4);
        this.networkTypeMonitorProvider = singleton(5);
        this.sessionManagerProvider = singleton(6);
        this.accountRepositoryProvider = singleton(7);
        this.deviceManagerProvider = singleton(8);
        this.downloadRepositoryProvider = singleton(9);
        this.downloadTrackerProvider = singleton(10);
        this.storageManagerProvider = singleton(11);
        this.userProfileDataSourceProvider = singleton(12);
        this.networkStateTrackerProvider = singleton(13);
        this.notificationRepositoryProvider = singleton(14);
        this.userAuthDataSourceProvider = singleton(15);
        this.deviceTypeProvider = singleton(16);
        this.subscriptionDataStoreProvider = singleton(17);
        this.settingsStorageProvider = singleton(18);
        this.globalAppPreferencesDataSourceProvider = singleton(19);
    }

    /** A @Singleton binding: built on the first get(), then kept. */
    private Provider singleton(int index) {
        return ProviderBuilder.create(new ComponentProvider(this, index, 1));
    }

    /** The @ApplicationContext Context (appContext() elsewhere). */
    public Context resizeAction() {
        return Preconditions.checkNotNullFromProvides(appModule.application);
    }

    /**
     * The streaming API client behind ContentDataSource: the one configRepository() builds and
     * keeps (built again when the testing-env override changes, the environment switch).
     */
    public StreamingApiClient streamingApiClient() {
        return configRepository().getOrCreateStreamingApiClient();
    }

    private ConfigRepository configRepository;

    /** The configuration and page repository, one for the application, over its one API client. */
    public synchronized ConfigRepository configRepository() {
        if (configRepository == null) {
            final UserAuthDataSource auth = (UserAuthDataSource) userAuthDataSourceProvider.get();
            final PreferenceStore preferences = preferenceStore();
            configRepository = new ConfigRepository(Dispatchers.getIO(), preferences, preferences,
                    new AssetToDomainMapper(), new ResultToDomainMapper(), auth, new ConfigurationStore(auth, preferences),
                    new TestAppConfigDataSource(auth));
        }
        return configRepository;
    }

    private ProfileProvider profileProvider;

    /** The current profile, one for the application (its favourites are held there). */
    public synchronized ProfileProvider profileProvider() {
        if (profileProvider == null) {
            profileProvider = new ProfileProvider(this::streamingApiClient);
        }
        return profileProvider;
    }

    /** A second ProfileProvider binding, read by ContentLookup and ContentTracker. */
    public ProfileProvider localProfileProvider() {
        return new ProfileProvider(this::streamingApiClient);
    }

    public PreferenceStore preferenceStore() {
        return new PreferenceStore(resizeAction());
    }

    /**
     * The application's analytics client. Its clients are built from the same provider the
     * application registers in onCreate, so whichever registers first, the events carry this
     * device and app.
     */
    public AnalyticsTracker analyticsHelper() {
        final DeviceInfo deviceInfo = (DeviceInfo) deviceInfoProvider.get();
        final AppInfo appInfo = (AppInfo) appInfoProvider.get();
        return AnalyticsClient.Companion.init(
                () -> new AnalyticsClients(appModule.application, deviceInfo, appInfo, null));
    }

    // The kinds below are the ones no ServiceProvider entry builds itself: CategorySource takes
    // 3, 7 and 10, SubscriptionQuery 1, SubscriptionUseCase 5, AccountUseCase 2, ContentTracker 1.

    public static CategorySource cacheCleaner(AppComponentImpl component) {
        return new CategorySource((AccountRepository) component.accountRepositoryProvider.get(), 3);
    }

    public static CategorySource profileCategorySource(AppComponentImpl component) {
        return new CategorySource((AccountRepository) component.accountRepositoryProvider.get(), 7);
    }

    public static CategorySource authCategorySource(AppComponentImpl component) {
        return new CategorySource((AccountRepository) component.accountRepositoryProvider.get(), 10);
    }

    public static SubscriptionQuery subscriptionQuery(AppComponentImpl component) {
        return new SubscriptionQuery((SubscriptionRepository) component.subscriptionRepositoryProvider.get(), 1);
    }

    public static SubscriptionUseCase subscriptionUseCase(AppComponentImpl component) {
        return new SubscriptionUseCase((SubscriptionRepository) component.subscriptionRepositoryProvider.get(), 5);
    }

    public static AccountUseCase accountUseCase(AppComponentImpl component) {
        return new AccountUseCase((AccountRepository) component.accountRepositoryProvider.get(), 2);
    }

    public static ContentTracker contentTracker(AppComponentImpl component) {
        return new ContentTracker(
                component.localProfileProvider(),
                (ContentDataSource) component.contentDataSourceProvider.get(),
                component.analyticsHelper(),
                1);
    }

    public static AppConfig appConfig(AppComponentImpl component) {
        return new AppConfig(component.resizeAction());
    }
}
