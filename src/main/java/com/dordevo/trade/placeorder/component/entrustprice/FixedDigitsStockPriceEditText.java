/*
 * Price edit text whose decimal length comes either from a fixed two-digit mode or from
 * priceRule.ruleSpread(). Its auto-format switch can turn off the overwriting of text by a numeric
 * price.
 */
package com.dordevo.trade.placeorder.component.entrustprice;

import android.content.Context;
import android.util.AttributeSet;

import com.draledor.common.tools.StringUtils2;

public class FixedDigitsStockPriceEditText extends StockPriceEditText {
    private boolean fixedTwoDigits = false;
    private boolean autoFormatPrice = true;

    public FixedDigitsStockPriceEditText(Context context) {
        super(context);
    }

    public FixedDigitsStockPriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFormatPrice(boolean autoFormatPrice) {
        this.autoFormatPrice = autoFormatPrice;
    }

    @Override
    public void setEditText(double price) {
        // When autoFormatPrice is false, the price is ignored and the text stays unchanged.
        if (!autoFormatPrice)
            return;
        // The text is formatted to priceRule.baseSpread() decimals, and the cursor moves to the
        // end.
        this.setText(StringUtils2.formatRoundedZeroPad(price, priceRule.baseSpread()));
        this.setSelection(this.length());
    }

    /**
     * setDigits ignores its argument here, so this call only reapplies the decimal length for the
     * new mode. Passing false restores ruleSpread.
     */
    public void setFixedTwoDigits(boolean fixedTwoDigits) {
        this.fixedTwoDigits = fixedTwoDigits;
        setDigits(2);
    }

    @Override
    public void setDigits(int digit) {
        if(fixedTwoDigits){
            decimalLength = 2;
        }else{
            decimalLength = priceRule.ruleSpread();
        }
        filter.setDecimalLength(decimalLength);
    }
}
