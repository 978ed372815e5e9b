package app.content

import app.prefetch.EnvironmentHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Who is signed in, read from [environment].
 */
class CategorySource(val environment: EnvironmentHolder) {

    /** Whether someone is signed in, again after every change to the local user data. */
    fun updates(): Flow<Boolean> =
        environment.user.localDataUpdateFLow
            .map { environment.user.isLoggedIn() }
            .distinctUntilChanged()
}
