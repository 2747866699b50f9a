/*
 * Warning dialog for the live detail page whose single button finishes the hosting activity, not
 * just the dialog.
 */
package com.dordevo.live.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.live.R
import com.draledor.stock.ui.widget.dialogpop.BaseDialog

/**
 * 直播详情页警告弹窗，点击按钮退出当前页面
 */
class LiveDetailWarnDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.live_detail_warn_layout
    }

    override fun initView(viewGroup: View) {
        val btnEnd = viewGroup.findViewById<AppCompatTextView>(R.id.btnEnd)
        // When the dialog is detached, activity is null and the tap does nothing.
        btnEnd.onMultiClickWithDefaults{
            activity?.finish()
        }
    }
}
