/*
 * Checks how normalizeIntent rewrites or drops links. Each link is wrapped in a VIEW intent, and
 * normalized returns the result's data URI as a string, or null if the intent or its data is null.
 */
package app.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLinkTest {
    private fun normalized(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link)).normalizeIntent()?.data?.toString()

    @Test
    fun webLinksOnTheAppsHostsBecomeCanonicalHttps() {
        assertEquals("https://watch.example/movies/42?a=1&a=2", normalized("http://www.watch.example/movies/42?a=1&a=2"))
        assertEquals("https://watch.example/", normalized("https://stage.watch.example"))
    }

    @Test
    fun customSchemeHostBecomesTheFirstPathSegment() {
        assertEquals("https://watch.example/series/7", normalized("watchapp://series/7"))
        assertEquals("https://watch.example/home", normalized("watchlink://android.watch.example/home"))
    }

    @Test
    fun foreignLinksAreDropped() {
        assertNull(normalized("https://elsewhere.example/movies/42"))
        // A non-http scheme on the app's own host is dropped as well.
        assertNull(normalized("ftp://watch.example/movies/42"))
    }
}
