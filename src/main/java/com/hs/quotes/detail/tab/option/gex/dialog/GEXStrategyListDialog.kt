/*
 * Shows a bottom sheet of option strategies on the GEX screen and reports the strategy the user
 * taps. AI-recommended strategies from the activity-scoped GexMainVM are added as extra rows in a
 * container, and the four fixed rows from the layout are bound after them. show() puts the current
 * strategy code into the arguments, and handleBundle() turns it back into a GexStrategyType so the
 * matching row or rows are highlighted. Tapping any row passes its strategy to the listener and
 * then dismisses the sheet.
 */
package com.hs.quotes.detail.tab.option.gex.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeRecommendationBean
import com.hs.kmp.biz.quote.option.gex.GexStrategyType
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.hs.quotes.detail.tab.option.gex.widget.StrategyItemView
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.UiUtil
import com.draledor.expand.toResStr
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment

/**
 * GEX 策略列表弹窗
 * 继承自 BottomDialogFragment，用于显示4种期权策略选项
 * 支持 AI 推荐策略的动态展示
 */
class GEXStrategyListDialog : BottomDialogFragment() {

    /**
     * 策略选择回调接口
     */
    fun interface OnStrategySelectedListener {
        /**
         * 策略选择回调
         * @param strategy 选中的策略类型
         */
        fun onStrategySelected(strategy: GexStrategyType)
    }

    /**
     * Set only through show(); when it is null, a tap on a row just dismisses the sheet.
     */
    private var strategyListener: OnStrategySelectedListener? = null

    /**
     * Shared with the host activity, so the recommendations come from the same VM instance the
     * screen uses.
     */
    private val viewModel: GexMainVM by activityViewModels()

    // 当前选中的策略（从Bundle恢复）
    private var selectedStrategy: GexStrategyType? = null

    // AI 推荐数据
    private val recommendations: List<GexAiAnalyzeRecommendationBean>? by lazy { viewModel.getRecommendations2() }

    /**
     * The layout must provide icon_close and recommended_option_container, because both are used
     * without a null check; the four siv_ rows are optional.
     */
    override fun getContentLayoutId(): Int = R.layout.dialog_gex_strategy_list

    override fun handleBundle(arguments: Bundle) {
        // A missing or blank code, or one that fromCode cannot map, leaves selectedStrategy null,
        // so no row is highlighted.
        arguments.getString(ARG_SELECTED_STRATEGY)
            ?.takeIf { it.isNotBlank() }
            ?.let { code ->
                selectedStrategy = GexStrategyType.fromCode(code)
            }
    }

    override fun initTitle(topView: View) {
        // 隐藏分割线
        topView.findViewById<View>(R.id.divider)?.visibility = View.GONE
    }

    /**
     * initTitle() hides the divider inside this top layout.
     */
    override fun getTopLayoutId(): Int = R.layout.fragment_kmp_markdown_display_top

    override fun initViews(viewGroup: View) {
        // 设置弹窗的最大高度
        (viewGroup as? ConstraintLayout)?.run {
            // This cap applies only when the root is a ConstraintLayout. For example, a 2400 px
            // screen at density 3 loses 264 px, which gives a maximum height of 2136 px.
            val screenHeight = UiUtil.getScreenHeight(AppGlobals.getApplication())
            maxHeight = screenHeight - 88.dpToPxInt()
        }

        // 隐藏分割线
        dividerView?.visibility = View.GONE

        // 设置关闭按钮
        viewGroup.findViewById<View>(R.id.icon_close).onMultiClickWithDefaults {
            dismiss()
        }

        // 初始化策略列表
        populateStrategies(viewGroup)
    }

    /**
     * 填充策略列表（包含 AI 推荐策略和默认策略）
     */
    private fun populateStrategies(rootView: View) {
        // Recommendation rows are added to this container in the order the VM returns them.
        val containerView = rootView.findViewById<LinearLayout>(R.id.recommended_option_container)

        // 1. 先添加 AI 推荐策略
        recommendations?.forEach { item ->
            val strategyCode = item.strategy
            // An entry with an empty or unknown code is skipped without notice. Duplicates are not
            // filtered, so a strategy can appear more than once and can also appear again among
            // the fixed rows below.
            if (!strategyCode.isNullOrEmpty()) {
                val strategyType = GexStrategyType.fromCode(strategyCode)
                if (strategyType != null) {
                    val itemView = StrategyItemView(context = context)
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // 添加底部间距
                    layoutParams.setMargins(0, 0, 0, 12.dpToPxInt())
                    // Each row is added with a 12 dp bottom margin before it is bound.
                    containerView.addView(itemView, layoutParams)
                    bindStrategyItem(itemView, strategyType, true)
                }
            }
        }

        // 2. 再添加默认的4种策略
        rootView.findViewById<StrategyItemView>(R.id.siv_buy_call)?.let { itemView ->
            bindStrategyItem(itemView, GexStrategyType.BuyCall, false)
        }

        // If a fixed row is missing from the layout, its binding is skipped.
        rootView.findViewById<StrategyItemView>(R.id.siv_buy_put)?.let { itemView ->
            bindStrategyItem(itemView, GexStrategyType.BuyPut, false)
        }

        rootView.findViewById<StrategyItemView>(R.id.siv_sell_call)?.let { itemView ->
            bindStrategyItem(itemView, GexStrategyType.SellCall, false)
        }

        rootView.findViewById<StrategyItemView>(R.id.siv_sell_put)?.let { itemView ->
            bindStrategyItem(itemView, GexStrategyType.SellPut, false)
        }
    }

    /**
     * 绑定策略项
     */
    private fun bindStrategyItem(itemView: StrategyItemView, strategy: GexStrategyType, isRecommendation: Boolean) {
        // The listener is called before dismiss(), so the selection is delivered while the dialog
        // is still attached.
        itemView.setOnClickListener {
            strategyListener?.onStrategySelected(strategy)
            dismiss()
        }

        // 设置策略信息
        val (iconResId, title, description) = when (strategy) {
            is GexStrategyType.BuyCall -> {
                // The when is used as an expression with no else branch, so it must cover every
                // GexStrategyType. Adding a new type forces a new branch here.
                Triple(
                    R.drawable.icon_buy_call,
                    toResStr(R.string.trade_app_6_46),
                    toResStr(R.string.trade_app_6_47)
                )
            }

            is GexStrategyType.BuyPut -> {
                Triple(
                    R.drawable.icon_buy_put,
                    toResStr(R.string.trade_app_6_48),
                    toResStr(R.string.trade_app_6_49)
                )
            }

            is GexStrategyType.SellCall -> {
                Triple(
                    R.drawable.icon_sell_call,
                    toResStr(R.string.trade_app_6_50),
                    toResStr(R.string.trade_app_6_51)
                )
            }

            is GexStrategyType.SellPut -> {
                Triple(
                    R.drawable.icon_sell_put,
                    toResStr(R.string.trade_app_6_52),
                    toResStr(R.string.trade_app_6_53)
                )
            }
        }
        // The tint set just below is overwritten by the selection block, which decides the final
        // icon tint.
        itemView.setStrategyInfo(iconResId, title, description)
        if (strategy !is GexStrategyType.BuyCall) {
            itemView.setStrategyIconTintRes(R.color.hs_text_primary)
        }

        // 设置选中状态背景
        if (strategy == selectedStrategy) {
            itemView.setBackgroundResource(R.drawable.strategy_item_selected_background)
            itemView.setStrategyIconTintRes(R.color.hs_accent)
        } else {
            itemView.setStrategyIconTintRes(R.color.hs_text_primary)
        }
    }

    companion object {
        /**
         * The same key is used to write the value in show() and to read it in handleBundle().
         */
        private const val ARG_SELECTED_STRATEGY = "selected_strategy"

        /**
         * 显示策略列表弹窗
         * @param fragmentManager FragmentManager 用于管理和显示 DialogFragment。
         * @param selectedStrategyCode 当前策略代码，可为 null。
         * @param listener 策略选择回调，用户选择策略后触发。可为 null。
         * @param dismissListener 弹窗消失回调，弹窗关闭时触发。可为 null。
         */
        fun show(
            fragmentManager: FragmentManager,
            selectedStrategyCode: String?,
            listener: OnStrategySelectedListener?,
            dismissListener: HstDialogFragment.OnDismissListener?
        ) {
            // The arguments are set before the dialog is shown, so handleBundle() can read them. A
            // null code is stored as null and later ignored.
            val dialog = GEXStrategyListDialog().apply {
                this.arguments = Bundle().apply {
                    putString(ARG_SELECTED_STRATEGY, selectedStrategyCode)
                }
                setDismissListener(dismissListener)
                this.strategyListener = listener
            }
            // The tag is fixed, so a second call adds another instance under the same tag.
            dialog.show(fragmentManager, "GEXStrategyListDialog")
        }
    }
}
