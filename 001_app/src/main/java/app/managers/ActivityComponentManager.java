package app.managers;

import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.components.GeneratedComponentOwner;

import app.di.AppComponentImpl;
import app.di.ApplicationComponent;
import app.di.ServiceComponent;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * Hilt's ActivityComponentManager with its ActivityRetainedComponentManager: the activity
 * component (ApplicationComponent) is built once per activity instance, on top of the retained
 * component (ServiceComponent) that a view model keeps across configuration changes.
 */
public final class ActivityComponentManager implements GeneratedComponentOwner {
    private final ComponentActivity activity;

    private final Object componentLock = new Object();

    private volatile Object component;

    public ActivityComponentManager(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    private Object createComponent() {
        if (!(activity.getApplication() instanceof GeneratedComponentOwner)) {
            throw new IllegalStateException(
                    "Hilt Activity must be attached to an @HiltAndroidApp Application. Found: "
                            + activity.getApplication().getClass());
        }
        final ServiceComponent retained = retainedViewModel().component;
        return new ApplicationComponent(retained.component, retained);
    }

    /**
     * Hilt's SavedStateHandleHolder for this activity: it outlives configuration changes with the
     * retained component. Its delegate holds the creation extras while the activity is created.
     */
    public SavedStateHandleHolder cacheFileManager() {
        return retainedViewModel().savedStateHandleHolder;
    }

    /** The view model the activity's store keeps; the first call for a store creates it. */
    private RetainedComponentViewModel retainedViewModel() {
        final Application application = activity.getApplication();
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                final AppComponentImpl singleton =
                        (AppComponentImpl) ((GeneratedComponentOwner) application).generatedComponent();
                // The holder is built empty; ComponentActivityBase.onCreate fills its delegate.
                return (T) new RetainedComponentViewModel(
                        new ServiceComponent(singleton), new SavedStateHandleHolder());
            }
        }).get(RetainedComponentViewModel.class);
    }

    /** Hilt's ActivityRetainedComponentViewModel. */
    public static final class RetainedComponentViewModel extends ViewModel {
        public final ServiceComponent component;
        public final SavedStateHandleHolder savedStateHandleHolder;

        RetainedComponentViewModel(ServiceComponent component, SavedStateHandleHolder savedStateHandleHolder) {
            this.component = component;
            this.savedStateHandleHolder = savedStateHandleHolder;
        }

        /** Tells the retained lifecycle's listeners that the retained component is gone. */
        @Override
        protected void onCleared() {
            super.onCleared();
            ((RetainedLifecycleImpl) component.provider.get()).dispatchOnCleared();
        }
    }
}
