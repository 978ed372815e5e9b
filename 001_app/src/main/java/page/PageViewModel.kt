package page

import androidx.lifecycle.ViewModel

/**
 * The view model of a CMS page screen as its events reach it through CastEventAdapter (classId
 * 7): [PageReload] runs [reload], [PageAction] runs [onAction]. Each page screen says what they do.
 */
abstract class PageViewModel : ViewModel() {
    /** Loads the page again. */
    abstract suspend fun reload()

    /** Runs the page action [value]. */
    abstract suspend fun onAction(value: String)
}
