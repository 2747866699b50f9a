/*
 * Answers questions about futures data types: loading their definitions, looking up the item for a
 * type, listing the type codes a user may see, and testing which market a type is in. Lookups and
 * checks delegate to StockDataTypeMgr and MarketTypeChecker, which take string keys, so Int types
 * are converted first. loadFutureDataTypes refreshes definitions in a background coroutine and
 * returns at once, so lookups made right after it may run before the download ends.
 */
package com.draledor.stock.tool

import app.api2.WhiteListManager
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.StockDataTypeItem
import com.hs.kmp.biz.util.StockDataTypeMgr
import com.draledor.common.tools.toStringOrEmpty
import com.draledor.network.AppClock
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.coroutine.ScopeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FutureDataTypeUtil {
    @JvmStatic
    fun loadFutureDataTypes() {
        // Does nothing if the common configs lack the key; the download runs on Dispatchers.IO in
        // the global scope and is not awaited.
        if (getCommonConfigs().containsKey("datatypeDefinitionUrlV2")) {
            val url = getCommonConfigs()["datatypeDefinitionUrlV2"] as String?
            ScopeConfig.globalScope.launch(Dispatchers.IO) {
                StockDataTypeMgr.updateFutureTypesByDownloadPath(url)
            }
        }
    }

    @JvmStatic
    fun getDataTypeItem(dataType: Int?): StockDataTypeItem? {
        // Int? is converted with toStringOrEmpty; no date is passed, so the special key is
        // resolved with serverTime null.
        return resolveDataTypeItem(dataType.toStringOrEmpty(), serverTime = null)
    }

    @JvmStatic
    fun getDataTypeItemForDate(dataType: Int?, date: String?): StockDataTypeItem? {
        // date is used only when the key is the special one; for every other key it is ignored.
        return resolveDataTypeItem(dataType.toStringOrEmpty(), serverTime = date)
    }

    @JvmStatic
    fun getDataTypeItemByKey(dataType: String?): StockDataTypeItem? {
        return resolveDataTypeItem(dataType, serverTime = null)
    }

    /**
     * The "21052" key is resolved from the corrected clock time plus serverTime; any other key,
     * null included, goes to getFuturesTypeItem with serverTime unused.
     */
    private fun resolveDataTypeItem(dataType: String?, serverTime: String?): StockDataTypeItem? {
        return if (isSpecificDataType(dataType)) {
            val serverTm: Long = AppClock.getCorrectedTime()
            StockDataTypeMgr.getDataTypeItemForServerTime(serverTm.toString(), serverTime)
        } else StockDataTypeMgr.getFuturesTypeItem(dataType)
    }


    /**
     * 返回所有的期货数据类型
     */
    @JvmStatic
    fun getAllFutureDatatype(): List<Int> {
        val result = mutableListOf<Int>()
        // Returns empty unless BIZ_TYPE_43 is whitelisted; HK types then always come first, with
        // US and SG added only under BIZ_TYPE_48. Duplicates are not removed.
        if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_43)) {
            val hasUSFt = WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_48)
            StockDataTypeMgr.getDataTypesForMarket(Market.HK)?.forEach {
                result.add(StringParsers.parseInt(it))
            }
            if (hasUSFt) {
                StockDataTypeMgr.getDataTypesForMarket(Market.US)?.forEach {
                    result.add(StringParsers.parseInt(it))
                }
                StockDataTypeMgr.getDataTypesForMarket(Market.SG)?.forEach {
                    result.add(StringParsers.parseInt(it))
                }
            }
        }

        return result
    }

    @JvmStatic
    fun getAllFutureDatatypeIgnoreWhiteList(): List<Int> {
        // A null market is passed to ask for all markets; a null result yields an empty list.
        return StockDataTypeMgr.getDataTypesForMarket(null)?.map { StringParsers.parseInt(it) }?.toList() ?: emptyList()
    }

    /**
     * 是不是期货的数据类型.
     */
    @JvmStatic
    fun isFutureDataType(datatype: Int?): Boolean {
        return isFutureDataTypeKey(datatype.toStringOrEmpty())
    }

    @JvmStatic
    fun isFutureDataTypeKey(datatype: String?) = MarketTypeChecker.isFuturesType(datatype)

    /**
     * The add/minus tick units beside a price are shown for futures only, as the price trigger
     * shows its unit prices.
     */
    @JvmStatic
    fun isSpreadUnitHidden(dataType: Int?): Boolean = !isFutureDataType(dataType)

    /**
     * 是不是港股期货
     */
    @JvmStatic
    fun isCategoryQ(datatype: Int?): Boolean = datatype?.let { MarketTypeChecker.isHkFutures(it.toString()) } ?: false

    /**
     * 是不是SGX期货
     */
    @JvmStatic
    fun isCategoryZ(datatype: Int?): Boolean = datatype?.let { MarketTypeChecker.isSgFutures(it.toString()) } ?: false

    /**
     * 是不是美股期货
     */
    @JvmStatic
    fun isCategoryD(datatype: Int?): Boolean = datatype?.let { MarketTypeChecker.isUsFutures(it.toString()) } ?: false

    @JvmStatic
    fun isCategoryDOrZ(datatype: Int?) = isCategoryD(datatype) || isCategoryZ(datatype)

    /**
     * Exact string match: null, " 21052" or "021052" all return false.
     */
    fun isSpecificDataType(dataType: String?): Boolean {
        return "21052" == dataType
    }
}
