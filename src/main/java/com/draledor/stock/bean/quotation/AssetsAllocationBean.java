/*
 * Holds one security's asset-allocation snapshot: a capitalization string, a date and three
 * breakdowns (asset, country, industry), each a list of AssetsBean name/value pairs. Every value
 * is a String, so callers must parse any numbers or dates themselves. Setters keep the list
 * reference they are passed and getters return that same reference, so changing a returned list
 * changes the bean. Fields stay null until set.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class AssetsAllocationBean extends BaseBean {
    private String assetCap;
    private List<AssetsBean> assetList;
    private List<AssetsBean> countryList;
    private String date;
    private List<AssetsBean> industryList;
    private String securityCode;

    public String getAssetCap() {
        return assetCap;
    }

    public List<AssetsBean> getAssetList() {
        return assetList;
    }

    public List<AssetsBean> getCountryList() {
        return countryList;
    }

    public String getDate() {
        return date;
    }

    public List<AssetsBean> getIndustryList() {
        return industryList;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setAssetCap(String assetCap) {
        this.assetCap = assetCap;
    }

    public void setAssetList(List<AssetsBean> assetList) {
        this.assetList = assetList;
    }

    public void setCountryList(List<AssetsBean> countryList) {
        this.countryList = countryList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIndustryList(List<AssetsBean> industryList) {
        this.industryList = industryList;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * One category_name/value pair, used by all three breakdown lists. The underscore in
     * category_name is part of the property name that its accessors expose.
     */
    public static class AssetsBean implements IBean{
        private String category_name;
        private String value;

        public String getCategory_name() {
            return category_name;
        }

        public String getValue() {
            return value;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
