// Stand-in for the Ktor server's Application and its environment (io.ktor.server.application);
// Ktor server 2.3 is not on the class path.
package server

import requestdata.RequestValues

/**
 * The server application a call belongs to. [defaultValues] is the application's receive
 * pipeline; each request's own pipeline starts as a copy of it.
 */
class ServerApplication(val settings: ServerSettings) {
    val defaultValues: RequestValues = RequestValues(settings.caseInsensitive)
}

/**
 * The application's environment. [caseInsensitive] is the flag every receive pipeline is built
 * with (Ktor's developmentMode).
 */
class ServerSettings(val caseInsensitive: Boolean)
