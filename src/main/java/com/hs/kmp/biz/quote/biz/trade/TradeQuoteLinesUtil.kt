/*
 * Builds the ordered list of quote rows for one security on the trade screen from the detail
 * quote, an optional related quote, permission checks and the current trading session.
 * getQuoteLines is the entry point: it resolves realtime permission, night-quote support and the
 * session, then creates a night row, a pre/after row and a regular-hours row. It fills each row
 * from the detail quote, then decides which rows appear, in what order, and which one is
 * highlighted. Rows are mutable and the fill and add helpers change them in place, so filling must
 * happen before ordering. US options get their own ordering and a trailing row for the related
 * underlying stock.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.formatWithUnit
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.stockCenter.bean.PreAfterBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.QuoteRealtimePermissionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * Trade 行情行数据组装工具
 *
 * 根据 StockDetailQuoteBean 和交易时段状态，
 * 生成行情条列表
 */
class TradeQuoteLinesUtil(
    private val code: String?,
    private val dataType: String?,
    private val detailQuote: StockDetailQuoteBean?,
    private val relatedQuote: StockDetailQuoteBean?
) {

    /**
     * 美股期权：在底部添加关联正股的行情行
     */
    private fun addRelatedStockLine(items: MutableList<QuoteLineItemBean>) {
        // With no related quote, a placeholder row is used instead: empty code, type and title,
        // "--" values and the INNER session. So a US option list always ends with a highlighted
        // related-stock row.
        val item = relatedQuote?.toRelatedOptionStockQuoteLineItem()
            ?: QuoteLineItemBean("", "", "", "--", "--", "--", session = TradeSessionType.INNER)
        HSKLog.i("TradeQuoteLogic", "#TQ 加入关联正股行情条")
        addLine(items, item, true)
    }

    /**
     * 添加行情条目，并设置是否高亮
     */
    private fun addLine(
        items: MutableList<QuoteLineItemBean>,
        item: QuoteLineItemBean?,
        isHighlight: Boolean,
    ) {
        // A null item is dropped and nothing is added. Otherwise the highlight flag is written
        // onto the row object itself before it is appended, so a later call with the same row
        // would overwrite it.
        item?.run {
            highLight = isHighlight
            items.add(this)
        }
    }

    /**
     * Orders rows during the night session. The night row gets the arrow even when it is not
     * added. With night trading open the order is regular, pre/after, night; otherwise it is
     * night, pre/after, regular. The night row is highlighted and needs supportNightQuote, the
     * pre/after row needs realtime permission, and the regular row is always added.
     */
    private fun addInnerNightLines(
        items: MutableList<QuoteLineItemBean>,
        tempItem: QuoteLineItemBean,
        preAfterItem: QuoteLineItemBean,
        innerItem: QuoteLineItemBean,
        isNightOpen: Boolean,
        quoteRealTime: Boolean,
        supportNightQuote: Boolean,
    ) {
        tempItem.arrow = true
        if (isNightOpen) {
            addLine(items, innerItem, false)
            if (quoteRealTime) {
                addLine(items, preAfterItem, false)
            }
            if (supportNightQuote) {
                addLine(items, tempItem, true)
            }
        } else {
            if (supportNightQuote) {
                addLine(items, tempItem, true)
            }
            if (quoteRealTime) {
                addLine(items, preAfterItem, false)
            }
            addLine(items, innerItem, false)
        }
    }

    /**
     * Pre-market or after-hours session: the pre/after row is arrowed and highlighted but is
     * listed only with realtime permission. Without that permission the list holds just the
     * unhighlighted regular row. Open night trading puts the regular row first; otherwise it goes
     * last.
     */
    private fun addPreAfterLines(
        items: MutableList<QuoteLineItemBean>,
        preAfterItem: QuoteLineItemBean,
        innerItem: QuoteLineItemBean,
        isNightOpen: Boolean,
        quoteRealTime: Boolean
    ) {
        preAfterItem.arrow = true
        if (isNightOpen) {
            addLine(items, innerItem, false)
            if (quoteRealTime) {
                addLine(items, preAfterItem, true)
            }
        } else {
            if (quoteRealTime) {
                addLine(items, preAfterItem, true)
            }
            addLine(items, innerItem, false)
        }
    }

    /**
     * 根据时段添加行情行
     */
    private fun addSessionLines(
        items: MutableList<QuoteLineItemBean>,
        tempItem: QuoteLineItemBean,
        preAfterItem: QuoteLineItemBean,
        innerItem: QuoteLineItemBean,
        mktType: TradeSessionType?,
        isNightOpen: Boolean,
        quoteRealTime: Boolean,
        supportNightQuote: Boolean,
    ) {
        // 美股期权单独处理
        if (MarketTypeChecker.isUsOption(dataType)) {
            // US options never list the night row, and their pre/after row does not depend on
            // realtime permission.
            addSpecialSessionLines(items, preAfterItem, innerItem, mktType, isNightOpen)
            return
        }

        // 按当前时段组装
        when (mktType) {
            // Any other session, null included, falls to the else branch, which lists only the
            // highlighted regular row.
            TradeSessionType.NIGHT -> addInnerNightLines(
                items,
                tempItem,
                preAfterItem,
                innerItem,
                isNightOpen,
                quoteRealTime,
                supportNightQuote
            )

            TradeSessionType.SUSPEND -> addSuspendLines(
                items, preAfterItem, innerItem, isNightOpen, quoteRealTime
            )

            TradeSessionType.AFTER, TradeSessionType.BEFORE -> addPreAfterLines(
                items, preAfterItem, innerItem, isNightOpen, quoteRealTime
            )

            else -> addLine(items, innerItem, true)
        }
    }

    /**
     * Suspended session: no row is highlighted. With realtime permission both rows appear, with
     * the regular row first when night trading is open. Without that permission only the regular
     * row appears.
     */
    private fun addSuspendLines(
        items: MutableList<QuoteLineItemBean>,
        preAfterItem: QuoteLineItemBean,
        innerItem: QuoteLineItemBean,
        isNightOpen: Boolean,
        quoteRealTime: Boolean
    ) {
        if (quoteRealTime) {
            if (isNightOpen) {
                addLine(items, innerItem, false)
                addLine(items, preAfterItem, false)
            } else {
                addLine(items, preAfterItem, false)
                addLine(items, innerItem, false)
            }
        } else {
            addLine(items, innerItem, false)
        }
    }

    /**
     * US option ordering. BEFORE highlights and arrows the pre/after row, placing it after the
     * regular row when night trading is open and before it otherwise. INNER highlights and arrows
     * the regular row and lists the pre/after row below it. Every other session, null included,
     * lists only the unhighlighted regular row.
     */
    private fun addSpecialSessionLines(
        items: MutableList<QuoteLineItemBean>,
        preAfterItem: QuoteLineItemBean,
        innerItem: QuoteLineItemBean,
        mktType: TradeSessionType?,
        isNightOpen: Boolean
    ) {
        when (mktType) {
            TradeSessionType.BEFORE -> {
                preAfterItem.arrow = true
                if (isNightOpen) {
                    addLine(items, innerItem, false)
                    addLine(items, preAfterItem, true)
                } else {
                    addLine(items, preAfterItem, true)
                    addLine(items, innerItem, false)
                }
            }

            TradeSessionType.INNER -> {
                innerItem.arrow = true
                addLine(items, innerItem, true)
                addLine(items, preAfterItem, false)
            }

            else -> { // 其他时段只显示盘中
                addLine(items, innerItem, false)
            }
        }
    }

    /**
     * Maps the current session to the extended-hours kind the pre/after row stands for. Night,
     * suspended and after-hours all give AFTER, pre-market gives BEFORE, and anything else, null
     * included, gives null.
     */
    private fun getPreAfterType(mktType: TradeSessionType?): TradeSessionType? {
        return when (mktType) {
            TradeSessionType.NIGHT,
            TradeSessionType.SUSPEND,
            TradeSessionType.AFTER -> TradeSessionType.AFTER

            TradeSessionType.BEFORE -> TradeSessionType.BEFORE
            else -> null
        }
    }

    /**
     * 解析当前时段
     *
     * 优先级：详情接口 mktType > 全局市场时段（仅在支持时段切换时）
     *
     * @return mktType
     */
    private fun getCurrentSessionType(supportSessionChange: Boolean): TradeSessionType? {
        // The code returned by TradeQuoteLogic2.resolveMktTmType is parsed as an integer; a null
        // or non-numeric code leaves the session null.
        var session =
            TradeQuoteLogic2.resolveMktTmType(detailQuote)?.toIntOrNull()?.let { TradeSessionType.from(it) }
        if (session != null) {
            HSKLog.i("TradeQuoteLogic", "#TQ 取到详情接口mktType: $session")
        }
        // The global market session is used only when supportSessionChange is true, which
        // getQuoteLines passes as isTradeOpen. Otherwise a missing code stays null, and the
        // ordering helpers then fall to their default branches.
        if (session == null && supportSessionChange) {
            // 兜底全局市场时段
            session = TradeSessionUtil.currentSession(dataType)
            HSKLog.i("TradeQuoteLogic", "#TQ 取到全局mktType: $session")
        }
        return session
    }

    /**
     * Returns BEFORE only when pType equals the BEFORE code as text, or for a US option with a
     * blank pType while the session is BEFORE or INNER. Every other value, including null and
     * unknown codes, gives AFTER.
     */
    private fun resolvePreAfterType(
        pType: String?,
        mktType: TradeSessionType?,
    ): TradeSessionType {
        // 美股期权：pType 为空时按当前时段推断盘前
        if (MarketTypeChecker.isUsOption(dataType) && pType.isNullOrBlank()) {
            if (mktType == TradeSessionType.BEFORE || mktType == TradeSessionType.INNER) {
                return TradeSessionType.BEFORE
            }
        }
        if (pType == TradeSessionType.BEFORE.type.toString()) {
            return TradeSessionType.BEFORE
        }
        return TradeSessionType.AFTER
    }

    private fun fillInnerItem(innerItem: QuoteLineItemBean) {
        // With no detail quote nothing is filled, so the row keeps the "--" defaults from
        // createQuoteLineItem.
        detailQuote?.run {
            // The last price and the change value are both formatted by priceShow with the market
            // type and code, while the percentage change gets a % unit. Missing signed values fall
            // back to "--".
            val priceText = priceShow(lastPrice, dataType, securityCode)
            val highAndLowText = priceShow(highAndLow, dataType, securityCode)
            val highAndLowLimitedText = highAndLowLimited.formatWithUnit("%")
            val isDelay = QuoteRealtimePermissionUtil.checkRealtimeFlag(dataType, securityCode)
            innerItem.apply {
                price = priceText
                highAndLow = highAndLowText.prefixPositiveSign() ?: "--"
                highAndLowLimited = highAndLowLimitedText.prefixPositiveSign() ?: "--"
                delayTag = isDelay
            }
        }
    }

    private fun fillPreAfterItem(preAfterItem: QuoteLineItemBean, mktType: TradeSessionType?) {
        // 仅美股与美股期权使用盘前盘后数据
        val pHqData = detailQuote?.pHqdata.takeIf {
            MarketTypeChecker.isUsMarket(dataType) || MarketTypeChecker.isUsOption(dataType)
        }
        pHqData?.run {
            // pType is first reduced to the BEFORE or AFTER code, so setPreAfterValue resolves the
            // same session again and builds its title from a known code.
            val pTypeStr = resolvePreAfterType(
                pType,
                mktType
            ).type.toString()
            preAfterItem.setPreAfterValue(pTypeStr, pHqData, mktType)
        }
    }

    private fun fillBeforeTitle(preAfterItem: QuoteLineItemBean, mktType: TradeSessionType?) {
        // This runs after fillPreAfterItem. For US options in the BEFORE or INNER session it
        // overrides the session and title set there, even when no extended-hours data exists,
        // labelling the row pre-market with the pHqdata time.
        if (MarketTypeChecker.isUsOption(dataType) && (mktType == TradeSessionType.BEFORE || mktType == TradeSessionType.INNER)) {
            preAfterItem.session = TradeSessionType.BEFORE
            preAfterItem.title = getPreAfterTitle(
                TradeSessionType.BEFORE.type.toString(),
                mktType,
                detailQuote?.pHqdata?.pTime
            )
        }
    }

    /**
     * Copies extended-hours data onto this row; each missing value becomes "--", and the
     * percentage change gets a % unit before the sign prefix.
     */
    private fun QuoteLineItemBean.setPreAfterValue(
        pType: String?,
        pHqData: PreAfterBean?,
        mktType: TradeSessionType?
    ) {
        session = resolvePreAfterType(pType, mktType)
        title = getPreAfterTitle(pType, mktType, pHqData?.pTime)
        price = pHqData?.pLast ?: "--"
        highAndLow = pHqData?.pHighAndLow.prefixPositiveSign() ?: "--"
        highAndLowLimited =
            pHqData?.pHighAndLowLimited.formatWithUnit("%").prefixPositiveSign() ?: "--"
    }

    /**
     * Creates a row with "--" for the price and both change values; a null code or data type
     * becomes an empty string.
     */
    fun createQuoteLineItem(session: TradeSessionType?, title: String) = QuoteLineItemBean(
        code ?: "",
        dataType ?: "",
        title,
        "--",
        "--",
        "--",
        session = session
    )

    /**
     * 获取当前时段下，内部的行情条的标题
     *
     * 可能带盘中字段
     * @param [detailBean] 详情接口数据
     */
    fun getInnerTitleText(
        detailBean: StockDetailQuoteBean?,
        mktTmType: TradeSessionType?,
        realTime: Boolean,
        supportSessionChange: Boolean,
    ): String {
        // Without detail data, or when session switching is off, the plain base title is returned.
        // Otherwise a different trade label is used, with a suffix added.
        val baseTitle = MR.strings.trade_app_1000_1_28.toLocal()
        if (detailBean == null || !supportSessionChange) return baseTitle

        val tradeText = MR.strings.trade_app_1000_1_5.toLocal()
        var titleSuffix = ""
        // Night and pre-market sessions get a fixed label in full-width parentheses. Any other
        // session shows the trade time only with realtime permission, and gets no suffix when
        // tradeTime is null.
        if (mktTmType == TradeSessionType.NIGHT || mktTmType == TradeSessionType.BEFORE) { // 夜盘/盘前
            titleSuffix = "（${MR.strings.trade_app_1000_1_2.toLocal()}）"
        } else if (realTime) {
            val time = detailBean.tradeTime?.let { "（$it）" } ?: ""
            titleSuffix = time
        }
        return "$tradeText$titleSuffix"
    }

    /**
     * 获取盘前/盘后标题
     */
    fun getPreAfterTitle(pType: String?, mktTmType: TradeSessionType?, pTime: String?): String {
        // With a null pType the kind comes from the current session; otherwise pType is parsed,
        // and a non-numeric value counts as INNER, which gives an empty base title. Example: pType
        // null with session SUSPEND maps to AFTER, so the title is the after-hours label, and a
        // null pTime adds no suffix.
        val session = if (pType == null) {
            getPreAfterType(mktTmType)
        } else {
            TradeSessionType.from(pType.toIntOrNull() ?: TradeSessionType.INNER.type)
        }
        val baseTitle = when (session) {
            TradeSessionType.AFTER -> MR.strings.trade_app_1000_1_6.toLocal()
            TradeSessionType.BEFORE -> MR.strings.trade_app_1000_1_4.toLocal()
            else -> ""
        }

        // In the night session the fixed bracketed label replaces the time suffix even when pTime
        // is present.
        val titleSuffix = if (mktTmType == TradeSessionType.NIGHT) {
            "（${MR.strings.trade_app_1000_1_2.toLocal()}）"
        } else pTime?.let { "（$it）" } ?: ""
        return "$baseTitle$titleSuffix"
    }


    /**
     * 构建行情数据列表
     */
    fun getQuoteLines(): List<QuoteLineItemBean> {
        val items = mutableListOf<QuoteLineItemBean>()

        // 检查交易时段是否开放
        val isTradeOpen = TradeSessionUtil.isTradeOpen(code, dataType)

        // US options count as realtime whenever trading is open, regardless of permission; the log
        // line below still shows the raw permission.
        val rawQuoteRealTime = QuotesPermissionUtil.hasQuotePermission(dataType, code)
        // 美股期权在交易时段开放时按实时行情处理
        val isQuoteRealTime =
            if (MarketTypeChecker.isUsOption(dataType) && isTradeOpen) true else rawQuoteRealTime

        // supportTempPrice decides whether the night row is filled and listed; isNightOpen only
        // affects row order.
        val supportTempPrice = NightSessionUtil.isNightQuoteAllowed(code, dataType)
        val isNightOpen = NightSessionUtil.getNightTradeOpen()

        // 判断当前在哪个时段
        val mktType = getCurrentSessionType(isTradeOpen)

        HSKLog.i(
            "TradeQuoteLogic",
            "#TQ 开始组装行情条，mktType: $mktType, realTime: $rawQuoteRealTime， 支持盘幅：$isTradeOpen"
        )

        // 构建各个时段的行情条目
        val nightItem =
            createQuoteLineItem(
                TradeSessionType.NIGHT, MR.strings.trade_app_1000_1_3.toLocal()
            )
        // The pre/after row starts with a title and session derived only from the current session;
        // the fill steps below may replace both.
        val preAfterItem = createQuoteLineItem(
            getPreAfterType(mktType),
            getPreAfterTitle(null, mktType, null)
        )
        val innerItem = createQuoteLineItem(
            TradeSessionType.INNER,
            getInnerTitleText(detailQuote, mktType, isQuoteRealTime, isTradeOpen)
        )
        // 更新夜盘、盘前、盘后、盘中数据
        updateNightItemData(nightItem, supportTempPrice)
        // Order matters here: fillBeforeTitle must run after fillPreAfterItem so that its US
        // option title and session take effect.
        fillPreAfterItem(preAfterItem, mktType)
        fillBeforeTitle(preAfterItem, mktType)
        fillInnerItem(innerItem)

        // When trading is closed the session is ignored, so only the highlighted regular row is
        // listed, followed by the related-stock row for US options.
        if (isTradeOpen) {
            addSessionLines(
                items, nightItem, preAfterItem, innerItem,
                mktType, isNightOpen, isQuoteRealTime, supportTempPrice
            )
        } else {
            // 未开盘时只显示盘中
            addLine(items, innerItem, true)
        }

        // The related-stock row always comes last, after the session rows.
        if (MarketTypeChecker.isUsOption(dataType)) {
            addRelatedStockLine(items)
        }

        return items
    }

    /**
     * 更新夜盘行情条数据
     */
    fun updateNightItemData(nightItem: QuoteLineItemBean, supportNightQuote: Boolean) {
        // Night data is read only when night quotes are supported; in getQuoteLines the same flag
        // also keeps the night row out of the list.
        val nightData = detailQuote?.overnightData
            .takeIf { supportNightQuote }

        nightData?.run {
            val title = MR.strings.trade_app_1000_1_3.toLocal()
                .plus("${tradeTime?.let { "（$it）" }.orEmpty()}")
            nightItem.title = title
            nightItem.price = lastPrice ?: "--"
            nightItem.highAndLow = highAndLow.prefixPositiveSign() ?: "--"
            nightItem.highAndLowLimited = highAndLowLimited.formatWithUnit("%").prefixPositiveSign()
                ?: "--"

            // overnightStatus 为 "1" 时替换标题后缀
            if (detailQuote?.overnightStatus == "1") {
                // An overnightStatus of "1" replaces the trade-time suffix with a fixed bracketed
                // label; the prices stay as already filled.
                nightItem.title =
                    MR.strings.trade_app_1000_1_3.toLocal()
                        .plus("（${MR.strings.trade_app_1000_1_1.toLocal()}）")
            }
        }
    }


}
