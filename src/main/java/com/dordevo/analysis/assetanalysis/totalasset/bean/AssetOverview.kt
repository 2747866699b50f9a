/*
 * Holds an account's asset summary: per-currency amounts as nullable strings for cash and several
 * asset groups, plus a stock list. Each Stock keeps its raw code private and exposes it only
 * through getOriginalStockCode.
 */
package com.dordevo.analysis.assetanalysis.totalasset.bean

import com.dordevo.trade.common.ext.two.toLong
import com.draledor.common.domain.IBean
import com.draledor.common.tools.FlagUtil

data class AssetOverview(
    val cash: Cash?,//账户内资产
    val assetsInTransit: AssetsInTransit?,// 在途资产
    val fundAssets: AssetsInTransit?,//用户理财资产
    val bondAssets: AssetsInTransit?,// 债券资产
    val allAssetsInTransit: AssetsInTransit?,// 全部在途资产
    var stock: List<Stock>?,//股票资产
) : IBean {

    data class Cash(
        val cny: String?,
        val hkd: String?,
        val usd: String?
    ) : IBean

    /**
     * Also used as the type of fundAssets, bondAssets and allAssetsInTransit, so all four groups
     * share one shape.
     */
    data class AssetsInTransit(
        val cny: String?,
        val hkd: String?,
        val usd: String?
    ) : IBean

    data class Stock(
        private val stockCode: String?,//证券代码
        val moneyType: String?,//币种类型
        val exchangeType: String?,//交易所
        val stockType: String?,//证券类别
        val productType: String?,//品种代码
        val stockNum: String?,//股票数量
    ) : IBean {
        /**
         * Not a constructor property, so it is left out of equals, hashCode and copy.
         */
        var dataType: Int? = null
        // 股票最新价
        var lastPrice: String? = null
        /**
         * 证券类别标志满足时，去掉 code 中的下划线和空格
         */
        fun getOriginalStockCode(): String? {
            // The stockType string is converted to a Long before the flag check.
            return if (FlagUtil.isFlagSet(stockType.toLong())) {
                // For example, "00_7 00" becomes "00700".
                this.stockCode?.replace("_", "")?.replace(" ", "")
            } else {
                // Otherwise the stored code is returned unchanged, and may be null.
                this.stockCode
            }

        }
    }

}
