package com.draledor.logtrace

/**
 * 类描述：日志打印监听
 */
interface ILoggerVisible {
    /** 日志打印を通知する。 */
    fun onLogMsg(map: Map<String, String>)
}
