/*
 * Wraps one Asset in a data class that implements ClearAction.
 */
package app.search

import app1001.common.domain.model.Asset

data class FetchFullAsset(val asset: Asset) : ClearAction
