package app.offline

/** The download cache's database, as `DownloadFileFactory` and `OfflineContentManager` make it from a context: media3's. */
typealias DatabaseProvider = androidx.media3.database.StandaloneDatabaseProvider
