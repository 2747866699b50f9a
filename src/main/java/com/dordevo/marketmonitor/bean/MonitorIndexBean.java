/*
 * Holds one monitored index entry (a data type, a security code and three name strings) and
 * carries it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor are the two halves of one format, and CREATOR is how the framework reaches the
 * second.
 */
package com.dordevo.marketmonitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class MonitorIndexBean implements IBean, Parcelable {
    private int dataType;
    private String securityCode;
    private String name;
    private String nameTd;
    private String nameEn;

    public int getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameTd() {
        return nameTd;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameTd(String nameTd) {
        this.nameTd = nameTd;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the format: the private constructor reads the same five values in
        // the same order, so adding or moving a field means changing both.
        dest.writeInt(dataType);
        dest.writeString(securityCode);
        dest.writeString(name);
        dest.writeString(nameTd);
        dest.writeString(nameEn);
    }

    public MonitorIndexBean() {
    }

    private MonitorIndexBean(Parcel in) {
        dataType = in.readInt();
        securityCode = in.readString();
        name = in.readString();
        nameTd = in.readString();
        nameEn = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<MonitorIndexBean> CREATOR = new Creator<MonitorIndexBean>() {
        @Override
        public MonitorIndexBean createFromParcel(Parcel source) {
            return new MonitorIndexBean(source);
        }

        @Override
        public MonitorIndexBean[] newArray(int size) {
            return new MonitorIndexBean[size];
        }
    };
}
