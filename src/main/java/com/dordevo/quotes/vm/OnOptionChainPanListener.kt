/*
 * Describes an option trading panel that exposes its selected item, combo count, data type and
 * visibility. The combo default methods hand the panel itself to OptionChainPanValidator and
 * return its result, so their behaviour is decided there. The two methods ending in 2 have no
 * default and must be implemented.
 */
package com.dordevo.quotes.vm

import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.Combination

/**
 * 期权交易面板接口
 */
interface OnOptionChainPanListener {

    // 获取当前选中的数据
    val selectedItem: OptionChainItem?

    // 添加当前数据至面板中
    fun addPanView(item: OptionChainItem)

    // 设置股票代码
    fun setStockCode(code: String?)

    // 获取组合数量
    val comboCount: Int

    var dataType: Int

    /**
     * 自定义策略
     */
    fun addCustomComboPanView(item: OptionChainItem, legs: MutableList<Combination>, comboName: String) {
        OptionChainPanValidator.checkCombo(this, item, legs, comboName)
    }

    /**
     * 指定自定义的策略
     */
    fun addComboPanView(item: OptionChainItem, legs: MutableList<Combination>, comboName: String, strategyId: Int) {
        OptionChainPanValidator.checkComboAtIndex(this, item, legs, comboName, strategyId)
    }

    /**
     * 添加自定义组合单腿
     */
    fun addCustomComboLeg(leg: Combination): Boolean = OptionChainPanValidator.hasLeg(this, leg)

    /**
     * 移除自定义组合单腿
     */
    fun removeCustomComboLeg(securityCode: String): Boolean = OptionChainPanValidator.checkSecurityCode(this, securityCode)

    /**
     * 判断传参的期权代码是否是自定义策略选中的代码
     */
    fun isCustomComboLegSelected(securityCode: String?): Boolean = OptionChainPanValidator.checkText(this, securityCode)

    /**
     * Abstract counterpart of isCustomComboLegSelected, which goes through the validator instead.
     */
    fun isCustomComboLegSelected2(securityCode: String?): Boolean

    /**
     * Recomputed by OptionChainPanValidator.checkCanPan on every read; nothing is stored.
     */
    val isCustomComboActive: Boolean
        get() = OptionChainPanValidator.checkCanPan(this)

    fun isCustomComboActive2(): Boolean

    /**
     * 自定义策略清除所有选中
     */
    fun clearSelection()

    // 面板是否显示中
    val isVisible: Boolean
}
