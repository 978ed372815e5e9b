/*
 * An exception type for dispatch failures; every constructor passes only the message and/or cause
 * to Exception, so the kind argument is not stored.
 */
package app.dispatch

open class DispatchException : Exception {
    constructor(message: String) : super(message)

    constructor(message: String?, kind: Int) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)
}
