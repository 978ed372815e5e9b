/*
 * Holds the ad event consumer and emitter through weak references, so holding this object does not
 * keep either alive.
 */
package ads.bitmovin

import java.lang.ref.WeakReference

class AdEventRefs(
    adEventConsumer: n9.r_2, eventEmitter: u8.c_2,
) {
    val consumerRef = WeakReference(adEventConsumer)
    val emitterRef = WeakReference(eventEmitter)
}
