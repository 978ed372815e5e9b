package app.ads

/** An event of the ad player (an ad break or an ad starting or ending) passed to the ad listeners. */
interface AdvertisingEvent
