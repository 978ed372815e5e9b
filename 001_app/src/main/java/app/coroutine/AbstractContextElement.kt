/*
 * Base class for a coroutine context element that carries the key it was built with. Fold, get,
 * minusKey and plus all forward to CoroutineContextKt helpers with this element as the receiver,
 * so a subclass only has to supply the key.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

abstract class AbstractContextElement(public override val key: CoroutineContext.Key<*>) :
    CoroutineContext.Element {
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = CoroutineContextKt.fold(
        this,
        initial,
        operation
    )

    /**
     * The helper returns an element, and the cast to the requested type E is unchecked.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = CoroutineContextKt.get(
        this as CoroutineContext.Element,
        key
    ) as E?

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = CoroutineContextKt.minusKey(
        this,
        key
    )

    public override fun plus(context: CoroutineContext): CoroutineContext = CoroutineContextKt.plus(this, context)
}
