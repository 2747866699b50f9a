/*
 * Holds one screening attribute: a title, a customize flag, an optional canAdd count, a unit and
 * unitVal, min and max input limits as strings, and a list of SelectBean choices. The object is
 * built empty and filled through setters, or rebuilt from a Parcel. Parceling writes and reads the
 * fields in one fixed order, and each SelectBean in the list is written and read by that class's
 * own Parcelable code.
 */
package com.dordevo.screener.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

public class RelatedAttrBean implements IBean, Parcelable {

    private String title;
    private boolean customize;
    /**
     * Kept as a boxed Integer so that "absent" (null) can be told apart from any number, including
     * 0, and survives parceling.
     */
    private Integer canAdd;
    private String unit;
    private String unitVal;
    /**
     * Both input limits are stored as raw strings, exactly as received; nothing here parses or
     * checks that inputMin is below inputMax.
     */
    private String inputMax;
    private String inputMin;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to it are visible
     * through this bean.
     */
    private ArrayList<SelectBean> select;

    public Integer getCanAdd() {
        return canAdd;
    }

    public String getInputMax() {
        return inputMax;
    }

    public String getInputMin() {
        return inputMin;
    }

    public ArrayList<SelectBean> getSelect() {
        return select;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitVal() {
        return unitVal;
    }

    public boolean isCustomize() {
        return customize;
    }

    public void setCanAdd(Integer canAdd) {
        this.canAdd = canAdd;
    }

    public void setCustomize(boolean customize) {
        this.customize = customize;
    }

    public void setInputMax(String inputMax) {
        this.inputMax = inputMax;
    }

    public void setInputMin(String inputMin) {
        this.inputMin = inputMin;
    }

    public void setSelect(ArrayList<SelectBean> select) {
        this.select = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitVal(String unitVal) {
        this.unitVal = unitVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor one to one;
        // adding a field means adding it in the same position in both places.
        dest.writeString(this.title);
        dest.writeByte(this.customize ? (byte) 1 : (byte) 0);
        // A presence byte comes before the int, so a null canAdd costs one byte and reads back as
        // null rather than 0.
        if (this.canAdd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.canAdd);
        }
        dest.writeString(this.unit);
        dest.writeString(this.unitVal);
        dest.writeString(this.inputMax);
        dest.writeString(this.inputMin);
        // A null list is written with the platform's null marker, and createTypedArrayList turns
        // it back into null rather than an empty list.
        dest.writeTypedList(this.select);
    }

    public RelatedAttrBean() {
    }

    /**
     * Mirrors writeToParcel field by field. For example, a presence byte of 0 leaves canAdd null
     * and skips reading an int.
     */
    protected RelatedAttrBean(Parcel in) {
        this.title = in.readString();
        this.customize = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.canAdd = null;
        } else {
            this.canAdd = in.readInt();
        }
        this.unit = in.readString();
        this.unitVal = in.readString();
        this.inputMax = in.readString();
        this.inputMin = in.readString();
        this.select = in.createTypedArrayList(SelectBean.CREATOR);
    }

    /**
     * Used by the platform, and by SelectBean-style nested lists, to rebuild instances from a
     * Parcel.
     */
    public static final Creator<RelatedAttrBean> CREATOR = new Creator<RelatedAttrBean>() {
        @Override
        public RelatedAttrBean createFromParcel(Parcel source) {
            return new RelatedAttrBean(source);
        }

        @Override
        public RelatedAttrBean[] newArray(int size) {
            return new RelatedAttrBean[size];
        }
    };
}
