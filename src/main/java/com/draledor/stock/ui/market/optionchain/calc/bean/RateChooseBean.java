/*
 * Describes one entry of the rate-type chooser: its label text, whether it is selected, and the
 * colour int to use in each state.
 */
package com.draledor.stock.ui.market.optionchain.calc.bean;

import com.draledor.common.domain.IBean;

public class RateChooseBean implements IBean {
    /**
     * initData sets this true only for the entry whose position equals the helper's selectedIndex
     * at build time.
     */
    private boolean isSelected;
    private int normalColor;
    private int selectedColor;
    private String text;

    public int getNormalColor() {
        return this.normalColor;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    public String getText() {
        return this.text;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setText(String text) {
        this.text = text;
    }
}
