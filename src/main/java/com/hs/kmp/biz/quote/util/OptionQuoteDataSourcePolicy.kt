/*
 * Chooses the quote data source for an option code. The two-argument evaluate gathers the local
 * switch, both US option permissions, the current session and the cached pre-market flag into one
 * input. It then passes that input to the input overload, which decides from those values alone.
 * Early exits return the shared legacy decision without logging, and only the two switched
 * outcomes are logged.
 */
package com.hs.kmp.biz.quote.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * 期权数据隔离策略：默认保留 legacy，
 * 仅在“本地开关开启 + 美股期权 + PRE 权限 + 无期权权限”下切换数据源。
 * 注意：这里只决定数据源。
 */
internal object OptionQuoteDataSourcePolicy {
    /**
     * Shared instance returned on every fallback path, with legacy mode and both flags off.
     */
    private val legacyDecision = OptionQuoteDataSourceDecision(
        stallMode = OptionQuoteStallMode.LEGACY,
        preservePreMarketQuoteLineOnPolling = false,
        acceptSpecialStallMktTmTypes = false
    )

    fun evaluate(code: String?, dataType: String?): OptionQuoteDataSourceDecision {
        return evaluate(
            OptionQuoteDataSourcePolicyInput(
                code = code,
                dataType = dataType,
                localSwitchEnabled = SuspendTypeUtil.isEnabled(),
                hasPreMarketPermission = QuotesPermissionUtil.hasUsPreMarketOptionPermission(),
                hasOptionPermission = QuotesPermissionUtil.hasUsOptionPermission(),
                optionSession = OptionTradeSessionUtil.currentSession(),
                preMarketTradable = RealtimeFlagCache.getCachedFlag(code, dataType)
            )
        )
    }

    fun evaluate(input: OptionQuoteDataSourcePolicyInput): OptionQuoteDataSourceDecision {
        // 兜底关闭：本地开关关闭时，尽量保持 legacy 历史行为。
        if (!input.localSwitchEnabled) {
            return legacyDecision
        }

        val isUsOption = MarketTypeChecker.isUsOption(input.dataType)
        // This is true only with pre-market permission and no full option permission, so a user
        // who holds both stays on legacy.
        val hasMarketPermission = input.hasPreMarketPermission && !input.hasOptionPermission
        if (!isUsOption || !hasMarketPermission) {
            return legacyDecision
        }

        // Preservation does not depend on BEFORE versus INNER: a true flag keeps it in either
        // session, while SUSPEND or a null or false flag drops it.
        val preservePreMarketQuoteLine = input.optionSession != OptionTradeSessionType.SUSPEND &&
            input.preMarketTradable == true

        // 盘前可交易 + session BEFORE：使用盘前 Socket
        val decision = if (input.optionSession == OptionTradeSessionType.BEFORE &&
            input.preMarketTradable == true
        ) {
            // Example: session BEFORE with tradable true gives PRE_MARKET_SOCKET with preserve
            // true, while session INNER with tradable true gives INNER_POLLING, also with preserve
            // true. Only this branch accepts special market-time types.
            OptionQuoteDataSourceDecision(
                stallMode = OptionQuoteStallMode.PRE_MARKET_SOCKET,
                preservePreMarketQuoteLineOnPolling = preservePreMarketQuoteLine,
                acceptSpecialStallMktTmTypes = true
            )
        } else {
            // 其他情况走内线轮询
            OptionQuoteDataSourceDecision(
                stallMode = OptionQuoteStallMode.INNER_POLLING,
                preservePreMarketQuoteLineOnPolling = preservePreMarketQuoteLine,
                acceptSpecialStallMktTmTypes = false
            )
        }

        logDecision(input, decision)
        return decision
    }

    private fun logDecision(
        input: OptionQuoteDataSourcePolicyInput,
        decision: OptionQuoteDataSourceDecision
    ) {
        HSKLog.d(
            "OptionQuoteDataIsolation",
            "policy code=${input.code}, dataType=${input.dataType}, " +
                "mode=${decision.stallMode}, preservePHq=${decision.preservePreMarketQuoteLineOnPolling}, " +
                "optionSession=${input.optionSession}, preMarketTradable=${input.preMarketTradable}"
        )
    }
}
