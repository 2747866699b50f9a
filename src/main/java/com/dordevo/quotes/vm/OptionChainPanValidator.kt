/*
 * Static functions, callable from Java, that take a nullable OnOptionChainPanListener along with
 * an option chain item, a list of Combination legs, text or a security code. Each dispatch
 * function passes its arguments unchanged to the matching check function and returns that result.
 * As a result, every Boolean path yields false, the Unit paths do nothing, and the listener is
 * never read.
 */
package com.dordevo.quotes.vm

import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.Combination

/**
 * No-op handlers taking an [OnOptionChainPanListener]; the dispatch* functions forward to them.
 */
object OptionChainPanValidator {
    @JvmStatic
    fun checkComboAtIndex(
        listener: OnOptionChainPanListener?,
        item: OptionChainItem,
        legs: List<Combination>,
        comboName: String,
        index: Int
    ) {
    }

    @JvmStatic
    fun hasLeg(listener: OnOptionChainPanListener?, leg: Combination): Boolean {
        // Returns false whatever the leg or listener is, so callers are always told the leg is
        // absent.
        return false
    }

    @JvmStatic
    fun checkCombo(
        listener: OnOptionChainPanListener?,
        item: OptionChainItem,
        legs: List<Combination>,
        comboName: String
    ) {
    }

    @JvmStatic
    fun checkCanPan(listener: OnOptionChainPanListener?): Boolean {
        // A null listener and a non-null one give the same false.
        return false
    }

    @JvmStatic
    fun checkText(listener: OnOptionChainPanListener?, text: String?): Boolean {
        return false
    }

    @JvmStatic
    fun checkSecurityCode(listener: OnOptionChainPanListener?, securityCode: String): Boolean {
        return false
    }

    @JvmStatic
    fun dispatchCheckComboAtIndex(
        listener: OnOptionChainPanListener?,
        item: OptionChainItem,
        list: List<Combination>,
        comboName: String,
        index: Int
    ) {
        // The argument order is unchanged; list becomes the legs parameter of checkComboAtIndex.
        checkComboAtIndex(listener, item, list, comboName, index)
    }

    @JvmStatic
    fun dispatchHasLeg(listener: OnOptionChainPanListener?, combination: Combination): Boolean {
        return hasLeg(listener, combination)
    }

    @JvmStatic
    fun dispatchCheckCombo(
        listener: OnOptionChainPanListener?,
        item: OptionChainItem,
        list: List<Combination>,
        comboName: String
    ) {
        checkCombo(listener, item, list, comboName)
    }

    @JvmStatic
    fun dispatchCheckCanPan(listener: OnOptionChainPanListener?): Boolean {
        return checkCanPan(listener)
    }

    @JvmStatic
    fun dispatchCheckText(listener: OnOptionChainPanListener?, text: String?): Boolean {
        // A null or empty text gets the same false as any other text.
        return checkText(listener, text)
    }

    @JvmStatic
    fun dispatchCheckSecurityCode(listener: OnOptionChainPanListener?, securityCode: String): Boolean {
        // Any securityCode, including an empty one, returns false here.
        return checkSecurityCode(listener, securityCode)
    }
}
