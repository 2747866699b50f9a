/*
 * Holds a country entry with a three-letter code, names in three languages, a dialling code and a
 * short code. It sorts entries by a pinyin key built from the English or Chinese name, depending
 * on the selected language. getmPinyin rebuilds and caches that key on each call unless it is
 * exactly "0", and compareTo calls it on both entries before comparing.
 */
package com.draledor.stock.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.PinyinUtils;

import java.io.Serializable;

public class ConutryBean extends BaseBean implements Serializable, Comparable<ConutryBean> {


    public String alpha3Code;

    private String commonStatus;

    public String name;

    public String nameCn;

    public String nameTc;

    public String telCode;

    /**
     * 香港/澳门/台湾的区号简写zf
     */
    public String telCodeZf;
    /**
     * Starts empty, so the first getmPinyin call always computes it. Setting "0" through
     * setmPinyin freezes it, and any other value is overwritten on the next read.
     */
    private String mPinyin = "";

    public String getAlpha3Code() {
        return alpha3Code;
    }

    public String getCommonStatus() {
        return commonStatus;
    }

    public String getName() {
        return name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameTc() {
        return nameTc;
    }

    public String getTelCode() {
        return telCode;
    }

    public String getTelCodeZf() {
        return telCodeZf;
    }

    public String getmPinyin() {
        //特殊处理取的#
        if (mPinyin.equals("0")) {
            return mPinyin;
        }

        // Uses name when English is selected, otherwise nameCn, and stores the result so the field
        // always holds the latest key.
        mPinyin = PinyinUtils.toPinyin(LanguageUtils.isEnglishSelected() ? name : nameCn);
        return mPinyin;
    }

    public void setAlpha3Code(String alpha3Code) {
        this.alpha3Code = alpha3Code;
    }

    public void setCommonStatus(String commonStatus) {
        this.commonStatus = commonStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameTc(String nameTc) {
        this.nameTc = nameTc;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public void setTelCodeZf(String telCodeZf) {
        this.telCodeZf = telCodeZf;
    }

    public void setmPinyin(String mPinyin) {
        this.mPinyin = mPinyin;
    }

    @Override
    public int compareTo(@NonNull ConutryBean o) {
        // The pinyin of both beans is recomputed here via getmPinyin. When the other's pinyin is
        // empty, its display name is compared instead, ignoring
        // case.
        String country = LanguageUtils.isEnglishSelected() ? o.getName() : o.getNameCn();
        //特殊处理#
        String pinyinOther = o.getmPinyin();

        // This call also refreshes this.mPinyin, and the else branch depends on that when it reads
        // the field directly. If the key is empty, the raw name in the current language is
        // compared instead; that name must then be non-null.
        if (TextUtils.isEmpty(this.getmPinyin())) {
            return LanguageUtils.isEnglishSelected() ? this.name.compareToIgnoreCase(!TextUtils.isEmpty(pinyinOther) ? pinyinOther : country) : this.nameCn.compareToIgnoreCase(!TextUtils.isEmpty(pinyinOther) ? pinyinOther : country);
        } else {
            // Compares against the other entry's pinyin ignoring case, or against its display name
            // when that pinyin is empty.
            return this.mPinyin.compareToIgnoreCase(!TextUtils.isEmpty(pinyinOther) ? pinyinOther : country);
        }


    }

}
