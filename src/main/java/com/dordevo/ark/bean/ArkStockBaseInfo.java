/*
 * Parcelable identity of a chosen stock, carrying name, code, data type and CUSIP between screens
 * in Bundles. Equality and hashing use only code and data type, so two instances that differ only
 * in name or CUSIP are equal.
 */
package com.dordevo.ark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.BaseBean;

import j$.util.Objects;

public class ArkStockBaseInfo extends BaseBean implements Parcelable {


    /**
     * createFromParcel uses the private Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<ArkStockBaseInfo> CREATOR = new Creator<ArkStockBaseInfo>() {
        public ArkStockBaseInfo createFromParcel(Parcel source) {
            return new ArkStockBaseInfo(source);
        }

        public ArkStockBaseInfo[] newArray(int size) {
            return new ArkStockBaseInfo[size];
        }
    };
    public String stockName;
    public String stockCode;
    public int dataType;
    public String cusip;

    @Override public boolean equals(Object obj) {
        // instanceof lets subclasses compare equal; stockName and cusip are ignored.
        return this == obj || (obj instanceof ArkStockBaseInfo) && dataType == ((ArkStockBaseInfo) obj).dataType && Objects.equals(stockCode, ((ArkStockBaseInfo) obj).stockCode);
    }

    @Override public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects share a hash.
        return Objects.hash(stockCode, dataType);
    }

    @Override
    public String toString() {
        return "ArkStockBaseInfo{" +
                "stockName='" + stockName + '\'' +
                ", stockCode='" + stockCode + '\'' +
                ", dataType=" + dataType +
                ", cusip='" + cusip + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is stockName, stockCode, dataType, cusip; the Parcel constructor must
        // read in the same order or the fields are misread.
        dest.writeString(this.stockName);
        dest.writeString(this.stockCode);
        dest.writeInt(this.dataType);
        dest.writeString(this.cusip);
    }

    public ArkStockBaseInfo(String stockName, String stockCode, int dataType, String cusip) {
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.dataType = dataType;
        this.cusip = cusip;
    }

    /**
     * Used by ArkSearchFragment, which sets the public fields directly.
     */
    public ArkStockBaseInfo() {
    }

    private ArkStockBaseInfo(Parcel in) {
        this.stockName = in.readString();
        this.stockCode = in.readString();
        this.dataType = in.readInt();
        this.cusip = in.readString();
    }
}
