/*
 * Declares the movie screen's deep links from one route pattern that carries the assetId path
 * value and an autoPlay query value.
 */
package app.movie

import app.deeplink.appDeepLinks

val movieDeepLinks = appDeepLinks("movie/{assetId}?autoPlay={autoPlay}")
