/*
 * Holds one stock's quote on top of ChartDataBean: price, volume and turnover text, derived change
 * rate and bounds, flags, extra keyed values and trade rows. The constructor sets the core fields
 * and forwards volume, price and the two texts to inherited setters.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class StockQuote extends ChartDataBean {
    /**
     * Only the constructor fills this, by parsing the turnover argument; there is no separate rate
     * parameter.
     */
    public float changeRate = 0.0F;
    public String turnover = "0";
    public String price = "0";
    public String volume = "0";
    private String code;
    /**
     * Maps an int key to a float value; it starts empty and nothing in this class fills it.
     */
    public HashMap<Integer, Float> extraValues = new HashMap<>();
    private String name2;
    public boolean suspended = false;
    public float amplitude = 0.0F;
    public boolean aboveMax = false;
    public float high = 0.0F;
    public int rank = 0;
    public ArrayList<TradeListBean> tradeList;

    /**
     * Volume is also passed to setLowerBound and price to setUpperBound, so the inherited bounds
     * use those same strings.
     */
    public StockQuote(String name, String description, String value, String turnover, String volume, String price, String lastText, String secondText, String code) {
        super(name, description, value);
        this.changeRate = TextFormatUtils.parseFloatOrZero(turnover);
        this.turnover = turnover;
        this.volume = volume;
        setLowerBound(volume);
        this.price = price;
        setUpperBound(price);
        setLastText(lastText);
        setSecondText(secondText);
        setCode(code);
    }


    public String getCode() {
        return this.code;
    }


    /**
     * Returns what setName stored, or null if setName was never called.
     */
    public String getName2() {
        return this.name2;
    }


    public ArrayList<TradeListBean> getTradeList() {
        return this.tradeList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Writes to name2, which getName2 returns; the name given to the super constructor is left
     * unchanged.
     */
    public void setName(String name) {
        this.name2 = name;
    }
}
