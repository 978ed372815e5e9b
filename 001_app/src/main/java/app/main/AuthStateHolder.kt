package app.main

import app1001.common.domain.model.AuthState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import usecase.CategorySource

/** Who is signed in, as [source] reports it, followed in [scope] for as long as that lives. */
class AuthStateHolder(source: CategorySource, scope: CoroutineScope) {
    val stateFlow: StateFlow<AuthState> =
        source.authStateChanges().stateIn(scope, SharingStarted.Eagerly, source.currentAuthState())
}
