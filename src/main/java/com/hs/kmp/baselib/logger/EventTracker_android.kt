/*
 * Android side: passes the log text and type to Logger.verboseLevel.
 */
package com.hs.kmp.baselib.logger

import app.log.Logger

internal fun saveLogan(type: Int, log: String) {
    Logger.verboseLevel("", log, type)
}
