// Stand-in for the NPAW analytics SDK (app-wide AnalyticsOptions), written for this project's
// callers: player.BaseBitmovinPlayer sets the app/user/device fields as properties, and
// app.callbacks2.CallbackDispatcher calls setContentContractedResolution(...).
package com.npaw.analytics

/** App-wide options reported with every view. */
class AnalyticsOptions {
    var appName: String? = null
    var appReleaseVersion: String? = null
    var username: String? = null
    var userId: String? = null
    var userType: String? = null
    var deviceId: String? = null
    var deviceModel: String? = null
    var deviceOsName: String? = null
    var deviceOsVersion: String? = null
    var deviceType: String? = null
    var deviceBrand: String? = null

    private var contractedResolution: String? = null

    /** Last value given to [setContentContractedResolution]. */
    val contentContractedResolution: String? get() = contractedResolution

    fun setContentContractedResolution(resolution: String?) {
        contractedResolution = resolution
    }
}
