package app.ui.details

import analytics.EventBuilder
import app1001.common.domain.model.Asset

/** Tracks a click on an asset with its title; kind names the list it was clicked in. */
class AssetEvent(private val asset: Asset, private val kind: Int) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.eventName = "action.click.asset"
        builder.put("title", asset.title)
    }
}
