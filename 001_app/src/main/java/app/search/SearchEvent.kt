package app.search

/**
 * One-off events the search screen receives from SearchViewModel (sent with sendEvent).
 */
interface SearchEvent
