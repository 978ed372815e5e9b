// Stand-in for Amplitude session replay's storage and upload pipeline (SessionReplayDispatchers,
// SessionStorage, BandwidthThrottler, UploadPipeline, PipelineEvent, SessionReplayServer), written
// for this project's copy of com.amplitude.android.sessionreplay.SessionReplay. Events are kept in
// files per session; an "upload" is recorded in UploadPipeline.uploaded, nothing goes on the network.
package replay

import android.content.Context
import com.amplitude.sessionreplay.transform.rrweb.RREvent
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class SessionReplayDispatchers(val dispatcher: CoroutineDispatcher = Dispatchers.IO) {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}

/**
 * Events as JSON lines, one file per session id. Events written before the first [startSession]
 * go under session 0. The owner is the project's SessionReplay, not visible to this module.
 */
class SessionStorage(val sessionReplay: Any, context: Context, val logger: SessionReplayLogger) {
    private val dir = File(context.filesDir, "amplitude-session-replay")
    private val gson = Gson()

    @Volatile var currentSessionId: Long = 0L
        private set

    fun initialize() {
        dir.mkdirs()
    }

    fun startSession(sessionId: Long) {
        currentSessionId = sessionId
    }

    @Synchronized
    fun write(event: RREvent) {
        dir.mkdirs()
        File(dir, currentSessionId.toString()).appendText(gson.toJson(event) + "\n")
    }

    /** Ids of the sessions with stored events. */
    @Synchronized
    fun sessions(): List<Long> = dir.list()?.mapNotNull { it.toLongOrNull() }.orEmpty()

    @Synchronized
    fun read(sessionId: Long): List<String> =
        File(dir, sessionId.toString()).takeIf { it.exists() }?.readLines().orEmpty()

    /** Drops the first [count] events of a session. */
    @Synchronized
    fun remove(sessionId: Long, count: Int) {
        val file = File(dir, sessionId.toString())
        val rest = read(sessionId).drop(count)
        if (rest.isEmpty()) file.delete() else file.writeText(rest.joinToString("") { it + "\n" })
    }

    /** Deletes the oldest other sessions until the stored bytes are within [limitBytes]. */
    @Synchronized
    fun cleanup(limitBytes: Long) {
        val files = dir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= limitBytes) break
            if (file.name == currentSessionId.toString()) continue
            total -= file.length()
            file.delete()
        }
    }
}

/** Allows up to [limitBytes] of uploads per day, none in [offlineMode]. */
class BandwidthThrottler(val limitBytes: Int, val storage: SessionStorage, val logger: SessionReplayLogger) {
    @Volatile var offlineMode: Boolean = false
    private var day = -1L
    private var usedBytes = 0L

    @Synchronized
    fun tryConsume(bytes: Int): Boolean {
        val today = System.currentTimeMillis() / 86_400_000L
        if (today != day) {
            day = today
            usedBytes = 0L
        }
        if (offlineMode || usedBytes + bytes > limitBytes) return false
        usedBytes += bytes
        return true
    }
}

enum class PipelineEventType { WRITE, FLUSH }

class PipelineEvent(val type: PipelineEventType, val event: RREvent?)

class UploadPipeline(
    val sessionReplay: Any,
    val storage: SessionStorage,
    val dispatchers: SessionReplayDispatchers,
    val logger: SessionReplayLogger,
    val throttler: BandwidthThrottler,
) {
    val eventChannel: Channel<PipelineEvent> = Channel(Channel.UNLIMITED)

    /** Session ids whose stored events are to be uploaded. */
    val uploadChannel: Channel<Long> = Channel(Channel.UNLIMITED)

    @Volatile var isRunning: Boolean = false

    /** (session id, events) of every batch taken off storage as uploaded. */
    val uploaded: MutableList<Pair<Long, List<String>>> = CopyOnWriteArrayList()

    suspend fun processEvents() {
        for (pipelineEvent in eventChannel) {
            if (!isRunning) break
            when (pipelineEvent.type) {
                PipelineEventType.WRITE -> pipelineEvent.event?.let { storage.write(it) }
                PipelineEventType.FLUSH -> storage.sessions().forEach { uploadChannel.send(it) }
            }
        }
    }

    suspend fun processUploads() {
        for (sessionId in uploadChannel) {
            if (!isRunning) break
            val events = storage.read(sessionId)
            if (events.isEmpty()) continue
            if (!throttler.tryConsume(events.sumOf { it.length })) {
                logger.debug { "Upload of session $sessionId held back (offline or over the bandwidth limit)" }
                continue
            }
            uploaded.add(sessionId to events)
            storage.remove(sessionId, events.size)
        }
    }
}

/** The replay's server end; uploads are recorded by [UploadPipeline] instead of being sent. */
class SessionReplayServer(val logger: SessionReplayLogger)
