/*
 * Marks the HBCAN prompt as seen in the user cache on dismiss, so later loads skip the permission
 * query.
 */
package com.dordevo.trade.account.security.asset

import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment

/**
 * HBCAN 弹窗关闭监听器。
 */
internal class DismissListener : CommonDialogFragment.DialogLifecycleListener {
    override fun onDismiss() {
        UserCache.putBoolean(SP_KEY_HBCAN_USER_SHOW, true)
    }

    override fun onShow() {
    }
}
