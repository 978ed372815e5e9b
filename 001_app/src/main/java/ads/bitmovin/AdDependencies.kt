/*
 * Groups the coroutine scope, time service, emitter, controls, store, ad client, consumer, player
 * config and VAST mapper into one constructor argument.
 */
package ads.bitmovin

import com.bitmovin.player.api.PlayerConfig

class AdDependencies(
    val coroutineScope: v9.a_2,
    val timeService: P9.f_2,
    val eventEmitter: u8.c_2,
    val controls: PlaybackControls,
    val store: F9.v_2,
    val adClient: ea.h_2,
    val adEventConsumer: n9.r_2,
    val playerConfig: PlayerConfig,
    val vastResponseMapper: K_2,
)
