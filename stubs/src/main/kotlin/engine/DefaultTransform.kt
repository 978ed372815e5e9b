// Stand-in for the interceptors the Ktor server's BaseApplicationEngine installs on a starting
// application (io.ktor.server.engine DefaultTransform and BaseApplicationEngine); Ktor server 2.3
// is not on the class path. The stand-in calls carry no receive type, request headers or response,
// so the interceptors that need them let the call through.
package engine

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.ByteArrayContent
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.http.withCharset
import io.ktor.util.pipeline.PipelineInterceptor
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readText
import io.ktor.utils.io.readRemaining
import io.ktor.util.toByteArray
import server.ServerCall

/** Receive, Transform: a body that arrives as a channel is read whole into bytes. */
val receiveTransform: PipelineInterceptor<Any, ServerCall> = { body ->
    if (body is ByteReadChannel) proceedWith(body.toByteArray())
}

/** Receive, AfterTransform: a body still a channel is read as text. */
val receiveAfterTransform: PipelineInterceptor<Any, ServerCall> = { body ->
    if (body is ByteReadChannel) proceedWith(body.readRemaining().readText())
}

/** Send, Render: text and bytes become outgoing content. */
val sendRender: PipelineInterceptor<Any, ServerCall> = { value ->
    when (value) {
        is String -> proceedWith(TextContent(value, ContentType.Text.Plain.withCharset(Charsets.UTF_8)))
        is ByteArray -> proceedWith(ByteArrayContent(value))
        is HttpStatusCode -> proceedWith(HttpStatusCodeContent(value))
    }
}

/** Send, BodyTransformationCheckPostRender: anything not rendered to content is answered 406. */
val sendPostRenderCheck: PipelineInterceptor<Any, ServerCall> = { subject ->
    if (subject !is OutgoingContent) proceedWith(HttpStatusCodeContent(HttpStatusCode.NotAcceptable))
}

/** Application, Fallback: Ktor answers an unhandled call 404; a stand-in call has no response. */
val callFallback: PipelineInterceptor<Unit, ServerCall> = { }

/** Application, Call: Ktor answers 400 to more than one Host header; a stand-in call has no headers. */
val verifyHostHeader: PipelineInterceptor<Unit, ServerCall> = { }

/** Application, Plugins: Ktor answers 415 when the body can't be received as asked; the call goes on. */
val transformationChecker: PipelineInterceptor<Unit, ServerCall> = { proceed() }

/** A response of only a status. */
class HttpStatusCodeContent(override val status: HttpStatusCode) : OutgoingContent.NoContent()
