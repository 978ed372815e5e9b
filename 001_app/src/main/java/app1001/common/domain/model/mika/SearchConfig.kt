package app1001.common.domain.model.mika

data class SearchConfig(
    val endpointUrl: String = "",
    /** Debounce of the search input. */
    val invokeTimeoutMillis: Long = 0L,
    /** Shortest query that is sent. */
    val minimumLetterThreshold: Int = 0,
)
