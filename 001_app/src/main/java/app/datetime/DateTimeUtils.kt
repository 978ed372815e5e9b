package app.datetime

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

/** Date-time helpers in the device's time zone. */
object DateTimeUtils {
    /** Now, in the device's default time zone. */
    fun currentDateTime(): LocalDateTime = LocalDateTime.now(ZoneId.systemDefault())

    /**
     * An ISO-8601 date-time from the backend as a local time in the device's zone. A value with an
     * offset or zone is converted; one without is taken as local already. Null if unreadable.
     */
    fun toLocalDateTime(value: String): LocalDateTime? {
        if (value.isBlank()) return null
        return try {
            ZonedDateTime.parse(value).withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        } catch (e: DateTimeParseException) {
            try {
                OffsetDateTime.parse(value).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
            } catch (e: DateTimeParseException) {
                try {
                    LocalDateTime.parse(value)
                } catch (e: DateTimeParseException) {
                    null
                }
            }
        }
    }
}
