/*
 * Dialog event carrying the consent code for starting consented content.
 */
package app.main

internal data class OnStartWatchingConsentedContent(val consentCode: String) : DialogEvent
