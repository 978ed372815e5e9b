package app.domain

/** What prefetches content in the background at the first start (ContentPrefetcher). */
interface Prefetcher
