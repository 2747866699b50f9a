package drametra

import com.dordevo.trade.placeorder.component.entrustprice.spread.ISpreadRule

/**
 * The rule values that a spread rule without its own takes: the rule spread follows the base
 * spread, the base spread is two digits (as the stock rule's other markets), and prices are not
 * fixed, so stepping down stops at zero.
 */
object SpreadRuleDefaults {
    fun defaultRuleSpread(rule: ISpreadRule): Int = rule.baseSpread()

    fun defaultBaseSpread(rule: ISpreadRule): Int = 2

    fun defaultIsFixed(rule: ISpreadRule): Boolean = false
}
