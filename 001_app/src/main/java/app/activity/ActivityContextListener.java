/*
 * Injects the activity's fields when its context becomes available: onContextAvailable dispatches
 * on kind, and kind 1 fills the device type, app info, subscription store, settings storage and
 * global preferences from the singleton component reached through the activity's generated
 * component, with the injected flag making any later call return early.
 */
package app.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.di.AppComponentImpl;
import app.di.ApplicationComponent;

import app1001.common.domain.model.device.AppInfo;
import app1001.common.domain.model.device.DeviceType;

import mobile.app.Mobile1001Activity;

import preferences.GlobalAppPreferencesDataSource;

import settings.SettingsStorage;

import subscription.SubscriptionRepository;

/**
 * The activity's context-available listener; kind 1 (the only one used) injects the activity's
 * @Inject fields before its onCreate runs.
 */
public final class ActivityContextListener implements OnContextAvailableListener {
    public final Mobile1001Activity activity;
    public final int kind;

    public ActivityContextListener(Mobile1001Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onContextAvailable(Context context) {
        // Any kind other than 1 throws AssertionError, so a listener built with another kind fails
        // on its first context callback.
        switch (kind) {
            case 1:
                inject();
                return;
            default:
                throw new AssertionError(kind);
        }
    }

    /**
     * Mobile1001Activity_GeneratedInjector.injectMobile1001Activity: runs once per activity; the
     * fields come from the singleton component behind the activity component.
     */
    private void inject() {
        if (activity.injected) {
            return;
        }
        // The flag is set before the provider lookups, so a repeated callback returns at once even
        // if a lookup below threw.
        activity.injected = true;
        final ApplicationComponent activityComponent = (ApplicationComponent) activity.generatedComponent();
        final AppComponentImpl component = activityComponent.component;
        activity.deviceType = (DeviceType) component.deviceTypeProvider.get();
        activity.appInfo = (AppInfo) component.appInfoProvider.get();
        activity.dataStore = (SubscriptionRepository) component.subscriptionDataStoreProvider.get();
        activity.storage = (SettingsStorage) component.settingsStorageProvider.get();
        activity.globalAppPreferencesDataSource =
                (GlobalAppPreferencesDataSource) component.globalAppPreferencesDataSourceProvider.get();
    }
}
