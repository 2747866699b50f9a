/*
 * A view model placed between an option chain view and a trading panel. It implements both
 * listener interfaces and forwards each call to the listener registered through the matching
 * setListener overload. Before registration, calls do nothing and queries return false, 0 or null.
 * It also holds a name and a last price, with the placeholder price blanked.
 */
package com.dordevo.quotes.vm

import android.app.Application
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.Combination
import com.draledor.viewmodel.BaseVM

/**
 * 用来做交流的ViewModel
 */
class QuoteDetailVM(application: Application) : BaseVM(application), OnOptionChainPanListener, OnOptionChainListener {

    private var listener: OnOptionChainListener? = null
    private var panListener: OnOptionChainPanListener? = null

    var name: String? = null

    var lastPrice: String? = null
        set(value) {
            // "--" is stored as an empty string, so setting "--" and then reading gives "". Null
            // and all other values are kept as they are.
            field = if (value == "--") "" else value
        }

    /**
     * Overriding these defaults sends combo calls to the panel's own implementation instead of
     * passing this view model to OptionChainPanValidator.
     */
    override fun addComboPanView(item: OptionChainItem, legs: MutableList<Combination>, comboName: String, strategyId: Int) {
        panListener?.addComboPanView(item, legs, comboName, strategyId)
    }

    override fun addCustomComboLeg(leg: Combination): Boolean {
        return panListener?.addCustomComboLeg(leg) ?: false
    }

    override fun addCustomComboPanView(item: OptionChainItem, legs: MutableList<Combination>, comboName: String) {
        panListener?.addCustomComboPanView(item, legs, comboName)
    }

    override fun addPanView(item: OptionChainItem) {
        panListener?.addPanView(item)
    }

    /**
     * Only the 2 variants are forwarded. isCustomComboActive and isCustomComboLegSelected keep
     * their defaults and validate this view model.
     */
    override fun isCustomComboActive2(): Boolean {
        return panListener?.isCustomComboActive2() ?: false
    }

    override fun onPanelClose() {
        listener?.onPanelClose()
    }

    /**
     * Reads return 0 when no panel is registered, and writes are dropped until one is.
     */
    override var dataType: Int
        get() = panListener?.dataType ?: 0
        set(value) {
            panListener?.dataType = value
        }

    override fun clearSelection() {
        panListener?.clearSelection()
    }

    override fun onRefresh(refresh: Boolean) {
        listener?.onRefresh(refresh)
    }

    override fun onPanelShow() {
        listener?.onPanelShow()
    }

    override val isVisible: Boolean
        get() = panListener?.isVisible ?: false

    override val selectedItem: OptionChainItem?
        get() = panListener?.selectedItem

    override val comboCount: Int
        get() = panListener?.comboCount ?: 0

    /**
     * True only when a panel is registered and it has a selected item.
     */
    fun hasSelection(): Boolean = selectedItem != null

    override fun isCustomComboLegSelected2(securityCode: String?): Boolean {
        return panListener?.isCustomComboLegSelected2(securityCode) ?: false
    }

    override fun onReset() {
        listener?.onReset()
    }

    override fun onRecycle() {
        listener?.onRecycle()
    }

    override fun removeCustomComboLeg(securityCode: String): Boolean {
        return panListener?.removeCustomComboLeg(securityCode) ?: false
    }

    override fun performItemClick(isCall: Boolean, item: BaseLineListBean) {
        listener?.performItemClick(isCall, item)
    }

    override fun setStockCode(code: String?) {
        panListener?.setStockCode(code)
    }

    /**
     * Each call replaces the previous panel, and the reference is held until it is replaced.
     */
    fun setListener(listener: OnOptionChainPanListener) {
        panListener = listener
    }

    fun setListener(listener: OnOptionChainListener) {
        this.listener = listener
    }
}
