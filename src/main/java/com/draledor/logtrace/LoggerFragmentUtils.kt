/*
 * Forwards each log map to one settable sink; maps are dropped while no sink is set.
 */
package com.draledor.logtrace

object LoggerFragmentUtils {

    /** ログ出力シンク。 */
    private var logSink: ILoggerVisible? = null

    fun setLogger(logger: ILoggerVisible?) {
        logSink = logger
    }

    fun logGo(map: Map<String, String>) {
        logSink?.onLogMsg(map)
    }

}
