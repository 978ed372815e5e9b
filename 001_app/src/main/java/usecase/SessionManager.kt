package usecase

/**
 * The user's session, as the singleton graph hands it out (sessionManagerProvider); so far callers
 * only pass it on.
 */
class SessionManager
