package di;

import app.di.ComponentProvider;

/**
 * The assisted factory of app.content.state.FavoritesViewModel: what container.ViewModelFactory
 * (kinds other than 0) builds the view model for a page from, the bindings of provider's singleton
 * component.
 */
public final class PageViewModelProvider {
    public final ComponentProvider provider;

    public PageViewModelProvider(ComponentProvider provider) {
        this.provider = provider;
    }
}
