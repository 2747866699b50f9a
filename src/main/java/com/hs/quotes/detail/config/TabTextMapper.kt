/*
 * Three extension functions convert between internal tab keys, localized display names and raw
 * labels. Any string they do not recognize, including null, is returned unchanged, so callers can
 * chain them without losing input. rawLabelToTabKey and tabKeyToRawLabel use the same eleven
 * pairs, so converting a key to its raw label and back gives the original key.
 */
package com.hs.quotes.detail.config

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.quotes.detail.R
import com.draledor.common.tools.ResourceUtils

// Tab 内部 key 与 UI 文案/原始文案互转

fun String?.tabKeyToDisplayName(): String? {
    // Most names come from Android string resources through ResourceUtils. ETFs instead uses the
    // shared MR resource, localized with toLocal.
    return when (this) {
        TabHandler.QUOTE -> ResourceUtils.getStringById(R.string.qt_detail_tab_quote)
        TabHandler.ETF -> ResourceUtils.getStringById(R.string.qt_detail_tab_etf)
        TabHandler.ETFs -> MR.strings.trade_app_1000_1_85.toLocal()
        TabHandler.NEWS -> ResourceUtils.getStringById(R.string.qt_detail_tab_news)
        TabHandler.DISCUSS -> ResourceUtils.getStringById(R.string.qt_detail_tab_discuss)
        TabHandler.WARRANT -> ResourceUtils.getStringById(R.string.qt_detail_tab_warrant)
        TabHandler.OPTION -> ResourceUtils.getStringById(R.string.qt_detail_tab_options)
        TabHandler.ANALYSIS -> ResourceUtils.getStringById(R.string.qt_detail_tab_analysis)
        TabHandler.COMPONENT -> ResourceUtils.getStringById(R.string.qt_detail_tab_component)
        TabHandler.COMPANY -> ResourceUtils.getStringById(R.string.qt_detail_tab_company)
        TabHandler.FINANCIAL -> ResourceUtils.getStringById(R.string.qt_detail_tab_financial)
        else -> this
    }
}

fun String?.rawLabelToTabKey(): String? {
    // Matching is exact, with no trimming or case folding. The escapes are identical to those in
    // tabKeyToRawLabel, which keeps the two functions inverse.
    return when (this) {
        "\u884C\u60C5" -> TabHandler.QUOTE
        "ETF" -> TabHandler.ETF
        "\u5173\u8054ETF" -> TabHandler.ETFs
        "\u8D44\u8BAF" -> TabHandler.NEWS
        "\u8BA8\u8BBA" -> TabHandler.DISCUSS
        "\u8F6E\u8BC1" -> TabHandler.WARRANT
        "\u671F\u6743" -> TabHandler.OPTION
        "\u5206\u6790" -> TabHandler.ANALYSIS
        "\u6210\u5206" -> TabHandler.COMPONENT
        "\u8D44\u6599" -> TabHandler.COMPANY
        "\u8D22\u52A1" -> TabHandler.FINANCIAL
        else -> this
    }
}

fun String?.tabKeyToRawLabel(): String? {
    // Unknown keys and null fall through to else and come back as given.
    return when (this) {
        TabHandler.QUOTE -> "\u884C\u60C5" // 行情
        TabHandler.ETF -> "ETF"
        TabHandler.ETFs -> "\u5173\u8054ETF" // 关联ETF
        TabHandler.NEWS -> "\u8D44\u8BAF" // 资讯
        TabHandler.DISCUSS -> "\u8BA8\u8BBA" // 讨论
        TabHandler.WARRANT -> "\u8F6E\u8BC1" // 轮证
        TabHandler.OPTION -> "\u671F\u6743" // 期权
        TabHandler.ANALYSIS -> "\u5206\u6790" // 分析
        TabHandler.COMPONENT -> "\u6210\u5206" // 成分
        TabHandler.COMPANY -> "\u8D44\u6599" // 资料
        TabHandler.FINANCIAL -> "\u8D22\u52A1" // 财务
        else -> this
    }
}
