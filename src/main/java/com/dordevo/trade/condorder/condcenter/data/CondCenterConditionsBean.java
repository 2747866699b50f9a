/*
 * Data holder for one condition entry: a type number, an int image value, a label, a slogan and an
 * ad title, filled either through setters or through the five-argument constructor.
 */
package com.dordevo.trade.condorder.condcenter.data;

import com.draledor.common.domain.IBean;

public class CondCenterConditionsBean implements IBean {
    private String adTitle;
    private int condType;
    private int imageSrc;
    private String label;
    private String slogan;

    /**
     * Leaves the strings null and the ints 0 until setters run.
     */
    public CondCenterConditionsBean() {}

    public String getAdTitle() {
        return adTitle;
    }

    public int getCondType() {
        return condType;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public String getLabel() {
        return label;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setCondType(int condType) {
        this.condType = condType;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    /**
     * The argument order (type, image, label, slogan, ad title) differs from the field order, so
     * callers must follow this signature.
     */
    public CondCenterConditionsBean(int condType, int imageSrc, String label, String slogan, String adTitle) {
        this.condType = condType;
        this.imageSrc = imageSrc;
        this.label = label;
        this.slogan = slogan;
        this.adTitle = adTitle;
    }
}
