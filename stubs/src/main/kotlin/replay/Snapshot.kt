// Stand-in for Amplitude session replay's view capture (ViewNode tree, Snapshotter walking the views,
// ViewCache, Transformer to rrweb elements with CSS, SnapshotProfiler), written for this project's
// copy of com.amplitude.android.sessionreplay.SessionReplay and shaped by its calls.
package replay

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.amplitude.android.sessionreplay.ColorUtils
import com.amplitude.android.sessionreplay.ViewUtils
import com.amplitude.android.sessionreplay.config.MaskLevel
import com.amplitude.android.sessionreplay.config.PrivacyConfig
import java.io.ByteArrayOutputStream
import java.util.WeakHashMap

/** One captured view; ids stay the same for the same view, so snapshots can be diffed. */
class ViewNode(
    override val id: Int,
    val viewId: String,
    val className: String,
    val visibility: Int,
    val opacity: Float,
    val width: Int,
    val height: Int,
    val x: Int = 0,
    val y: Int = 0,
    val children: MutableList<ViewNode> = mutableListOf(),
) : RRNode() {
    var parentId: Int? = null
    var nextId: Int? = null
    var text: String? = null
    var backgroundColor: Int? = null

    /** Data URI of the view's image, filled in off the main thread from [captureHolder]. */
    var capturedImage: String? = null

    @Transient
    val captureHolder: CaptureHolder = CaptureHolder()
}

/** A view still to be captured, under [parent] (null for a window's root). */
class NodeTask(val view: View, val parent: ViewNode?, val masked: Boolean = false)

/** Work deferred from the main thread to snapshot processing. */
class CaptureHolder(var capture: ImageCapture? = null)

fun interface ImageCapture {
    fun execute(cache: ViewCache, logger: SessionReplayLogger): String?
}

/** An image to be drawn by CSS class [id]; [value] is its data URI. */
class DrawDirective(val id: String, val value: String)

/** Encoded images by bitmap, and the masking settings in force. */
class ViewCache(var privacyConfig: PrivacyConfig, val logger: SessionReplayLogger) {
    val cache: LruCache<String, String> =
        object : LruCache<String, String>(4 * 1024 * 1024) {
            override fun sizeOf(key: String, value: String) = value.length
        }
}

class Snapshotter(
    val logger: SessionReplayLogger,
    val viewCache: ViewCache,
    val webViewManager: WebViewManager,
) {
    private val ids = WeakHashMap<View, Int>()

    /** Captures the next pending view, queues its children and returns its node (null when none is left). */
    fun processNext(pending: ArrayDeque<NodeTask>): ViewNode? {
        val task = pending.removeFirstOrNull() ?: return null
        val view = task.view
        val parent = task.parent
        val tag = view.tag
        val masked = tag == "amp-mask" || (task.masked && tag != "amp-unmask")
        val x: Int
        val y: Int
        if (parent == null) {
            val location = IntArray(2).also { view.getLocationOnScreen(it) }
            x = location[0]
            y = location[1]
        } else {
            val scroll = view.parent as? View
            x = (view.left + view.translationX).toInt() - (scroll?.scrollX ?: 0)
            y = (view.top + view.translationY).toInt() - (scroll?.scrollY ?: 0)
        }
        val node = ViewNode(
            id = synchronized(ids) { ids.getOrPut(view) { NodeIdGenerator.next() } },
            viewId = ViewUtils.viewId(view),
            className = view.javaClass.name,
            visibility = view.visibility,
            opacity = ViewUtils.opacity(view),
            width = view.width,
            height = view.height,
            x = x,
            y = y,
        )
        node.backgroundColor = ColorUtils.backgroundColor(view)
        if (parent != null) {
            node.parentId = parent.id
            parent.children.lastOrNull()?.nextId = node.id
            parent.children.add(node)
        }
        if (tag == "amp-block") return node
        val level = viewCache.privacyConfig.maskLevel
        if (view is TextView) {
            val hide = masked || level == MaskLevel.CONSERVATIVE ||
                (level == MaskLevel.MEDIUM && view is EditText) ||
                view.transformationMethod is PasswordTransformationMethod
            node.text = view.text?.toString()?.let { if (hide) "*".repeat(it.length) else it }
        }
        val bitmap = ((view as? ImageView)?.drawable as? BitmapDrawable)?.bitmap
        if (bitmap != null && !masked && level != MaskLevel.CONSERVATIVE) {
            node.captureHolder.capture = ImageCapture { cache, log -> encode(bitmap, cache, log) }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) pending.addLast(NodeTask(view.getChildAt(i), node, masked))
        }
        return node
    }

    private fun encode(bitmap: Bitmap, cache: ViewCache, log: SessionReplayLogger): String? {
        if (bitmap.isRecycled) return null
        val key = "${System.identityHashCode(bitmap)}:${bitmap.generationId}"
        cache.cache.get(key)?.let { return it }
        return try {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            ("data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                .also { cache.cache.put(key, it) }
        } catch (t: Throwable) {
            log.warn { "Image capture failed: ${t.message}" }
            null
        }
    }
}

/** Turns captured nodes into rrweb elements; images become CSS classes listed as [DrawDirective]s. */
class Transformer {
    fun extractBitmaps(node: ViewNode, extracted: MutableList<DrawDirective>): RRNode {
        val children = node.children.map { extractBitmaps(it, extracted) } +
            listOfNotNull(node.text?.let { RRText(-node.id, it) })
        return RRElement(node.id, "div", extractStyles(node, extracted), children)
    }

    fun extractStyles(node: ViewNode, extracted: MutableList<DrawDirective>): Map<String, Any?> {
        val style = StringBuilder("position:absolute;left:${node.x}px;top:${node.y}px;")
            .append("width:${node.width}px;height:${node.height}px;opacity:${node.opacity};")
        if (node.visibility != View.VISIBLE) style.append("display:none;")
        node.backgroundColor?.let { style.append("background-color:${ColorUtils.toCss(it)};") }
        val image = node.capturedImage ?: return mapOf("style" to style.toString())
        val id = "img" + Integer.toHexString(image.hashCode())
        extracted.add(DrawDirective(id, image))
        return mapOf("style" to style.toString(), "class" to id)
    }

    fun cssForDrawDirective(value: String, id: String): String =
        ".$id{background-image:url($value);background-size:100% 100%;}"
}

/** Per class name, how many captured nodes were seen. */
class NodeStat(val className: String) {
    var count: Int = 0

    override fun toString() = className
}

/** Capture statistics, kept while [logger] has debug enabled. */
object SnapshotProfiler {
    var logger: SessionReplayLogger? = null
    var totalCaptureMs: Float = 0f
    var captureCount: Int = 0
    var processCount: Int = 0
    val nodeStats: MutableMap<String, NodeStat> = HashMap()

    fun record(node: ViewNode) {
        nodeStats.getOrPut(node.className) { NodeStat(node.className) }.count++
        node.children.forEach { record(it) }
    }
}
