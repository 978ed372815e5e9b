/*
 * Bundles the store, emitter, time provider and playback service that AdDependencies exposes as
 * controls.
 */
package ads.bitmovin

import P9.Q_2

class PlaybackControls(val store: F9.v_2,
                       val eventEmitter: u8.c_2,
                       val playbackTimeProvider: Q_2,
                       val playbackService: x9.I_2)
