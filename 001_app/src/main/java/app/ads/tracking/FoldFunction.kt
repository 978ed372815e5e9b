/*
 * A two-argument function whose kind selects one of three combining steps, each shaped for use as
 * a fold accumulator. Kind 0 checks that the first argument is a CodecType and returns the second
 * argument as a list. Kind 1 joins coroutine context elements into a comma-separated string. The
 * default kind merges one element into a coroutine context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads.tracking

import codec.CodecType
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class FoldFunction(private val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        when (kind) {
            0 -> {
                o1 as CodecType
                // The CodecType cast only checks the first argument's type; its value does not
                // affect the result.
                return o2 as List<*>
            }
            1 -> {
                val acc = o1 as String
                val element = o2 as CoroutineContext.Element
                // Starting from an empty string, folding elements A then B gives "A" and then "A,
                // B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            else -> {
                // adds the element to the context and keeps the interceptor as the last element
                val acc = o1 as CoroutineContext
                val element = o2 as CoroutineContext.Element
                // Any element that already has the same key is removed first, so the new element
                // replaces it and no duplicate remains.
                val minusKey = acc.minusKey(element.key)
                return if (minusKey === EmptyCoroutineContext) {
                    element
                } else {
                    val key = ContinuationInterceptor
                    val interceptor = minusKey[key]
                    if (interceptor == null) {
                        CombinedContext(minusKey, element)
                    } else {
                        val left = minusKey.minusKey(key)
                        if (left === EmptyCoroutineContext) {
                            CombinedContext(element, interceptor)
                        } else {
                            // Example: acc is [Job, Dispatcher] and the element is Name; the
                            // interceptor is Dispatcher, left is Job, and the result is ((Job,
                            // Name), Dispatcher).
                            CombinedContext(CombinedContext(left, element), interceptor)
                        }
                    }
                }
            }
        }
    }
}
