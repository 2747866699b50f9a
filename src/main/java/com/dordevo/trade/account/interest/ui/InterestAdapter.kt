/*
 * Binds one row per InterestInfo: a date, an optional stock header, fee, rate and penalty texts,
 * and a nested list of charge stairs that the row can expand or collapse. convert runs the binders
 * in a fixed order for each row. The expanded state lives on the data item itself; a click flips
 * it and rebinds every row, so bindChargeStairs redraws the arrow and list from that flag.
 * displayMode is shared by all rows: value 2 shows the stock header and keeps the stair list
 * hidden. Each nested RecyclerView keeps its own ChargeStairAdapter across rebinds and only gets
 * new data.
 */
package com.dordevo.trade.account.interest.ui

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.ChargeStairBean
import com.dordevo.trade.account.assetinfo.bean.InterestInfo
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.getDefault
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

/**
 * 利息列表的适配器。
 *
 * 每行对应一条 [InterestInfo]，除了显示日期、费用等信息，还负责展开/收起
 * 内部的阶梯费率列表。
 *
 * @param context  用于创建阶梯费率列表的适配器和布局管理器。
 * @param layoutRes 每行的布局 Id。
 */
class InterestAdapter(private val context: Context?, @LayoutRes layoutRes: Int) :
    HeaderFooterAdapter<InterestInfo>(context, layoutRes) {
    var stockType: String = "K"

    /// 展示模式：为 2 时显示股票信息，不展示阶梯费率列表
    private var displayMode: Int = 1

    /**
     * 设置展示模式。
     */
    fun setDisplayMode(displayMode: Int) {
        // Only stores the value; rows already on screen keep their old layout until they are bound
        // again.
        this.displayMode = displayMode
    }

    /**
     * Every binder sets both the shown and hidden state of its views, because recycled holders
     * still carry the state of an earlier row.
     */
    override fun convert(helper: ItemViewHolder, item: InterestInfo) {
        bindDate(helper, item)
        bindStockBase(helper, item)
        bindFeeAndPenalty(helper, item)
        bindChargeStairs(helper, item)
        bindItemClick(helper, item)
    }

    private fun bindDate(helper: ItemViewHolder, item: InterestInfo) {
        // 日期格式化失败时原样展示
        runCatching {
            // If formatting throws, the catch branch below shows the raw date string instead.
            helper.setText3(
                R.id.tvDate,
                DateUtil2.formatShortDate(item.date, "yyyyMMdd")
            )
        }.onFailure {
            helper.setText3(
                R.id.tvDate,
                item.date
            )
        }
    }

    private fun bindStockBase(helper: ItemViewHolder, item: InterestInfo) {
        // Same value as DISPLAY_MODE_STOCK_OPTIMIZED, which bindChargeStairs uses to hide the
        // stair list in this mode.
        val showStock = displayMode == 2
        val stockBaseId = R.id.viewStockBase
        helper.setViewVisibility(stockBaseId, if (showStock) View.VISIBLE else View.GONE)
        if (!showStock) {
            return
        }

        val stockBaseView = helper.findView<StockBaseInfoView?>(stockBaseId)
        if (stockBaseView != null) {
            val name = resolveSecurityName(item)
            // A null securityCode is passed as an empty string.
            stockBaseView.setSockInfoOnlyBase(name, item.securityCode ?: "", 0)
        }
    }

    private fun bindFeeAndPenalty(helper: ItemViewHolder, item: InterestInfo) {
        helper.setText3(R.id.tvAmount, formatAmount(item.feeBasic))
        // penaltyRate arrives as a string and is parsed to a Double before being shown as a
        // percent with 2 decimals; feeBasic and penalty are formatted straight from their strings.
        helper.setText3(R.id.tvRate, formatRate(parseRate(item.penaltyRate)))
        helper.setText3(R.id.tvInterest, formatAmount(item.penalty))
    }

    private fun bindChargeStairs(helper: ItemViewHolder, item: InterestInfo) {
        val ivArrow = helper.findView<AppCompatImageView>(R.id.imgInterest)
        val dividerView = helper.findView<View>(R.id.viewDividerBottom)
        val recyclerView = helper.findView<RecyclerView?>(R.id.recyclerView)

        // Checked before the empty-stair case, so in stock mode the arrow is GONE and takes no
        // space, instead of INVISIBLE.
        if (displayMode == DISPLAY_MODE_STOCK_OPTIMIZED) {
            ivArrow.setVisibility(View.GONE)
            dividerView.setVisibility(View.VISIBLE)
            bindChargeStairList(null, recyclerView!!)
            return
        }

        // This shows the divider and clears the stair list before returning.
        if (item.isEmptyChargeStair()) {
            // 没阶梯费率数据时隐藏箭头，但保留占位
            ivArrow.setVisibility(View.INVISIBLE)
            dividerView.setVisibility(View.VISIBLE)
            bindChargeStairList(null, recyclerView!!)
            return
        }

        // Example: a row with stairs starts collapsed, so the arrow points down, the divider shows
        // and the list is empty. One click sets isExpanded to true, so the arrow points up, the
        // divider is hidden and the sorted stairs appear.
        if (item.isExpanded) {
            // 展开态：箭头朝上，隐藏底部分隔线并展示阶梯列表
            ivArrow.setVisibility(View.VISIBLE)
            ivArrow.setImageResource(R.drawable.arrow_up_prodcatelist)
            dividerView.setVisibility(View.INVISIBLE)
            bindChargeStairList(item.chargeStairList, recyclerView!!)
        } else {
            // 收起态：箭头朝下，显示底部分隔线并清空阶梯列表
            ivArrow.setVisibility(View.VISIBLE)
            dividerView.setVisibility(View.VISIBLE)
            ivArrow.setImageResource(R.drawable.arrow_down_prodcatelist)
            bindChargeStairList(null, recyclerView!!)
        }
    }

    private fun bindItemClick(helper: ItemViewHolder, item: InterestInfo) {
        val clickView = helper.findView<View?>(R.id.viewItem)
        clickView?.apply {
            setOnClickListener {
                // A new listener is set on every bind, so it always toggles the item currently
                // bound to this holder.
                toggleExpanded(item)
            }
        }
    }

    private fun toggleExpanded(item: InterestInfo) {
        item.isExpanded = !item.isExpanded
        // Changing the flag alone does not redraw anything; the full refresh rebinds every row so
        // that bindChargeStairs picks up the new state.
        notifyDataSetChanged()
    }

    private fun bindChargeStairList(chargeStairList: List<ChargeStairBean>?, recyclerView: RecyclerView) {
        // null 或空列表都按空列表处理；收起态和展示模式为 2 时传 null 来清空阶梯列表
        val safeList = if (chargeStairList.isNullOrEmpty()) {
            emptyList()
        } else {
            chargeStairList
        }
        // 阶梯费率按 stair 号排序展示
        val sortedList = safeList.sortedWith(ChargeStairComparator<Any?>())

        // A recycled row already holds the adapter it was given on its first bind. A new one is
        // created only when none is there, and setData replaces its contents on every bind.
        var adapter: HeaderFooterAdapter<ChargeStairBean>? =
            recyclerView.adapter as? HeaderFooterAdapter<ChargeStairBean>
        if (adapter == null) {
            adapter = ChargeStairAdapter(context, R.layout.item_charge_stair)
            recyclerView.adapter =
                adapter
        }
        adapter.setData(sortedList)
        // 没数据时隐藏 RecyclerView
        recyclerView.setVisibility(if (sortedList.isEmpty()) View.GONE else View.VISIBLE)

        // The layout manager is set once per RecyclerView and kept across rebinds.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    // region 数据工具

    /**
     * 金额格式化。
     */
    private fun formatAmount(source: String?): String {
        return TextFormatUtils.formatGroupedTwoDecimalsString(source)
    }

    /**
     * 比率按百分比格式展示。
     */
    private fun formatRate(rate: Double): String {
        return TextFormatUtils.formatPercentFromRatio(rate, 2)
    }

    /**
     * 按当前语言选对应的证券名称，空值依次回退到英文名、简体名、繁体名。
     */
    private fun resolveSecurityName(item: InterestInfo): String {
        // Example: with Simplified Chinese selected, a blank securityNameGb and an English name of
        // "ABC", this returns "ABC" from the fallback below.
        val candidate = when {
            // 按当前语言选名字字段：简体用 Gb，繁体用 Gccs，其他语言用英文名。
            LanguageUtils.isSimplifiedChineseSelected() -> item.securityNameGb
            LanguageUtils.isTraditionalChineseSelected() -> item.securityNameGccs
            else -> item.securityEnglishName
        }?.takeIf { it.isNotBlank() }
        if (candidate != null) return candidate

        // 当前语言的名字为空时回退到英文名。
        val englishName = item.securityEnglishName?.takeIf { it.isNotBlank() }
        if (englishName != null) return englishName

        val gbName = item.securityNameGb?.takeIf { it.isNotBlank() }
        if (gbName != null) return gbName
        // Last fallback: the Traditional name is not checked for blank and is passed through
        // getDefault.
        return item.securityNameGccs.getDefault()
    }

    /**
     * 费率原串转 Double。
     */
    private fun parseRate(source: String?): Double {
        return TextFormatUtils.parseDoubleOrZero(source)
    }

    // endregion

    /**
     * 按 stair 的数值升序比较阶梯费率。
     */
    private class ChargeStairComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // toIntOrNull gives null for non-numeric stairs, and compareValues orders null before
            // any number.
            val leftStair = (a as ChargeStairBean).stair?.toIntOrNull()
            val rightStair = (b as ChargeStairBean).stair?.toIntOrNull()
            return compareValues(leftStair, rightStair)
        }
    }

    companion object {
        private const val DISPLAY_MODE_STOCK_OPTIMIZED = 2
    }

    /**
     * 阶梯费率列表的适配器，只负责展示每阶的文字。
     */
    private class ChargeStairAdapter(context: Context?, layoutRes: Int) :
        HeaderFooterAdapter<ChargeStairBean>(context, layoutRes) {
        override fun convert(helper: ItemViewHolder?, item: ChargeStairBean?) {
            // penalty and feeBasic are formatted with formatRoundedSeparated; annualInterestRate
            // is shown as it comes, through getDefault.
            helper?.setText3(R.id.tvPenalty, item?.penalty?.formatRoundedSeparated().getDefault())
            helper?.setText3(R.id.tvFeeBasic, item?.feeBasic?.formatRoundedSeparated().getDefault())
            helper?.setText3(
                R.id.tvAnnualInterestRate,
                item?.annualInterestRate?.getDefault()
            )
        }
    }
}
