package com.hs.kmp.biz.quote.callback

import com.hs.kmp.biz.quote.permisson.PermissionType

/**
 * * 权限变更回调
 * */
interface PermissionCallback {
    /**
     * 权限变更
     */
    fun onChanged(type: PermissionType, available: Boolean)
}
