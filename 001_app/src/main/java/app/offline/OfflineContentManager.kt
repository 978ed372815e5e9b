package app.offline

import android.content.Context
import android.database.DatabaseUtils
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.offline.OfflineContent
import com.google.firebase.crashlytics.internal.common.j_2
import java.io.File
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Provider of internal components like [ContentDownloadManager] to
 * handle the offline content abstractions.
 */
object OfflineContentManager : DownloadManagerListener {
    /**
     * Keys are absolute content paths, so contents that share a folder share one manager. Access
     * is synchronized on this map.
     */
    private val managers = HashMap<File, ContentDownloadManager>()

    /**
     * A set of listeners for download events from all the existing downloaders
     */
    private val listeners = HashSet<DownloadManagerListener>()
    var downloader: Downloader? = null
    var initialized: Boolean = false

    /**
     * Core and maximum sizes are equal, and excess tasks wait in the unbounded queue.
     * updateRequirements sets both sizes again from threadCount.
     */
    private val executor = ThreadPoolExecutor(
        DownloadConfig.settings.threadCount, DownloadConfig.settings.threadCount,
        5, TimeUnit.SECONDS, LinkedBlockingDeque())

    private val lock = ReentrantLock()

    private var requirementsWatcher: RequirementsWatcher? = null

    val pendingListeners = HashSet<RequirementsListener>()

    private val requirementsListener = RequirementsDispatcher()

    /**
     * Every manager created later copies listeners from this set, so each one reports back to this
     * object.
     */
    init {
        listeners.add(this)
        ContentDownloadManager.fallbackListener = this
        ContentDownloadManager.defaultListener = this
    }

    /**
     * Retrieves the [ContentDownloadManager] associated to the supplied content.
     *
     * @param content [OfflineContent] of the desired manager.
     * @param context a [Context]
     * @return the created or retrieved [ContentDownloadManager].
     */
    fun getOrCreateManager(content: OfflineContent, context: Context, userAgent : String): ContentDownloadManager {
        val dataSource : StateValueFactory = com.npaw.analytics.video.cdn.a_2(3)
        // The key is absolute, matching the key form createManager stores under.
        val fileLocation = File(ContentPaths.path(content)).absoluteFile

        // Checking and creating under one lock keeps a second manager from being made for the same
        // folder.
        synchronized(managers) {
            if (!managers.containsKey(fileLocation)) {
                createManager(content, context.applicationContext, userAgent, dataSource)
            }

            return managers[fileLocation]!!
        }
    }

    fun updateRequirements(requirements: Requirements, context: Context) = lock.withLock {
        // only recreate the watcher when the requirements change
        if (requirements != requirementsWatcher?.requirements) {
            requirementsWatcher?.stop()
            requirementsWatcher = RequirementsWatcher(context.applicationContext, requirementsListener, requirements)

            synchronized(managers) {
                for ((_, manager) in managers) {
                    manager.reschedule()
                }
            }
        }

        // The pool size is read again on every call, even when the requirements are unchanged.
        val threadCount = DownloadConfig.settings.threadCount
        if (threadCount > executor.maximumPoolSize) {
            executor.maximumPoolSize = threadCount
            executor.corePoolSize = threadCount
        } else {
            executor.corePoolSize = threadCount
            executor.maximumPoolSize = threadCount
        }
    }

    /**
     * Instantiate a new [ContentDownloadManager] configuring the default to all its parts.
     * This method should only be called by [getOrCreateManager] to ensure all the desired
     * parts are created once.
     */
    private fun createManager(
        content: OfflineContent, context: Context, userAgent : String, dataSource : StateValueFactory
    ) {
        val contentRoot = ContentPaths.path(content)
        val databaseProvider = DatabaseProvider(context)
        val downloadDirectory = File(contentRoot, "data")
        val cacheDataSourceFactory = DownloadFileFactory.getDownloadManager(context, downloadDirectory)

        val callback = j_2(dataSource, 25)
        val params = ProviderParams(0).apply {
            this.userAgent = userAgent
        }
        val factory = MuteAction(null, callback, params)
        val downloadIndex = DownloadIndex(databaseProvider, contentRoot)
        // sqlEscapeString wraps the path in quotes and escapes any quotes inside it.
        downloadIndex.escapedPath = DatabaseUtils.sqlEscapeString(contentRoot)

        // Every DownloadSource gets the same executor.
        val source = DownloadSource(
            content, cacheDataSourceFactory, factory, executor
        )
        val downloadsPath = ContentPaths.path(content)
        // state, .ctn and .wctn sit directly under the content root, beside the data folder.
        val stateFile = File(downloadsPath, "state")
        val storeCache = File(downloadsPath, ".ctn")
        val wStoreCache = File(downloadsPath, ".wctn")
        val manager = ContentDownloadManager(
            context, downloadIndex, source, stateFile, storeCache, wStoreCache
        )
        // This must be the same absolute key that getOrCreateManager reads back right after the
        // call.
        managers[File(contentRoot).absoluteFile] = manager
        // A new manager receives every listener registered so far, including this object.
        synchronized(listeners) {
            for (listener in listeners) {
                manager.listeners.add(listener)
            }
        }
    }

    /**
     * @return true if no manager has active or pending work, false otherwise.
     */
    val isIdle: Boolean
        get() = synchronized(managers) {
            // An empty map also counts as idle.
            managers.values.all { it.activeTaskCount == 0 && it.pendingTaskCount == 0 }
        }
}
