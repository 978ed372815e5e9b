package host

/** Opens the full player from the mini player. */
class PlayerHost(val onExpand: () -> Unit)
