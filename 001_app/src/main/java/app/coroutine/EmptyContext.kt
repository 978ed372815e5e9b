/*
 * Context with no elements: get returns null, fold returns the initial value untouched, plus
 * returns the other context and minusKey returns itself.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext
import java.io.Serializable

public object EmptyContext : CoroutineContext, Serializable {
    private const val serialVersionUID: Long = 0

    /**
     * Java deserialization calls this, so reading the object back yields the singleton and not a
     * second instance.
     */
    private fun readResolve(): Any = EmptyContext

    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override fun plus(context: CoroutineContext): CoroutineContext = context

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
