/*
 * Builds a ScheduledAd for an AdItem, taking the AdType from the class of the item's first source
 * alone. IMA ads need the optional IMA factory. With that factory, loading is launched in the
 * loader's scope and an IMA event listener is attached before the ad is returned. Without it, a
 * warning is emitted and null is returned. Disposing the factory releases the IMA factory and
 * nothing else.
 */
package ads

import ads.bitmovin.AdDependencies
import adsource.AdItem
import adsource.BitmovinSource
import adsource.ImaSource
import adsource.InterstitialSource
import adsource.ProgressiveSource
import events.EventEmitter
import factory.AdFactory
import ima.ImaAdvertisingFactory
import ima.ImaEventListener
import interstitial.InterstitialAdvertisingFactory
import kotlinx.coroutines.launch
import logging.emitWarning
import progressive.ProgressiveAdvertisingFactory

/**
 * Factory to create [ScheduledAd] objects based on the [AdItem] instances.
 *
 * The type of the created ad follows the type of the first source of the ad item:
 * Bitmovin, IMA, progressive or interstitial.
 *
 */
class AdItemFactory(
    private val eventEmitter: EventEmitter,
    private val progressiveAdvertisingFactory: ProgressiveAdvertisingFactory,
    private val bitmovinAdvertisingFactory: AdDependencies,
    private val imaFactory: ImaAdvertisingFactory?,
    private val interstitialAdvertisingFactory: InterstitialAdvertisingFactory
) : AdFactory {

    override fun createAdItem(adItem: AdItem): ScheduledAd? =
        adItem.sources.firstOrNull().run {
            when (this) {
                is BitmovinSource -> {
                    ScheduledAd(adItem, AdType.Bitmovin)
                }
                is ImaSource -> {
                    imaFactory
                            ?.let {
                                val factory = it
                                val scheduledAd = ScheduledAd(adItem, AdType.Ima)
                                val adLoader = factory.adLoader
                                // The load runs in the loader's scope and may not have finished,
                                // or even started, when the ad is returned to the caller.
                                adLoader.scope.launch { adLoader.load(scheduledAd) }
                                scheduledAd.addListener(ImaEventListener(factory))
                                scheduledAd
                            }
                            ?: run {
                                // A null result means the item does not enter the schedule.
                                emitWarning(eventEmitter, "Cannot schedule Ads of source type IMA without the IMA SDK. ")
                                null
                            }
                }
                is ProgressiveSource -> {
                    ScheduledAd(adItem, AdType.Progressive)
                }
                is InterstitialSource -> {
                    ScheduledAd(adItem, AdType.Interstitial)
                }
                null -> null
            }
        }

    override fun dispose() {
        imaFactory?.dispose()
    }
}
