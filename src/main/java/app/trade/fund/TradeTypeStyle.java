/*
 * Abstract holder of the display resources for one fund trade type: a color, a background
 * drawable, a title and three label strings. All are public final fields set once through the
 * constructor, and subclasses add only isBuy.
 */
package app.trade.fund;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public abstract class TradeTypeStyle {

    @ColorRes
    public final int colorRes;

    @DrawableRes
    public final int drawableRes;

    public final int titleRes;

    @StringRes
    public final int amountLabelRes;

    @StringRes
    public final int shareLabelRes;

    @StringRes
    public final int dateLabelRes;

    /**
     * Arguments are assigned in field order with no checks, so subclasses must pass the six
     * resource ids in exactly this order.
     */
    public TradeTypeStyle(int colorRes, int drawableRes, int titleRes, int amountLabelRes, int shareLabelRes, int dateLabelRes) {
        this.colorRes = colorRes;
        this.drawableRes = drawableRes;
        this.titleRes = titleRes;
        this.amountLabelRes = amountLabelRes;
        this.shareLabelRes = shareLabelRes;
        this.dateLabelRes = dateLabelRes;
    }

    /**
     * 是否是买入类型（true=买入，false=赎回）
     */
    public abstract boolean isBuy();
}
