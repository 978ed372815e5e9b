package repository

/**
 * Remote configuration handed to the subscription controller (usecase.ProfileUseCase in the
 * graph); the grace-period logic keeps it but reads nothing from it.
 */
interface RemoteConfig
