/*
 * A singleton function reference to createSegment, owned by SemaphoreSegments. Each invoke builds
 * a new SemaphoreSegment from id p1 and the previous segment p2, passing 0 as the third argument.
 */
package app.semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

object SegmentFactory : FunctionReferenceImpl(
    2,
    SemaphoreSegments::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(
        p1: Long,
        p2: SemaphoreSegment?
    ): SemaphoreSegment {
        return SemaphoreSegment(
            p1,
            p2,
            0
        )
    }
}
