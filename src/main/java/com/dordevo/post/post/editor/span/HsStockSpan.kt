/*
 * Represents a stock mention in the editor. Construction copies the item's name and, if there is
 * one, starts a lookup. The stock code is pulled out of the name and searched through StockDao,
 * and the callback copies code, type and name from any bean it finds onto the span. For items
 * whose data type StockTypeCatalog treats as an "other index", the item's own code and type win
 * over the lookup. Their display name is the item key with the combined legs code removed. getHtml
 * reads these fields as they stand when called, so its output depends on applyBean having already
 * run.
 */
package com.dordevo.post.post.editor.span

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.parse.WeiBoContentTextUtil
import com.dordevo.post.R
import com.dordevo.post.post.editor.entity.StockItem
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.RxUtils
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.StockTypeCatalog

/**
 * @股票 span
 */
class HsStockSpan(atItem: StockItem) : ClickableSpan(), ISpan {
    /**
     * 股票代码
     */
    var windCode: String? = null
        private set
    /**股票名称*/
    var stockName: String? = null
        private set
    /** 股票类型*/
    var dataType: String? = null
        private set

    /** 股票item信息*/
    var atData: StockItem

    /** 股票名称*/
    var itemName: String? = null
        private set

    init {
        this.atData = atItem
        itemName = atItem.name
        loadStockInfo()
    }

    /** 查询股票信息*/
    private fun loadStockInfo() {
        // With no name, no lookup starts and windCode, dataType and stockName keep their initial
        // null.
        if (itemName == null) return
        RxUtils.runOnNewThread({
            // The query runs on the first callback and its result is passed to the second, which
            // writes the fields.
            return@runOnNewThread queryBean(this)
        }, { bean: StockBean? ->
            applyBean(this, bean)
        })
    }

    /** 查询*/
    private fun queryBean(span: HsStockSpan): StockBean? {
        return StockDao.findByCode(WeiBoContentTextUtil.extractStockCode(span.itemName))
    }

    /** 赋值*/
    private fun applyBean(span: HsStockSpan, bean: StockBean?) {
        // When no bean is found, the fields keep their earlier values.
        if (bean != null) {
            span.windCode = bean.windCode
            span.dataType = bean.dataType.toString()
            span.stockName = bean.stockName
        }
        // 此类型以条目自带的代码和类型为准
        if (StockTypeCatalog.isOtherIndex(span.atData.dataType)) {
            span.windCode = span.atData.code
            val combineCode = OptionStrategyUtil.showCombineLegsCode(span.windCode)
            if (!combineCode.isNullOrEmpty() && !span.atData.key.isNullOrEmpty()) {
                // Example: key "X Y" with combined code "Y" becomes "X" after removal and
                // trimming. With an empty code or key, stockName keeps the looked-up value.
                span.stockName = span.atData.key.replace(combineCode, "").trim()
            }
            span.dataType = span.atData.dataType.toString()
        }
    }

    override fun getHtml(): String {
        // Only data-name changes with the type: it is stockName for other-index items and itemName
        // otherwise. The mention attribute and the link text always use itemName.
        val tem = if (StockTypeCatalog.isOtherIndex(atData.dataType)) stockName else itemName
        return String.format("<a class=\"sns-cnjb mention\" data-native-type=\"3\" data-code=\"%s\" data-type=\"%s\" data-name=\"%s\" data-mention=\"%s\">%s</a>",
                encode(windCode),
                encode(dataType),
                encode(tem),
                encode(itemName),
                encode(itemName))
    }

    private fun encode(value: Any?): String = TextUtils.htmlEncode(value.toString())

    override fun onClick(widget: View) {

    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ResourceUtils.getColor(R.color.rich_edit_parser_textcolor)
        ds.isUnderlineText = false
    }
}
