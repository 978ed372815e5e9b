/*
 * Holds a case-insensitive codename comparison and, on SDK 30 or later, asks ExtensionVersions for
 * four fixed levels as soon as the object initializes.
 */
package app.build

import android.os.Build
import java.util.Locale

object CodenameUtils {
    const val UNSET = 0

    /**
     * Target "REL" gives false; otherwise true when the target sorts at or after codename ignoring
     * case, e.g. codename "s" with target "T". A null codename throws.
     */
    fun isCodenameAtLeast(codename: String?, targetCodename: String): Boolean {
        return if ("REL" == targetCodename) {
            false
        } else targetCodename.uppercase(Locale.ROOT).compareTo(codename!!.uppercase(Locale.ROOT)) >= 0
    }

    init {
        // Queries the extension versions once when the class is loaded
        val codenameToVersionCache = ExtensionVersions
        if (Build.VERSION.SDK_INT >= 30) {
            codenameToVersionCache.extensionVersion(30)
            codenameToVersionCache.extensionVersion(31)
            codenameToVersionCache.extensionVersion(33)
            codenameToVersionCache.extensionVersion(1000000)
        }
    }
}
