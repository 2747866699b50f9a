/*
 * Holds a previous day's quote on top of ChartDataBean: a text value and its float form, which the
 * setters keep in step, a label, and two lists of LastDayTradeListBean rows.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;

import java.util.ArrayList;

public class LastDayQuote extends ChartDataBean {

    public float numericValue2;
    private String label;
    public String textValue;
    public ArrayList<LastDayTradeListBean> extraItems;
    public ArrayList<LastDayTradeListBean> tradeItems;

    public LastDayQuote(String name, String description, String value) {
        super(name, description, value);
    }

    public String getLabel() {
        return label;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
        // Parses the text here so that numericValue2 always matches the text that was just stored.
        numericValue2 = TextFormatUtils.parseFloatOrZero(textValue);
    }

    public void setNumericValue(double value, int code) {
        // The cast to float can lose precision, but the text keeps the full double; for example,
        // 1.5 is stored as 1.5f and as "1.5".
        this.numericValue2 = (float) value;
        this.textValue = String.valueOf(value);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRate(double value) {
        // Forwards to the inherited setValue, so the rate and that inherited value are the same
        // field.
        setValue(value);
    }
}
