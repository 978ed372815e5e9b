// Stand-in for the Ktor server's ApplicationReceivePipeline (io.ktor.server.request); Ktor server
// 2.3 is not on the class path.
package requestdata

import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase
import server.ServerCall

/** The pipeline a request's body is received through, in the phases Before, Transform, After. */
class RequestValues(
    override val developmentMode: Boolean = false,
) : Pipeline<Any, ServerCall>(Before, Transform, After) {
    companion object {
        val Before = PipelinePhase("Before")
        val Transform = PipelinePhase("Transform")
        val After = PipelinePhase("After")
    }
}
