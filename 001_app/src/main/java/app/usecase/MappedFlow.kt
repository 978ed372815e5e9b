package app.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop

/**
 * [source] mapped in the way [kind] selects. Kind 1 passes on only the updates that follow the value
 * [source] holds when collection starts; any other kind passes everything on.
 */
class MappedFlow(source: Flow<Any?>, kind: Int) : Flow<Any?> by (if (kind == 1) source.drop(1) else source)
