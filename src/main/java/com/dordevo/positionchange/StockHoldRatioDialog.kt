/*
 * Shows a bottom-anchored dialog that fills the window and has a learn-more button, which opens a
 * redirect URL supplied by an asynchronous tip query. initView wires both buttons and then starts
 * the query. The query's callback stores its result in adBean, which the learn-more handler reads
 * only when tapped, so a tap before any result arrives just closes the dialog.
 */
package com.dordevo.positionchange

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import router.ProviderHub
import app.invest.InvestTipProvider

@Instrumented
class StockHoldRatioDialog : BaseDialog() {

    private var adBean: ADImgesBean.DataBean? = null

    private fun subscribeAdData() {
        InvestTipProvider.getInstance().queryTip(67) { bean ->
            bean ?: return@queryTip
            // A null result is skipped above, so a bean that was already stored is never cleared
            // by a later empty answer.
            adBean = bean
        }
    }

    override fun initView(view: View?) {
        if (view == null) return
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.tv_learn_more).setOnClickListener {
            adBean?.let {
                ProviderHub.openLiveUrl(activity, it.redirectUrl)
            }
            dismiss()
        }
        subscribeAdData()
    }

    override fun getLayoutId(): Int = R.layout.pc_dialog_stock_hold_ratio

    override fun initLayoutParams(lp: WindowManager.LayoutParams?, widthPixels: Int, heightPixels: Int) {
        dialog?.window?.let {
            it.attributes?.let { params ->
                params.gravity = Gravity.BOTTOM //可以根据需要调整显示的位置
                params.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度
                params.height = ViewGroup.LayoutParams.MATCH_PARENT //高度
                // Writing the attributes back is what applies the changed gravity and size to the
                // window.
                it.attributes = params
                it.setWindowAnimations(R.style.bottomDialogWindowAnim)
            }
        }
    }
}
