/*
 * Shows one option strategy guide item in a dialog anchored to the bottom of the screen: a title,
 * an optional explanation with four examples, profit and stop analysis, and a graph. setData must
 * be called before the view is built, because initView reads guideItem once to fill the views and
 * wire the buttons. The close button only dismisses. The learn button looks up a tip by investment
 * id and opens its redirect url. The order button posts two sticky EventBus messages and then
 * dismisses.
 */
package com.draledor.stock.ui.market.optionchain.changed

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.binding8.DialogOptionGuideBinding
import app.invest.InvestTipProvider
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.common.tools.ColorUtils2
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.getColor
import com.draledor.stock.bus.quote.GuideMsg
import com.draledor.stock.bus.quote.OptionTab
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.market.optionchain.ui.OptionGraphView
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking
import com.draledor.stock.ui.market.optionchain.util.OptionStyle
import com.draledor.stock.ui.widget.dialogpop.BaseDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

@Instrumented
class OptionGuideDialog : BaseDialog() {
    private lateinit var mBinding: DialogOptionGuideBinding
    /**
     * Stays null until setData is called; every read goes through a safe call, so a missing item
     * leaves the text views empty rather than throwing.
     */
    private var guideItem: OptionGuideFragment.OptionGuideItem? = null

    fun setData(optionGuideItem: OptionGuideFragment.OptionGuideItem) {
        guideItem = optionGuideItem
    }

    override fun getLayoutId(): Int {
        // Returns 0 because createView inflates through view binding and ignores contentViewId.
        return 0
    }

    override fun createView(
        inflater: LayoutInflater,
        contentViewId: Int,
        container: ViewGroup?
    ): View {
        mBinding = DialogOptionGuideBinding.inflate(inflater, container, false)
        // initView reads the lateinit mBinding, so it depends on this having run first.
        return mBinding.root
    }

    override fun initLayoutParams(
        lp: WindowManager.LayoutParams,
        widthPixels: Int,
        heightPixels: Int
    ) {
        lp.apply {
            // Only width and gravity are set; height keeps whatever value lp already carries.
            width = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
    }

    override fun initView(view: View?) {
        mBinding.apply {
            // Falls back to 0 when no item is set, so the tip query still runs, with id 0.
            val investmentID = guideItem?.investmentID ?: 0

            close.setOnClickListener {
                MethodInfo.onClickEventEnter(it, OptionGuideDialog::class.java)
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
            studyMore.setOnClickListener {
                MethodInfo.onClickEventEnter(it, OptionGuideDialog::class.java)
                DetailEventStatistics.trackOptionStrategyLearnClick()
                // Unlike the other buttons, this one does not dismiss, so the dialog stays open
                // while the tip is looked up; a result with a null or empty redirectUrl opens
                // nothing.
                InvestTipProvider.getInstance().queryTip(
                    investmentID
                ) {
                    // Only open the link while the host activity and this dialog are still alive
                    if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed
                        && !isDetached && it != null && !TextUtils.isEmpty(it.redirectUrl)
                    ) {
                        ProviderHub.openLiveUrl(activity, it.redirectUrl)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }

            tvPlaceOrder.setOnClickListener {
                MethodInfo.onClickEventEnter(it, OptionGuideDialog::class.java)
                DetailEventStatistics.trackOptionStrategyOrderClick()
                // The order-click event is tracked only when a strategy name exists; stock info is
                // read from this fragment's arguments.
                guideItem?.strategyNameForTracking?.let { name ->
                    DetailEventStatistics.optionGuideOrderClick(
                        name,
                        OptionChainEventTracking.stockInfoFromBundle(this@OptionGuideDialog.arguments)
                    )
                }
                // Posted sticky, so a subscriber that registers later still receives it; direction
                // defaults to OPTION_STYLE_T when the item or its direction is null, while
                // wizardKey may be passed as null.
                EventBus.getDefault().postSticky(GuideMsg(guideItem?.direction ?: OptionStyle.OPTION_STYLE_T, guideItem?.wizardKey))
                // Posted after GuideMsg, so both sticky events are in place before dismiss is
                // called.
                EventBus.getDefault().postSticky(OptionTab("0"))
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                MethodInfo.onClickEventEnd()
            }
            guideTitle.text = guideItem?.title
            // isNullOrBlank also treats a null item as blank; the examples are set only inside the
            // else branch, so examples without an explanation are never shown.
            if (guideItem?.strategyExplain.isNullOrBlank()) {
                groupStrategyExplain.visibility = View.GONE
            } else {
                groupStrategyExplain.visibility = View.VISIBLE
                tvStrategyExplain.text = guideItem?.strategyExplain
                tvExampleOne.text = guideItem?.exampleContentOne
                tvExampleTwo.text = guideItem?.exampleContentTwo
                tvExampleThree.text = guideItem?.exampleContentThree
                tvExampleFour.text = guideItem?.exampleContentFour
            }
            tvProfit.text = guideItem?.strategyAnalysisProfit
            tvStop.text = guideItem?.strategyAnalysisStop

            // 获取涨跌颜色
            val fallColor = ColorUtils2.getFallColor()
            val riseColor = ColorUtils2.getRiseColor()

            // 止盈标签：使用跌色
            tvProfitLabel.setTextColor(fallColor)
            // The tint is cleared so that it does not recolour the stroke drawable set on the next
            // line.
            tvProfitLabel.backgroundTintList = null
            tvProfitLabel.background = GradientDrawable().apply {
                cornerRadius = 2.dpToPxInt().toFloat()
                setColor(android.R.color.transparent.getColor())
                // At density 1.5, 0.5dp is 0.75px, which toInt turns into 0; coerceAtLeast raises
                // it to 1 so the border stays visible.
                val strokeWidthPx = 0.5f.dpToPx().toInt().coerceAtLeast(1)
                setStroke(strokeWidthPx, fallColor)
            }

            // 止损标签：使用涨色
            tvStopLabel.setTextColor(riseColor)
            // Same as the profit label: the tint is cleared so the rise-coloured stroke shows
            // through.
            tvStopLabel.backgroundTintList = null
            tvStopLabel.background = GradientDrawable().apply {
                cornerRadius = 2.dpToPxInt().toFloat()
                setColor(android.R.color.transparent.getColor())
                val strokeWidthPx = 0.5f.dpToPx().toInt().coerceAtLeast(1)
                setStroke(strokeWidthPx, riseColor)
            }
            // Needs guideItem with a graphType before initView runs; otherwise the graph keeps
            // its default type.
            guideItem?.graphType?.let { optionGraph.type = OptionGraphView.GraphType.valueOf(it.name) }
        }
    }

}
