// Stand-in for the Ktor server's ApplicationCall (io.ktor.server.application); Ktor server 2.3
// is not on the class path (only 3.x is served, which does not fit the 2.3 client).
package server

/** A call the server is handling, and the application it belongs to. */
interface ServerCall {
    val application: ServerApplication
}
