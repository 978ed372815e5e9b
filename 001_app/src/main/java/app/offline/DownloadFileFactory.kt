/*
 * Keeps one media3 SimpleCache per download folder, creating it without eviction only while the
 * folder is unlocked, and otherwise returning the instance already stored.
 */
package app.offline

import android.content.Context
import java.io.File
import java.util.HashMap
import androidx.media3.datasource.cache.NoOpCacheEvictor as s_2
import androidx.media3.datasource.cache.SimpleCache as u_2

object DownloadFileFactory {
    private val cache = HashMap<File, u_2>()
    @Synchronized fun getDownloadManager(context: Context, file : File): u_2 {
        // a folder already in use keeps its existing cache instance
        val locked = synchronized(u_2::class.java) {
            u_2.isCacheFolderLocked(file)
        }
        if (!locked) {
            // Keys use absoluteFile, so relative and absolute paths to one folder share an entry.
            cache[file.absoluteFile] = u_2(file, s_2(), DatabaseProvider(context))
        }

        return cache[file.absoluteFile]!!
    }
}
