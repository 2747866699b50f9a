/*
 * Shows a bottom-anchored, full-width dialog with a formatted study message and two rounded
 * buttons, where learn-now opens a redirect URL from an asynchronous tip query. initView fills in
 * the text and styles the buttons, then starts the query, whose callback sets adBean. Learn-now
 * dismisses the dialog and opens the URL only if that bean has arrived by the time it is tapped.
 */
package com.dordevo.positionchange

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import router.ProviderHub
import app.invest.InvestTipProvider

@Instrumented
class StockPositionStudyDialog : BaseDialog() {

    private var adBean: ADImgesBean.DataBean? = null

    private fun subscribeAdData() {
        InvestTipProvider.getInstance().queryTip(67) { bean ->
            bean ?: return@queryTip
            adBean = bean
        }
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        with(view.findViewById<TextView>(R.id.tv_content)){
            val text = ResourceUtils.getStringById(R.string.qt_stock_position_invest_study)
            val args = arrayOf(
                ResourceUtils.getStringById(R.string.qt_stock_position_invest_study_p1),
                ResourceUtils.getStringById(R.string.qt_stock_position_invest_study_p2)
            )
            // The template's format placeholders are filled, in order, with the two phrase
            // strings.
            val content = String.format(text,*args)
            // The same two phrases are passed to highlightAll with the primary text color, so they
            // can be marked inside the already formatted content.
            val target = SpanTextUtils.highlightAll(16,
                ResourceUtils.getColor(R.color.hs_text_primary),
                content, true, true,*args)
            this.text = target
        }
        with(view.findViewById<View>(R.id.tv_later)){
            // Both buttons get a solid rounded background whose 8dp corner radius is converted to
            // pixels.
            background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_background),8F.dpToPx)
            setOnClickListener {
                dismiss()
            }
        }

        with(view.findViewById<View>(R.id.tv_learn_now)){
            background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent),8F.dpToPx)
            setOnClickListener {
                dismiss()
                // adBean stays null until the query callback fires, so early taps only dismiss.
                adBean?.let {
                    ProviderHub.openLiveUrl(activity, it.redirectUrl)
                }
            }
        }
        subscribeAdData()
    }

    override fun getLayoutId(): Int = R.layout.pc_dialog_stock_position_study

    override fun initLayoutParams(lp: WindowManager.LayoutParams?, widthPixels: Int, heightPixels: Int) {
        dialog?.window?.let {
            it.attributes?.let { params ->
                params.gravity = Gravity.BOTTOM //可以根据需要调整显示的位置
                // Only the width is forced to MATCH_PARENT here, and the height keeps whatever
                // value the window already had.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度
                it.attributes = params
                it.setWindowAnimations(R.style.bottomDialogWindowAnim)
            }
        }
    }
}
