package usecase

import app.profile.ProfileProvider
import repository.RemoteConfig

/**
 * Operations on the current profile, read from [profileProvider]; the graph also hands it out
 * as the grace-period logic's RemoteConfig.
 */
class ProfileUseCase(
    val profileProvider: ProfileProvider
) : RemoteConfig
