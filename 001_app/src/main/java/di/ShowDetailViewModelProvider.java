package di;

import androidx.lifecycle.SavedStateHandle;

import app.content.CategorySource;
import app.di.AppComponentImpl;
import app.di.ComponentProvider;
import app.network.NetworkTypeMonitor;
import app.preferences.PreferenceStore;
import app.prefetch.ContentDataSource;
import app.prefetch.EnvironmentHolder;
import app.showdetail.ShowDetailViewModel;
import app.usecase.ContentServiceHolder;

import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl;
import app1001.common.data.local.datasource.LocalDataSourceImpl;
import app1001.common.domain.model.cms.Page;

import downloads.DownloadRepository;

/**
 * The assisted factory of app.showdetail.ShowDetailViewModel that the activity component provides:
 * builds the view model of the show a route names from the bindings of provider's singleton
 * component.
 */
public final class ShowDetailViewModelProvider {
    public final ComponentProvider provider;

    public ShowDetailViewModelProvider(ComponentProvider provider) {
        this.provider = provider;
    }

    /**
     * The show is the route's "assetId" in [handle], the season to select its "seasonId", and
     * "autoPlay" its flag; [page] is the menu entry's. The screen is not opened from a link, so it
     * has no media URL, and the trailer gets its own tab.
     */
    public ShowDetailViewModel create(Page page, SavedStateHandle handle) {
        AppComponentImpl component = provider.component;
        ContentDataSource content = (ContentDataSource) component.contentDataSourceProvider.get();
        DownloadRepository downloads = (DownloadRepository) component.downloadRepositoryProvider.get();
        PreferenceStore preferences = component.preferenceStore();
        LocalDataSourceImpl local = component.profileProvider().getLocalDataSource();
        String showId = handle.get("assetId");
        String seasonId = handle.get("seasonId");
        return new ShowDetailViewModel(
                page,
                showId == null ? "" : showId,
                seasonId == null ? "" : seasonId,
                "",
                Boolean.TRUE.equals(handle.get("autoPlay")),
                false,
                handle,
                content,
                local,
                local,
                local,
                (NetworkTypeMonitor) component.networkTypeMonitorProvider.get(),
                preferences,
                content,
                content,
                content,
                content,
                downloads,
                preferences,
                new CategorySource((EnvironmentHolder) component.accountRepositoryProvider.get()),
                new LocalAnalyticsDataSourceHelperImpl(component.resizeAction()),
                local,
                new ContentServiceHolder(component.profileProvider()),
                AppComponentImpl.appConfig(component));
    }
}
