/*
 * Static helpers for an ISpreadRule. getRuleSpread reads the spread from the rule, while the fixed
 * flag and the default value of 2 come from this class. The last three methods forward to the
 * first three.
 */
package app.drametra;

import com.dordevo.trade.placeorder.component.entrustprice.spread.ISpreadRule;

public final class SpreadRules {
    public static boolean isSpreadFixed(ISpreadRule rule) {
        return false;
    }

    public static int defaultSpreadValue(ISpreadRule rule) {
        return 2;
    }

    public static int getRuleSpread(ISpreadRule rule) {
        return rule.ruleSpread();
    }

    public static boolean isFixedWrapper(ISpreadRule rule) {
        return isSpreadFixed(rule);
    }

    public static int getDefaultSpread(ISpreadRule rule) {
        return defaultSpreadValue(rule);
    }

    public static int getSpread(ISpreadRule rule) {
        return getRuleSpread(rule);
    }
}
