package lookup

import app.prefetch.ContentDataSource
import app.profile.ProfileProvider

/**
 * Finds content in [dataSource] for the current profile ([profileProvider]).
 */
class ContentLookup(
    val dataSource: ContentDataSource,
    val profileProvider: ProfileProvider
)
