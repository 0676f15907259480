/*
 * Converts between Date and yyyy-MM-dd text with a new SimpleDateFormat on each call, since
 * SimpleDateFormat is not thread-safe; Locale.US keeps the digits the same on every device.
 */
package no.renrolor.innlogging.core.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val DATE_PATTERN = "yyyy-MM-dd"

    /**
     * Parses a date such as "2010-05-17"; null or unreadable text gives null.
     */
    fun toDate(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        return try {
            // Parsing is lenient by default, so "2010-13-01" gives January 2011.
            SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    fun fromDate(date: Date?): String? = date?.let { SimpleDateFormat(DATE_PATTERN, Locale.US).format(it) }
}
