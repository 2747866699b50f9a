/*
 * Shows a chart marker with a buy-back row's date, average price, close price with its signed
 * percentage, and volume. refreshContent takes the highlighted entries from the chart framework
 * and fills the four text views from the first two entries. formatVolume turns the raw volume
 * string into a short figure with a unit suffix, chosen by the app language.
 * getOffsetForDrawingAtPoint pins the marker to the top of the chart and moves it to the side away
 * from the touch, using the chart view set by the owning fragment.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.BuyBackBean;
import com.draledor.stock.ui.widget.chart.components.MarkerView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import app.elroto.PointF2;

public class BuyBackMarkerView extends MarkerView<BuyBackBean> {
    private TextView dateText;
    private TextView averPriceText;
    private TextView closePriceText;
    private TextView volumeText;

    public BuyBackMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateText=(TextView)findViewById(R.id.buyBack_date);
        averPriceText=(TextView)findViewById(R.id.buyBack_averPrice);
        closePriceText=(TextView) findViewById(R.id.buyBack_close_price);
        volumeText=(TextView) findViewById(R.id.buyBack_close_volume);
    }

    // 英文环境使用 K/M/B/T 单位，中文环境使用 万/亿 单位
    private String formatVolume(String v) {
        // Unparseable or null text becomes 0, so the marker shows a zero figure instead of
        // failing.
        double value = TextFormatUtils.parseDoubleOrZero(v);
        String vol="";
        if (LanguageUtils.isEnglishSelected()){
            // Values from this bound up are shown in the "T" unit; the comparison uses BigDecimal
            // so very large doubles still compare exactly.
            BigDecimal overNoBigDecimal = new BigDecimal("1000000000000");
            BigDecimal volBigDeciaml = new BigDecimal(value);
            // Each range is half-open, so 999999 gives "1000.00K"-style output only through
            // rounding inside formatFixedDouble, while 1000000 moves to the "M" branch.
            if (value < 1000) {
                vol = TextFormatUtils.formatFixedDouble(value,2);
            } else if (value >= 1000 && value < 1000000) {
                vol = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt((value), 1000),2)
                        + "K";
            } else if (value >= 1000000 && value < 1000000000) {
                vol = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt((value), 1000000),2)
                        + "M";
            } else if ((value >= 1000000000 && (volBigDeciaml.compareTo(overNoBigDecimal)<0 ))) {
                vol = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt((value), 1000000000),2)
                        + "B";
            } else {
                // Everything at or above one trillion is divided with BigDecimal to scale 2; for
                // example, 2500000000000 becomes "2.50T".
                vol = volBigDeciaml.divide(overNoBigDecimal, 2, 4).toString() + "T";
            }

        } else {
            // Values up to 10000 are rounded up to two decimals; for example, 1234.561 becomes
            // 1234.57, and String.valueOf drops trailing zeros, so 12.5 stays "12.5".
            if (value <= 10000) {
                vol = String.valueOf(BigDecimal.valueOf(value).setScale(2, RoundingMode.UP).doubleValue());
            } else if (value > 10000 && value <= 100000000) {
                // Between 10000 and 100000000 the value is shown in units of 10000; for example,
                // 56000 becomes 5.60 followed by the wan string.
                vol = TextFormatUtils.formatFixedDouble(DecimalUtils.divideByInt(value, 10000),2)
                 + getResources().getString(R.string.wan);
            } else {
                // The unit string is joined to the rounded double inside valueOf, so 250000000
                // gives "2.5" followed by the yi string.
                vol = String.valueOf( BigDecimal.valueOf(value/100000000).setScale(2, RoundingMode.UP).doubleValue() +
                        getResources().getString(R.string.yi));
            }
        }
        return vol;
    }

    @Override
    public PointF2 getOffsetForDrawingAtPoint(float posX, float posY) {
        // The offset object comes from the base class and is changed in place on every call;
        // setting posY to -posY draws the marker at the top edge.
        PointF2 offset = getOffset();
        offset.posY = -posY;
        View lineView = getChartView();
        float width = getWidth();
        // A touch in the left half puts the marker near the right edge, 20dp in; for example, with
        // a 1000px chart, a 300px marker and posX 200, the marker's left edge lands at 700px minus
        // 20dp.
        if (posX < (lineView.getWidth())/2) {
            offset.posX =  lineView.getWidth()-width-posX - UiUtil.dipToPxInt(20);
        }else {
            // A touch in the right half puts the marker 18dp from the chart's left edge.
            offset.posX =-posX + UiUtil.dipToPxInt(18);
        }
        return offset;
    }

    @Override
    public void refreshContent(ArrayList<BuyBackBean> entries) {
        // Index 0 supplies the date, close price, limit and volume, and index 1 supplies the
        // average price; fewer than two entries throws.
        BuyBackBean cgbdViewBean = entries.get(0);
        BuyBackBean avgViewBean= entries.get(1);
        //实时更新label内容
        dateText.setText(cgbdViewBean.getX());
        averPriceText.setText(avgViewBean.getY());
        // The close price is followed by the limit value as a signed percentage in parentheses;
        // "--" replaces a missing value at either step.
        closePriceText.setText(cgbdViewBean.getY()+"("
                +TextFormatUtils.signedIfPositive(
                        TextFormatUtils.appendPercentOrFallback(cgbdViewBean.getHighAndLowLimited(),"--")
                        ,"--"
                ) +")");
        // The text colour comes from the same limit value, so it follows the sign shown in the
        // parentheses.
        closePriceText.setTextColor(ColorUtils2.getTextColor(getContext(),cgbdViewBean.getHighAndLowLimited()));
        String v = cgbdViewBean.getZ();
        volumeText.setText(formatVolume(v));

        // The base class is called last, after every text view holds the new values.
        super.refreshContent(entries);
    }
}
