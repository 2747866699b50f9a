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

    public static List<IPOQuickEntryBean> defaultInstance() {
        final List<IPOQuickEntryBean> list = new ArrayList<>();
        final IPOQuickEntryBean p1 = new IPOQuickEntryBean();
        p1.setName(ResourceUtils.getStringById(R.string.ipo_square));
        p1.setImaRes(R.drawable.ipo_square);
        p1.setRedirectType("48");
        p1.setRedirectValue("{\\\"circleName\\\":\\\"打新广场\\\"}");
        list.add(p1);

        final IPOQuickEntryBean p2 = new IPOQuickEntryBean();
        p2.setName(ResourceUtils.getStringById(R.string.ipo_course));
        p2.setImaRes(R.drawable.ipo_course);
        p2.setRedirectType("26");
        p2.setRedirectValue("{\\\"courseId\\\":3}");
        list.add(p2);

        final IPOQuickEntryBean p3 = new IPOQuickEntryBean();
        p3.setName(ResourceUtils.getStringById(R.string.ipo_profit));
        p3.setImaRes(R.drawable.ipo_pl);
        p3.setRedirectType("49");
        p3.setRedirectValue("");
        list.add(p3);

        return list;
    }
}
