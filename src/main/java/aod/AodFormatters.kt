/*
 * Shared java.time formatters: 24-hour clock time, and weekday with day number and full month
 * name.
 */
package aod

import java.time.format.DateTimeFormatter

object AodFormatters {
    val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d MMMM")
}
