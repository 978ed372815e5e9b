/*
 * Runs one of three plugin setup bodies, picked by kind. Kind 0 takes a PluginHost and adds a
 * DefaultsInterceptor to its request send phase, then a BodyInterceptor and a ResponseInterceptor
 * to its response receive phase. Kind 1 only checks its argument; any other kind does nothing.
 */
package app.callbacks2

import app.body.BodyConfig
import app.body.BodyInterceptor
import app.defaults.Defaults
import app.defaults.DefaultsInterceptor
import app.logging.Logger
import app.pipeline.Pipeline
import app.pipeline.PipelinePhase
import app.request.RequestPhases
import app.response.ResponsePhases
import kotlin.jvm.internal.Lambda

// Several single-argument lambdas merged into one class; `kind` selects the body.
class InstallBlock(arity: Int, val kind: Int) : Lambda<Unit>(arity), Function1<Any?, Unit> {

    /**
     * Nothing but kind shapes the result, so the shared companion instances can be reused.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val host = p1 as PluginHost
                val logger: Logger = Defaults.LOGGER
                val defaultsInterceptor = DefaultsInterceptor(3, 1, null)
                host.requestPipeline.intercept(RequestPhases.SEND, defaultsInterceptor)
                val bodyInterceptor = BodyInterceptor(3, null)
                val responsePipeline: Pipeline = host.responsePipeline
                val phase: PipelinePhase = ResponsePhases.RECEIVE
                responsePipeline.intercept(phase, bodyInterceptor)
                responsePipeline.intercept(phase, ResponseInterceptor(3, 4, null))
            }
            // Throws on null or any argument that is not a BodyConfig.
            1 -> p1 as BodyConfig
            else -> {}
        }
    }

    companion object {
        /**
         * NOOP has kind 0, so invoking it registers the interceptors.
         */
        @JvmField
        val NOOP = InstallBlock(1, 0)

        @JvmField
        val CONFIGURE = InstallBlock(1, 1)

        /**
         * Kind 2 reaches the empty branch.
         */
        @JvmField
        val INSTALL = InstallBlock(1, 2)
    }
}
