/*
 * Dialog event carrying the user id taken from a deep link.
 */
package app.main

internal data class CheckDifferentAccountFromDeepLink(val deepLinkUserId: String) : DialogEvent
