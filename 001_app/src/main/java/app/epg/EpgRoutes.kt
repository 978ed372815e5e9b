/*
 * Provides the single deep link matching the canonical web URL with path epg.
 */
package app.epg

import app.deeplink.appDeepLinks

val epgDeepLinks = appDeepLinks("epg")
