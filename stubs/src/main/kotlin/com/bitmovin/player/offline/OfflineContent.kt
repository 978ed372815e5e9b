// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.offline.OfflineContent), written for
// this project's callers: app.offline.OfflineContentManager keys its download managers by an
// OfflineContent, and com.bitmovin.player.core.x0.h_2 (a project file) is the Parcelable
// creator of this type. No member of it is read by the project beyond the type itself.
package com.bitmovin.player.offline

import com.bitmovin.player.api.source.SourceConfig

/** A source that can be downloaded for offline playback into [rootFolder]. */
class OfflineContent(
    val sourceConfig: SourceConfig,
    val rootFolder: String,
    val id: String,
) {
    /** Folder that holds this content's files. */
    val contentFolder: String get() = "$rootFolder/$id"

    override fun equals(other: Any?): Boolean =
        other is OfflineContent && other.rootFolder == rootFolder && other.id == id

    override fun hashCode(): Int = 31 * rootFolder.hashCode() + id.hashCode()

    override fun toString(): String = "OfflineContent(id=$id, rootFolder=$rootFolder, url=${sourceConfig.url})"
}
