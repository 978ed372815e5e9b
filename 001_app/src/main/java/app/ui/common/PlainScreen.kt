package app.ui.common

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import theme.Dimens
import theme.LocalAppColors

/**
 * A screen in its plainest form: [title] over a scrolling column of [content], with a back button
 * first when [onBack] is given. [name] is the root's test tag and prefixes the tags of its parts.
 */
@Composable
fun PlainScreen(
    name: String,
    title: String,
    onBack: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    val colors = LocalAppColors.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding * 2)
            .testTag(name),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (onBack != null) {
            ActionButton("Back", "${name}_back", onBack)
        }
        Text(
            text = title,
            color = colors.textPrimary,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.testTag("${name}_title"),
        )
        content()
    }
}

/** A [label] and its [value]; the value's test tag is [tag]. */
@Composable
fun FieldText(label: String, value: String, tag: String) {
    val colors = LocalAppColors.current
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = "$label:", color = colors.secondaryText, style = MaterialTheme.typography.bodyMedium)
        Text(
            text = value,
            color = colors.textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.testTag(tag),
        )
    }
}

/** A button labelled [label], tagged [tag], running [onClick]. */
@Composable
fun ActionButton(label: String, tag: String, onClick: () -> Unit, enabled: Boolean = true) {
    val colors = LocalAppColors.current
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.testTag(tag),
        colors = ButtonDefaults.buttonColors(containerColor = colors.primary, contentColor = colors.onPrimary),
    ) {
        Text(text = label)
    }
}

/**
 * The route arguments the current destination was opened with, [names] in order, each as a
 * [FieldText] tagged "<screen>_<argument>"; an argument the route did not get shows empty.
 */
@Composable
fun RouteArguments(screen: String, names: List<String>) {
    val arguments = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments
    for (name in names) {
        @Suppress("DEPRECATION")
        val value = arguments?.get(name)?.toString().orEmpty()
        FieldText(name, value, "${screen}_$name")
    }
}

/**
 * The [VM] of the current destination, made as the app's DI makes view models: by the activity's
 * default factory (app.viewmodel.FactoryHelper, Hilt's view-model factory), with the destination's
 * arguments in its SavedStateHandle. It lives as long as the destination's back-stack entry.
 */
@Composable
inline fun <reified VM : ViewModel> appViewModel(): VM {
    return viewModel(factory = LocalContext.current.hostActivity().defaultViewModelProviderFactory)
}

/** The activity this context belongs to, through any context wrappers. */
tailrec fun Context.hostActivity(): HasDefaultViewModelProviderFactory = when (this) {
    is HasDefaultViewModelProviderFactory -> this
    is ContextWrapper -> baseContext.hostActivity()
    else -> error("No activity for $this")
}
