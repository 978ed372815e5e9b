/*
 * Fold operation that copies each visited context element into a shared array at a shared,
 * advancing index.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class ElementCollector(
    val elements: Array<CoroutineContext>,
    val index: Ref.IntRef,
) : Function2<Unit, CoroutineContext.Element, Unit> {
    override fun invoke(
        p1: Unit,
        p2: CoroutineContext.Element,
    ): Unit {
        // Writes to the current slot and then advances, so the array needs room for every element
        // folded.
        elements[index.element++] = p2
        return Unit
    }
}
