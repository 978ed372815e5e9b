@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

/**
 * Continuation that keeps its own [CoroutineContext] and caches the continuation produced by
 * the context's [ContinuationInterceptor].
 *
 * @param completion The continuation passed on to the base class.
 * @param context The context returned by [context]; by default the one of [completion].
 */
internal abstract class ContinuationImpl : BaseContinuationImpl {
    /**
     * A null completion leaves the context null, so reading [context] then throws unless a context
     * is passed explicitly.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    internal constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        _context = context
    }

    private val _context: CoroutineContext?

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = _context!!

    /**
     * The interceptor is asked only once. Its result, or this when there is no interceptor, is
     * cached.
     */
    public fun intercepted(): Continuation<Any?> =
        intercepted ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this).also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing is released when intercepted() was never called or no interceptor wrapped this.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // Later intercepted() calls return CompletedContinuation instead of intercepting again.
        this.intercepted = CompletedContinuation
    }
}
