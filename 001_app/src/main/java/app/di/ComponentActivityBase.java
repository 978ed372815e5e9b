/*
 * A base activity that lazily creates one ActivityComponentManager per instance and exposes that
 * manager's generated component. When the application also owns a generated component, onCreate
 * fetches the manager's saved-state holder and fills its delegate with the default view-model
 * creation extras; onDestroy then clears that delegate. The default view-model factory is the
 * superclass's factory passed through FactoryHelper.
 */
package app.di;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityContextListener;
import app.activity.BaseActivity;

import app.components.GeneratedComponentOwner;

import app.managers.ActivityComponentManager;

import app.managers.SavedStateHandleHolder;

import app.viewmodel.FactoryHelper;

import mobile.app.Mobile1001Activity;

public abstract class ComponentActivityBase extends BaseActivity
        implements GeneratedComponentOwner {
    public SavedStateHandleHolder cacheFileManager;

    public volatile ActivityComponentManager componentManager;

    public final Object lock = new Object();

    public boolean injected = false;

    public ComponentActivityBase() {
        super();
        // Because of this cast, every concrete subclass must be a Mobile1001Activity; any other
        // subclass throws ClassCastException during construction.
        addOnContextAvailableListener(new ActivityContextListener((Mobile1001Activity) this, 1));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    /**
     * This is double-checked locking: the volatile field lets later calls skip the lock, and the
     * second null check inside the lock stops two threads from each building a manager.
     */
    public final ActivityComponentManager getComponent() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return FactoryHelper.createProvider(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Application application = getApplication();
        boolean _isGcVmReady = application instanceof GeneratedComponentOwner;
        if (_isGcVmReady) {
            final SavedStateHandleHolder fileStore = getComponent().cacheFileManager();
            cacheFileManager = fileStore;
            // The delegate is filled only when it is empty, so a delegate already set on this
            // holder is kept rather than replaced.
            if (cacheFileManager.delegate == null) {
                cacheFileManager.delegate = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cacheFileManager != null) {
            cacheFileManager.delegate = null;
        }
    }
}
