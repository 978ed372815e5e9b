package app.managers;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Hilt's SavedStateHandleHolder: kept by the retained component across configuration changes, it
 * holds the activity's creation extras from onCreate to onDestroy. Null means the holder is
 * invalid: no activity is attached to it.
 */
public final class SavedStateHandleHolder {
    public CreationExtras delegate;
}
