/*
 * Builds a single-choice account picker whose rows depend on which account types
 * TransAccountManager reports as open, and shows them through MarketTypeAdapter. The item list is
 * fixed in the constructor. In composite mode, one "K" item replaces the separate "K", "P" and
 * "v,t" items, and labels get the last four characters of the first account in parentheses.
 * Choosing a row, or calling setSelectedMarket from outside, normalizes the code, reports the
 * matching label to the name listener and moves the check mark. A row click then also passes the
 * item to the item listener and dismisses the dialog.
 */
package com.dordevo.trade.statement.ui.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.dordevo.trade.statement.ui.adapter.MarketTypeAdapter

class MarketTypeDialog : ListDialogFragment<MarketTypeDialog.Item> {
    /**
     * Pairs a market code, which the adapter and normalizeMarket compare against, with the label
     * shown in the row.
     */
    class Item(val type: String, val displayName: String) {
        companion object {
            val CRYPTO: String = ExchangeType.CRYPTO_HBL.code
        }
    }

    /**
     * Fires only on row clicks, while the name listener below fires on every setSelectedMarket
     * call that matches a listed item.
     */
    private var onItemSelected: ((Item) -> Unit)? = null
    private var onMarketNameSelected: ((String) -> Unit)? = null

    override fun shouldUseDefaultTypeface(): Boolean = true

    private val items: MutableList<Item> = mutableListOf()
    private val compositeMode: Boolean

    /**
     * Builds the list with separate account items.
     */
    constructor() : this(false)

    constructor(compositeMode: Boolean) : super() {
        this.compositeMode = compositeMode
        // Composite mode adds one "K" item labelled with the tail of the first non-blank HK, US or
        // A account.
        if (compositeMode) {
            items.add(
                Item(
                    "K",
                    appendSuffix(
                        ResourceToolExt.toResStr(R.string.trade_app_10_3),
                        firstAccountTail()
                    )
                )
            )
        } else {
            items.add(Item("K", ResourceToolExt.toResStr(R.string.ts_hk_account)))
            // "K" is always added in this branch; "P" and "v,t" appear only when their account
            // types are open.
            if (TransAccountManager.isUsStockOpen()) {
                items.add(Item("P", ResourceToolExt.toResStr(R.string.ts_us_account)))
            }
            if (TransAccountManager.isAgtStockOpen()) {
                items.add(Item("v,t", ResourceToolExt.toResStr(R.string.ts_a_account)))
            }
        }
        // Futures and crypto are added in both modes when open, and only composite mode appends
        // the account tail.
        if (TransAccountManager.isFuturesOpen()) {
            items.add(
                Item(
                    "F",
                    if (compositeMode) {
                        appendSuffix(
                            ResourceToolExt.toResStr(R.string.ts_futures_account),
                            getAccountTailForExchange(ExchangeType.FUTURE)
                        )
                    } else {
                        ResourceToolExt.toResStr(R.string.ts_futures_account)
                    }
                )
            )
        }
        if (TransAccountManager.isCryptoOpen()) {
            items.add(
                Item(
                    Item.CRYPTO,
                    if (compositeMode) {
                        appendSuffix(
                            ResourceToolExt.toResStr(R.string.trade_app_1_1),
                            getAccountTailForExchange(ExchangeType.CRYPTO_HBL)
                        )
                    } else {
                        ResourceToolExt.toResStr(R.string.trade_app_1_1)
                    }
                )
            )
        }

        // Rows keep insertion order; for example, composite mode with futures and crypto open
        // gives "K", "F", crypto.
        setData(items)
        // Records the selection first, so the name listener runs before the item listener and
        // before the dialog closes.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            setSelectedMarket(item.type)
            onItemSelected?.invoke(item)
            dismiss()
        }
    }

    /**
     * Normalizes first, so "a" resolves to the "v,t" label. Returns null when that code was not
     * added, for example "P" when that item was left out.
     */
    fun getDisplayNameForMarket(market: String?): String? {
        val normalizedMarket = normalizeMarket(market)
        return adapter.data.firstOrNull { it.type == normalizedMarket }?.displayName
    }

    fun setOnItemSelectedListener(listener: ((Item) -> Unit)?) {
        onItemSelected = listener
    }

    fun setOnMarketNameListener(listener: ((String) -> Unit)?) {
        onMarketNameSelected = listener
    }

    /**
     * Notifies the name listener before the marks refresh. A code that matches no item clears
     * every mark without calling the listener.
     */
    fun setSelectedMarket(market: String?) {
        val normalizedMarket = normalizeMarket(market)
        notifyMarketSelected(normalizedMarket)
        (adapter as MarketTypeAdapter).setSelectedMarket(normalizedMarket)
    }

    override fun getCustomAdapter(): BaseQuickAdapter<Item, BaseViewHolder> {
        return MarketTypeAdapter()
    }

    override fun title(): CharSequence {
        return ResourceToolExt.toResStr(R.string.ts_select_account)
    }

    /**
     * A blank suffix leaves the name as it is; otherwise "Name" with "1234" becomes "Name(1234)".
     */
    private fun appendSuffix(baseName: String, suffix: String): String {
        return if (suffix.isBlank()) baseName else "$baseName($suffix)"
    }

    /**
     * Keeps at most the last four characters of the first account. A missing list or account
     * yields an empty string.
     */
    private fun getAccountTailForExchange(exchangeType: ExchangeType): String {
        val account = HSAccountManager.getAccountList(exchangeType)?.firstOrNull()
        return account?.takeLast(4).orEmpty()
    }

    /**
     * Tries HK, then US, then A, skipping null or blank first accounts; for example, a blank HK
     * account and a US account ending in 8901 give "8901".
     */
    private fun firstAccountTail(): String {
        val account = listOf(
            ExchangeType.HK,
            ExchangeType.US,
            ExchangeType.A
        ).asSequence()
            .mapNotNull { firstAccountOf(it) }
            .firstOrNull { it.isNotBlank() }
        return account?.takeLast(4).orEmpty()
    }

    private fun firstAccountOf(exchangeType: ExchangeType): String? {
        return HSAccountManager.getAccountList(exchangeType)?.firstOrNull()
    }

    /**
     * Matches without regard to case and returns the canonical code, mapping "A" to "v,t". Null
     * and unknown codes pass through unchanged, so "p" becomes "P" but "x" stays "x".
     */
    private fun normalizeMarket(market: String?): String? {
        return when {
            market.equals("A", ignoreCase = true) -> "v,t"
            market.equals("K", ignoreCase = true) -> "K"
            market.equals("P", ignoreCase = true) -> "P"
            market.equals("v,t", ignoreCase = true) -> "v,t"
            market.equals("F", ignoreCase = true) -> "F"
            market.equals(Item.CRYPTO, ignoreCase = true) -> Item.CRYPTO
            else -> market
        }
    }

    /**
     * Normalizing an already normalized code changes nothing, and the listener runs only when some
     * listed item has that code.
     */
    private fun notifyMarketSelected(market: String?) {
        val normalizedMarket = normalizeMarket(market)
        val displayName = adapter.data.firstOrNull { normalizedMarket == it.type }?.displayName
        if (displayName != null) {
            onMarketNameSelected?.invoke(displayName)
        }
    }
}
