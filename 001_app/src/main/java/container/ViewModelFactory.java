package container;

import prefs.PreferenceStore;

import app.prefetch.ContentDataSource;

import profile.ProfileProvider;

import repository.AppConfig;
import repository.CategorySource;
import app.usecase.ContentServiceHolder;
import repository.ContentSource;

import app.content.state.FavoritesViewModel;

import di.AppComponent;
import di.ComponentHolder;
import di.ContainerViewModelProvider;
import di.PageViewModelProvider;

import app.media.CacheFileManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app1001.common.domain.model.cms.Page;

import java.util.List;

/**
 * Builds one of two view models, chosen by kind. Kind 0 gives a PlayAction and any other value
 * gives a FavoritesViewModel. source and extra must match the kind, or the casts throw.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    public ViewModelFactory(int kind, Object source, Object extra) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // modelClass is ignored. The returned type depends only on kind.
        switch (this.kind) {
            case 0: {
                ComponentHolder provider = ((ContainerViewModelProvider) this.source).provider;
                AppComponent component = provider.component;
                ContentDataSource contentRepository = (ContentDataSource) component.contentRepository.get();
                ProfileProvider profileProvider = component.profileProvider();
                ContentSource contentSource = new ContentSource(contentRepository, profileProvider);
                AppComponent appComponent = provider.component;
                AppConfig appConfig = AppComponent.appConfig(appComponent);
                PreferenceStore preferenceStore = appComponent.preferenceStore();
                // Each PlayAction gets its own newly created cache manager.
                CacheFileManager cacheFileManager = new CacheFileManager(appComponent.appContext(), 25);
                CategorySource categorySource = AppComponent.categorySource(appComponent);
                // For kind 0, extra must be the container list; for the other kind, it must be a
                // Page.
                List containers = (List) this.extra;
                return new PlayAction(containers, contentSource, appConfig, preferenceStore, cacheFileManager, categorySource);
            }
            default: {
                ComponentHolder provider2 = ((PageViewModelProvider) this.source).provider;
                ProfileProvider profileProvider2 = provider2.component.pageProfileProvider();
                ContentServiceHolder service = new ContentServiceHolder(profileProvider2);
                PreferenceStore preferenceStore2 = provider2.component.preferenceStore();
                Page page = (Page) this.extra;
                return new FavoritesViewModel(page, service, preferenceStore2);
            }
        }
    }

    public final int kind;
    public final Object source;
    public final Object extra;
}
