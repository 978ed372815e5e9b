// Stand-in for the Ktor server's RequestCookies (io.ktor.server.request); Ktor server 2.3 is not
// on the class path.
package app.request

import requestdata.RequestData

/** The cookies view of [request]. */
class RequestView(val request: RequestData)
