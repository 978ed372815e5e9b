/*
 * Builds view models for two screens, chosen by kind. Kind 0 assembles a PlayAction from a
 * ContainerViewModelProvider's component and a container list; any other kind assembles a
 * FavoritesViewModel from a PageViewModelProvider's component and a Page. source and extra are
 * untyped, so they must match kind, or create fails with ClassCastException. The returned type
 * depends only on kind, not on modelClass.
 */
package container;

import app.preferences.PreferenceStore;

import app.prefetch.ContentDataSource;

import app.profile.ProfileProvider;

import usecase.AppConfig;
import usecase.CategorySource;
import app.usecase.ContentServiceHolder;
import lookup.ContentLookup;

import app.content.state.FavoritesViewModel;

import app.di.AppComponentImpl;
import app.di.ComponentProvider;
import di.ContainerViewModelProvider;
import di.PageViewModelProvider;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app1001.common.domain.model.cms.Page;

import java.util.List;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    public ViewModelFactory(int kind, Object source, Object extra) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        switch (this.kind) {
            case 0: {
                // ContentLookup pairs a content data source taken from the component's provider
                // with the component's profile provider.
                ComponentProvider provider = ((ContainerViewModelProvider) this.source).provider;
                AppComponentImpl component = provider.component;
                ContentDataSource contentRepository = (ContentDataSource) component.contentDataSourceProvider.get();
                ProfileProvider profileProvider = component.profileProvider();
                ContentLookup contentSource = new ContentLookup(contentRepository, profileProvider);
                AppComponentImpl appComponent = provider.component;
                AppConfig appConfig = AppComponentImpl.appConfig(appComponent);
                PreferenceStore preferenceStore = appComponent.preferenceStore();
                // Each PlayAction gets its own newly created cache manager (the context's store).
                PreferenceStore cacheFileManager = new PreferenceStore(appComponent.resizeAction());
                CategorySource categorySource = AppComponentImpl.authCategorySource(appComponent);
                // For kind 0, extra is the list of containers handed to the new PlayAction.
                List containers = (List) this.extra;
                return new PlayAction(containers, contentSource, appConfig, preferenceStore, cacheFileManager, categorySource);
            }
            default: {
                // Every kind other than 0 lands here, not only kind 1.
                ComponentProvider provider2 = ((PageViewModelProvider) this.source).provider;
                ProfileProvider profileProvider2 = provider2.component.profileProvider();
                ContentServiceHolder service = new ContentServiceHolder(profileProvider2);
                PreferenceStore preferenceStore2 = provider2.component.preferenceStore();
                Page page = (Page) this.extra;
                return new FavoritesViewModel(page, service, preferenceStore2);
            }
        }
    }

    /**
     * Fixed at construction; selects the branch in create.
     */
    public final int kind;
    public final Object source;
    public final Object extra;
}
