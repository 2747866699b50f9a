/*
 * Adapter for crypto position rows that shows or masks each row's figures. The decision combines
 * the adapter-wide eye state set through setEyeState with the item's own isHideInfo flag. convert
 * fills the name, code, quantity, price and profit fields with real values or a shared hidden
 * text. It then wires the status icon to an explanation dialog and shows the action buttons only
 * on the row whose code matches expandedStockKey, which expansionChanged toggles. The optional
 * position-set VM reorders each row's columns, and the constructor's convert callback runs after
 * all built-in binding.
 */
package com.dordevo.trade.account.crypto.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.positions.account.vm.setPositionMarkerIcon
import com.dordevo.trade.positions.account.vm.setPositionStatusIcon
import com.dordevo.trade.positions.account.vm.setDelayTimeIcon
import com.dordevo.trade.positions.account.vm.setPositionMarginSupportIcon
import com.dordevo.trade.positions.positionset.vm.CryptoPositionSetVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ColorUtils2
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setLayoutWidth

open class CryptoPositionsQuickAdapter(
    private val context: Context?,
    private val convert: Function3<BaseViewHolder, StockPositionUiModel, Boolean, Unit>,
) : BaseQuickAdapter<StockPositionUiModel, BaseViewHolder>(R.layout.crypto_transaction_scroll_item) {
    /**
     * Optional; while null, convert skips the column sorting step.
     */
    private var positionSetVM: CryptoPositionSetVM? = null

    /**
     * While true, eyeOption is ignored and visibility depends only on each item's isHideInfo.
     */
    private var isOpenEye: Boolean = true

    /**
     * 卡片内的眼睛开关状态
     */
    private var eyeOption: Int = 0

    private var scrollDriver: ScrollDriver? = null

    /**
     * A call that changes neither value returns early and avoids a full refresh; any change
     * rebinds every row.
     */
    fun setEyeState(open: Boolean, option: Int) {
        if (isOpenEye == open && eyeOption == option) return
        isOpenEye = open
        eyeOption = option
        notifyDataSetChanged()
    }

    fun setPositionSetVM(positionSetVM: CryptoPositionSetVM?) {
        this.positionSetVM = positionSetVM
    }

    fun setScrollDriver(scrollDriver: ScrollDriver?) {
        this.scrollDriver = scrollDriver
    }

    /**
     * With the eye open, a row is shown unless its flag is true, so null counts as shown. With the
     * eye closed, option 1 keeps that rule, options 2 and 3 show only rows flagged explicitly
     * false, and any other option hides everything. Example: eye closed, option 2, flag null gives
     * false.
     */
    private fun shouldShowInfo(itemHideInfo: Boolean?): Boolean {
        if (isOpenEye) return itemHideInfo != true
        return when (eyeOption) {
            1 -> itemHideInfo != true

            2 -> itemHideInfo == false

            3 -> itemHideInfo == false

            else -> false
        }

    }

    // 末尾添加了收益部分的数据，但是这些是根据 双选框的情况显示部分颜色的
    private fun shouldShowIncome(itemHideInfo: Boolean?): Boolean {
        // Differs from shouldShowInfo only for option 3, which shows income for a null flag.
        // Example: eye closed, option 3, flag null masks the name and prices but still shows the
        // profit fields.
        if (isOpenEye) return itemHideInfo != true
        return when (eyeOption) {
            1, 3 -> itemHideInfo != true

            2 -> itemHideInfo == false

            else -> false
        }
    }

    /**
     * Chooses the header image by comparing status with the localized recover and stop strings, so
     * callers must pass exactly those resources. Any other status keeps the layout's default
     * image. The dialog can be dismissed, and its right button only closes it.
     */
    private fun showConfirmDialog(status: String, msg: String?) {
        val headerView: View = View.inflate(context, R.layout.position_tip_confirm, null)
        val content = headerView.findViewById<CustomTextView>(R.id.content)
        content.text = msg
        if (status == ResourceUtils.getStringById(R.string.ts_stock_recover)) {
            headerView.findViewById<ImageView>(R.id.status).setImageResource(R.drawable.shoushi)
        } else if (status == ResourceUtils.getStringById(R.string.ts_stock_stop)) {
            headerView.findViewById<ImageView>(R.id.status).setImageResource(R.drawable.tingpai)
        }
        val dialog = DialogWidget(context)
        dialog.showCustomView("", true, false, headerView)
        dialog.setDismissable(true)
        dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog)
        ) { dialog.dismiss() }
        dialog.show()
    }

    // 当前展开行的股票代码
    private var expandedStockKey: String? = ""

    /**
     * Calling again with the already expanded key clears it and collapses that row. Any other key
     * becomes the expanded one, onExpand receives the position, and rows are refreshed. On the
     * partial path, the previously expanded row is found by stockCode and refreshed so its buttons
     * hide. If no row matches, for example when the old key was empty, no extra row is refreshed.
     */
    fun expansionChanged(stockKey: String?, position: Int, notifyAllData: Boolean, onExpand: (Int) -> Unit) {
        if (TextUtils.equals(expandedStockKey, stockKey)) {
            expandedStockKey = ""
            if (notifyAllData) {
                notifyDataSetChanged()
            } else {
                notifyItemChanged(position)
            }
        } else {
            val oldKey = expandedStockKey
            // A null key is stored as empty; rows without a code never show buttons, so nothing
            // appears expanded.
            expandedStockKey = stockKey ?: ""
            onExpand.invoke(position)
            if (notifyAllData) {
                notifyDataSetChanged()
            } else {
                notifyItemChanged(position)
                // 收起旧卡片，未展开就不需要刷新了
                data.indexOfFirst { it.stockCode == oldKey }.takeIf { it >= 0 }?.apply {
                    notifyItemChanged(this)
                }
            }
        }
    }

    /**
     * Mixes the item's hash with its position, so the id changes when either changes. Example:
     * hash 10 at position 2 gives 10*31+2 = 312.
     */
    override fun getItemId(position: Int): Long {
        return (data[position].hashCode() * 31).toLong() + position
    }

    override fun convert(helper: BaseViewHolder, item: StockPositionUiModel?) {
        item ?: return
        // One placeholder string is reused for every masked field.
        val hide = ResourceUtils.getStringById(R.string.c_text_hide3)
        var shouldShowInfo = shouldShowInfo(item.isHideInfo)

        // 持仓比例 排序
        positionSetVM?.sortPositionViews(helper.getView(R.id.container))
        helper.getView<ImageView>(R.id.icon_mark).setPositionMarkerIcon(item, shouldShowInfo)
        // The shown code is CryptoCurrencyInfo's tradeCode, built from data type, code and name,
        // rather than the raw stockCode.
        val cryptoCurrencyInfo = CryptoCurrencyInfo.from(item.dataType.toString(), item.stockCode, item.stockName)
        var stockName: String? = if (shouldShowInfo) item.stockName else hide

        var stockCode: String? = if (!shouldShowInfo) hide else cryptoCurrencyInfo.tradeCode

        // 持仓
        val holdingValue: String? = if (shouldShowInfo) item.positionQuantity else hide
        var llnameView = helper.getView<View>(R.id.llName) as ViewGroup

        var nameView = helper.getView<View>(R.id.name) as TextView
        var codeView = helper.getView<View>(R.id.code) as TextView
        // 固定名称区域宽度，并限制代码的最大宽度
        llnameView.setLayoutWidth(dpToPxInt(115))
        codeView.setMaxWidth(dpToPxInt(115))
        nameView.text = stockName
        codeView.text = stockCode
        helper.setText(R.id.holding, holdingValue)
            .setText(R.id.marketable, if (shouldShowInfo) item.marketValue else hide)
            .setText(R.id.costPrice, if (shouldShowInfo) item.costPrice else hide)
            // 最新价格
            .setText(R.id.lastPrice, if (shouldShowInfo) item.lastPrice else hide)
            .setText(R.id.positionPercent, if (shouldShowInfo) item.positionRatio else hide)

        val shouldShowIncome = shouldShowIncome(item.isHideInfo)

        // Profit colors come from ColorUtils2 applied to the normalized profit value. When masked,
        // the balance and today fields use the normal dark color and the ratio uses the secondary
        // color.
        if (shouldShowIncome) {
            val textColor = ColorUtils2.getTextColor(context, item.positionPL.normalizeValue())
            helper.setText(R.id.incomeRatio, item.positionPLRatio)
                .setTextColor(R.id.incomeRatio, textColor)
            helper.setText(R.id.incomeBalance, item.positionPL).setTextColor(
                R.id.incomeBalance,
                textColor
            )
            // todayIncome exists only in some layouts, so it is filled only when the view is
            // found.
            if (null != helper.getView<View>(R.id.todayIncome)) {
                val color =
                    ColorUtils2.getTextColor(context, item.todayPL.normalizeValue())
                helper.setText(R.id.todayIncome, item.todayPL)
                    .setTextColor(R.id.todayIncome, color)
            }
        } else {
            val color = ResourceUtils.getColor(R.color.hszq_text_normal_dark)
            helper.setText(R.id.incomeBalance, hide).setTextColor(R.id.incomeBalance, color)
            val incomeRatioColor = ResourceUtils.getColor(R.color.hs_text_second)
            helper.setText(R.id.incomeRatio, hide).setTextColor(R.id.incomeRatio, incomeRatioColor)
            if (null != helper.getView<View>(R.id.todayIncome)) {
                helper.setText(R.id.todayIncome, hide).setTextColor(R.id.todayIncome, color)
            }
        }
        // 状态
        val statusView = helper.getView(R.id.status) as ImageView?
        if (null != statusView) {
            statusView.setPositionStatusIcon(item, shouldShowInfo)
        }
        // 实时
        val ivDelay = helper.getView(R.id.icon_realtime) as ImageView?
        if (null != ivDelay) {
            ivDelay.setDelayTimeIcon(item, shouldShowInfo)
        }
        val iv = helper.getView(R.id.icon) as ImageView?
        if (null != iv) {
            iv.setPositionMarginSupportIcon(item, shouldShowInfo)
        }
        // The click shows the recover or stop explanation; any other status does nothing when
        // tapped.
        helper.getView<View>(R.id.status).setOnClickListener {
            if (item.isStockRecover()) {
                showConfirmDialog(
                    ResourceUtils.getStringById(R.string.ts_stock_recover),
                    ResourceUtils.getStringById(R.string.ts_stock_recover_dialog)
                )
            } else if (item.isStockStop()) {
                showConfirmDialog(
                    ResourceUtils.getStringById(R.string.ts_stock_stop),
                    ResourceUtils.getStringById(R.string.ts_stock_stop_dialog)
                )
            }
        }
        // The currency code is shown even when the other fields are masked.
        helper.setText(R.id.currency, item.currencyCode)
        // The buttons' visibility follows whether this row's code matches the expanded key; a row
        // without a code never shows them.
        helper.setGone(R.id.btn_container, !item.stockCode.isNullOrBlank() && TextUtils.equals(item.stockCode,expandedStockKey))
        helper.setGone(R.id.btn_condition, false)

        // The constructor callback runs last, so it can override any view set above; it also
        // receives the computed visibility flag.
        convert.invoke(helper, item, shouldShowInfo)
    }
}
