package app.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The body of a CMS page such as the home page: its title, then one [ContainerRow] per container
 * in the page's order. Containers without items are left out; a page with none to show says so.
 */
@Composable
fun PageContent(
    page: Page,
    onAssetClick: (Asset) -> Unit,
    onSeeAllClick: (Container) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = LocalAppColors.current
    val containers = page.containers.filter { it.items.isNotEmpty() }
    if (containers.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(colors.background)
                .testTag(pageTag(page.id)),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = stringResource(R.string.noContent), color = colors.secondaryText)
        }
        return
    }
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .testTag(pageTag(page.id)),
        contentPadding = PaddingValues(vertical = Dimens.verticalPadding * 2),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        if (page.title.isNotBlank()) {
            item(key = "title") {
                Text(
                    text = page.title,
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                )
            }
        }
        items(containers) { container ->
            ContainerRow(container, onAssetClick, onSeeAllClick)
        }
    }
}

/** Test tag of a page's content. */
fun pageTag(pageId: String): String = "page_$pageId"
