package app1001.common.domain.model.mika.assets

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A scheduled match. Team icons are per language; [date] is ISO-8601 with an offset.
 */
data class MatchItem(
    val club_code_1: String = "",
    val club_code_2: String = "",
    val team1Icons: Map<String, String> = emptyMap(),
    val team2Icons: Map<String, String> = emptyMap(),
    val date: String = "",
) {
    /** The icon for [language], else any icon the team has. */
    fun getTeam1Icon(language: String): String = iconFor(team1Icons, language)

    fun getTeam2Icon(language: String): String = iconFor(team2Icons, language)

    /** Day and month of the match, e.g. "12 Mar"; the raw value when it cannot be parsed. */
    fun displayDate(): String =
        runCatching {
            OffsetDateTime.parse(date).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH))
        }.getOrDefault(date)

    private fun iconFor(icons: Map<String, String>, language: String): String =
        icons[language] ?: icons.values.firstOrNull().orEmpty()
}
