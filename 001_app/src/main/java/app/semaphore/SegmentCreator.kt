/*
 * A singleton function reference to createSegment in kotlinx.coroutines' SemaphoreKt, found by
 * name when the object is initialized. The suppressions allow access to the library's internal
 * SemaphoreSegment. Invoking it builds a new segment from id p1 and the previous segment p2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "INCONSISTENT_TYPE_PARAMETER_VALUES")

package app.semaphore

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegment

object SegmentCreator : FunctionReferenceImpl(
    2,
    Class.forName("kotlinx.coroutines.sync.SemaphoreKt"),
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(
        p1: Long,
        p2: SemaphoreSegment?
    ): SemaphoreSegment {
        // Each call creates a fresh segment with 0 as the third argument; instances are never
        // reused.
        return SemaphoreSegment(
            p1,
            p2,
            0
        )
    }
}
