package app.profile

/**
 * The current profile as the singleton graph hands it out (profileProvider() and
 * localProfileProvider()); the use cases and view models built over it only hold it so far.
 */
class ProfileProvider
