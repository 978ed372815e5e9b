package app.preferences

/** Gives the id that marks this installation in search and analytics requests. */
interface VisitorIdProvider {
    suspend fun getVisitorId(): String
}
