/*
 * Declares a receiver that has a CoroutineContext and is resumed once with a Result.
 */
package app.coroutine

import kotlin.coroutines.CoroutineContext

public interface Continuation<in T> {
    public val context: CoroutineContext

    public fun resumeWith(result: Result<T>)
}
