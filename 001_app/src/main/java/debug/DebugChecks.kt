package debug

import android.content.Context
import android.content.pm.ApplicationInfo

object DebugChecks {
    /** True when the installed build is debuggable (the manifest's android:debuggable). */
    fun isDebuggable(context: Context): Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
