/*
 * Provides the single deep link matching the canonical web URL with path downloads.
 */
package app.downloads

import app.deeplink.appDeepLinks

val downloadsDeepLinks = appDeepLinks("downloads")
