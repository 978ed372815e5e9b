/*
 * A completion callback that ignores the throwable and resumes owner with the lock owner held by
 * state. Mode 0 resumes directly; any other mode first stores that lock owner in owner through
 * ownerUpdater.
 */
package app.semaphore

import kotlin.jvm.internal.Lambda

class ResumeHandler(
    val owner: SemaphoreOwner,
    val state: Action2,
    val mode: Int
) : Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        when (mode) {
            0 -> {
                val lockOwner = state.lockOwner
                owner.resume(lockOwner)
            }

            else -> {
                // Record the waiter's owner before resuming on its behalf.
                SemaphoreOwner.ownerUpdater.set(owner, state.lockOwner)
                owner.resume(state.lockOwner)
            }
        }

    }
}
