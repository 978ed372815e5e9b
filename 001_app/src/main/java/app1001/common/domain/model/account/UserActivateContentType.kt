package app1001.common.domain.model.account

/**
 * Kinds of content activation a user can confirm; [key] is the preference key the choice is
 * stored under.
 */
enum class UserActivateContentType(val key: String)
