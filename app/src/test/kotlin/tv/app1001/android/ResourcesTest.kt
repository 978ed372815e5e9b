package tv.app1001.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's manifest and resources load under Robolectric, and R reaches the app's own strings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun readsTheAppsOwnStringThroughR() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("tv.app1001.android", context.packageName)
        assertEquals("Valid until 1 May", context.getString(R.string.validUntilDate, "1 May"))
    }
}
