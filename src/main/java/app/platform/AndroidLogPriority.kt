/*
 * Maps a java.util.logging record's level to an android.util.Log priority.
 */
package app.platform

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

fun toAndroidPriority(record: LogRecord): Int = record.mapLevel()

private fun LogRecord.mapLevel(): Int {
    return when {
        // WARNING and SEVERE rank above INFO and give WARN; CONFIG, FINE and lower give DEBUG.
        level.intValue() > Level.INFO.intValue() -> Log.WARN
        level.intValue() == Level.INFO.intValue() -> Log.INFO
        else -> Log.DEBUG
    }
}
