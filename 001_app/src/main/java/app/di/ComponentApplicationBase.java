/*
 * A base application that builds its component manager at construction and, in onCreate, copies
 * three provider values from the generated component into the Mobile1001Application fields. The
 * startup metrics calls bracket the whole method: the create mark is recorded first, and the
 * post-create mark comes after super.onCreate.
 */
package app.di;

import android.app.Application;

import app.components.GeneratedComponentOwner;

import app.context.ApplicationContextProvider;

import app.managers.ApplicationComponentManager;

import observer.ApplicationObserver;

import app1001.common.domain.model.device.AppInfo;
import app1001.common.domain.model.device.DeviceInfo;

import io.sentry.android.core.performance.AppStartMetrics;

import mobile.app.Mobile1001Application;

public abstract class ComponentApplicationBase extends Application
        implements GeneratedComponentOwner {
    public boolean isInjected = false;

    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ApplicationContextProvider(this, false));

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        AppStartMetrics.onApplicationCreate(this);
        // isInjected stops a repeated onCreate call from fetching the providers and overwriting
        // the fields a second time.
        if (!isInjected) {
            isInjected = true;

            final Object self = componentManager.generatedComponent();
            // These casts require the concrete class to be Mobile1001Application and the generated
            // component to be an AppComponentImpl; otherwise a ClassCastException is thrown.
            final Mobile1001Application _self = (Mobile1001Application) this;
            final AppComponent component = (AppComponent) self;
            final AppComponentImpl appComponent = (AppComponentImpl) component;

            final ApplicationObserver vod = (ApplicationObserver) appComponent.applicationObserverProvider.get();
            _self.applicationObserver = vod;

            final DeviceInfo cachedDeviceInfo = (DeviceInfo) appComponent.deviceInfoProvider.get();
            _self.deviceInfo = cachedDeviceInfo;

            final AppInfo cachedAppInfo = (AppInfo) appComponent.appInfoProvider.get();
            _self.appInfo = cachedAppInfo;
        }

        // Injection happens before this call, so the three fields are already set when the
        // platform's onCreate runs.
        super.onCreate();
        AppStartMetrics.onApplicationPostCreate(this);
    }
}
