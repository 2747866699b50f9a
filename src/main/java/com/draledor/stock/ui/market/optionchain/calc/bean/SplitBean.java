package com.draledor.stock.ui.market.optionchain.calc.bean;

import com.draledor.common.domain.IBean;

/**
 * One tick of a SplitBar: its value on the bar and the label drawn under it.
 */
public class SplitBean implements IBean {
    private float value;
    private String text;

    public float getValue() {
        return this.value;
    }

    public String getText() {
        return this.text;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }
}
