/*
 * Carries an access point's id, code and name through an Android Parcel, built from an
 * AccessPointBean by fromBean; as in the bean, equality uses only id and code.
 */
package com.dordevo.push.extra;

import android.os.Parcel;
import android.os.Parcelable;

import j$.util.Objects;

public class AccessPointParam implements Parcelable {

    private int id;
    private String code;
    private String name;

    public AccessPointParam() {

    }

    /**
     * Copies only id, code and name; servers, weight and ping data are left behind. A null bean
     * throws NullPointerException.
     */
    public static AccessPointParam fromBean(AccessPointBean bean) {
        AccessPointParam param = new AccessPointParam();
        param.id = bean.getId();
        param.code = bean.getCode();
        param.name = bean.getName();
        return param;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccessPointParam)) {
            return false;
        }
        AccessPointParam other = (AccessPointParam) obj;
        return this.id == other.id && Objects.equals(this.code, other.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.code);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, string, string; the Parcel constructor must read in this same order or the
     * fields shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    protected AccessPointParam(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<AccessPointParam> CREATOR = new Creator<AccessPointParam>() {
        @Override
        public AccessPointParam createFromParcel(Parcel source) {
            return new AccessPointParam(source);
        }

        @Override
        public AccessPointParam[] newArray(int size) {
            return new AccessPointParam[size];
        }
    };

}
