/*
 * Adds a current price colour int and a formatted original string to BrokerEntity, both plain
 * fields with getters and setters and no logic.
 */
package com.draledor.stock.bean.quotation;

public class TradeBrokerEntity extends BrokerEntity {

    private int currentPriceColor;
    private String formatOriginal;

    public int getCurrentPriceColor() {
        return currentPriceColor;
    }

    public String getFormatOriginal() {
        return formatOriginal;
    }

    public void setCurrentPriceColor(int currentPriceColor) {
        this.currentPriceColor = currentPriceColor;
    }

    public void setFormatOriginal(String formatOriginal) {
        this.formatOriginal = formatOriginal;
    }
}
