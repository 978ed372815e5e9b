package di;

import app.di.ComponentProvider;

/**
 * The assisted factory of container.PlayAction that the activity component provides: what
 * container.ViewModelFactory (kind 0) builds the view model for a page's containers from, the
 * bindings of provider's singleton component.
 */
public final class ContainerViewModelProvider {
    public final ComponentProvider provider;

    public ContainerViewModelProvider(ComponentProvider provider) {
        this.provider = provider;
    }
}
