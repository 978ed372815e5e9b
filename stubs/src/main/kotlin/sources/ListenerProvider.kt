// Stand-in for the Bitmovin Player SDK's internal listener providers (the SDK is not on the class
// path): the listeners app.ads.tracking.QuartileTracker reports to, read anew on each get.
package sources

fun interface ListenerProvider {
    fun get(): Any?
}
