package app.di;

import android.content.Context;
import android.net.ConnectivityManager;

import app.inject.Provider;

import app.network.NetworkTypeMonitor;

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

    /** ApplicationComponent's eight providers (indices 0 to 7); none is bound yet. */
    private Object activityBinding() {
        if (index >= 0 && index < 8) {
            throw unbound("activity binding " + index);
        }
        throw new AssertionError(index);
    }

    /** Indices follow AppComponentImpl's provider fields. */
    private Object singletonBinding() {
        switch (index) {
            case 0: throw unbound("ApplicationObserver");
            case 1: throw unbound("DeviceInfo");
            case 2: throw unbound("AppInfo");
            case 3: throw unbound("ContentDataSource");
            case 4: throw unbound("SubscriptionRepository");
            case 5:
                return new NetworkTypeMonitor((ConnectivityManager)
                        component.appModule.application.getSystemService(Context.CONNECTIVITY_SERVICE));
            case 6: throw unbound("SessionManager");
            case 7: throw unbound("AccountRepository");
            case 8: throw unbound("DeviceManager");
            case 9: throw unbound("DownloadRepository");
            case 10: throw unbound("DownloadTracker");
            case 11: throw unbound("StorageManager");
            case 12: throw unbound("UserProfileDataSource");
            case 13: throw unbound("NetworkStateTracker");
            case 14: throw unbound("NotificationRepository");
            case 15: throw unbound("UserAuthDataSource");
            case 16: throw unbound("DeviceType");
            case 17: throw unbound("subscription.SubscriptionRepository");
            case 18: throw unbound("SettingsStorage");
            case 19: throw unbound("GlobalAppPreferencesDataSource");
            default: throw new AssertionError(index);
        }
    }

    /** A binding whose class or constructor is not in the app yet. */
    public static IllegalStateException unbound(String binding) {
        return new IllegalStateException("No binding yet for " + binding);
    }
}
