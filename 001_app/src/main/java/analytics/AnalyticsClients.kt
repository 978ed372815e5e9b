package analytics

import android.app.Application
import android.content.Context
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import tracking.ApplicationObserver
import tracking.ApplicationReporter
import tracking.ApplicationTracker

/**
 * The application's analytics clients, as a configuration of [AnalyticsScope]: the app and device
 * properties sent with every event, and the plugins events go to (Amplitude and Braze, crash
 * reporting, the debug log). Events tracked before the clients existed, when given, are sent first.
 */
class AnalyticsClients(
    private val context: Context,
    private val deviceInfo: DeviceInfo,
    private val appInfo: AppInfo,
    private val incompleteAnalyticsEvents: List<EventBuilder>?,
) : (AnalyticsScope) -> Unit {

    override fun invoke(scope: AnalyticsScope) {
        val info = deviceInfo
        // This map replaces the scope's previous properties as a whole.
        scope.properties = mapOf(
            "appName" to appInfo.name,
            "appVersion" to appInfo.version,
            "platformManufacturer" to info.manufacturer,
            "platformModel" to info.model,
            "platformOs" to info.os,
            "platformOsVersion" to info.osVersion,
            "platformOsVersionNumber" to info.osVersionNumber,
            "platformUUID" to info.uuid,
            "platformDeviceId" to info.id,
            "platformDevice" to info.name,
            "platformType" to info.type.toString(),
            "screenResolution" to info.resolution,
            "userAgent" to info.userAgent,
        )
        val app = context.applicationContext as Application
        // Two trackers for the same app: kind 0 is Amplitude, kind 1 Braze.
        scope.plugins.add(ApplicationTracker(app, 0))
        scope.plugins.add(ApplicationTracker(app, 1))
        scope.plugins.add(ApplicationReporter(app))
        scope.plugins.add(ApplicationObserver(app))
        incompleteAnalyticsEvents?.forEach { event ->
            val name = event.eventName ?: return@forEach
            val properties = scope.properties + event.properties
            scope.plugins.forEach { it.track(name, properties, event.error) }
        }
    }
}
