/*
 * Defines the detail-page tab keys and, for each integer type code, the ordered list of tabs that
 * type shows. The map is built lazily on first read of STOCK_DETAIL_TAB_CONFIG_MAP. It starts from
 * a fixed table, then entries from optionList, USIndexList and cryptoList overwrite it in that
 * order. The companion also reads a stored tab-config string, writes one through UserPrefStore,
 * and builds a default channel list holding all eleven keys.
 */
package com.hs.quotes.detail.config

import com.hs.kmp.biz.constant.USIndexList
import com.hs.kmp.biz.constant.cryptoList
import com.hs.kmp.biz.constant.optionList
import com.hs.quotes.detail.main.bean.StockDetailChannel
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.tool.UserPrefStore

/**
 * Tab处理器
 *
 */
class TabHandler {
    companion object {
        /**
         * Each public getter returns the matching private constant below. TabTextMapper compares
         * against these strings, so changing one changes which tab it matches.
         */
        val QUOTE: String get() = quoteTabKey
        val NEWS: String get() = newsTabKey
        val DISCUSS: String get() = discussTabKey
        val ANALYSIS: String get() = analysisTabKey
        val COMPANY: String get() = companyTabKey
        val FINANCIAL: String get() = financialTabKey
        val WARRANT: String get() = warrantTabKey
        val ETF: String get() = etfTabKey
        val ETFs: String get() = etfsTabKey
        val COMPONENT: String get() = componentTabKey
        val OPTION: String get() = optionTabKey

        /**
         * All eleven keys are distinct. ETF and ETFs differ only by the trailing lowercase s, so
         * every comparison must stay case-sensitive.
         */
        private const val quoteTabKey = "TAB_QUOTE"
        private const val newsTabKey = "TAB_NEWS"
        private const val discussTabKey = "TAB_DISCUSS"
        private const val analysisTabKey = "TAB_ANALYSIS"
        private const val companyTabKey = "TAB_COMPANY"
        private const val financialTabKey = "TAB_FINANCIAL"
        private const val warrantTabKey = "TAB_WARRANT"
        private const val etfTabKey = "TAB_ETF"
        private const val etfsTabKey = "TAB_ETFs"
        private const val componentTabKey = "TAB_COMPONENT"
        private const val optionTabKey = "TAB_OPTION"

        /**
         * Kotlin's default lazy is synchronized, so the map is built once even if several threads
         * read it first, and is then reused.
         */
        private val stockDetailTabConfigLazy = lazy { buildTabConfigMap() }

        // 各类型对应的详情页 Tab 列表
        private fun buildTabConfigMap(): Map<Int, List<String>> {
            // The map is mutable so the loops below can replace entries. Each value lists tab keys
            // in the order given. A type code missing from the map yields null on lookup.
            val map = mutableMapOf(
                30000 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey, analysisTabKey, companyTabKey,
                    financialTabKey
                ),
                30001 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey
                ),
                30006 to listOf(
                    quoteTabKey,
                    analysisTabKey,
                    newsTabKey,
                    discussTabKey
                ),
                30007 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey
                ),
                30002 to listOf(
                    quoteTabKey, discussTabKey
                ),

                10000 to listOf(
                    quoteTabKey, newsTabKey, etfsTabKey, discussTabKey, warrantTabKey,
                    analysisTabKey, companyTabKey, financialTabKey
                ),
                10003 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey, warrantTabKey
                ),
                10001 to listOf(
                    quoteTabKey,
                    etfTabKey,
                    newsTabKey,
                    discussTabKey,
                    warrantTabKey
                ),
                10006 to listOf(
                    quoteTabKey,
                    newsTabKey,
                    discussTabKey,
                    analysisTabKey
                ),
                10007 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey
                ),
                10002 to listOf(
                    quoteTabKey,
                    componentTabKey,
                    newsTabKey,
                    discussTabKey,
                    warrantTabKey,
                    analysisTabKey,
                    companyTabKey
                ),
                10005 to listOf(
                    quoteTabKey, discussTabKey, warrantTabKey
                ),

                20000 to listOf(
                    quoteTabKey,
                    newsTabKey,
                    etfsTabKey,
                    discussTabKey,
                    optionTabKey,
                    analysisTabKey,
                    companyTabKey,
                    financialTabKey
                ),
                20009 to listOf(
                    quoteTabKey,
                    newsTabKey,
                    discussTabKey,
                    optionTabKey,
                    analysisTabKey,
                    companyTabKey,
                    financialTabKey
                ),
                20006 to listOf(
                    quoteTabKey,
                    newsTabKey,
                    discussTabKey,
                    analysisTabKey
                ),
                20007 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey
                ),
                20002 to listOf(
                    quoteTabKey,
                    newsTabKey,
                    discussTabKey,
                    optionTabKey,
                    analysisTabKey,
                    componentTabKey,
                    companyTabKey
                ),

                10016 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey, warrantTabKey
                ),
                10004 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey, warrantTabKey
                ),

                100 to listOf(
                    quoteTabKey, newsTabKey, discussTabKey, companyTabKey
                ),

                50001 to listOf(quoteTabKey),
                50002 to listOf(quoteTabKey),

                20005 to listOf(
                    quoteTabKey, optionTabKey, newsTabKey, analysisTabKey
                )
            )

            // 覆盖 期权列表中的配置
            for (item in optionList) {
                // Empty items are skipped. Each other item is parsed with parseIntValue and
                // replaces any earlier entry under that code, giving five tabs. Because the loops
                // run option, then US index, then crypto, a code found in several lists keeps the
                // last one: a code in both optionList and cryptoList ends with the four crypto
                // tabs.
                if (item.isNotEmpty()) {
                    map[item.parseIntValue()] = listOf(
                        quoteTabKey, newsTabKey, discussTabKey, optionTabKey, analysisTabKey
                    )
                }
            }

            // 覆盖 美股指数列表中的配置
            for (item in USIndexList) {
                // US index codes get six tabs: warrant, ETF and option but no analysis, company or
                // financial.
                if (item.isNotEmpty()) {
                    map[item.parseIntValue()] = listOf(
                        quoteTabKey,
                        warrantTabKey,
                        etfTabKey,
                        newsTabKey,
                        discussTabKey,
                        optionTabKey
                    )
                }
            }

            // 覆盖 加密货币列表中的配置
            for (item in cryptoList) {
                // Crypto runs last, so its four-tab list wins over both earlier overrides.
                if (item.isNotEmpty()) {
                    map[item.parseIntValue()] =
                        listOf(quoteTabKey, newsTabKey, discussTabKey, companyTabKey)
                }
            }

            // Returned under the read-only Map type, so callers cannot add overrides after the
            // build.
            return map
        }

        @JvmStatic
        fun loadTabConfig(): String? {
            // The Elvis operator turns a null read into "", so this code returns an empty string
            // rather than null despite the nullable return type.
            return SpKeys.getString("qt_key_tab_config", "") ?: ""
        }

        @JvmStatic
        fun commitStockDetailTab(content: String, prefCallback: UserPrefStore.SetCallback) {
            // Writes content under preference id 122 and passes prefCallback through so the caller
            // receives the outcome of the write.
            UserPrefStore.getInstance().setValue(
                122,
                content,
                prefCallback
            )
        }

        @JvmStatic
        fun getStockDetailOriginalTabConfig(): List<StockDetailChannel> {
            // This order differs from the per-type lists, for example OPTION comes second here. It
            // lists every key exactly once.
            val tabKeys = listOf(
                QUOTE, OPTION, ETFs, WARRANT, ETF, NEWS, DISCUSS, ANALYSIS, COMPONENT, COMPANY,
                FINANCIAL
            )
            val list = mutableListOf<StockDetailChannel>()
            for (tabKey in tabKeys) {
                // Each key is wrapped with the same second argument, 1, so every default channel
                // is built identically apart from its key.
                list.add(StockDetailChannel(tabKey, 1))
            }
            return list
        }

        @JvmStatic
        val STOCK_DETAIL_TAB_CONFIG_MAP: Map<Int, List<String>>
            get() = stockDetailTabConfigLazy.value
    }
}
