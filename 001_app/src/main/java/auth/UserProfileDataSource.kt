package auth

/**
 * The user's profiles kept on the device, as the singleton graph hands them out
 * (userProfileDataSourceProvider); so far callers only pass it on.
 */
class UserProfileDataSource
