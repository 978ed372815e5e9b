package app.common.flow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow

/** [flow]'s value as Compose state, updated as the flow changes. */
@Composable
fun <T> collectState(flow: StateFlow<T>): State<T> = flow.collectAsState()
