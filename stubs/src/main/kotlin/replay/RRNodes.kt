// Stand-in for Amplitude session replay's rrweb model (RR* nodes, mutations and data events, and the
// node id generator), written for this project's copy of
// com.amplitude.android.sessionreplay.SessionReplay, which builds these and serializes them with Gson.
package replay

import com.amplitude.sessionreplay.transform.rrweb.RREvent
import java.util.concurrent.atomic.AtomicInteger

/** A node of an rrweb document. */
abstract class RRNode {
    abstract val id: Int
}

class RRDocument(override val id: Int, val childNodes: List<RRNode>) : RRNode() {
    val type = 0
}

class RRElement(
    override val id: Int,
    val tagName: String,
    val attributes: Map<String, Any?> = emptyMap(),
    val childNodes: List<RRNode> = emptyList(),
) : RRNode() {
    val type = 2
}

class RRText(override val id: Int, val textContent: String) : RRNode() {
    val type = 3
}

/** [node] is inserted under [parentId], before the sibling [nextId] (at the end when null). */
class RRAdd(val node: RRNode, val parentId: Int, val nextId: Int?)

class RRRemove(val id: Int, val parentId: Int?)

class RRAttributeMutation(val id: Int, val attributes: Map<String, Any?>)

/** rrweb incremental data of source 0 (mutation). */
class RRMutationData(
    val adds: List<RRAdd>,
    val removes: List<RRRemove>,
    val attributes: List<RRAttributeMutation>,
) {
    val source = 0
    val texts: List<Any> = emptyList()
}

/** An rrweb event: [type] 2 full snapshot, 3 incremental, 4 meta. */
class RRDataEvent(val type: Int, val timestamp: Long, val data: Any?, val sequence: Long) : RREvent()

/** Hands out node ids; 0 (body), 1 (style) and 2 (replay root) are fixed, so it starts at 3. */
object NodeIdGenerator {
    private val last = AtomicInteger(2)

    fun next(): Int = last.incrementAndGet()
}
