package app.ui.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.discovery.CategoryLoadAction
import app.discovery.CategoryViewModel
import app.prefetch.ContentDataSource
import app.ui.page.activityComponent
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Category
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.launch

/**
 * A category ("category/{categoryId}?type={categoryType}&title={categoryTitle}"): its items a page
 * at a time (CategoryViewModel), the next page once the last item scrolls in. An item opens with
 * [onDetail].
 */
@Composable
fun CategoryScreen(page: Page, onBack: () -> Unit, onDetail: (Asset) -> Unit) {
    val component = activityComponent().component
    val viewModel: CategoryViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                val arguments = this[DEFAULT_ARGS_KEY]
                val type = arguments?.getString("categoryType").orEmpty()
                CategoryViewModel(
                    page,
                    arguments?.getString("categoryTitle").orEmpty(),
                    arguments?.getString("categoryId").orEmpty(),
                    Category.Type.entries.firstOrNull { it.name == type } ?: Category.Type.CATEGORY,
                    component.preferenceStore(),
                    component.contentDataSourceProvider.get() as ContentDataSource,
                )
            }
        },
    )
    val state by viewModel.state.collectAsStateWithLifecycle()
    CollectionContent("category", state, onBack, onDetail) {
        viewModel.viewModelScope.launch { CategoryLoadAction(viewModel).load() }
    }
}
