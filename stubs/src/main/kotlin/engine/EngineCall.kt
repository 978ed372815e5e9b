// Stand-in for the Ktor server's engine-side call (io.ktor.server.engine.BaseApplicationCall);
// Ktor server 2.3 is not on the class path.
package engine

import server.ServerApplication
import server.ServerCall

/** A call as the engine creates it for [application]. */
open class EngineCall(final override val application: ServerApplication) : ServerCall
