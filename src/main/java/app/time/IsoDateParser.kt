/*
 * Parses ISO-style timestamps into ZonedDateTime. It returns null for null input or when the SDK
 * level is below Android O.
 */
package app.time

import android.os.Build
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object IsoDateParser {

    fun parse(isoDate: String?): ZonedDateTime? =
        if (isoDate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZonedDateTime.parse(
                isoDate,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][Z]")
            )
        } else {
            null
        }
}
