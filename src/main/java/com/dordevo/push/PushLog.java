/*
 * Adds an optional tag as "tag: message" and writes both info and debug messages through
 * Logger.info under the single "socket_log" tag.
 */
package com.dordevo.push;

import app.log.Logger;

public class PushLog {


    public static void info(String info) {
        info(null, info);
    }

    public static void info(String tag, String info) {
        info = tag != null ? tag + ": " + info : info;
        Logger.info("socket_log", info);
    }

    public static void debug(String debug) {
        debug(null, debug);
    }

    public static void debug(String tag, String debug) {
        debug = tag != null ? tag + ": " + debug : debug;
        Logger.info("socket_log", debug);
    }
}
