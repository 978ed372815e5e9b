package mobile.app.ui.cast

import android.view.Menu
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The Cast framework's full-screen controller for the media being cast, opened from the cast
 * notification and the mini controller (CastOptionsProvider's media options name it). Its toolbar
 * carries the cast button, so the session can be ended from here.
 */
class AlsharCastExpandedActivity : ExpandedControllerActivity() {

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val item = menu.add(Menu.NONE, CAST_BUTTON_ID, Menu.NONE, "Cast")
        item.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        val button = MediaRouteButton(this)
        CastButtonFactory.setUpMediaRouteButton(applicationContext, button)
        item.actionView = button
        return true
    }

    private companion object {
        const val CAST_BUTTON_ID = 1
    }
}
