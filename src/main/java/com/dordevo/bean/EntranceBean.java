/*
 * Holds one entrance entry: a code, an icon, a display name, a redirect type and value, and a type
 * string. It also carries a local image resource id that is never read from JSON. isTypeH5 and
 * isTypeNative classify the entry by comparing type with the two constants.
 */
package com.dordevo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.IBean;

public class EntranceBean  implements IBean {

    private static final String TYPE_H5 = "H5";

    private static final String TYPE_NATIVE = "NATIVE";

    private String code;

    private String icon;

    /**
     * fastjson skips this field when parsing, so imaRes keeps its default 0 unless setImaRes is
     * called.
     */
    @JSONField(deserialize = false)
    private int imaRes;

    private String name;

    private String redirectType;

    private String redirectValue;

    private String type;

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public int getImaRes() {
        return imaRes;
    }

    public String getName() {
        return name;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public String getType() {
        return type;
    }

    public boolean isTypeH5() {
        // The constant goes first, so a null type returns false here instead of throwing;
        // isTypeNative works the same way.
        return TYPE_H5.equals(type);
    }

    public boolean isTypeNative() {
        return TYPE_NATIVE.equals(type);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImaRes(int imaRes) {
        this.imaRes = imaRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setType(String type) {
        this.type = type;
    }
}
