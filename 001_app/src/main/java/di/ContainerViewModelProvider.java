package di;

import app.di.AppComponentImpl;
import app.di.ComponentProvider;
import app.preferences.PreferenceStore;
import app.prefetch.ContentDataSource;

import app1001.common.domain.model.cms.Container;

import container.PlayAction;

import lookup.ContentLookup;

import java.util.List;

/**
 * The assisted factory of container.PlayAction that the activity component provides: builds the
 * view model for a page's containers from the bindings of provider's singleton component.
 */
public final class ContainerViewModelProvider {
    public final ComponentProvider provider;

    public ContainerViewModelProvider(ComponentProvider provider) {
        this.provider = provider;
    }

    /** Each PlayAction gets its own content lookup and stores. */
    public PlayAction create(List<Container> containers) {
        AppComponentImpl component = provider.component;
        ContentDataSource contentRepository = (ContentDataSource) component.contentDataSourceProvider.get();
        return new PlayAction(
                containers,
                new ContentLookup(contentRepository, component.profileProvider()),
                AppComponentImpl.appConfig(component),
                component.preferenceStore(),
                new PreferenceStore(component.resizeAction()),
                AppComponentImpl.authCategorySource(component));
    }
}
