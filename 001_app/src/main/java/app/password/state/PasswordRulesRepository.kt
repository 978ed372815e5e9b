package app.password.state

import app.validation.ValidationRule

/**
 * The rules a new password must meet, each paired with whether the password typed so far meets it
 * (false before anything is typed). The backend has no rules call; these are the app's own.
 */
object PasswordRulesRepository {
    fun fetchPasswordRules(): Result<List<Pair<PasswordRule, Boolean>>> =
        Result.success(PasswordRule.entries.map { it to false })
}

/** One password rule, as the create-password screen lists it. */
enum class PasswordRule(private val test: (String) -> Boolean) : ValidationRule {
    MIN_LENGTH({ it.length >= 8 }),
    UPPER_CASE({ password -> password.any { it.isUpperCase() } }),
    LOWER_CASE({ password -> password.any { it.isLowerCase() } }),
    DIGIT({ password -> password.any { it.isDigit() } }),
    SPECIAL({ password -> password.any { it in "!@#\$%^&*(),.?\":{}|<>" } });

    override fun matches(value: String): Boolean = test(value)
}
