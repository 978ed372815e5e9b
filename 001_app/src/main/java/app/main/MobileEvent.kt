package app.main

/** Events tracked by their constant: the lowercased name is the event name. */
enum class MobileEvent {
    VPN_MODAL_SHOWN,
}
