package app.usecase

import app.profile.ProfileProvider

/** The content held for the current profile, reached through [repository]. */
class ContentServiceHolder(val repository: ProfileProvider)
