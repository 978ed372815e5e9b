package app.guard

/** Guards values handed through function references that must carry an argument. */
object ArgumentGuard {
    /** Fails with NullPointerException when [argument] is null; any other value passes. */
    fun check(argument: Any?) {
        if (argument == null) throw NullPointerException("argument must not be null")
    }
}
