/*
 * Formats integers as zero-padded strings at least four characters long, e.g. 7 becomes 0007.
 */
package com.dordevo.quotes.util

object CommonBrokerUtil {
    /*
     * 将整型数字item转换为ends左补零的字符串
     * */
    fun itemOf(item: Int): String {
        val ends = 4
        val sb = StringBuilder()
        sb.append(item)
        val padCount = ends - sb.length
        repeat(padCount) {
            sb.insert(0, '0')
        }
        return sb.toString()
    }
}
