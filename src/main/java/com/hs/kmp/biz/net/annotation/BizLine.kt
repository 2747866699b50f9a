/*
 * Marks a class with a business-line id, but source retention keeps it out of compiled classes.
 */
package com.hs.kmp.biz.net.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class BizLine(val value: String) {
    /**
     * The ids run from "1" to "9", one per business line.
     */
    companion object {
        const val PLATFORM = "1" //默认线
        const val HQ = "2" //默认线
        const val GLOBAL_HQ = "3" //默认线
        const val TRADE = "4" //交易线
        const val FINANCE = "5" //理财线
        const val GATEWAY = "6" //中间网关
        const val UBA = "7" //uba
        const val EXT_PLATFORM = "8" //扩展PLATFORM
        const val NEWS = "9" //行情资讯
    }
}
