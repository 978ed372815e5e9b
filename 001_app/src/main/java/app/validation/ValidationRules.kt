package app.validation

/** A rule a typed value (a new password) must meet, as shown in the list of rules under the field. */
fun interface ValidationRule {
    fun matches(value: String): Boolean
}

/** Checks a typed value against the rules a screen shows under its field. */
object ValidationRules {
    /**
     * Pairs every rule with whether [value] meets it, in the order of [rules]. A rule is a
     * [ValidationRule], a [Regex] or a regular expression as a String (met when it is found
     * anywhere in the value). No rules give an empty list.
     */
    fun check(value: String, rules: List<Any>): List<Pair<Any, Boolean>> = rules.map { rule ->
        val met = when (rule) {
            is ValidationRule -> rule.matches(value)
            is Regex -> rule.containsMatchIn(value)
            is String -> Regex(rule).containsMatchIn(value)
            else -> throw IllegalArgumentException("Not a validation rule: $rule")
        }
        rule to met
    }
}
