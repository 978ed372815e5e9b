package app.usecase

import app.profile.ProfileProvider

/** The content held for the current profile, reached through [repository]. */
class ContentServiceHolder(val repository: ProfileProvider) {
    /** The profile's content service: the same profile, seen under the name its readers use. */
    val service: ProfileProvider get() = repository
}
