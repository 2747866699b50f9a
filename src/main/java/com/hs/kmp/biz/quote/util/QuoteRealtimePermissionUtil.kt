/*
 * Turns QuotesPermissionUtil's resolved permission masks into yes/no realtime checks on a dataType
 * and code. Level 2 asks PermissionManager directly instead.
 */
package com.hs.kmp.biz.quote.util

import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType

/**
 * 行情实时权限判断工具。
 */
object QuoteRealtimePermissionUtil {

    /**
     * 根据 dataType 与 code 判断是否有实时行情权限。
     */
    fun checkRealtimeByDataType(dataType: String?, code: String?): Boolean {
        // A null dataType fails at once, but a blank one still goes on to resolveMarketPermission.
        dataType ?: return false
        return QuotesPermissionUtil.hasPermissionBit(QuotesPermissionUtil.resolveMarketPermission(dataType, code))
    }

    /**
     * 优先按 isRealTime 判断；为空时回退到类型权限判断。
     * 返回 true 表示非实时行情。
     */
    fun checkRealtimeFlag(dataType: String?, code: String?, isRealTime: String? = null): Boolean {
        return if (isRealTime.isNullOrBlank()) {
            !QuotesPermissionUtil.hasPermissionBit(QuotesPermissionUtil.resolveBasicPermission(dataType, code))
        } else {
            // Only the exact string "0" means non-realtime. "1" or any other non-blank value gives
            // false.
            isRealTime == "0"
        }
    }

    fun hasLevel2Permission(): Boolean {
        return PermissionManager.instance.checkPermission(PermissionType.CurrentHkLv2)
    }

    /**
     * 根据 dataType 获取订阅所需权限并检查是否具备。
     *
     * @param dataType 行情 dataType
     * @return true=有权限，false=无权限
     */
    fun checkCurrentPermission(dataType: String?): Boolean {
        // The == true turns a null dataType into false.
        return dataType?.run { QuotesPermissionUtil.hasPermissionBit(QuotesPermissionUtil.resolveSubscribePermission(dataType)) } == true
    }
}
