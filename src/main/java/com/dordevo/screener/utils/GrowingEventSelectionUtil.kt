/*
 * Logs screener events through EventTracker2.logEventArgs, which takes an event name, a
 * description and optional name-value string pairs. Most methods forward their argument as a
 * single pair, while eventOnclickAddStock builds its pairs from the checked stocks in a list.
 */
package com.dordevo.screener.utils

import com.dordevo.screener.bean.SelectionStockBean
import com.draledor.stock.tool.EventTracker2

/*
 * 选股器 埋点
 */
object GrowingEventSelectionUtil {

    /**
     * 新增选股策略入口统计
     */
    @JvmStatic
    fun trackAddScreener(para: String?) {
        EventTracker2.logEventArgs(
            "Screener_add", "新增选股策略入口统计", arrayOf("para", para)
        )
    }

    /**
     * 选股方案弹窗曝光
     */
    @JvmStatic
    fun trackPopupExpose() {
        EventTracker2.logEventArgs(
            "stockselectscheme_popup_expose",
            "选股方案弹窗曝光"
        )
    }

    /**
     * 保存选股方案
     */
    @JvmStatic
    fun trackSaveScheme(from: String?) {
        EventTracker2.logEventArgs(
            "Screener_save",
            "保存选股方案",
            arrayOf("from", from)
        )
    }

    /**
     * 选股方案弹窗点击确定按钮点击
     */
    @JvmStatic
    fun trackPopupConfirmClick() {
        EventTracker2.logEventArgs(
            "stockselectscheme_popup_define_click",
            "选股方案弹窗确定按钮点击"
        )
    }

    /**
     * 选股详情页添加自选股确定
     */
    @JvmStatic
    fun eventOnclickAddStock(stockList: ArrayList<SelectionStockBean>, isAppend: Boolean) {
        // Joins the security codes of checked stocks with "-", adding the separator only before
        // the second and later codes: checked A, B and C give "A-B-C" with count 3.
        val sb = StringBuilder()
        var count = 0
        for (selectionStockBean in stockList) {
            if (selectionStockBean.isChecked) {
                if (count > 0) {
                    sb.append("-")
                }
                sb.append(selectionStockBean.securityCode)
                count++
            }
        }
        // Nothing is logged when no stock is checked.
        if (count != 0) {
            EventTracker2.logEventArgs(
                "stockselectscheme_addstock",
                "点击选股详情页批量添加自选确认",
                arrayOf("addnum", count.toString() + ""),
                arrayOf("default", isAppend.toString() + ""),
                arrayOf("stockIDlist_var", sb.toString())
            )
        }
    }

    /**
     * 一键选股方案
     */
    fun trackGivenStrategy(para: String?) {
        // This method has no @JvmStatic, so Java callers reach it through
        // GrowingEventSelectionUtil.INSTANCE.
        EventTracker2.logEventArgs(
            "Screener_givenstrategy",
            "一键选股方案",
            arrayOf("para", para)
        )
    }
}
