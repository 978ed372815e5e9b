package result

/** Kotlin's Result helpers as the decompiled callers name them. */
object ResultUtils {
    /** A failed Result holding [exception]. */
    fun failure(exception: Throwable): Result<Nothing> = Result.failure(exception)

    /**
     * [value] boxed as a successful Result (`Result.box-impl`): what the decompiled Java frames'
     * `new Result(value)` does, whose constructor Java can't call.
     */
    @JvmStatic
    fun success(value: Any?): Any = Result.success(value)
}
