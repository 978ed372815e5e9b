package app.di;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.auth.UserAuthDataSource;

import app.inject.Provider;

import app.network.NetworkTypeMonitor;

import app.prefetch.ContentDataSource;
import app.prefetch.EnvironmentHolder;

import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl;

import app1001.common.domain.model.device.AppInfo;
import app1001.common.domain.model.device.DeviceInfo;
import app1001.common.domain.model.device.DeviceType;

import datasource.SubscriptionRepository;
import datasource.UserAppPreferencesDataSource;

import di.ContainerViewModelProvider;
import di.MovieDetailViewModelProvider;
import di.PageViewModelProvider;
import di.ShowDetailViewModelProvider;

import device.DeviceManager;

import downloads.DownloadRepository;
import usecase.ContentGateway;
import downloads.DownloadTracker;

import network.NetworkStateTracker;

import notifications.NotificationRepository;

import observer.ApplicationObserver;

import preferences.GlobalAppPreferencesDataSource;

import settings.SettingsStorage;

import storage.StorageManager;

import auth.UserProfileDataSource;

import usecase.SessionManager;

/**
 * Dagger's SwitchingProvider for the singleton and activity components: kind 0 selects the
 * activity component's bindings, kind 1 the singleton component's; index selects the binding.
 * Every get() builds a new object; the memoizing wrappers around it keep one.
 */
public final class ComponentProvider implements Provider<Object> {
    public final AppComponentImpl component;
    public final int index;
    public final int kind;

    public ComponentProvider(AppComponentImpl component, int index, int kind) {
        this.component = component;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return activityBinding();
            case 1:
                return singletonBinding();
            default:
                throw new AssertionError(kind);
        }
    }

    /**
     * ApplicationComponent's eight providers (indices 0 to 7), the activity's assisted view-model
     * factories; index 0 is container.PlayAction's, 1 the movie details', 2 the show details', 3 the
     * favourites' (FavoritesViewModel), the others are not bound yet.
     */
    private Object activityBinding() {
        if (index == 0) {
            return new ContainerViewModelProvider(this);
        }
        if (index == 1) {
            return new MovieDetailViewModelProvider(this);
        }
        if (index == 2) {
            return new ShowDetailViewModelProvider(this);
        }
        if (index == 3) {
            return new PageViewModelProvider(this);
        }
        if (index >= 0 && index < 8) {
            throw unbound("activity binding " + index);
        }
        throw new AssertionError(index);
    }

    /**
     * Indices follow AppComponentImpl's provider fields. The account repository is the
     * EnvironmentHolder over the user's local auth store (index 15).
     */
    private Object singletonBinding() {
        final Context context = component.resizeAction();
        switch (index) {
            case 0: return new ApplicationObserver();
            case 1: return deviceInfo(context);
            case 2: return appInfo(context);
            case 3: return new ContentDataSource(component::streamingApiClient, component.configRepository());
            case 4: return new SubscriptionRepository(component::streamingApiClient);
            case 5:
                return new NetworkTypeMonitor((ConnectivityManager)
                        component.appModule.application.getSystemService(Context.CONNECTIVITY_SERVICE));
            case 6: return new SessionManager(component::streamingApiClient);
            case 7:
                return new EnvironmentHolder((UserAuthDataSource) component.userAuthDataSourceProvider.get(), component::streamingApiClient);
            case 8: return new DeviceManager();
            case 9:
                return new DownloadRepository(context,
                        new ContentGateway((ContentDataSource) component.contentDataSourceProvider.get(), 0));
            case 10: return new DownloadTracker();
            case 11: return new StorageManager();
            case 12: return new UserProfileDataSource();
            case 13: return new NetworkStateTracker();
            case 14: return new NotificationRepository();
            case 15: return new LocalUserAuthDataSourceImpl(context, new UserAppPreferencesDataSource(context));
            case 16: return deviceType(context);
            case 17: return new subscription.SubscriptionRepository(context);
            case 18: return new SettingsStorage(context);
            case 19: return new GlobalAppPreferencesDataSource(context);
            default: throw new AssertionError(index);
        }
    }

    /** Tablets are devices whose smallest screen width is at least 600dp. */
    private static DeviceType deviceType(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 ? DeviceType.Tablet : DeviceType.Mobile;
    }

    /**
     * This device as the analytics and the API see it. The uuid is the installation's device id
     * the API client sends; the resolution is the display's width by height in pixels.
     */
    private DeviceInfo deviceInfo(Context context) {
        final String androidId =
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final String userAgent = System.getProperty("http.agent");
        return new DeviceInfo(
                androidId == null ? "" : androidId,
                component.preferenceStore().getClientSettings().getDeviceId(),
                Build.DEVICE,
                Build.BRAND,
                Build.MANUFACTURER,
                Build.MODEL,
                "Android",
                Build.VERSION.RELEASE,
                String.valueOf(Build.VERSION.SDK_INT),
                metrics.widthPixels + "x" + metrics.heightPixels,
                userAgent == null ? "" : userAgent,
                (DeviceType) component.deviceTypeProvider.get());
    }

    /** The application's label and its package's version name. */
    private static AppInfo appInfo(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        String version;
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; an empty version only if the lookup fails.
            version = "";
        }
        return new AppInfo(context.getApplicationInfo().loadLabel(packageManager).toString(), version);
    }

    /** A binding whose class or constructor is not in the app yet. */
    public static IllegalStateException unbound(String binding) {
        return new IllegalStateException("No binding yet for " + binding);
    }
}
