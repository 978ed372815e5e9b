package app.config2

/** Fixed settings of the streaming API client. */
object ApiClientConfig {
    const val CONNECT_TIMEOUT_MILLIS = 15_000L
    const val REQUEST_TIMEOUT_MILLIS = 30_000L
    const val DEFAULT_PAGE_SIZE = 20
    const val USER_AGENT = "app1001-android"
    /** The gateway used while no testing-env mwBaseUrl is set. */
    const val DEFAULT_BASE_URL = "https://api-gateway.streaming.example/"
}
