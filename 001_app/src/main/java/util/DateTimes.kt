package util

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

/**
 * Parses a backend date-time. ISO-8601 values with an offset (2024-05-10T12:00:00+03:00) are
 * moved to the device's zone; values without one are taken as local. Blank or unreadable text
 * gives null.
 */
fun parseDateTime(text: String): LocalDateTime? {
    if (text.isBlank()) return null
    return try {
        OffsetDateTime.parse(text).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
    } catch (e: DateTimeParseException) {
        try {
            LocalDateTime.parse(text)
        } catch (e: DateTimeParseException) {
            null
        }
    }
}

/** Whole days from [from] to [to]; negative when [to] is earlier, partial days do not count. */
fun daysBetween(from: LocalDateTime, to: LocalDateTime): Long = ChronoUnit.DAYS.between(from, to)

/** True when [value] lies strictly after [start] and strictly before [end]. */
fun isBetween(value: LocalDateTime, start: LocalDateTime, end: LocalDateTime): Boolean =
    value.isAfter(start) && value.isBefore(end)
