/*
 * Builds the shared part of a bottom-sheet chart-settings dialog and leaves the subclass-specific
 * content to initSelf. initView finds the title, wires the sub-indicator radio group and three
 * login-gated toggles, then calls initSelf. Each toggle writes a chart flag, app settings and a
 * numbered user preference. Caller callbacks live in a Listener built by registerListener;
 * secondIndex fires on every radio change and dismiss fires with the final subIndex when the
 * dialog closes. Subclasses reuse the helpers that single-select tagged children of a
 * ConstraintLayout and style them with icons chosen from their tags.
 */
package com.dordevo.quotes.ui.detail.set

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dordevo.common.utils.enableString
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.widget.LeftTittleCheckBox
import com.dordevo.trade.positions.PositionService
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.market.chart.util.SetUtil
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import app.invest.InvestTipProvider
import app.ui.ScreenUtils
import router.ProviderHub
import user.settings.AppSettings

abstract class BaseSetDialog : BaseBottomDialog() {

    /**
     * Read at construction; the cost toggle shows its isLoading state and writes changes back
     * through setLoading.
     */
    val positionSetting: PositionService = ProviderHub.getPositionCostCalc()
    /**
     * Stays 1 when the stored setting is 0 or unparsable, becomes 1 to 4 from the checked radio
     * button, and 0 for any other checked id.
     */
    private var subIndex: Int = 1  //二级指标
    /**
     * Replaced as a whole by registerListener; while null, radio changes and dismissal notify no
     * one.
     */
    var listener: Listener? = null
        private set

    protected var title //标题
            : TextView? = null
        private set

    /**
     * Picks the icon from the view tag and its selected state; an unknown tag gives 0.
     * min_yaxis_normal shares the k_yaxis_normal icons.
     */
    fun getDrawable(view: View): Int {
        val tag = view.tag
        if (view.isSelected) {
            if (tag == SetUtil.k_type_hollow_candle) return R.drawable.qt_icon_kline_hollow_candle_selected
            if (tag == SetUtil.k_type_candle) return R.drawable.qt_icon_kline_candle_selected
            if (tag == SetUtil.k_type_line) return R.drawable.qt_icon_kline_line_selected
            if (tag == SetUtil.k_type_bar) return R.drawable.qt_icon_kline_bar_selected
            if (tag == SetUtil.k_type_area) return R.drawable.qt_icon_kline_area_selected
            if (tag == SetUtil.k_yaxis_normal) return R.drawable.qt_icon_kyaxis_normal_selected
            if (tag == SetUtil.k_yaxis_log) return R.drawable.qt_icon_kyaxis_log_selected
            if (tag == SetUtil.min_yaxis_normal) return R.drawable.qt_icon_kyaxis_normal_selected
            if (tag == SetUtil.min_yaxis_full) return R.drawable.qt_icon_minsyaxis_full_selected
        } else {
            if (tag == SetUtil.k_type_hollow_candle) return R.drawable.qt_icon_kline_hollow_candle
            if (tag == SetUtil.k_type_candle) return R.drawable.qt_icon_kline_candle
            if (tag == SetUtil.k_type_line) return R.drawable.qt_icon_kline_line
            if (tag == SetUtil.k_type_bar) return R.drawable.qt_icon_kline_bar
            if (tag == SetUtil.k_type_area) return R.drawable.qt_icon_kline_area
            if (tag == SetUtil.k_yaxis_normal) return R.drawable.qt_icon_kyaxis_normal
            if (tag == SetUtil.k_yaxis_log) return R.drawable.qt_icon_kyaxis_log
            if (tag == SetUtil.min_yaxis_normal) return R.drawable.qt_icon_kyaxis_normal
            if (tag == SetUtil.min_yaxis_full) return R.drawable.qt_icon_minsyaxis_full
        }
        return 0
    }

    /**
     * Selected tabs get the accent text colour and others the primary colour, and the start icon
     * is re-resolved each time because getDrawable depends on the selected state.
     */
    fun updateTabStyle(tab: TextView?) {
        if (tab == null) return
        if (tab.isSelected) {
            tab.setTextColor(ResourceUtils.getColor(R.color.accent))
        } else {
            tab.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ResourceUtils.getDrawable(activity, getDrawable(tab)),
            null,
            null,
            null
        )
    }

    /**
     * Selects each child whose tag, as a string, equals selectedTag, so a null selectedTag selects
     * none.
     */
    fun initCLChildView(cl: ConstraintLayout, selectedTag: String?) {
        val count = cl.childCount
        for (i in 0 until count) {
            val child = cl.getChildAt(i)
            child.isSelected = TextUtils.equals(selectedTag, StringUtils2.toStringOrEmpty(child.tag))
            // Children that are not TextViews still get the selected flag but keep their styling.
            updateTabStyle(child as? TextView)
        }
    }

    /**
     * 共用部分 公共部分初始化 每个dialog init
     */
    fun initCommon(view: View) {
        val second_index = view.findViewById<RadioGroup>(R.id.second_index)
        // The setting holds the 1-based sub-indicator number and defaults to "1".
        var defaultSub = StringUtils2.parseIntOrZero(AppSettings.getInstance().getString("qt_k_sub_number", "1"))
        // Example: "3" becomes defaultSub 2, so subIndex is 3 and the third radio button is
        // checked. "0" or text that does not parse gives -1, which checks nothing and leaves
        // subIndex at 1.
        if (--defaultSub != -1) {   //更新选择
            subIndex = defaultSub + 1
            var rb: RadioButton = (second_index.getChildAt(defaultSub) as RadioButton) as RadioButton
            rb.setChecked(true)
        }
        // Attached after the programmatic check, so restoring the stored choice does not fire
        // secondIndex.
        second_index.setOnCheckedChangeListener { _, checkedId ->
            subIndex = when (checkedId) {
                R.id.index1 -> 1
                R.id.index2 -> 2
                R.id.index3 -> 3
                R.id.index4 -> 4
                else -> 0
            }
            listener?.secondIndex?.invoke(subIndex)
        }

        val layoutLast = view.findViewById<LeftTittleCheckBox>(R.id.layout_last)
        val layoutCost = view.findViewById<LeftTittleCheckBox>(R.id.layout_cost)
        val layoutTrade = view.findViewById<LeftTittleCheckBox>(R.id.layout_trade)

        // True only when the stock_type argument equals 20005; with no arguments the trade toggle
        // stays visible.
        val stockType = arguments?.getInt("stock_type") == 20005

        layoutTrade.visibility = if (stockType) View.GONE else View.VISIBLE

        layoutLast.setChecked(ChartSettings.flagThree)
        layoutCost.setChecked(positionSetting.isLoading())
        layoutTrade.setChecked(ChartSettings.flagFive)

        layoutLast.setCheckedChangeListener { isCheck ->
            if (LoginStateUtil.needLogin()) return@setCheckedChangeListener
            val isOpen = isCheck.enableString()
            ChartSettings.flagThree = isCheck
            AppSettings.getInstance().setLastPrice(isOpen)
            // The same on/off string goes to AppSettings and to user preference key 42; the cost
            // and trade toggles use keys 36 and 44.
            setPre(42, isOpen)
        }

        layoutCost.setCheckedChangeListener { isCheck ->
            if (LoginStateUtil.needLogin()) return@setCheckedChangeListener
            val isOpen = isCheck.enableString()
            positionSetting.setLoading(isCheck)
            setPre(36, isOpen)
        }
        layoutTrade.setCheckedChangeListener { isCheck ->
            if (stockType) return@setCheckedChangeListener
            if (LoginStateUtil.needLogin()) return@setCheckedChangeListener
            val isOpen = isCheck.enableString()
            ChartSettings.flagFive = isCheck
            AppSettings.getInstance().setTradePoint(isOpen)
            setPre(44, isOpen)
        }

        // The close view is optional, so layouts without it skip this.
        view.findViewById<View>(R.id.close)?.onMultiClickWithDefaults { dismiss() }
    }

    /**
     * Runs after the common setup and the title lookup, so subclasses can use title and listener
     * here.
     */
    open fun initSelf(view: View) {
    }

    /**
     * The title is assigned before initCommon and initSelf run.
     */
    override fun initView(view: View) {
        title = view.findViewById(R.id.tittle)
        initCommon(view)
        initSelf(view)
    }

    open fun onPanelDismissed() {

    }

    /**
     * The subclass hook runs before dismiss is reported with the current subIndex.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onPanelDismissed()
        listener?.dismiss?.invoke(subIndex)
    }

    protected override fun isFullHeight(): Boolean = true

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val layoutParams = attributes
            // Example: on a 2000 px screen at density 3, 290 dp is 870 px and 44 dp is 132 px,
            // which leaves 998 px of height.
            layoutParams.height = ScreenUtils.getScreenHeight(activity) - dpToPxInt(290) - dpToPxInt(44)
            attributes = layoutParams
        }
    }

    /**
     * Each call builds a fresh Listener, so callbacks from an earlier call are dropped.
     */
    fun registerListener(listener: Listener.() -> Unit) {
        this.listener = Listener().apply(listener)
    }

    /**
     * On click, the tag is reported before the selection moves, so the callback runs while the old
     * child is still styled as selected.
     */
    fun setCLChildViewClick(cl: ConstraintLayout, listener: TagSelectListener) {
        val count = cl.childCount
        for (i in 0 until count) {
            val child = cl.getChildAt(i)
            child.onMultiClickWithDefaults {
                listener.onTagSelected(StringUtils2.toStringOrEmpty(child.tag))
                setCLChildViewSelect(cl, child)
            }
        }
    }

    /**
     * Keeps exactly one child selected: the target view.
     */
    fun setCLChildViewSelect(cl: ConstraintLayout, target: View) {
        val count = cl.childCount
        for (i in 0 until count) {
            val child = cl.getChildAt(i)
            child.isSelected = child == target
            updateTabStyle(child as? TextView)
        }
    }

    /**
     * The anchor gets the question icon and a click handler only when the returned tip has a
     * non-blank redirect URL. Otherwise the anchor is left unchanged.
     */
    fun setH5InvestStudy(tvAnchor: TextView, fromPlace: Int) {
        InvestTipProvider.getInstance().queryTip(fromPlace) { bean ->
            if (bean != null && StringUtils2.isNotBlank(bean.redirectUrl)) {
                tvAnchor.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.question_48, 0)
                tvAnchor.onMultiClickWithDefaults {
                    ProviderHub.openLiveUrl(activity, bean.redirectUrl)
                }
            }
        }
    }

    /**
     * The completion callback is empty, so the outcome of the store is ignored.
     */
    fun setPre(key: Int, value: String) {
        UserPrefStore.getInstance().setValue(key, value) { }
    }

    interface TagSelectListener {
        fun onTagSelected(tag: String?)
    }

    /**
     * Callbacks can only be set through the check functions, called inside the registerListener
     * block.
     */
    inner class Listener {
        var secondIndex: ((Int) -> Unit)? = null
            private set
        var dismiss: ((Int) -> Unit)? = null
            private set
        var adjust: ((Int) -> Unit)? = null
            private set
        var gap: ((Int) -> Unit)? = null
            private set
        var minAxis: ((String) -> Unit)? = null
            private set
        var candleType: ((String) -> Unit)? = null
            private set
        var candleAxis: ((String) -> Unit)? = null
            private set

        fun checkAdjust(action: (Int) -> Unit) {
            adjust = action
        }

        fun checkCandleAxis(action: (String) -> Unit) {
            candleAxis = action
        }

        fun checkCandleType(action: (String) -> Unit) {
            candleType = action
        }

        fun checkDismiss(action: (Int) -> Unit) {
            dismiss = action
        }

        fun checkGap(action: (Int) -> Unit) {
            gap = action
        }

        fun checkMinAxis(action: (String) -> Unit) {
            minAxis = action
        }

        fun checkSecondIndex(action: (Int) -> Unit) {
            secondIndex = action
        }
    }
}
