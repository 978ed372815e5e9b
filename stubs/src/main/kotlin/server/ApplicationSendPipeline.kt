// Stand-in for the Ktor server's ApplicationSendPipeline (io.ktor.server.response); Ktor server
// 2.3 is not on the class path.
package server

import io.ktor.util.pipeline.Pipeline
import io.ktor.util.pipeline.PipelinePhase

/**
 * The pipeline a response is sent through, in the phases Before, Transform, Render,
 * ContentEncoding, TransferEncoding, After, Engine.
 */
class ApplicationSendPipeline(
    override val developmentMode: Boolean = false,
) : Pipeline<Any, ServerCall>(Before, Transform, Render, ContentEncoding, TransferEncoding, After, Engine) {
    companion object {
        val Before = PipelinePhase("Before")
        val Transform = PipelinePhase("Transform")
        val Render = PipelinePhase("Render")
        val ContentEncoding = PipelinePhase("ContentEncoding")
        val TransferEncoding = PipelinePhase("TransferEncoding")
        val After = PipelinePhase("After")
        val Engine = PipelinePhase("Engine")
    }
}
