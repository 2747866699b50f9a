/*
 * Extension helpers that show a string or char sequence to the user as a titled one-button dialog,
 * a no-title reminder dialog closed by its right button, or a short toast.
 */
package com.dordevo.trade.placeorder.entrust

import android.content.Context
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget

/**
 * 展示单个确定按钮
 */
fun String.showMessageDialog(context: Context) {
    DialogWidget(context).showTitledMessageWithButton(
        ResourceToolExt.toResStr(R.string.dialog_title_tips),
        this,
        ResourceToolExt.toResStr(R.string.btn_ok),
        null
    )
}

/**
 * 显示强提醒弹框，点击按钮关闭
 */
fun CharSequence.showStrongTipDialog(context: Context?){
    // With a null context nothing is shown and no error is raised.
    context?.let {
        DialogWidget(it).also {
            it.addNoTitleView(this, false)
            it.setRightButton(ResourceUtils.getStringById(R.string.trade_app_2_9)) { _ -> it.dismiss() }
        }.show()
    }
}

/**
 * 展示toast
 */
fun String.showToast(){
    ToastUtil.showShortText(this)
}
/**
 * Shows the same dialog as the single-argument version, but the caller supplies the title and
 * button text instead of the default string resources.
 */
fun String.showMessageDialog(context: Context, title: String, confirmText: String) {
    DialogWidget(context).showTitledMessageWithButton(
        title,
        this,
        confirmText,
        null,
    )
}
