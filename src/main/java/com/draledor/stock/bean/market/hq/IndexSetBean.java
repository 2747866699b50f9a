/*
 * Holds one indicator's settings as a title plus String lists of argument types, values, minimums,
 * maximums and line positions, and makes them Parcelable. writeToParcel and the Parcel constructor
 * must handle fields in the same order. The data field is left out of both, so it comes back null
 * after a round trip.
 */
package com.draledor.stock.bean.market.hq;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class IndexSetBean extends BaseBean implements Parcelable {

    public String title;
    public List<String> argTypes;
    public List<String> values;
    public List<String> minValues;
    public List<String> maxValues;
    /**
     * 用于控制图表上画线的位置
     */
    public List<String> indexLines;


    /**
     * 不写入 Parcel
     */
    public String data;

    /**
     * No-argument constructor leaves every field null, unlike the Parcel constructor, which fills
     * the parceled fields.
     */
    public IndexSetBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in IndexSetBean(Parcel); a new field must be added at
        // the same position in both, or every later value is read into the wrong field.
        dest.writeString(this.title);
        dest.writeStringList(this.argTypes);
        dest.writeStringList(this.values);
        dest.writeStringList(this.minValues);
        dest.writeStringList(this.maxValues);
        dest.writeStringList(this.indexLines);
    }


    /**
     * Reads fields in write order; a list written as null comes back null from
     * createStringArrayList, not empty.
     */
    protected IndexSetBean(Parcel in) {
        this.title = in.readString();
        this.argTypes = in.createStringArrayList();
        this.values = in.createStringArrayList();
        this.minValues = in.createStringArrayList();
        this.maxValues = in.createStringArrayList();
        this.indexLines = in.createStringArrayList();
    }

    /**
     * Parcelable requires this CREATOR so instances can be rebuilt from a Parcel; newArray returns
     * an array whose elements are all null.
     */
    public static final Creator<IndexSetBean> CREATOR = new Creator<IndexSetBean>() {
        @Override
        public IndexSetBean createFromParcel(Parcel source) {
            return new IndexSetBean(source);
        }

        @Override
        public IndexSetBean[] newArray(int size) {
            return new IndexSetBean[size];
        }
    };
}
