package app.connectivity

/** The transport of the active network. */
enum class NetworkType {
    WIFI,
    MOBILE,
    ETHERNET,
}
