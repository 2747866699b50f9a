/*
 * Fills one option-combo order row in the order list from an EntrustOrderNewBean, with
 * OptionComboOrderDisplayFormatter turning the bean, an optional quote and the history flag into
 * texts, colors and direction styles. bind writes the parent row's name, prices, quantities, time,
 * direction and status, then rebuilds one leg row per leg inside containerOptionCombineLegs when
 * the order has legs and they are expanded. Clicks on the name area toggle the legs when legs
 * exist; the other click targets call onOrderClick. clear hides the connector and resets the name
 * area's constraints from a layout resource.
 */
package com.dordevo.trade.order.orderlist.presentation

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.TextViewCompat
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.trade.R
import com.dordevo.trade.order.orderlist.presentation.mapper.OptionComboOrderDisplayFormatter
import com.dordevo.trade.order.orderlist.presentation.uimodel.OptionComboOrderDirectionUiModel
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.draledor.common.tools.toResColor
import com.draledor.common.tools.toResDrawable
import theme.SkinUtils

/**
 * One formatter is shared by every call, so bind keeps no per-row state; everything it needs comes
 * in through its parameters.
 */
object OptionComboOrderViewBinder {

    private val displayFormatter = OptionComboOrderDisplayFormatter()

    /**
     * legLayoutRes is inflated once per leg and must contain every id looked up on legRow below,
     * because each lookup is used without a null check and a missing view throws.
     */
    fun bind(
        root: View,
        model: EntrustOrderNewBean,
        legsExpanded: Boolean,
        @LayoutRes legLayoutRes: Int,
        onToggleLegs: () -> Unit,
        onOrderClick: () -> Unit,
        quote: StockQuotesDto? = null,
        history: Boolean = false,
        isCompositeAccount: Boolean = true,
    ) {
        // primaryPrice gets the quote chosen by currentQuote from the model, the optional quote
        // and history, not the raw quote argument.
        val live = displayFormatter.currentQuote(model, quote, history)
        // The order of this list sets the order of the leg rows, and its emptiness decides
        // hasLegs.
        val legs = model.sortedLegsForDisplay()

        root.findViewById<TextView>(R.id.tv_name).text =
            displayFormatter.comboName(model.stockCode)
        root.findViewById<TextView>(R.id.tv_code).text =
            displayFormatter.comboCode(model.stockCode)

        root.findViewById<TextView>(R.id.tv_dealPrice).text =
            displayFormatter.primaryPrice(
                item = model,
                quote = live,
                history = history,
            )
        root.findViewById<TextView>(R.id.tv_entrustPrice).text =
            displayFormatter.secondaryPrice(item = model, history = history)

        root.findViewById<TextView>(R.id.tv_entrustCount).text =
            displayFormatter.comboQuantity(model.entrustAmount)
        root.findViewById<TextView>(R.id.tv_dealCount).text =
            displayFormatter.comboQuantity(model.businessAmount)

        // History rows format the time through EntrustOrderDisplay; live rows show entrustTime
        // passed through OrderHelper.formatEmpty.
        if (history) {
            root.findViewById<TextView>(R.id.tv_time).text =
                EntrustOrderDisplay.formatEntrustTime(
                    model,
                    history = true,
                )
        } else {
            val entrustTimeString = OrderHelper.formatEmpty(model.entrustTime)
            root.findViewById<TextView>(R.id.tv_time).text = entrustTimeString
        }

        // entrustBs is a string; null or non-numeric text falls back to 0, so "abc" gives 0 and
        // "1" gives 1.
        bindDirection(
            root.findViewById(R.id.tv_bs),
            displayFormatter.direction(
                value = model.entrustBs?.toIntOrNull() ?: 0,
                isCompositeAccount = isCompositeAccount,
            ),
        )

        root.findViewById<TextView>(R.id.tv_status).apply {
            text = displayFormatter.statusText(model.status, model.statusDesc)
            setTextColor(displayFormatter.entrustStatusColor(model.status).toResColor())
            SkinUtils.setTextColorRes(this, displayFormatter.entrustStatusColor(model.status))
        }

        // Only the night-market tag depends on the order; the treasure label, option-type icon,
        // arrow and flag are always hidden on a combo row.
        root.findViewById<View>(R.id.tvNightMarket).visibility =
            if (model.isNightMkt) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.tvFinancialTreasureLabel).visibility = View.GONE
        val hasLegs = legs.isNotEmpty()

        root.findViewById<View>(R.id.ivOptionType).visibility = View.GONE
        root.findViewById<View>(R.id.ivCombineArrow).visibility = View.GONE
        root.findViewById<View>(R.id.ivFlag).visibility = View.GONE
        // 确保折线容器可见，避免被隐藏
        val connectorView = root.findViewById<View?>(R.id.optionComboConnector)
        connectorView?.apply {
            visibility = View.VISIBLE
            // The connector copies the name area's alpha so both fade together.
            alpha = root.findViewById<View>(R.id.stockNameView).alpha
            invalidate()
        }

        // 点击绑定：无 legs -> 点击股票显示详情；有 legs -> 点击股票区域折叠/展开
        root.findViewById<View>(R.id.stockNameView).trackClick {
            // hasLegs is captured when bind runs, so the listener acts on the legs as they were at
            // that bind.
            if (hasLegs) onToggleLegs() else onOrderClick()
        }
        root.findViewById<View>(R.id.layerContent).trackClick {
            onOrderClick()
        }

        val container = root.findViewById<ViewGroup>(R.id.containerOptionCombineLegs)
        // 始终清空旧的 legs 视图，防止旧视图残留
        container.removeAllViews()
        // The alpha is read once and later set on each leg's sub-views, while the container is
        // held at 1 so the dimming is not multiplied by the container's own alpha.
        val alpha = root.findViewById<View>(R.id.stockNameView).alpha
        container.alpha = 1f
        // Example: legs present but legsExpanded false gives GONE, the loop is skipped and the
        // container stays empty after removeAllViews.
        container.visibility = if (!hasLegs || !legsExpanded) View.GONE else View.VISIBLE

        if (container.visibility == View.VISIBLE) {
            for (leg in legs) {
                val labels = displayFormatter.legLabels(
                    securityCode = leg.stockCode,
                    stockName = leg.stockName,
                    dataType = leg.dataType,
                    stockNameBig5 = leg.stockNameBig5,
                    stockNameEn = leg.stockNameEn,
                )
                // Inflated with attachToRoot false so the row takes the container's layout params
                // but is added only at the end, once filled.
                val legRow = LayoutInflater.from(root.context).inflate(
                    legLayoutRes,
                    container,
                    false,
                )
                val seperate = listOf(
                    R.id.stockNameView,
                    R.id.priceView,
                    R.id.layoutCount,
                    R.id.layoutTime
                )
                // Only these four areas take the parent's alpha; the leg row itself keeps its own.
                seperate.forEach { id ->
                    legRow.findViewById<View>(id).alpha = alpha
                }

                legRow.findViewById<TextView>(R.id.tv_name).text = labels.first
                legRow.findViewById<TextView>(R.id.tv_code).apply {
                    text = labels.second
                    // The code shrinks from 12sp down to 9sp in 1sp steps to fit.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 9, 12, 1, TypedValue.COMPLEX_UNIT_SP)
                }
                bindDirection(
                    legRow.findViewById(R.id.tv_bs),
                    displayFormatter.direction(
                        value = leg.entrustBs?.toIntOrNull() ?: 0,
                        isCompositeAccount = isCompositeAccount,
                    ),
                )

                // Leg rows never show the flag icons, night-market tag or treasure label.
                listOf(
                    R.id.ivOptionType,
                    R.id.ivCombineArrow,
                    R.id.ivFlag,
                    R.id.tvNightMarket,
                    R.id.tvFinancialTreasureLabel,
                ).forEach { id ->
                    legRow.findViewById<View>(id).visibility = View.GONE
                }

                // Legs show no prices, time or status; only names, direction and quantities.
                legRow.findViewById<TextView>(R.id.tv_dealPrice).text = ""
                legRow.findViewById<TextView>(R.id.tv_entrustPrice).text = ""

                listOf(
                    R.id.symbolGroup,
                    R.id.minusBtn,
                    R.id.addBtn,
                    R.id.minusView,
                    R.id.addView,
                ).forEach { id ->
                    legRow.findViewById<View>(id).apply {
                        // Each stepper view mirrors the parent row: GONE there stays GONE,
                        // anything else becomes INVISIBLE, so the leg keeps the parent's column
                        // widths while showing nothing; the view is disabled and its listeners
                        // cleared.
                        visibility = if (root.findViewById<View>(id).visibility == View.GONE) View.GONE else View.INVISIBLE
                        isEnabled = false
                        setOnClickListener(null)
                        setOnLongClickListener(null)
                    }
                }

                // Leg quantities go through legQuantity with the leg's dataType, unlike the
                // parent, which uses comboQuantity.
                legRow.findViewById<TextView>(R.id.tv_entrustCount).text =
                    displayFormatter.legQuantity(leg.entrustAmount, leg.dataType)
                legRow.findViewById<TextView>(R.id.tv_dealCount).text =
                    displayFormatter.legQuantity(leg.businessAmount, leg.dataType)
                legRow.findViewById<TextView>(R.id.tv_time).text = ""
                legRow.findViewById<TextView>(R.id.tv_status).text = ""

                // Both the whole leg row and its layerContent open the parent order.
                legRow.trackClick { onOrderClick() }
                legRow.findViewById<View>(R.id.layerContent).trackClick { onOrderClick() }
                container.addView(legRow)
            }
        }
    }

    /**
     * Acts only when the connector exists and is visible: it hides it and applies to stockNameView
     * the constraints cloned from the layout nameLayoutRes. With the connector already hidden
     * nothing changes, so a second call does nothing.
     */
    fun clear(root: View, @LayoutRes nameLayoutRes: Int) {
        val connector = root.findViewById<View?>(R.id.optionComboConnector) ?: return
        if (connector.visibility == View.VISIBLE) {
            connector.visibility = View.GONE
            val constraintLayout = root.findViewById<ConstraintLayout>(R.id.stockNameView)
            val set = ConstraintSet()
            set.clone(root.context, nameLayoutRes)
            set.applyTo(constraintLayout)
        }
    }

    /**
     * A blank direction text hides the view, but background and color are still set; the color is
     * set directly and also through SkinUtils with the same resource.
     */
    private fun bindDirection(view: TextView, direction: OptionComboOrderDirectionUiModel) {
        view.text = direction.text
        view.visibility = if (direction.text.isNotBlank()) View.VISIBLE else View.GONE
        view.background = direction.backgroundRes.toResDrawable(view.context)
        view.setTextColor(direction.colorRes.toResColor())
        SkinUtils.setTextColorRes(view, direction.colorRes)
    }
}
