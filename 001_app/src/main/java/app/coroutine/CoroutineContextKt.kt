/*
 * Implements CoroutineContext operations: fold, get and minusKey for a context of one element, and
 * plus for merging two contexts. The file-level suppression lets it build the library-internal
 * CombinedContext directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The operations of a context of one element, as AbstractContextElement delegates them. */
object CoroutineContextKt {
    /**
     * A lone element folds by applying operation once, to initial and itself.
     */
    fun <R> fold(element: CoroutineContext.Element, initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, element)

    fun get(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
        if (element.key == key) element else null

    fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
        if (element.key == key) EmptyCoroutineContext else element

    /** Elements of [context] replace those of [left] under the same key; the interceptor stays last. */
    fun plus(left: CoroutineContext, context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) left else context.fold(left) { acc, element ->
            val removed = acc.minusKey(element.key)
            // If the left side held only an element with the same key, the new element alone is
            // the result.
            if (removed === EmptyCoroutineContext) element else {
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) CombinedContext(removed, element) else {
                    val rest = removed.minusKey(ContinuationInterceptor)
                    // Example: left holds a Job and a dispatcher, and context adds a name. Rest is
                    // the Job, so the result is CombinedContext(CombinedContext(Job, name),
                    // dispatcher).
                    if (rest === EmptyCoroutineContext) CombinedContext(element, interceptor)
                    else CombinedContext(CombinedContext(rest, element), interceptor)
                }
            }
        }
}
