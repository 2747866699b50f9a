/*
 * Extends BuySellEntity with a formatted original value and a price color, and hands number
 * formatting to NumberFormatHelper.
 */
package com.draledor.stock.bean;

import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity;

import helper.NumberFormatHelper;

public class StallBuySellEntity extends BuySellEntity {
    private String formatOriginal;
    private int currentPriceColor;

    public int getCurrentPriceColor() {
        return currentPriceColor;
    }

    public void setCurrentPriceColor(int currentPriceColor) {
        this.currentPriceColor = currentPriceColor;
    }

    public String getFormatOriginal() {
        return formatOriginal;
    }

    public void setFormatOriginal(String formatOriginal) {
        this.formatOriginal = formatOriginal;
    }

    /**
     * Both overrides pass this whole entity to NumberFormatHelper rather than one value, so the
     * helper can read the fields added here.
     */
    @Override
    public double getOriginalNumber() {
        return NumberFormatHelper.getOriginalNumber(this);
    }

    @Override
    public String getNumber() {
        return NumberFormatHelper.getNumber(this);
    }
}
