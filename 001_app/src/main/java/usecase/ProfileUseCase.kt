package usecase

import app.profile.ProfileProvider

/**
 * Operations on the current profile, read from [profileProvider].
 */
class ProfileUseCase(
    val profileProvider: ProfileProvider
)
