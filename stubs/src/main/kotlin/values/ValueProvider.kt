// Stand-in for the Bitmovin Player SDK's internal value providers (the SDK is not on the class
// path): a value read anew on each get, as app.ads.tracking.QuartileTracker reads an ad's position
// and duration.
package values

fun interface ValueProvider {
    fun get(): Any?
}
