/*
 * A bottom dialog that shows a tip text. `initView` makes the close button dismiss the dialog.
 * When the "investStudyId" argument is present and not blank, it also asks `InvestTipProvider` for
 * the tip with that id as an int, and the callback writes its content into the content view.
 * `onStart` sizes the window after it exists.
 */
package com.draledor.stock.ui.widget.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordevo.common.R
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.BaseBottomDialog
import app.invest.InvestTipProvider

class WarrantStatementDialog : BaseBottomDialog() {

    override fun initView(v: View?) {
        super.initView(v)
        val investStudyId = arguments?.getString("investStudyId")
        v?.findViewById<ImageView?>(R.id.close)?.trackClick {
            dismiss()
        }
        val contentTv = v?.findViewById<TextView>(R.id.content)
        if (!investStudyId.isNullOrBlank()) {
            InvestTipProvider.getInstance().queryTip(investStudyId.parseIntValue()) {
                bindContent(contentTv, it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        val attributes = dialogWindow?.attributes
        // The height is set to 87.5% of the screen height, so a 2000px screen gives a 1750px
        // dialog.
        attributes?.height = (UiUtil.getScreenHeight(context) * 0.875f).toInt()
        dialogWindow?.attributes = attributes
    }

    override fun getLayoutId() = R.layout.com_dialog_warrant_statement

    companion object {
        private fun bindContent(textView: TextView?, it: ADImgesBean.DataBean?) {
            // A null bean or null content returns early, so the view keeps whatever text it
            // already had.
            val text = it?.content ?: return
            textView?.text = text
        }
    }
}
