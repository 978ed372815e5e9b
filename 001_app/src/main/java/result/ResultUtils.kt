package result

/** Kotlin's Result helpers as the decompiled callers name them. */
object ResultUtils {
    /** A failed Result holding [exception]. */
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)
}
