// Stand-in for a helper of Amplitude's session-replay library, under the name this project's copy
// of com.amplitude.android.sessionreplay.SessionReplay gives it (replay.EventPacker; the library's
// own package for it is not known here). SessionReplay builds EventPacker() and uses packer::pack as
// its packing function; app.flow.dispatch.ReferenceDispatcher binds the same pack(RREvent). The
// packing follows rrweb's packer: the event's JSON with "v": "v1" added, deflated, carried as an
// ISO-8859-1 JSON string.
package replay

import com.amplitude.sessionreplay.transform.rrweb.RREvent
import com.google.gson.Gson
import java.util.zip.Deflater
import org.json.JSONObject

class EventPacker(
    val gson: Gson = Gson(),
) {
    fun pack(event: RREvent): String {
        val payload = JSONObject(gson.toJson(event))
        payload.put("v", "v1")
        val raw = payload.toString().toByteArray(Charsets.UTF_8)
        val deflater = Deflater()
        deflater.setInput(raw)
        deflater.finish()
        val out = java.io.ByteArrayOutputStream(raw.size)
        val buffer = ByteArray(4096)
        while (!deflater.finished()) {
            val n = deflater.deflate(buffer)
            out.write(buffer, 0, n)
        }
        deflater.end()
        return gson.toJson(String(out.toByteArray(), Charsets.ISO_8859_1))
    }
}
