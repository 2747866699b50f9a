/*
 * Reports how a share ended: success flag, channel, operation, position and id, all public and
 * mutable. Parcelable so it can be passed between Android components.
 */
package com.draledor.stock.ui.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

/**
 * Share operation result and status.
 */

public class ShareResult implements Parcelable, IBean {
    public boolean success;
    /**
     * Not parcelled; a copy rebuilt from a Parcel has channel null.
     */
    public ShareChannel channel;
    public String operation;

    public String position;
    public int id;

    public ShareResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.success ? 1 : 0));
        dest.writeString(this.operation);
        dest.writeString(this.position);
        dest.writeInt(this.id);
    }

    protected ShareResult(Parcel in) {
        this.success = in.readByte() != 0;
        this.operation = in.readString();
        this.position = in.readString();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<ShareResult> CREATOR = new Parcelable.Creator<ShareResult>() {
        @Override
        public ShareResult createFromParcel(Parcel source) {
            return new ShareResult(source);
        }

        @Override
        public ShareResult[] newArray(int size) {
            return new ShareResult[size];
        }
    };
}
