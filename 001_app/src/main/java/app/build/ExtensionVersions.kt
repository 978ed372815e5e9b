package app.build

import android.os.ext.SdkExtensions

/** The SDK extension versions CodenameUtils queries when it loads (API 30 and up). */
internal object ExtensionVersions {
    fun extensionVersion(sdk: Int): Int = SdkExtensions.getExtensionVersion(sdk)
}
