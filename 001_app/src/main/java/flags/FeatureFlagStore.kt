package flags

import app.auth.UserAuthDataSource

/**
 * Boolean flags kept with the signed-in user's data: [alertPreferences] says whether an alert
 * may show, [setFlag] turns one on or off. Flags never set read as true (the alert shows).
 */
class FeatureFlagStore(val alertPreferences: UserAuthDataSource) {

    suspend fun setFlag(key: String, value: Boolean) {
        alertPreferences.setShouldShowGracePeriodAlert(key, value)
    }
}
