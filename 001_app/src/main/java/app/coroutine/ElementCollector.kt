package app.coroutine

import kotlin.jvm.internal.Ref

class ElementCollector(
    val elements: Array<CoroutineContext>,
    val index: Ref.IntRef,
) : Function2<id.Unit, CoroutineContext.Element, id.Unit> {
    override fun invoke(
        p1: id.Unit,
        p2: CoroutineContext.Element,
    ): id.Unit {
        // Stores at the current index, then advances it, so the array must have room for every
        // folded element.
        elements[index.element++] = p2
        return id.Unit
    }
}
