/*
 * Builds a dialog whose content view is inflated from a view binding at 70% of the screen width
 * and wrap-content height. Callers set its text, plain or spannable, and attach their own
 * share-click handler, while the close icon only dismisses it.
 */
package com.dordevo.trade.condorder.girdextension.widget

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.base.dialog.BaseDialog
import com.draledor.common.tools.UiUtil
import com.wq.controls.R
import trade.binding.GridBackTestShareDialogBinding

@Instrumented
class BackTestShareDialog(context: Context) : BaseDialog(context, R.style.widget_custom_dialog) {
    var mBinding: GridBackTestShareDialogBinding

    init {
        window?.setWindowAnimations(R.style.dialogWindowAnim)
        mBinding = GridBackTestShareDialogBinding.inflate(LayoutInflater.from(context))
        mBinding.ivClose.setOnClickListener { dismiss() }
        // Example: a 1080-pixel-wide screen gives 1080 * 0.7 = 756.0, which toInt truncates to 756
        // pixels.
        val width = (UiUtil.getScreenWidth(context) * 0.7).toInt()
        setContentView(
            mBinding.root,
            ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun setContent(str: String) {
        mBinding.tvContent.text = str
    }

    fun setShareClickListener(onClickListener: View.OnClickListener) {
        mBinding.tvShare.setOnClickListener(onClickListener)
    }

    fun setContent(str: SpannableString) {
        mBinding.tvContent.text = str
    }
}
