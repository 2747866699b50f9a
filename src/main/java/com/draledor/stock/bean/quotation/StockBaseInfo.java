/*
 * Identifies a stock by code and integer data type, alongside a name, an alias and a parent code
 * and type. It can be passed between Android components as a Parcelable. Equality and hashing use
 * only stockCode and dataType, so instances that differ only in name or alias are equal. Parceling
 * writes and reads the six fields in one fixed order.
 */
package com.draledor.stock.bean.quotation;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

public class StockBaseInfo extends BaseBean implements Parcelable {

    public String stockName;
    public String stockCode;
    public int dataType;

    public String stockAlias;
    public String parentStockCode;
    public int parentDatatype;

    public StockBaseInfo() {
    }

    public StockBaseInfo(String stockName, String stockCode, int dataType) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.dataType = dataType;
    }

    /**
     * Name, alias and parent fields are ignored. For example, ("A", "600000", 1) equals ("B",
     * "600000", 1) but not ("A", "600000", 2).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof StockBaseInfo))
            return false;
        StockBaseInfo that = (StockBaseInfo) o;
        return dataType == that.dataType &&
                Objects.equals(stockCode, that.stockCode);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal objects always produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(stockCode, dataType);
    }

    @Override
    public String toString() {
        // Leaves out stockAlias and the parent fields, so two printed values can look identical
        // while those fields differ.
        return "StockBaseInfo{" +
                "stockName='" + stockName + '\'' +
                ", stockCode='" + stockCode + '\'' +
                ", dataType=" + dataType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order must match the Parcel constructor field for field; swapping two writes would make
     * the reads land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockName);
        dest.writeString(this.stockCode);
        dest.writeInt(this.dataType);
        dest.writeString(this.stockAlias);
        dest.writeString(this.parentStockCode);
        dest.writeInt(this.parentDatatype);
    }

    private StockBaseInfo(Parcel in) {
        this.stockName = in.readString();
        this.stockCode = in.readString();
        this.dataType = in.readInt();
        this.stockAlias = in.readString();
        this.parentStockCode = in.readString();
        this.parentDatatype = in.readInt();
    }

    public static final Creator<StockBaseInfo> CREATOR = new Creator<StockBaseInfo>() {
        @Override
        public StockBaseInfo createFromParcel(Parcel source) {
            return new StockBaseInfo(source);
        }

        @Override
        public StockBaseInfo[] newArray(int size) {
            return new StockBaseInfo[size];
        }
    };
}
