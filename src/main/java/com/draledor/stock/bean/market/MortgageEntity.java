/*
 * Describes one tappable entry with a display name, a drawable resource id, a redirect URL and an
 * optional click listener, keyed by an int index. Equality and hashing use only index, so two
 * entries with the same index count as one whatever their other fields hold.
 */
package com.draledor.stock.bean.market;

import android.view.View;

import com.draledor.common.domain.IBean;

public class MortgageEntity implements IBean {

    /**
     * The WARRANT_* values are distinct int codes from 1 through 7; this class never reads them
     * itself.
     */
    public static final int WARRANT_HOT = 1;
    public static final int WARRANT_WITH_PRICE = 2;
    public static final int WARRANT_END = 3;
    public static final int WARRANT_SHANGSHI = 4;
    /**
     * 做市商得分
     */
    public static final int WARRANT_MARCKET_MAKER_SCORE = 5;
    public static final int WARRANT_CLASS = 6;
    public static final int WARRANT_SELECTS = 7;

    private int index;
    private String name;
    /**
     * Holds a resource id as a plain int, which is 0 when never set.
     */
    private int drawableID;
    private String redirectUrl;
    /**
     * 点击事件
     */
    private View.OnClickListener listener;


    public int getDrawableID() {
        return drawableID;
    }

    public int getIndex() {
        return index;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public String getName() {
        return name;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MortgageEntity that = (MortgageEntity) o;
        return index == that.index;
    }

    @Override
    public int hashCode() {
        // Returns index itself, so index 4 hashes to 4, which matches equals comparing index
        // alone.
        return index;
    }
}
