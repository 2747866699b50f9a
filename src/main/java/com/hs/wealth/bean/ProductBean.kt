/*
 * Holds one product's fields and opens its detail page: a bond, marked by varietyType "2", opens a
 * bond screen described by a StockBaseInfo built from isin, productName and dataType, while any
 * other product opens the fund page by productId.
 */
package com.hs.wealth.bean

import android.content.Context
import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import app.fund.FundDetailUrl
import router.ProviderHub

data class ProductBean(
        var productId: String?,
        var productName: String?,
        var recommendName: String?,
        var currencyCode: String?,
        var rate: String?,
        var rateName: String?,
        var explanation: String?,
        var tagList: List<Tag>?,
        /**
         * 证券种类： 2-债券
         */
        var varietyType: String?,
        var dataType: String?,
        var isin: String?
) : IBean {
    fun isBond(): Boolean {
        // A null or unmatched varietyType counts as not a bond, so such products take the fund
        // path.
        return varietyType == VARIETY_TYPE_BOND
    }


    /**
     * 跳往 基金或债券详情页
     */
    fun toFundOrBondDetailPage(context: Context?) {
        context ?: return
        if (isBond()) {
            val bondDataType = TextFormatUtils.parseIntOrZero(dataType)
            val stockBaseInfo = StockBaseInfo()
            // The bond screen is keyed by the ISIN, not by productId.
            stockBaseInfo.stockCode = isin
            stockBaseInfo.stockName = productName
            stockBaseInfo.dataType = bondDataType
            ProviderHub.openBondDetails(context, stockBaseInfo)
        } else {
            FundDetailUrl.openFundDetail(context, productId)
        }
    }

    companion object {
        private const val VARIETY_TYPE_BOND = "2"
    }
}
