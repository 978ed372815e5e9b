// Stand-in for the NPAW core SDK (com.npaw.core.util.thread.TaskUtil), written for this
// project's caller app.dispatch.ActionRunnable, which runs the static
// TaskUtil.a(result, callable, errors, done) as the body of a task another thread waits for.
package com.npaw.core.util.thread

import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

object TaskUtil {
    /**
     * Runs [callable]; its value goes to result[0], a thrown error to errors[0]. Then [done] is
     * set and every thread waiting on it is woken.
     */
    @JvmStatic
    fun a(result: Array<Any?>?, callable: Callable<Any?>?, errors: Array<Throwable?>?, done: AtomicBoolean?) {
        try {
            val value = callable?.call()
            if (result != null && result.isNotEmpty()) result[0] = value
        } catch (t: Throwable) {
            if (errors != null && errors.isNotEmpty()) errors[0] = t
        } finally {
            if (done != null) {
                synchronized(done) {
                    done.set(true)
                    (done as Object).notifyAll()
                }
            }
        }
    }
}
