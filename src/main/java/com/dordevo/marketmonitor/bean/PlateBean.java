/*
 * Holds a plate key and display value, sorted by the index letter PinyinUtils derives from the
 * value.
 */
package com.dordevo.marketmonitor.bean;

import androidx.annotation.NonNull;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.utils.PinyinUtils;

/**
 * describe：板块对象
 */

public class PlateBean implements IBean, Comparable<PlateBean> {
    public String key;
    public String value;
    public String pinyin;

    public void setPinyin() {
        this.pinyin = PinyinUtils.getIndexLetter(value);
    }

    @Override
    public int compareTo(@NonNull PlateBean o) {
        // Both objects need setPinyin called first, or a null pinyin throws here.
        return pinyin.compareTo(o.pinyin);
    }
}
