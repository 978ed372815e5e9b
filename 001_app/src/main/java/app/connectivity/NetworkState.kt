package app.connectivity

/** Whether the device has a network with internet access, and over which transport. */
sealed interface NetworkState

/** No usable network: none active, no internet capability, or an unrecognised transport. */
object NetworkStates : NetworkState

data class Connected(val type: NetworkType) : NetworkState
