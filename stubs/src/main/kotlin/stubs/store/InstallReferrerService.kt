// Stand-in for the Play Store's install referrer service
// (com.android.vending's GetInstallReferrerService), which Robolectric has no store to bind. It
// keeps the referrer each package was installed with and answers the served Install Referrer
// library's request (IGetInstallReferrerService.c, a bundle naming the package) with it, as the
// store does; a test binds it to the store's component and records an install.
package stubs.store

import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService

class InstallReferrerService : IGetInstallReferrerService.Stub() {
    private class Install(val referrer: String, val clickSeconds: Long, val installSeconds: Long)

    private val installs = mutableMapOf<String, Install>()

    /** The packages whose referrer was asked for, in order. */
    val requests = mutableListOf<String>()

    /** Records that [packageName] was installed from a link carrying [referrer], clicked just now. */
    fun install(packageName: String, referrer: String) {
        val now = System.currentTimeMillis() / 1000
        installs[packageName] = Install(referrer, now, now)
    }

    override fun c(request: Bundle): Bundle {
        val packageName = request.getString("package_name").orEmpty()
        requests += packageName
        val install = installs[packageName] ?: return Bundle()
        return Bundle().apply {
            putString("install_referrer", install.referrer)
            putLong("referrer_click_timestamp_seconds", install.clickSeconds)
            putLong("install_begin_timestamp_seconds", install.installSeconds)
            putLong("referrer_click_timestamp_server_seconds", install.clickSeconds)
            putLong("install_begin_timestamp_server_seconds", install.installSeconds)
            putBoolean("google_play_instant", false)
        }
    }
}
