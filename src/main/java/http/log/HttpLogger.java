package http.log;

import android.text.TextUtils;

import cachelog.CacheLogWriter;

import app.log.Logger;

public final class HttpLogger {
    /**
     * Assigned in the static block below, which runs before any method here, so it is never null
     * when used.
     */
    private static CacheLogWriter logger;

    /**
     * @param enabled true calls {@link CacheLogWriter#flushSync()}, false calls {@link CacheLogWriter#flushAndTrim()}
     */
    public static void setEnabled(boolean enabled) {
        if (enabled) {
            logger.flushSync();
        } else {
            logger.flushAndTrim();
        }
    }

    /**
     * Writes the message with {@link CacheLogWriter#write}.
     *
     * @param defaultTag tag passed to {@link #upload}
     * @param message    message to log
     * @param fullUpload true to also pass the message to {@link #upload}
     */
    public static void writeInfo(String defaultTag, String message, boolean fullUpload) {
        // Unlike writeDebug, this calls write rather than writeLine.
        logger.write(message);
        if (fullUpload) {
            upload(defaultTag, message);
        }
    }

    /**
     * Writes the message with {@link CacheLogWriter#writeLine} and passes it to {@link #upload}.
     *
     * @param message Message to log
     */
    public static void log(String message) {
        // A null tag means upload logs under "http".
        writeDebug(null, message, true);
    }

    /**
     * Writes the message with {@link CacheLogWriter#writeLine}.
     *
     * @param defaultTag tag passed to {@link #upload}
     * @param message    message to log
     * @param fullUpload true to also pass the message to {@link #upload}
     */
    public static void writeDebug(String defaultTag, String message, boolean fullUpload) {
        logger.writeLine(message);
        if (fullUpload) {
            upload(defaultTag, message);
        }
    }

    /**
     * Writes the message with {@link CacheLogWriter#writeLine}.
     *
     * @param message    message to log
     * @param fullUpload true to also pass the message to {@link #upload}
     */
    public static void logWithUpload(String message, boolean fullUpload) {
        writeDebug(null, message, fullUpload);
    }

    public static void upload(final String defaultTag, String message) {
        // A null or empty tag falls back to "http".
        Logger.info(TextUtils.isEmpty(defaultTag) ? "http" : defaultTag, message);
    }

    static {
        // The size argument is 12*1024*1024 = 12,582,912.
        logger = new CacheLogWriter("http_log", 12*1024*1024L, true);
        logger.setFlushThreshold(500);
        // 5 * 1000L = 5000.
        logger.setFlushInterval(5 * 1000L);
    }

}
