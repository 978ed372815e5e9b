// Stand-in for the Ktor server's Application and its environment (io.ktor.server.application);
// Ktor server 2.3 is not on the class path.
package server

import io.ktor.events.EventDefinition
import io.ktor.events.Events
import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import requestdata.RequestValues

/**
 * The server application a call belongs to, the pipeline its calls go through in the phases
 * Setup, Monitoring, Plugins, Call, Fallback. [defaultValues] is the application's receive
 * pipeline; each request's own pipeline starts as a copy of it.
 */
class ServerApplication(val settings: ServerSettings) :
    Pipeline<Unit, ServerCall>(Setup, Monitoring, Plugins, Call, Fallback) {
    val defaultValues: RequestValues = RequestValues(settings.caseInsensitive)

    /** The pipeline the application's responses are sent through. */
    val sendPipeline: ApplicationSendPipeline = ApplicationSendPipeline(settings.caseInsensitive)

    override val developmentMode: Boolean get() = settings.caseInsensitive

    companion object {
        val Setup = PipelinePhase("Setup")
        val Monitoring = PipelinePhase("Monitoring")
        val Plugins = PipelinePhase("Plugins")
        val Call = PipelinePhase("Call")
        val Fallback = PipelinePhase("Fallback")
    }
}

/**
 * The application's environment. [caseInsensitive] is the flag every receive pipeline is built
 * with (Ktor's developmentMode); [log] is the application's log and [monitor] raises its
 * lifecycle events.
 */
class ServerSettings(val caseInsensitive: Boolean) {
    val log: Logger = LoggerFactory.getLogger("ktor.application")
    val monitor: Events = Events()
}

/** Raised when the application is about to stop. */
val ApplicationStopping: EventDefinition<ServerApplication> = EventDefinition()
