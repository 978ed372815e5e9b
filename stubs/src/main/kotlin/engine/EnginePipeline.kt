// Stand-in for the Ktor server's engine pipeline and the start-up bookkeeping of its
// BaseApplicationEngine (io.ktor.server.engine); Ktor server 2.3 is not on the class path.
package engine

import requestdata.RequestValues
import server.ApplicationSendPipeline
import server.ServerSettings

/** An engine: the [environment] its application runs in. */
interface ApplicationEngine {
    val environment: ServerSettings
}

/** The engine's own receive and send pipelines, merged into the application's when it starts. */
class EnginePipeline(developmentMode: Boolean = false) {
    val receivePipeline: RequestValues = RequestValues(developmentMode)
    val sendPipeline: ApplicationSendPipeline = ApplicationSendPipeline(developmentMode)
}

/** Whether the application has yet to start for the first time, and when its (re)load began. */
class StartupInfo {
    var isFirstLoading: Boolean = true
    var initializedStartAt: Long = System.currentTimeMillis()
}

/** The JVM shutdown hook that runs [stopFunction] once when the JVM terminates. */
class ShutdownHook(private val stopFunction: () -> Unit) : Thread("KtorShutdownHook") {
    private val shouldStop = java.util.concurrent.atomic.AtomicBoolean(true)

    override fun run() {
        if (shouldStop.compareAndSet(true, false)) {
            stopFunction()
        }
    }

    /** The ApplicationStopping handler: takes this hook off the runtime unless it is already shutting down. */
    fun unregister(application: server.ServerApplication) {
        try {
            Runtime.getRuntime().removeShutdownHook(this)
        } catch (alreadyShuttingDown: IllegalStateException) {
            // the JVM is already running its hooks
        }
    }
}
