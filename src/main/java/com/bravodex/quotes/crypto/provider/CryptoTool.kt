/*
 * A process-wide cache of the crypto quote asset list and the logo URL for each variety, plus the
 * check that decides whether crypto data is shown. Both loaders start on globalScope with the main
 * dispatcher and fill the cache later, so callers get null or defaultUrl until the answer arrives.
 * getLogoUrl starts the logo load the first time it finds the map empty. queryInProgress stops it
 * from starting a second request while one is running.
 */
package com.bravodex.quotes.crypto.provider

import app.log.Logger
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.quote.market.MarketCryptoAPIsVM
import com.hs.kmp.biz.quote.market.MarketCryptoPlatformAPIsVM
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.datacenter.util.globalScope
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.tool.LoginStateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CryptoTool {
    // 市场资产列表
    var quoteAssetList: List<String>? = null
        /**
         * It stays null while the request runs and is set back to null when the request fails, so
         * a later loadQuoteAssetList call asks again.
         */
        private set
    /**
     * This is true from the start of loadStockVarietyList until its coroutine ends, whether the
     * request succeeds or fails.
     */
    private var queryInProgress = false

    private val logoUrlMap = mutableMapOf<String, String>()
    var defaultUrl = ""
        private set

    fun loadQuoteAssetList() {
        if (quoteAssetList.isNullOrEmpty()) {
            globalScope.launch(Dispatchers.Main) {
                val result = MarketCryptoAPIsVM.get().getQuoteAssetList()
                quoteAssetList =
                    if (result.isSuccess()) (result as Result.Success).value else null
            }
        }
    }

    // 1.未登录均显示配置权限，如果配置权限关闭则隐藏
    // 2.有登录且未开通相关功能则不显示
    // 3.都通过则显示
    fun isCryptoEnabled(): Boolean {
        return if (LoginStateUtil.isTokenEmpty()) {
            // For a user who is not logged in, the config value must be exactly "1". A missing key
            // gives false.
            getCommonConfigs()["Cryptocurrencydata"]?.let { it == "1" } ?: false
        } else {
            QuotesPermissionUtil.checkPermissionType(FunctionPermissions.CryptoCurrentPermission)
        }
    }

    fun getLogoUrl(stockVarietyCode: String?): String {
        if (stockVarietyCode == null) return defaultUrl

        // The first call only starts the load and then falls through. Because the fill happens
        // later, that call still returns defaultUrl.
        if (logoUrlMap.isEmpty()) {
            // 没有数据并且没有请求过数据 才发起请求
            if (!queryInProgress) {
                loadStockVarietyList()
            }else{
                return defaultUrl
            }
        }

        return logoUrlMap[stockVarietyCode] ?: defaultUrl
    }

    fun loadStockVarietyList() {
        // When crypto is disabled, the flag stays false, so each later getLogoUrl call on an empty
        // map runs this check again.
        if (!isCryptoEnabled()) {
            return
        }

        queryInProgress = true
        globalScope.launch(Dispatchers.Main) {
            val result = MarketCryptoPlatformAPIsVM.get().queryStockVarietyList()
            Logger.debug("StockVarietyTool", "queryStockVarietyList: result = $result")

            // 缓存处理的代码
            if (result.isSuccess()) {
                (result as Result.Success).value?.forEach {
                    val stockVarietyCode = it.stockVarietyCode
                    val logoUrl = it.logoUrl

                    // Entries without a code or a logo URL are skipped.
                    if (stockVarietyCode == null || logoUrl == null) return@forEach

                    // The "DEFAULT" entry becomes the fallback URL instead of a map key.
                    if (stockVarietyCode == "DEFAULT") {
                        defaultUrl = logoUrl
                    } else {
                        logoUrlMap[stockVarietyCode] = logoUrl
                    }
                }
            }

            // 在主线程更新状态
            withContext(Dispatchers.Main) {
                // The flag is cleared even after a failure. An empty map then lets the next
                // getLogoUrl call start a new request.
                queryInProgress = false
            }
        }
    }
}
