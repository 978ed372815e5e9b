package app.main

import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Whether the package code [packageCode] gives is a paid one, again each time that changes. */
class EntitlementEvents(packageCode: Flow<Int>) {
    val events: Flow<Boolean> = packageCode.map { !it.isFree() }.distinctUntilChanged()
}
