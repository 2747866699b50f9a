/*
 * Static helpers that turn an SLF4J Logger and a Level into either a LoggingEventBuilder or an
 * enabled check. The at* methods ask the logger whether the level is on, then return either the
 * logger's own builder or the shared no-op builder, so disabled events do no formatting.
 * newEventBuilder skips that check.
 */
package logging;

import org.slf4j.event.Level;
import org.slf4j.helpers.CheckReturnValue;

import org.slf4j.Logger;
import org.slf4j.spi.DefaultLoggingEventBuilder;
import org.slf4j.spi.LoggingEventBuilder;
import org.slf4j.spi.NOPLoggingEventBuilder;

public final class LoggingEvents {

    /**
     * Always builds a DefaultLoggingEventBuilder, even when the level is disabled; callers that
     * want the no-op path should use atLevel.
     */
    public static LoggingEventBuilder newEventBuilder(Logger log, Level level) {
        return new DefaultLoggingEventBuilder(log, level);
    }

    public static boolean isLevelEnabled(Logger log, Level level) {
        // Switches on SLF4J's integer level codes, which run from TRACE at 0 to ERROR at 40 in
        // steps of 10; for example, Level.WARN gives 30 and maps to isWarnEnabled.
        switch (level.toInt()) {
            case 0:
                return log.isTraceEnabled();
            case 10:
                return log.isDebugEnabled();
            case 20:
                return log.isInfoEnabled();
            case 30:
                return log.isWarnEnabled();
            case 40:
                return log.isErrorEnabled();
        }
        // Reached only for a level whose code matches none of the five cases.
        throw new IllegalArgumentException("Level [" + level + "] not recognized.");
    }

    /*
     * Below are shortcut methods for building events at a specific level.
     * A no-op builder is returned when the level is disabled.
     */

    @CheckReturnValue
    public static LoggingEventBuilder atLevel(Logger log, Level level) {
        // Unlike isLevelEnabled, this leaves the enabled check to the logger itself.
        if (log.isEnabledForLevel(level)) {
            return log.makeLoggingEventBuilder(level);
        } else {
            return NOPLoggingEventBuilder.singleton();
        }
    }

    @CheckReturnValue
    public static LoggingEventBuilder atTrace(Logger log) {
        if (log.isTraceEnabled()) {
            return log.makeLoggingEventBuilder(Level.TRACE);
        } else {
            return NOPLoggingEventBuilder.singleton();
        }
    }

    @CheckReturnValue
    public static LoggingEventBuilder atDebug(Logger log) {
        if (log.isDebugEnabled()) {
            return log.makeLoggingEventBuilder(Level.DEBUG);
        } else {
            return NOPLoggingEventBuilder.singleton();
        }
    }

    @CheckReturnValue
    public static LoggingEventBuilder atInfo(Logger log) {
        if (log.isInfoEnabled()) {
            return log.makeLoggingEventBuilder(Level.INFO);
        } else {
            return NOPLoggingEventBuilder.singleton();
        }
    }

    @CheckReturnValue
    public static LoggingEventBuilder atWarn(Logger log) {
        if (log.isWarnEnabled()) {
            return log.makeLoggingEventBuilder(Level.WARN);
        } else {
            return NOPLoggingEventBuilder.singleton();
        }
    }

    @CheckReturnValue
    public static LoggingEventBuilder atError(Logger log) {
        if (log.isErrorEnabled()) {
            return log.makeLoggingEventBuilder(Level.ERROR);
        } else {
            return NOPLoggingEventBuilder.singleton();
        }
    }

}
