/*
 * Builds view models for an activity. Classes whose key is in the activity component's map are
 * made through a fresh ViewModelComponent, and all others go to the delegate factory.
 * createProvider reads the ApplicationComponent from the activity and wraps its key map and the
 * delegate. The create with extras turns the extras into a SavedStateHandle, builds the component,
 * then looks the class up in viewModelMap. That map pairs KEYS with the twenty-four provider
 * fields by position, which decides the provider that answers each class. The create without
 * extras sends keyed classes down the same path.
 */
package app.viewmodel;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.components.GeneratedComponentOwner;

import app.di.ApplicationComponent;
import app.di.ServiceProvider;
import app.di.ViewModelComponent;
import app.di.ViewModelKeyProvider;

import app.inject.ProviderMap;

import com.google.common.collect.ImmutableMap;

import java.util.Objects;

/**
 * Hilt's HiltViewModelFactory: view models with a key in the activity component's map are built
 * by a new ViewModelComponent, every other class by the activity's own default factory.
 */
public final class FactoryHelper implements ViewModelProvider.Factory {
    /**
     * The keys that decide whether a class is built here or by the delegate, taken from
     * component.createMap() in createProvider.
     */
    public final ProviderMap viewModelKeys;
    public final ViewModelProvider.Factory delegateFactory;
    /**
     * Supplies the two parent components that each new ViewModelComponent is built from.
     */
    public final ApplicationComponent component;

    public FactoryHelper(
            ProviderMap viewModelKeys,
            ViewModelProvider.Factory delegateFactory,
            ApplicationComponent component) {
        this.viewModelKeys = viewModelKeys;
        this.delegateFactory = delegateFactory;
        this.component = component;
    }

    /** DefaultViewModelFactories.getActivityFactory: the activity's default factory. */
    public static ViewModelProvider.Factory createProvider(
            ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        // The casts throw ClassCastException when the activity is not a GeneratedComponentOwner or
        // its component is not an ApplicationComponent.
        final ApplicationComponent component =
                (ApplicationComponent) ((GeneratedComponentOwner) activity).generatedComponent();
        // A null delegate fails here with NullPointerException rather than on a later create call.
        return new FactoryHelper(component.createMap(), Objects.requireNonNull(delegateFactory), component);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (viewModelKeys.containsKey(modelClass)) {
            // Without extras, a Hilt view model gets an empty SavedStateHandle.
            return create(modelClass, CreationExtras.Empty.INSTANCE);
        }
        return delegateFactory.create(modelClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Unkeyed classes pass their extras unchanged to the delegate.
        if (!viewModelKeys.containsKey(modelClass)) {
            return delegateFactory.create(modelClass, extras);
        }
        // Each view model gets its own ViewModelComponent, with a handle made from these extras,
        // or an empty handle when there are no extras.
        final ViewModelComponent viewModelComponent = new ViewModelComponent(
                component.component,
                component.serviceComponent,
                extras == CreationExtras.Empty.INSTANCE
                        ? new SavedStateHandle()
                        : SavedStateHandleSupport.createSavedStateHandle(extras));
        final ServiceProvider provider = (ServiceProvider) viewModelMap(viewModelComponent).get(modelClass);
        // A keyed class with no provider in the map stops at once with an exception instead of
        // returning null.
        if (provider == null) {
            throw new IllegalStateException(
                    "Expected the @HiltViewModel-annotated class " + modelClass.getName()
                            + " to be available in the multi-binding of @HiltViewModelMap but none was found.");
        }
        return (T) provider.get();
    }

    /** getHiltViewModelMap: the component's providers under the keys, provider i under key i. */
    public static ProviderMap viewModelMap(ViewModelComponent c) {
        final ServiceProvider[] providers = {
            c.firstProvider, c.secondProvider, c.thirdProvider, c.fourthProvider,
            c.fifthProvider, c.sixthProvider, c.seventhProvider, c.eighthProvider,
            c.ninthProvider, c.tenthProvider, c.eleventhProvider, c.twelfthProvider,
            c.thirteenthProvider, c.fourteenthProvider, c.fifteenthProvider, c.sixteenthProvider,
            c.seventeenthProvider, c.eighteenthProvider, c.nineteenthProvider, c.twentiethProvider,
            c.twentyFirstProvider, c.twentySecondProvider, c.twentyThirdProvider, c.twentyFourthProvider
        };
        final ImmutableMap.Builder<String, ServiceProvider> map = ImmutableMap.builderWithExpectedSize(24);
        // Entry i pairs KEYS[i] with the i-th field above, so reordering either the array or KEYS
        // hands a class another view model's provider. KEYS needs at least twenty-four entries or
        // this loop throws.
        for (int i = 0; i < providers.length; i++) {
            map.put(ViewModelKeyProvider.KEYS[i], providers[i]);
        }
        // build() throws IllegalArgumentException if KEYS repeats a key among its first
        // twenty-four entries.
        return new ProviderMap(map.build());
    }
}
