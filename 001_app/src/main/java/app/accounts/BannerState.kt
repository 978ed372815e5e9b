package app.accounts

/**
 * The new-account banner: shown while [pendingNewAccount] names an account (its first value
 * non-empty) that was just created.
 */
data class BannerState(
    val showNewAccountBanner: Boolean = false,
    val pendingNewAccount: Pair<String, String> = Pair("", ""),
)
