// Stand-in for the Ktor server's ApplicationRequest (io.ktor.server.request); Ktor server 2.3 is
// not on the class path.
package requestdata

import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel
import server.ConnectionPoint
import server.ServerCall

/** An incoming request of a [call]. */
interface RequestData {
    fun call(): ServerCall

    /** The pipeline the request's body is received through. */
    fun values(): RequestValues

    /** Protocol version, URI and method of the request. */
    fun requestLine(): ConnectionPoint

    fun getHeaders(): Headers

    /** The request body. */
    fun input(): ByteReadChannel
}
