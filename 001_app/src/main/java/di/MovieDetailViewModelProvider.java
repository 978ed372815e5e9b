package di;

import androidx.lifecycle.SavedStateHandle;

import app.di.AppComponentImpl;
import app.di.ComponentProvider;
import app.moviedetail.MovieDetailViewModel;
import app.network.NetworkTypeMonitor;
import app.preferences.PreferenceStore;
import app.prefetch.ContentDataSource;
import app.usecase.ContentServiceHolder;

import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl;
import app1001.common.domain.model.cms.Page;

import downloads.DownloadRepository;

import usecase.ContainerSource;

/**
 * The assisted factory of app.moviedetail.MovieDetailViewModel that the activity component
 * provides: builds the view model of the movie a route names from the bindings of provider's
 * singleton component.
 */
public final class MovieDetailViewModelProvider {
    public final ComponentProvider provider;

    public MovieDetailViewModelProvider(ComponentProvider provider) {
        this.provider = provider;
    }

    /** The movie is the route's "assetId" and "autoPlay" in [handle]; [page] is the menu entry's. */
    public MovieDetailViewModel create(Page page, SavedStateHandle handle) {
        AppComponentImpl component = provider.component;
        ContentDataSource content = (ContentDataSource) component.contentDataSourceProvider.get();
        DownloadRepository downloads = (DownloadRepository) component.downloadRepositoryProvider.get();
        PreferenceStore preferences = component.preferenceStore();
        String movieId = handle.get("assetId");
        return new MovieDetailViewModel(
                page,
                movieId == null ? "" : movieId,
                Boolean.TRUE.equals(handle.get("autoPlay")),
                downloads,
                downloads,
                (NetworkTypeMonitor) component.networkTypeMonitorProvider.get(),
                preferences,
                content,
                new ContainerSource(content, 0),
                new ContentServiceHolder(component.profileProvider()),
                AppComponentImpl.authCategorySource(component),
                new LocalAnalyticsDataSourceHelperImpl(component.resizeAction()),
                preferences,
                content,
                AppComponentImpl.appConfig(component));
    }
}
