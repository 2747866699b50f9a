/*
 * Thin top-level functions that pass a RollCallback and its flag or text arguments down one level.
 * The begin, end, cancel and *Flag functions call the matching onRoll* function. The clear, reset,
 * set*, notify and validate* functions call the matching do*, fire* or check* function. Only the
 * notifyRoll path reaches methods on the callback itself.
 */
package app.pla.callbacks

import com.dordevo.pla.callback.RollCallback

fun beginRoll(cb: RollCallback) { onRollBegin(cb) }
fun endRoll(cb: RollCallback) { onRollEnd(cb) }
fun setRollActiveFlag(cb: RollCallback, flag: Boolean) { onRollActive(cb, flag) }
fun setRollVisibleFlag(cb: RollCallback, flag: Boolean) { onRollVisible(cb, flag) }
fun setRollEnabledFlag(cb: RollCallback, flag: Boolean) { onRollEnabled(cb, flag) }
fun cancelRoll(cb: RollCallback) { onRollCancel(cb) }
fun doClear(cb: RollCallback) {}
fun doReset(cb: RollCallback) {}
fun doSetActive(cb: RollCallback, flag: Boolean) {}
fun doSetVisible(cb: RollCallback, flag: Boolean) {}
fun doSetEnabled(cb: RollCallback, flag: Boolean) {}
fun doSetSelected(cb: RollCallback, flag: Boolean) {}
/**
 * Pauses the view first, then passes the flag to showNoAll, so the two calls always run in this
 * order; notifyRoll is its only caller here.
 */
fun fireRollCallbacks(cb: RollCallback, flag: Boolean) { cb.viewPause(); cb.showNoAll(flag) }
fun checkExpectValue(cb: RollCallback, expectValue: String) {}
fun checkMaxMinText(cb: RollCallback, maxText: String, minText: String) {}
fun checkAllTexts(cb: RollCallback, winRateText: String, balanceText: String, expectText: String, maxText: String, minText: String) {}

/**
 * These onRoll* functions are the targets of beginRoll, endRoll, cancelRoll and the three *Flag
 * setters above, which pass cb and the flag on unchanged.
 */
fun onRollBegin(cb: RollCallback) {}
fun onRollEnd(cb: RollCallback) {}
fun onRollActive(cb: RollCallback, flag: Boolean) {}
fun onRollVisible(cb: RollCallback, flag: Boolean) {}
fun onRollEnabled(cb: RollCallback, flag: Boolean) {}
fun onRollCancel(cb: RollCallback) {}

/**
 * Each wrapper from here down forwards its arguments in the same order to the do*, fire* or check*
 * function of the same role.
 */
fun clearRoll(cb: RollCallback) { doClear(cb) }
fun resetRoll(cb: RollCallback) { doReset(cb) }
fun setRollActive(cb: RollCallback, flag: Boolean) { doSetActive(cb, flag) }
fun setRollVisible(cb: RollCallback, flag: Boolean) { doSetVisible(cb, flag) }
fun setRollEnabled(cb: RollCallback, flag: Boolean) { doSetEnabled(cb, flag) }
fun setRollSelected(cb: RollCallback, flag: Boolean) { doSetSelected(cb, flag) }
fun notifyRoll(cb: RollCallback, flag: Boolean) { fireRollCallbacks(cb, flag) }
fun validateExpectValue(cb: RollCallback, expectValue: String) { checkExpectValue(cb, expectValue) }
fun validateMaxMin(cb: RollCallback, maxText: String, minText: String) { checkMaxMinText(cb, maxText, minText) }
fun validateAllTexts(cb: RollCallback, winRateText: String, balanceText: String, expectText: String, maxText: String, minText: String) { checkAllTexts(cb, winRateText, balanceText, expectText, maxText, minText) }
