package app.model

import com.google.gson.Gson
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent

/**
 * A JSON request body: the given fields written as one JSON object. Being ready-made outgoing
 * content, it needs no serialization plugin on the client.
 */
class ApiRequest(val fields: Map<String, Any?>) : OutgoingContent.ByteArrayContent() {

    constructor(vararg fields: Pair<String, Any?>) : this(linkedMapOf(*fields))

    private val json: ByteArray = GSON.toJson(fields).toByteArray(Charsets.UTF_8)

    override val contentType: ContentType get() = ContentType.Application.Json

    override val contentLength: Long get() = json.size.toLong()

    override fun bytes(): ByteArray = json

    override fun toString(): String = "ApiRequest($fields)"

    private companion object {
        val GSON = Gson()
    }
}
