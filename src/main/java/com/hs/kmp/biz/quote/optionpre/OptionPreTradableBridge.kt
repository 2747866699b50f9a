/*
 * Forwards pre-tradable prefetch requests to OptionPreTradableManager and returns its Result
 * unchanged, keeping no state of its own. Only the comma-string entry point reshapes its input,
 * turning a nullable string into a list of codes first.
 */
package com.hs.kmp.biz.quote.optionpre

import com.github.kittinunf.result.Result
import com.hs.kmp.core.capability.stock.optionpre.OptionPreTradableManager

/**
 * 调用层：以显式单例函数的形式暴露预取能力。
 */
public object OptionPreTradableBridge {

    /**
     * 批量预取可交易状态。
     */
    @JsExport.Ignore
    @JsName("prefetchOptionPreTradable")
    public suspend fun prefetch(
        securityCodes: List<String>,
    ): Result<Map<String, Boolean>, Throwable> {
        return OptionPreTradableManager.prefetch(securityCodes = securityCodes)
    }

    /**
     * 逗号分隔串的便捷入口：拆分、去空白并忽略空项后再预取。
     */
    @JsName("prefetchOptionPreTradableSecurityCodes")
    public suspend fun prefetchSecurityCodes(
        securityCodes: String?,
    ): Result<Map<String, Boolean>, Throwable> {
        // For example, " A, ,B" splits into [" A"," ","B"], is trimmed and filtered to ["A","B"],
        // and a null input becomes an empty list through orEmpty.
        val items = securityCodes
            ?.split(",")
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()

        // Duplicate codes are kept, and an empty list is still passed on to the manager.
        return OptionPreTradableManager.prefetch(securityCodes = items)
    }

    /**
     * 预取单只正股是否可交易。
     */
    @JsExport.Ignore
    @JsName("prefetchOptionPreTradableUnderlying")
    public suspend fun prefetchUnderlying(
        parentCode: String?,
    ): Result<Boolean, Throwable> {
        // A null parentCode is passed on as is.
        return OptionPreTradableManager.prefetchUnderlying(parentCode = parentCode)
    }
}
