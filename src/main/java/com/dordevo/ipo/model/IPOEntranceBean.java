/*
 * Entry data with code, icon, name, redirect fields and type as strings, plus a local image
 * resource id in imaRes. imaRes is marked with fastjson's JSONField(deserialize = false), so JSON
 * parsing leaves it at 0 and only setImaRes fills it. defaultInstance builds a fixed list, using
 * the IPOQuickEntryBean type rather than this class.
 */
package com.dordevo.ipo.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.hs.kmp.biz.ipocenter.bean.IPOQuickEntryBean;
import com.dordevo.ipos.R;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class IPOEntranceBean implements IBean {

    /**
     * code : string
     * icon : string
     * name : string
     * redirectType : string
     * redirectUrl : string
     * redirectValue : string
     * type : string
     */

    @JSONField(deserialize = false)
    private int imaRes;
    private String code;
    private String icon;
    private String name;
    private String redirectType;
    private String redirectUrl;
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

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public String getType() {
        return type;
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

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns a new list on each call, in the order square, course, profit. Each name is read from
     * string resources at call time, and each entry gets a drawable, a redirect type code and a
     * redirect value.
     */
    public static List<IPOQuickEntryBean> defaultInstance() {
        final List<IPOQuickEntryBean> list = new ArrayList<>();
        final IPOQuickEntryBean squareEntry = new IPOQuickEntryBean();
        squareEntry.setName(ResourceUtils.getStringById(R.string.ipo_square));
        squareEntry.setImaRes(R.drawable.ipo_square);
        squareEntry.setRedirectType("48");
        // The Java literal keeps a backslash before each quote, so the stored value is JSON text
        // with escaped quotes rather than plain JSON.
        squareEntry.setRedirectValue("{\\\"circleName\\\":\\\"打新广场\\\"}");
        list.add(squareEntry);

        final IPOQuickEntryBean courseEntry = new IPOQuickEntryBean();
        courseEntry.setName(ResourceUtils.getStringById(R.string.ipo_course));
        courseEntry.setImaRes(R.drawable.ipo_course);
        courseEntry.setRedirectType("26");
        // Same escaped form as above, with a numeric courseId.
        courseEntry.setRedirectValue("{\\\"courseId\\\":3}");
        list.add(courseEntry);

        final IPOQuickEntryBean profitEntry = new IPOQuickEntryBean();
        profitEntry.setName(ResourceUtils.getStringById(R.string.ipo_profit));
        profitEntry.setImaRes(R.drawable.ipo_pl);
        profitEntry.setRedirectType("49");
        profitEntry.setRedirectValue("");
        list.add(profitEntry);

        return list;
    }
}
