/*
 * Holds three lists of stock entries, for concentration change, percentage drop and percentage
 * gain, each entry a ChangeListBean with a data type, code and name. Only the nested entry class
 * is Parcelable, so single entries can travel through Android parcels while the outer holder
 * cannot.
 */
package com.draledor.stock.bean.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 推荐仓位
 */

public class PositionRecommendBean implements IBean {

    private List<ChangeListBean> concentrationChangeList;
    private List<ChangeListBean> percentageDropList;
    private List<ChangeListBean> percentageGainList;

    public List<ChangeListBean> getConcentrationChangeList() {
        return concentrationChangeList;
    }

    public void setConcentrationChangeList(List<ChangeListBean> concentrationChangeList) {
        this.concentrationChangeList = concentrationChangeList;
    }

    public List<ChangeListBean> getPercentageDropList() {
        return percentageDropList;
    }

    public void setPercentageDropList(List<ChangeListBean> percentageDropList) {
        this.percentageDropList = percentageDropList;
    }

    public List<ChangeListBean> getPercentageGainList() {
        return percentageGainList;
    }

    public void setPercentageGainList(List<ChangeListBean> percentageGainList) {
        this.percentageGainList = percentageGainList;
    }

    public static class ChangeListBean implements Parcelable,IBean {

        private int dataType; 
        private String stockCode;
        private String stockName;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }
        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        /**
         * Public no-argument constructor for building an entry and filling it through setters; the
         * protected constructor below is used only for reading from a parcel.
         */
        public ChangeListBean(){

        }
        @Override
        public int describeContents() {
            // No file descriptors are written to the parcel, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the name, then the code, then the data type. The Parcel constructor must read
            // in exactly this order, or the fields come back shifted or fail to read.
            dest.writeString(this.stockName);
            dest.writeString(this.stockCode);
            dest.writeInt(this.dataType);
        }

        protected ChangeListBean(Parcel in) {
            this.stockName = in.readString();
            this.stockCode = in.readString();
            this.dataType = in.readInt();
        }

        /**
         * Android needs this static CREATOR to rebuild entries from a parcel. createFromParcel
         * goes through the protected constructor, and newArray makes typed arrays of the requested
         * size.
         */
        public static final Creator<ChangeListBean> CREATOR = new Creator<ChangeListBean>() {
            @Override
            public ChangeListBean createFromParcel(Parcel source) {
                return new ChangeListBean(source);
            }

            @Override
            public ChangeListBean[] newArray(int size) {
                return new ChangeListBean[size];
            }
        };
    }
}
