/*
 * Groups several helpers behind one class whose behaviour depends on the object in delegate,
 * chosen by the constructor used and, for the Int constructor, by a type code. The cache-file
 * methods name, find and write files in a network cache directory that cacheDir2 prepares on every
 * call. Other methods pair pointer samples with earlier snapshots, rate image format support by
 * SDK level, translate offsets through a fixed mask, and act as a one-segment index, an outline, a
 * bitmap cache and a copy builder that returns itself. Each method casts delegate to the type it
 * needs, so a mismatched instance throws ClassCastException.
 */
package app.media

import amplitude.AmplitudeInstance

import amplitudeplugins.PluginInstance

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeInfo

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

import androidx.media3.common.a_2

import annotations.AnnotationSet

import appevents.AppEventLogger

import capabilities.CapabilityFlags

import coil.memory.MemoryCache

import collection.LongMap

import dash.SegmentIndexContract

import descriptors.BuilderOption
import descriptors.CallableModel
import descriptors.CopyBuilderContract
import descriptors.OwnerDeclaration
import descriptors.VisibilityLevel

import io.sentry.instrumentation.file.SentryFileOutputStream

import items.VectorItem

import kotlinx.coroutines.CompletableDeferred

import manifest.UriRange

import maps.OrderedMap

import media.FormatSupport

import memory.CachedBitmap
import memory.StrongBitmapCache
import memory.WeakBitmapCache

import mime.MimeTypeUtils

import names.Identifier

import platform.DeviceSdk

import plugins.PluginInitializer

import pointer.PointerSample
import pointer.PointerSnapshot
import pointer.PointerUpdate
import pointer.ProcessedPointerEvent

import pointerinput.RawPointerEvent

import receivers.ReceiverParameter

import registry.Registration

import resolved.ResolvedFunction

import results.ResultStatus
import results.ResultWithItems

import sdk.SdkState

import support.ContextProvider
import support.IndexedHandler

import textmask.OffsetTranslator

import types.TypeRef

import util.Helpers

import vector.ItemVector

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class CacheFileManager : SegmentIndexContract, CopyBuilderContract, OffsetTranslator, FormatSupport, Shape,
    StrongBitmapCache {

    /**
     * Picks the delegate in the Int constructor and the toString text; the Context constructors
     * set 16 and obtainCollectionInfo sets 12.
     */
    val type: Int
    var delegate: Any? = null

    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(delegate: Any?, type: Int) {
        this.type = type
        this.delegate = delegate
    }

    /**
     * Code 4 gives the LongMap read by processPointerEvent, and 27 a HashMap readable by
     * registration(). Any code without a branch gets the default plugin lazy read by plugin().
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            4 -> delegate = LongMap()
            11 -> delegate = ItemVector(arrayOfNulls<VectorItem>(16))
            13 -> delegate = OrderedMap(5, 1.0f, false)
            14 -> delegate = SparseArray<Any>()
            15 -> delegate = IndexedHandler(27)
            27 -> delegate = HashMap<Any, Any>(3)
            else -> delegate = lazy(PluginInitializer.DEFAULT)
        }
    }

    constructor(context: Context) {
        type = 16
        delegate = AppEventLogger(context, null)
    }

    constructor(context: Context, appId: String?) {
        type = 16
        delegate = AppEventLogger(context, appId)
    }

    companion object {

        /**
         * The arguments are reordered, since obtain takes hierarchical before selectionMode.
         */
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int, hierarchical: Boolean): CacheFileManager {
            return CacheFileManager(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode),
                12
            )
        }

        // Builds "lottie_cache_<key><extension>"; keys that are too long are replaced by their MD5 hex digest.
        @JvmStatic
        fun buildCacheFileName(tempName: String, extension: FileExtension, isTemp: Boolean): String {
            var suffix = extension.extension
            if (isTemp) {
                // The ".temp" prefix keeps a temp name distinct from the finished name for the
                // same key.
                suffix = ".temp$suffix"
            }
            // Runs of non-word characters are stripped, so "a/b.c" becomes "abc".
            var name = tempName.replace(Regex("\\W+"), "")
            // With a five-character suffix, names up to 237 characters are kept as they are and
            // longer ones are hashed.
            val maxLength = 242 - suffix.length
            if (name.length > maxLength) {
                val digest: MessageDigest
                try {
                    digest = MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    // Without MD5, the name is truncated to the limit instead.
                    name = name.substring(0, maxLength)
                    return "lottie_cache_$name$suffix"
                }
                // The 16 digest bytes become 32 lowercase hex characters, two per byte through
                // %02x.
                val bytes = digest.digest(name.toByteArray())
                val builder = StringBuilder()
                for (index in bytes.indices) {
                    builder.append(String.format("%02x", bytes[index]))
                }
                name = builder.toString()
            }
            return "lottie_cache_$name$suffix"
        }
    }

    fun logEvent(bundle: Bundle?, eventName: String?) {
        // While SdkState reports no initialization, events are dropped rather than queued.
        if (SdkState.isInitialized()) {
            (delegate as AppEventLogger).logEvent(bundle, eventName)
        }
    }

    fun completeDeferred(lottieComposition: ResultStatus?, throwable: List<*>?) {
        // A null argument throws NullPointerException before completion. A deferred that is
        // already complete keeps its first result.
        val deferred = delegate as CompletableDeferred<ResultWithItems>
        deferred.complete(ResultWithItems(lottieComposition!!, throwable!!))
    }

    /**
     * Runs before every lookup and write: a regular file at the directory path is deleted, and the
     * directory is recreated if absent.
     */
    fun cacheDir2(): File {
        val provider = delegate as ContextProvider
        val file = File((provider.context as Context).cacheDir, "lottie_network_cache")
        if (file.isFile) file.delete()
        if (!file.exists()) file.mkdirs()
        return file
    }

    // Pairs each pointer with its previous snapshot and keeps snapshots only for pointers still down.
    fun processPointerEvent(event: RawPointerEvent, view: AndroidComposeView): ProcessedPointerEvent {
        val pointers = event.pointers as ArrayList<*>
        val size = pointers.size
        val changes = LongMap(size)
        val count = pointers.size
        for (i in 0 until count) {
            val sample = pointers[i] as PointerSample
            val id = sample.id
            // The delegate LongMap persists across calls, keyed by pointer id and holding
            // PointerSnapshot values.
            val history = delegate as LongMap
            val previous = history.get(id) as PointerSnapshot?
            val previousUptime = if (previous == null) sample.uptime else previous.uptime
            val previousPosition =
                if (previous == null) sample.position else view.screenToLocal(previous.positionOnScreen)
            val previousDown = if (previous == null) false else previous.down
            changes.put(
                sample.id,
                PointerUpdate(
                    sample.id,
                    sample.uptime,
                    sample.position,
                    sample.down,
                    sample.pressure,
                    previousUptime,
                    previousPosition,
                    previousDown,
                    sample.type,
                    sample.historical,
                    sample.scrollDelta,
                    sample.originalEventPosition
                )
            )
            val down = sample.down
            // A released pointer is reported once with down false, then forgotten, so its next
            // sample starts without history.
            if (down) {
                history.put(sample.id, PointerSnapshot(sample.uptime, sample.positionOnScreen, down))
            } else {
                history.remove(sample.id)
            }
        }
        return ProcessedPointerEvent(changes, event)
    }

    /**
     * Null or non-image values give create(0,...). AVIF needs SDK 34 and HEIC or HEIF need SDK 26;
     * JPEG, WebP, BMP and PNG need no check and give create(4,...). Other images, or too old an
     * SDK, give create(1,...); for example "image/heic" gives create(1,...) on SDK 25 and
     * create(4,...) on 26.
     */
    fun supportsFormat(format: a_2): Int {
        val mimeType = format.o
        if (mimeType != null && MimeTypeUtils.isImage(mimeType)) {
            val sdk = DeviceSdk.level
            var index = -1
            when (mimeType) {
                "image/avif" -> index = 0
                "image/heic" -> index = 1
                "image/heif" -> index = 2
                "image/jpeg" -> index = 3
                "image/webp" -> index = 4
                "image/bmp" -> index = 5
                "image/png" -> index = 6
            }
            when (index) {
                0 -> if (sdk >= 34) return CapabilityFlags.create(4, 0, 0, 0)
                1, 2 -> if (sdk >= 26) return CapabilityFlags.create(4, 0, 0, 0)
                3, 4, 5, 6 -> return CapabilityFlags.create(4, 0, 0, 0)
            }
            return CapabilityFlags.create(1, 0, 0, 0)
        }
        return CapabilityFlags.create(0, 0, 0, 0)
    }

    /**
     * Only finished names are checked, in the order JSON, ZIP, GZIP, and the first existing file
     * wins.
     */
    fun findCachedFile(tempName: String): File? {
        val jsonFile = File(cacheDir2(), buildCacheFileName(tempName, FileExtension.JSON, false))
        if (jsonFile.exists()) return jsonFile

        val zipFile = File(cacheDir2(), buildCacheFileName(tempName, FileExtension.ZIP, false))
        if (zipFile.exists()) return zipFile

        val gzipFile = File(cacheDir2(), buildCacheFileName(tempName, FileExtension.GZIP, false))
        if (gzipFile.exists()) return gzipFile

        return null
    }

    @Throws(IOException::class)
    fun writeCacheFile(
        tempName: String,
        inputStream: InputStream,
        extension: FileExtension
    ): File {
        // Because the file keeps its temp name, findCachedFile does not return it.
        val fileName = buildCacheFileName(tempName, extension, true)
        val file = File(cacheDir2(), fileName)

        // use closes the output stream, wrapped by Sentry's file instrumentation, and then the
        // input, even when a read or write throws; the IOException then reaches the caller.
        inputStream.use { input ->
            SentryFileOutputStream.Factory.create(FileOutputStream(file), file).use { output ->
                val buffer = ByteArray(1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        }

        return file
    }

    /**
     * As a strong cache this stores nothing: trim does nothing and get always misses, while set
     * passes each bitmap and its computed size to the delegate weak cache.
     */
    override fun trim(level: Int) {}

    override fun get(key: MemoryCache.Key): CachedBitmap? = null

    /**
     * Every setter below ignores its argument and returns this, so build returns the same delegate
     * however the chain is called.
     */
    override fun build(): CallableModel = delegate as ResolvedFunction

    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<*, *>) {
        val size = Helpers.bitmapSize(bitmap)
        (delegate as WeakBitmapCache).put(key, bitmap, extras, size)
    }

    override fun setParameters(parameters: List<*>): CopyBuilderContract = this

    override fun setKind(kind: Int): CopyBuilderContract = this

    override fun setName(name: Identifier): CopyBuilderContract = this

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Size, direction and density are ignored; the delegate Path is always used.
        return Outline.Generic(delegate as Path)
    }

    /**
     * Describes one segment, number 0, lasting the whole period, whose URL is the delegate
     * UriRange.
     */
    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long = 1L

    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long = periodDurationUs

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long = 0L

    override fun getFirstSegmentNum(): Long = 0L

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long =
        -9223372036854775807L

    override fun getSegmentCount(periodDurationUs: Long): Long = 1L

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long = 0L

    override fun getSegmentUrl(segmentNum: Long): UriRange = delegate as UriRange

    override fun getTimeUs(segmentNum: Long): Long = 0L

    override fun setAdditionalAnnotations(additionalAnnotations: AnnotationSet): CopyBuilderContract = this

    override fun preserveSource(): CopyBuilderContract = this

    override fun isExplicit(): Boolean = true

    override fun markSignatureChanged(): CopyBuilderContract = this

    override fun hideForSignatureClash(): CopyBuilderContract = this

    override fun hideForResolution(): CopyBuilderContract = this

    override fun setReturnType(type: TypeRef): CopyBuilderContract = this

    override fun dropOriginal(): CopyBuilderContract = this

    override fun setOwner(owner: OwnerDeclaration): CopyBuilderContract = this

    // Number of mask placeholders within the first |offset| characters of the masked text.
    override fun maskedToRaw(offset: Int): Int {
        // The mask has 24 characters and 20 placeholders, and negative offsets count like positive
        // ones. For example, offset 6 takes "####-#" and returns 5.
        val prefix = "####-####-####-####-####".take(Math.abs(offset))
        var count = 0
        for (index in 0 until prefix.length) {
            if (prefix[index] == '#') {
                count++
            }
        }
        return count
    }

    override fun copyOverrides(): CopyBuilderContract = this

    override fun setOption(option: BuilderOption): CopyBuilderContract = this

    override fun setReceiver(receiver: ReceiverParameter): CopyBuilderContract = this

    // Position in the masked text just after the |offset|-th placeholder.
    override fun rawToMasked(offset: Int): Int {
        // Counts placeholders until the count reaches |offset| and returns that index plus one.
        // Offset 5 passes the dash at index 4 and stops at index 5, returning 6; offset 4 returns
        // 4.
        val abs = Math.abs(offset)
        if (abs == 0) {
            return 0
        }
        var index = 0
        var count = 0
        while (true) {
            var mask = "####-####-####-####-####"
            if (index < 24) {
                if (mask[index] == '#') {
                    count++
                }
                if (count < abs) {
                    index++
                    continue
                }
                mask = mask.substring(0, index)
            }
            return mask.length + 1
        }
    }

    override fun toString(): String {
        return when (type) {
            // Type 23 prints the delegate ComponentName in short form; other types use the default
            // text.
            23 -> "ProviderMetadata{ componentName=" + (delegate as ComponentName).flattenToShortString() + " }"
            else -> super.toString()
        }
    }

    override fun setVisibility(visibility: VisibilityLevel): CopyBuilderContract = this

    override fun setSuspend(): CopyBuilderContract = this

    fun registration(type: Class<*>): Registration? {
        // The lookup uses the exact Class as key, so a subclass does not match; a missing key
        // gives null.
        return (delegate as Map<Class<*>, *>)[type] as Registration?
    }

    fun plugin(amplitude: AmplitudeInstance): PluginInstance {
        // The delegate lazy creates the plugin on first access, and later calls share that
        // instance.
        return (delegate as Lazy<*>).value as PluginInstance
    }
}
