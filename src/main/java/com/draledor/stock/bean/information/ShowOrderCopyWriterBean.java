/*
 * Holds one option for an order-sharing view: copy text, a header image number, a profit rate, a
 * spirit string and a checked flag.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.IBean;

public class ShowOrderCopyWriterBean implements IBean {
    private String copyWriter;
    /**
     * An int rather than a URL or name, so the value means whatever the caller's image lookup
     * expects.
     */
    private int headerImage;
    private boolean isChecked;
    /**
     * A double, so a rate such as 0.1 can't be stored exactly in binary; formatting for display is
     * left to the caller.
     */
    private double profitRate;
    private String spirit;

    public String getCopyWriter() {
        return this.copyWriter;
    }

    public int getHeaderImage() {
        return this.headerImage;
    }

    public double getProfitRate() {
        return this.profitRate;
    }

    public String getSpirit() {
        return this.spirit;
    }

    /**
     * The accessor pair is isChecked and setChecked, not named after the field's is prefix, so
     * bean tools see a property called checked.
     */
    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCopyWriter(String copyWriter) {
        this.copyWriter = copyWriter;
    }

    public void setHeaderImage(int headerImage) {
        this.headerImage = headerImage;
    }

    public void setProfitRate(double profitRate) {
        this.profitRate = profitRate;
    }

    public void setSpirit(String spirit) {
        this.spirit = spirit;
    }
}
