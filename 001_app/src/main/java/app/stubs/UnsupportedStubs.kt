package app.stubs

/** The measurement calls this app does not support: each throws. */
object UnsupportedStubs {
    fun registerWebSource(): Nothing = throw UnsupportedOperationException("registerWebSource is not supported")

    fun registerWebTrigger(): Nothing = throw UnsupportedOperationException("registerWebTrigger is not supported")

    fun deleteRegistrations(): Nothing = throw UnsupportedOperationException("deleteRegistrations is not supported")
}
