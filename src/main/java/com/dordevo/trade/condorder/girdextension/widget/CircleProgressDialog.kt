/*
 * Shows a wrap-content dialog around an inflated progress bar whose value callers push through
 * setProgress.
 */
package com.dordevo.trade.condorder.girdextension.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.draledor.base.dialog.BaseDialog
import com.wq.controls.R
import trade.binding.CircleProgressDialogBinding

class CircleProgressDialog (context: Context) : BaseDialog(context, R.style.widget_custom_dialog) {
    var mBinding: CircleProgressDialogBinding

    init {
        window!!.setWindowAnimations(R.style.dialogWindowAnim)
        mBinding = CircleProgressDialogBinding.inflate(LayoutInflater.from(context))
        // addContentView adds the binding root next to any existing content instead of replacing
        // it, unlike setContentView.
        addContentView(mBinding.root, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun setProgress(progress: Int) {
        mBinding.progressBar.progress = progress
    }
}
