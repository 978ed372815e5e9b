package app.di;

import android.content.Context;

import app.analytics.AnalyticsTracker;

import app.components.GeneratedComponent;

import app.inject.Provider;
import app.inject.ProviderBuilder;

import app.preferences.PreferenceStore;

import app.profile.ProfileProvider;

import dagger.internal.Preconditions;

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

    public ProfileProvider profileProvider() {
        throw ComponentProvider.unbound("ProfileProvider");
    }

    /** A second ProfileProvider binding, read by ContentLookup and ContentTracker. */
    public ProfileProvider localProfileProvider() {
        throw ComponentProvider.unbound("local ProfileProvider");
    }

    public PreferenceStore preferenceStore() {
        throw ComponentProvider.unbound("PreferenceStore");
    }

    public AnalyticsTracker analyticsHelper() {
        throw ComponentProvider.unbound("AnalyticsTracker");
    }

    public static CategorySource cacheCleaner(AppComponentImpl component) {
        throw ComponentProvider.unbound("CategorySource (cacheCleaner)");
    }

    public static CategorySource profileCategorySource(AppComponentImpl component) {
        throw ComponentProvider.unbound("CategorySource (profile)");
    }

    public static CategorySource authCategorySource(AppComponentImpl component) {
        throw ComponentProvider.unbound("CategorySource (auth)");
    }

    public static SubscriptionQuery subscriptionQuery(AppComponentImpl component) {
        throw ComponentProvider.unbound("SubscriptionQuery");
    }

    public static SubscriptionUseCase subscriptionUseCase(AppComponentImpl component) {
        throw ComponentProvider.unbound("SubscriptionUseCase");
    }

    public static AccountUseCase accountUseCase(AppComponentImpl component) {
        throw ComponentProvider.unbound("AccountUseCase");
    }

    public static ContentTracker contentTracker(AppComponentImpl component) {
        throw ComponentProvider.unbound("ContentTracker");
    }

    public static AppConfig appConfig(AppComponentImpl component) {
        throw ComponentProvider.unbound("AppConfig");
    }
}
