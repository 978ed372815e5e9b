package app.subscription.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A lazy list's header item; kind 5 is a section of the matches schedule, titled by header. */
class HeaderContent(private val header: Any?, private val kind: Int) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Text(header.toString(), Modifier.padding(16.dp, 8.dp)) }
        composableLambdaInstance(-1558108216, false, content)(composer, changed and 1)
    }
}
