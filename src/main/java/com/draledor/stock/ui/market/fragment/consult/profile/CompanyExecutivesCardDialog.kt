/*
 * Shows a dialog pinned to the bottom of the window, with a close icon and a
 * CompanyExecutiveCardTabFragment in its fl_fragment container. initLayoutParams places and sizes
 * the window, and initView styles the root view and adds the child fragment.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.widget.dialogpop.BaseDialog

@Instrumented
class CompanyExecutivesCardDialog : BaseDialog() {
    /**
     * Edits the window's own attributes, not the lp argument. Assigning them back makes the window
     * apply the new gravity and width.
     */
    override fun initLayoutParams(lp: WindowManager.LayoutParams?, widthPixels: Int, heightPixels: Int) {
        dialog?.window?.run {
            attributes?.apply {
                gravity = Gravity.BOTTOM
                // The bottom-anchored dialog spans the full window width.
                width = WindowManager.LayoutParams.MATCH_PARENT
                attributes = this
                setWindowAnimations(R.style.bottomDialogWindowAnim)
            }
        }
    }

    override fun initView(view: View) {
        // The background is built in code from the hs_foreground colour, with two radii of 10 dp
        // and two of zero.
        view.background = DrawableUtils2.solidRoundRectRadii(
            ResourceUtils.getColor(R.color.hs_foreground),
            10f.dpToPx, 10f.dpToPx, 0f, 0f
        )
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // commitAllowingStateLoss lets the add go through even after state is saved, though the
        // fragment may then be lost on restore.
        childFragmentManager.beginTransaction().run {
            val fragment = CompanyExecutiveCardTabFragment().apply { arguments = Bundle() }
            add(R.id.fl_fragment, fragment)
        }.commitAllowingStateLoss()
    }

    override fun getLayoutId(): Int = R.layout.qt_company_executive_dialog
}
