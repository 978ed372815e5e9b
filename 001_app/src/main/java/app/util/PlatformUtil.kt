package app.util

import android.os.Build
import android.os.Handler
import android.os.Looper

object PlatformUtil {
    val sdkInt: Int get() = Build.VERSION.SDK_INT

    /** A handler on the calling thread's looper, or on the main looper when the thread has none. */
    fun createHandler(callback: Handler.Callback?): Handler =
        Handler(Looper.myLooper() ?: Looper.getMainLooper(), callback)
}
