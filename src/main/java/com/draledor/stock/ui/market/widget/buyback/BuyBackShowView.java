/*
 * A details card for one buy-back record: setE fills in the date, average price, close price with
 * its coloured change rate, and the amount. The amount uses K/M/B/T units in English and wan/yi
 * units otherwise. moveCardView places the card by its margins and makes it visible, and
 * hideCardView removes it from the layout.
 */
package com.draledor.stock.ui.market.widget.buyback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.market.BuyBackViewBean;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;

import skin.support.widget.SkinCompatRelativeLayout;

public class BuyBackShowView extends SkinCompatRelativeLayout implements BaseGraphicsLayout.CardView2<BuyBackViewBean> {

    public BuyBackShowView(Context context) {
        this(context, null);
    }

    public BuyBackShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyBackShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView dateView;
    private TextView avgPriceView;
    private TextView closePriceView;
    private TextView volumeView;

    /**
     * In English, amounts are scaled by thousand, million, billion or trillion. For example,
     * 2,500,000 gives 2.50M.
     */
    private String formatVolume(String v) {
        double value = TextFormatUtils.parseDoubleOrZero(v);
        if (LanguageUtils.isEnglishSelected()) {
            BigDecimal maxValue = new BigDecimal("1000000000000");
            BigDecimal value1 = new BigDecimal(value);
            if (value < 1000) {
                return TextFormatUtils.formatFixedDouble(value, 2);
            } else if (value >= 1000 && value < 1000000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 1000), 2) + "K";
            } else if (value >= 1000000 && value < 1000000000) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 1000000), 2) + "M";
            } else if (value >= 1000000000 && value1.compareTo(maxValue) < 0) {
                return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 1000000000), 2) + "B";
            } else {
                // At or above one trillion, the amount is divided with half-up rounding to two
                // decimals.
                return value1.divide(maxValue, 2, BigDecimal.ROUND_HALF_UP).toString() + "T";
            }
        }
        // Outside English, amounts up to 10,000 are shown as is, up to 100,000,000 in wan units,
        // and above that in yi units. For example, 35,000 gives 3.50 followed by the wan string.
        if (value <= 10000) {
            // BigDecimal.valueOf goes through the double's shortest decimal string, and UP
            // rounding turns 12.341 into 12.35.
            return String.valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.UP).doubleValue());
        } else if (value > 10000 && value <= 100000000) {
            return TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 10000), 2) + getResources().getString(R.string.wan);
        }
        // UP rounding here means 250,000,001 becomes 2.50000001 and then 2.51, followed by the yi
        // string.
        return String.valueOf(BigDecimal.valueOf(value / 100000000).setScale(2, RoundingMode.UP).doubleValue() + getResources().getString(R.string.yi));
    }

    private void initView(Context context) {
        // Inflates into this layout, so the four ids looked up below must exist in that layout
        // resource.
        LayoutInflater.from(context).inflate(R.layout.view_buyback_showcard, this);
        this.dateView = findViewById(R.id.buyBack_date);
        this.avgPriceView = findViewById(R.id.buyBack_averPrice);
        this.closePriceView = findViewById(R.id.buyBack_close_price);
        this.volumeView = findViewById(R.id.buyBack_close_volume);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void setE(BuyBackViewBean bean) {
        dateView.setText(bean.getBbDate());
        avgPriceView.setText(bean.getAvgBbPrice());
        // The change rate comes from getHighAndLowLimited, with "--" as the fallback text.
        String rate = TextFormatUtils.appendPercentOrFallback(bean.getHighAndLowLimited(), "--");
        closePriceView.setText(bean.getClosePrice() + "(" + TextFormatUtils.signedIfPositive(rate, "--") +
                ")");
        // The text colour is picked from the same raw change value as the rate.
        closePriceView.setTextColor(ColorUtils2.getTextColor(getContext(), bean.getHighAndLowLimited()));

        volumeView.setText(formatVolume(bean.getBbVolume()));
    }


    @Override
    public void moveCardView(int topMargin, int leftMargin) {
        setVisibility(View.VISIBLE);
        // Inside a RelativeLayout subclass, LayoutParams resolves to RelativeLayout.LayoutParams,
        // so the parent must supply that type.
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;
        // The start margin is set as well so right-to-left layouts use the same offset.
        params.setMarginStart(leftMargin);
        setLayoutParams(params);
    }

    @Override
    public void hideCardView() {
        // GONE, so the hidden card takes no space in the parent.
        setVisibility(View.GONE);
    }

}
