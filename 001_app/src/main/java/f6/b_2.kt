/*
 * Serves many unrelated roles from one class: the integer field a picks a role, and the untyped
 * field b holds that role's payload. Constructors fill b according to the code, and each method
 * casts b to the type its role needs, so a method called on an instance built for another role
 * throws ClassCastException. One group of methods manages a Lottie network cache: it names files,
 * prepares the cache directory, writes downloads and looks up finished files. Other members turn
 * pointer events into change objects, using per-pointer history kept in b. Others rate image MIME
 * types, act as a one-segment index, or map offsets through a "####-####-####-####-####" mask.
 * Many interface overrides just return this or a constant.
 */
package f6

import A2.k_2
import A6.d_2
import B0.g_2
import B0.u_2
import B0.v_2
import B0.x_2
import C2.m_2
import G.j_2
import Ia.F_2
import N5.h_2
import N5.i_2
import Nd.o_2
import Nd.t_2
import Nd.y_2
import Sa.f_2
import T.U0_2
import Te.D0_2
import X0.p
import Y.e_2
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.AndroidComposeView
import coil.memory.MemoryCache
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import app.ui.lambdas.G_2
import app.ui.lambdas.J_2
import q2.A_2
import s.q_2
import t2.w_2

class b_2 : m_2, t_2, p, J2.c_2, Shape, h_2 {
    /**
     * Role code fixed at construction. The first constructor and toString branch on it.
     */
    @JvmField
    val a: Int

    /**
     * Role payload. It stays null when the (Int, Boolean) constructor is used.
     */
    @JvmField
    var b: Any? = null

    constructor(i: Int) {
        a = i
        // Codes 4, 11, 13, 14, 15 and 27 each get a new container. Any other code gets the result
        // of f_2.k0.
        b = when (i) {
            4 -> q_2(null)
            11 -> e_2(arrayOfNulls<j_2>(16))
            13 -> G2.e_2(5, 1.0f, false)
            14 -> SparseArray<Any?>()
            15 -> k_2(27)
            27 -> HashMap<Any?, Any?>(3)
            else -> f_2.k0(d_2.g)
        }
    }

    /**
     * Leaves b null. The flag is ignored and only the code is stored.
     */
    constructor(i: Int, flag: Boolean) {
        a = i
    }

    /**
     * Both context constructors fix the code at 16 and store the object from Ja.l. A later casts b
     * back to that type.
     */
    constructor(context: Context) {
        a = 16
        val logger = Ja.l(context, null)
        b = logger
    }

    constructor(context: Context, applicationId: String?) {
        a = 16
        val logger = Ja.l(context, applicationId)
        b = logger
    }

    /**
     * The caller supplies both payload and code. For example, B passes code 12 with a
     * CollectionInfo, and toString expects code 23 with a ComponentName.
     */
    constructor(value: Any?, i: Int) {
        a = i
        b = value
    }

    companion object {
        @JvmStatic
        fun B(rowCount: Int, columnCount: Int, selectionMode: Int, hierarchical: Boolean): b_2 {
            // obtain takes hierarchical before selectionMode, the reverse of this method's
            // parameter order.
            return b_2(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode), 12)
        }

        @JvmStatic
        fun w(url: String, fileExtension: a_2, isTemp: Boolean): String {
            var extension = fileExtension.a
            if (isTemp) {
                extension = ".temp" + extension
            }
            var sanitized = url.replace(Regex("\\W+"), "")
            // The body limit shrinks as the extension grows. With ".temp" added to a 5-character
            // extension (10 characters), the body may be at most 232 characters.
            val maxLength = 242 - extension.length
            // Names that are too long are replaced by their MD5 hex digest.
            if (sanitized.length > maxLength) {
                val digest: MessageDigest
                try {
                    // If MD5 is unavailable, the body is cut to the limit instead, so the name
                    // still fits.
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    sanitized = sanitized.substring(0, maxLength)
                    return U0_2.t("lottie_cache_", sanitized, extension)
                }
                val bytes = digest.digest(sanitized.toByteArray())
                val builder = StringBuilder()
                for (index in bytes.indices) {
                    // Each byte becomes two lowercase hex digits, so the 16-byte digest gives a
                    // 32-character body.
                    builder.append(String.format("%02x", bytes[index]))
                }
                sanitized = builder.toString()
            }
            return U0_2.t("lottie_cache_", sanitized, extension)
        }
    }

    /**
     * Passes the bundle and event name to the stored Ja.l only when F_2.b() returns true;
     * otherwise the event is dropped.
     */
    fun A(bundle: Bundle?, eventName: String?) {
        Ia.p.a
        if (F_2.b()) {
            (b as Ja.l).f(bundle, eventName)
        }
    }

    /**
     * Both arguments are asserted non-null, so a null result or null items throws before anything
     * reaches the stored object.
     */
    fun C(result: Q6.b_2?, items: List<*>?) {
        val deferred: D0_2 = b as Te.t_2
        deferred.N(Q6.f_2(result!!, items!!))
    }

    /**
     * If a plain file sits at the cache path, it is deleted first so that mkdirs can create the
     * directory there. G and y call this on every write and lookup.
     */
    fun D(): File {
        val provider = b as A2.m_2
        val file = File((provider.b as Context).cacheDir, "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Pairs each incoming pointer's current values with its previous uptime, position and down
     * state, which b keeps per pointer id. For an id seen for the first time, the previous uptime
     * and position equal the current ones and previous down is false, so a press shows as a new
     * down.
     */
    fun E(event: N.q_2, view: AndroidComposeView): g_2 {
        val pointers = event.a as ArrayList<*>
        val size = pointers.size
        val changes = q_2(size)
        val count = pointers.size
        for (index in 0 until count) {
            val pointer = pointers[index] as x_2
            val pointerId = pointer.a
            val previousPointers = b as q_2
            val previous = previousPointers.c(pointerId) as v_2?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (previous == null) {
                previousUptime = pointer.b
                previousPosition = pointer.d
                previousDown = false
            } else {
                // The previous position is stored in screen coordinates and converted through the
                // view each time, so the result uses the view's current placement.
                previousPosition = view.screenToLocal(previous.b)
                previousUptime = previous.a
                previousDown = previous.c
            }
            val historical = pointer.i
            val scrollDelta = pointer.j
            val originalPosition = pointer.k
            val id = pointer.a
            val uptime = pointer.b
            val position = pointer.d
            val down = pointer.e
            val pressure = pointer.f
            val type = pointer.g
            changes.f(id, u_2(id, uptime, position, down, pressure, previousUptime, previousPosition, previousDown, type, historical, scrollDelta, originalPosition))
            val currentId = pointer.a
            val currentDown = pointer.e
            // Pressed pointers store their current screen position; released ones are removed, so
            // a reused id starts fresh.
            if (currentDown) {
                val currentUptime = pointer.b
                val screenPosition = pointer.c
                previousPointers.f(currentId, v_2(currentUptime, screenPosition, currentDown))
            } else {
                previousPointers.g(currentId)
            }
        }
        return g_2(changes, event)
    }

    /**
     * The first argument to z2.f_2.c rates the format. It is 0 for a null or non-image MIME type,
     * 4 for the listed image types, and 1 for any other image. AVIF needs SDK 34 and HEIC/HEIF
     * need SDK 26; on older versions they fall through to 1, so "image/heic" on SDK 25 gives 1.
     */
    fun F(format: androidx.media3.common.a_2): Int {
        val mimeType = format.o
        if (mimeType != null && A_2.k(mimeType)) {
            w_2.a
            val mime = format.o!!
            val sdkInt = w_2.a
            when (mime) {
                "image/avif" -> if (sdkInt >= 34) {
                    return z2.f_2.c(4, 0, 0, 0)
                }
                "image/heic", "image/heif" -> if (sdkInt >= 26) {
                    return z2.f_2.c(4, 0, 0, 0)
                }
                "image/jpeg", "image/webp", "image/bmp", "image/png" -> return z2.f_2.c(4, 0, 0, 0)
            }
            return z2.f_2.c(1, 0, 0, 0)
        }
        return z2.f_2.c(0, 0, 0, 0)
    }

    @Throws(IOException::class)
    fun G(url: String, input: InputStream, extension: a_2): File {
        val fileName = w(url, extension, true)
        val file = File(D(), fileName)
        try {
            val output: OutputStream = SentryFileOutputStream.Factory.create(FileOutputStream(file), file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            input.close()
        }
        return file
    }

    override fun a(level: Int) {}

    /**
     * Reads from this memory cache always miss.
     */
    override fun b(key: MemoryCache.Key): N5.b_2? {
        return null
    }

    override fun build(): Nd.u_2 {
        return b as Ee.c_2
    }

    /**
     * The bitmap's size is computed here and passed to the cache stored in b along with the entry.
     */
    override fun c(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        val size = f_2.c0(bitmap)
        (b as i_2).e(key, bitmap, extras, size)
    }

    /**
     * These overrides ignore their arguments and return the same instance, so a chain of calls
     * changes nothing.
     */
    override fun d(parameters: List<*>): t_2 {
        return this
    }

    override fun e(kind: Int): t_2 {
        return this
    }

    override fun f(name: le.f_2): t_2 {
        return this
    }

    override fun g(size: Long, layoutDirection: f1.m_2, density: f1.c_2): J_2 {
        return G_2(b as p0.h_2)
    }

    /**
     * As a segment index, this object exposes exactly one segment, numbered 0 and starting at time
     * 0. It spans the whole given duration, and its URL is the object held in b.
     */
    override fun getAvailableSegmentCount(durationUs: Long, nowUs: Long): Long {
        return 1L
    }

    override fun getDurationUs(segmentNum: Long, durationUs: Long): Long {
        return durationUs
    }

    override fun getFirstAvailableSegmentNum(durationUs: Long, nowUs: Long): Long {
        return 0L
    }

    override fun getFirstSegmentNum(): Long {
        return 0L
    }

    override fun getNextSegmentAvailableTimeUs(durationUs: Long, nowUs: Long): Long {
        return -9223372036854775807L
    }

    override fun getSegmentCount(durationUs: Long): Long {
        return 1L
    }

    override fun getSegmentNum(timeUs: Long, durationUs: Long): Long {
        return 0L
    }

    override fun getSegmentUrl(segmentNum: Long): D2.j_2 {
        return b as D2.j_2
    }

    override fun getTimeUs(segmentNum: Long): Long {
        return 0L
    }

    override fun h(additionalAnnotations: Od.h_2): t_2 {
        return this
    }

    override fun i(): t_2 {
        return this
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun j(): t_2 {
        return this
    }

    override fun k(): t_2 {
        return this
    }

    override fun l(): t_2 {
        return this
    }

    override fun m(type: Ce.x_2): t_2 {
        return this
    }

    override fun n(): t_2 {
        return this
    }

    override fun o(owner: Nd.e_2): t_2 {
        return this
    }

    /**
     * Counts the '#' characters in the string that Oe.p.U0 returns for the absolute offset. The
     * sign of the offset is ignored.
     */
    override fun p(offset: Int): Int {
        b as Eb.w_2
        val masked = Oe.p.U0(Math.abs(offset), "####-####-####-####-####")
        var count = 0
        for (index in 0 until masked.length) {
            if (masked[index] == '#') {
                count++
            }
        }
        return count
    }

    override fun q(): t_2 {
        return this
    }

    override fun r(descriptor: y_2?): t_2 {
        return this
    }

    override fun s(receiver: Qd.x_2?): t_2 {
        return this
    }

    /**
     * Walks the 24-character mask until abs '#' characters have been seen, then returns that index
     * + 1. For 4, the fourth '#' is at index 3, giving 4. For 5, the dash at index 4 is skipped
     * and the fifth '#' is at index 5, giving 6. Past 20, the whole mask is used, giving 25.
     */
    override fun t(offset: Int): Int {
        val abs = Math.abs(offset)
        if (abs == 0) {
            return 0
        }
        b as Eb.w_2
        var index = 0
        var hashes = 0
        while (true) {
            var prefix = "####-####-####-####-####"
            if (index < 24) {
                if ("####-####-####-####-####"[index] == '#') {
                    hashes++
                }
                if (hashes < abs) {
                    index++
                    continue
                }
                prefix = "####-####-####-####-####".substring(0, index)
            }
            return prefix.length + 1
        }
    }

    /**
     * Only code 23 gets the component-name form; other codes use the default text.
     */
    override fun toString(): String {
        return when (a) {
            23 -> "ProviderMetadata{ componentName=" + (b as ComponentName).flattenToShortString() + " }"
            else -> super.toString()
        }
    }

    override fun u(visibility: o_2): t_2 {
        return this
    }

    override fun v(): t_2 {
        return this
    }

    /**
     * b is treated as a map keyed by class. An absent key gives null.
     */
    fun x(type: Class<*>): Pc.h_2? {
        return (b as Map<*, *>)[type] as Pc.h_2?
    }

    /**
     * Checks JSON, then ZIP, then GZIP, using non-temp names. The first file that exists wins, and
     * unfinished ".temp" downloads are never returned.
     */
    fun y(url: String): File? {
        val jsonFile = File(D(), w(url, a_2.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(D(), w(url, a_2.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(D(), w(url, a_2.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    fun z(amplitude: m6.b_2): B6.b_2 {
        return (b as id.q_2<*>).value as B6.b_2
    }
}
