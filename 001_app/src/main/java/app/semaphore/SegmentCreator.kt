package app.semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

object SegmentCreator : FunctionReferenceImpl(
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
        // Always returns a new segment; p2 may be null, and the last argument is always 0.
        return SemaphoreSegment(
            p1,
            p2,
            0
        )
    }
}
