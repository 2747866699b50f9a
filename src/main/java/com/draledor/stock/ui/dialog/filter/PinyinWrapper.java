/*
 * Wraps a sub filter option with the pinyin initials of its name, taken from PinyinUtils, so
 * options can be sorted and grouped by first letter.
 */
package com.draledor.stock.ui.dialog.filter;

import android.text.TextUtils;

import com.draledor.common.tools.PinyinUtils;

/**
 * 拼音对象
 */
public class PinyinWrapper implements ISubFilterBean, Comparable<PinyinWrapper> {

    private String subTypeCode;
    private String subTypeName;
    public String pinyin;
    public String firstLetter;

    /**
     * Plain text constructor: code and name are the same text, and the empty pinyin makes it sort
     * first.
     */
    public PinyinWrapper(String name) {
        subTypeCode = name;
        subTypeName = name;
        pinyin = "";
        firstLetter = "";
    }

    public PinyinWrapper(ISubFilterBean bean) {
        subTypeCode = bean.getSubTypeCode();
        subTypeName = bean.getSubTypeName();
        pinyin = PinyinUtils.toPinyinInitials(bean.getSubTypeName());
        // firstLetter is the first initial, or "" when the name yields none.
        firstLetter = TextUtils.isEmpty(pinyin) ? "" : String.valueOf(pinyin.charAt(0));
    }

    @Override
    public int compareTo(PinyinWrapper o) {
        // Options without pinyin sort before all others and compare equal to each other; the rest
        // compare as plain strings, e.g. "bj" before "sh".
        if (TextUtils.isEmpty(o.pinyin)) {
            return TextUtils.isEmpty(this.pinyin) ? 0 : 1;
        }
        if (TextUtils.isEmpty(this.pinyin)) {
            return -1;
        }
        return this.pinyin.compareTo(o.pinyin);
    }

    @Override
    public String getSubTypeCode() {
        return subTypeCode;
    }

    @Override
    public String getSubTypeName() {
        return this.subTypeName;
    }

    public void setSubTypeCode(String subTypeCode) {
        this.subTypeCode = subTypeCode;
    }

    @Override
    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }
}
