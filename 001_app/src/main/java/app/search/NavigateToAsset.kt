/*
 * Wraps a resolved MediaAsset as the SearchEvent that resolveAssetNavigation sends.
 */
package app.search

import app1001.common.domain.model.MediaAsset

data class NavigateToAsset(val asset: MediaAsset) : SearchEvent
