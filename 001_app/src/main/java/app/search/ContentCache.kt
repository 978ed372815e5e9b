package app.search

/** The one content cache: the in-memory ContentStore the details and pages read from. */
typealias ContentCache = app.prefetch.ContentStore
