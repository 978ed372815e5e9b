// Stand-in for the Ktor server's CIO connection point (io.ktor.server.cio.CIOConnectionPoint);
// Ktor server 2.3 is not on the class path.
package server

import io.ktor.http.HttpMethod

/**
 * The request line of an incoming request, filled in when the request is read: [first] is the
 * protocol version, [second] the URI and [third] the method.
 */
class ConnectionPoint {
    lateinit var first: String
    lateinit var second: String
    lateinit var third: HttpMethod
}
