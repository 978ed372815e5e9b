package app.search

/**
 * Actions the search screen hands to SearchViewModel: a submitted query or a picked result.
 */
interface ClearAction
