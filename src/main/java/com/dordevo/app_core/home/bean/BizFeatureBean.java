/*
 * Describes one home feature tile, parsed from JSON or built by defaultInstance from a
 * FeatureCode. Its type string decides between native and H5 handling through isTypeNative and
 * isTypeH5. The code field is filled from a string by setCode, and imageRes comes only from
 * defaultInstance because JSON values for it are skipped.
 */
package com.dordevo.app_core.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dordevo.app_core.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;

import feature.FeatureCode;

public class BizFeatureBean implements IBean {
    private static final String TYPE_NATIVE = "NATIVE";
    private static final String TYPE_H5 = "H5";

    public String type;

    private FeatureCode code;

    public String name;
    public String icon;
    public String url;

    /**
     * JSON cannot set this, so it stays 0 unless defaultInstance assigned a drawable.
     */
    @JSONField(deserialize = false)
    public int imageRes;

    public static BizFeatureBean defaultInstance(FeatureCode code) {
        BizFeatureBean bean = new BizFeatureBean();
        bean.code = code;
        // A null code throws NullPointerException here; codes not listed leave type and name null
        // and imageRes 0, so both type checks return false.
        switch (code) {
            case STOCK_AC:
                bean.type = TYPE_NATIVE;
                bean.name = ResourceUtils.getStringById(R.string.feature_stock_ac);
                bean.imageRes = R.drawable.home_ft_account;
                break;
            case HOT_STOCK:
                bean.type = TYPE_NATIVE;
                bean.name = ResourceUtils.getStringById(R.string.feature_hot_stock);;
                bean.imageRes = R.drawable.home_ft_hot_stock;
                break;
            case OPEN_AC:
                bean.type = TYPE_H5;
                bean.name = ResourceUtils.getStringById(R.string.feature_open_ac);;
                bean.imageRes = R.drawable.home_ft_open_ac;
                break;
            case DEPOSIT:
                bean.type = TYPE_H5;
                bean.name = ResourceUtils.getStringById(R.string.feature_deposit);;
                bean.imageRes = R.drawable.home_ft_deposit;
                break;
        }
        return bean;
    }

    public FeatureCode getCode() {
        return code;
    }

    public boolean isTypeH5() {
        return TYPE_H5.equals(type);
    }

    public boolean isTypeNative() {
        return TYPE_NATIVE.equals(type);
    }

    public void setCode(String code) {
        try {
            // valueOf needs the exact constant name: an unknown or differently cased string is
            // caught and printed, leaving code unchanged, while null throws NullPointerException
            // out of this method.
            this.code = FeatureCode.valueOf(code);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "BizFeatureBean{" +
                "type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", imageRes=" + imageRes +
                '}';
    }
}
