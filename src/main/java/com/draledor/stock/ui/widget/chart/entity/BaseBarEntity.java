/*
 * A chart entry that adds an x string to the y value kept by ChartEntry and can be sent through a
 * Parcel. writeToParcel and the Parcel constructor must keep the same order: x, then y as a
 * double, then a 1/0 flag, then the data object only when the flag is 1. Because y travels as a
 * number, it comes back as the String.valueOf of the parsed double, so "12" returns as "12.0".
 */
package com.draledor.stock.ui.widget.chart.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.Parcelable;

import app.elroto.ChartThresholds;
import com.draledor.common.tools.TextFormatUtils;

public class BaseBarEntity extends ChartEntry implements Parcelable {

    /**
     * This field hides ChartEntry's own x, so getX and setX are overridden to read and write it
     * instead.
     */
    private String x;

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<BaseBarEntity> CREATOR = new Parcelable.Creator<BaseBarEntity>() {

        @Override
        public BaseBarEntity createFromParcel(Parcel source) {
            return new BaseBarEntity(source);
        }

        @Override
        public BaseBarEntity[] newArray(int size) {
            return new BaseBarEntity[size];
        }
    };

    public BaseBarEntity() {
        this.x = "";
    }

    public BaseBarEntity(String x, String y) {
        super(y);
        this.x = x;
    }

    public BaseBarEntity(String x, String y, Object data) {
        super(y, data);
        this.x = x;
    }

    public BaseBarEntity(String x, String y, Drawable icon) {
        super(y, icon);
        this.x = x;
    }

    public BaseBarEntity(String x, String y, Drawable icon, Object data) {
        super(y, icon, data);
        this.x = x;
    }

    protected BaseBarEntity(Parcel in) {
        super();
        this.x = "";
        this.x = in.readString();
        String fValues = String.valueOf(in.readDouble());
        this.setY(fValues);
        if (in.readInt() == 1) {
            // The data object is read with this class's loader, and only when the writer stored
            // the flag 1.
            this.setData(in.readParcelable(BaseBarEntity.class.getClassLoader()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the x-value of the Entry object.
     */
    @Override
    public String getX() {
        return this.x;
    }

    /**
     * Sets the x-value of the Entry object.
     */
    @Override
    public void setX(String x) {
        this.x = x;
    }

    /**
     * Data must be the same object, compared by reference; x and y are then compared numerically
     * within ChartThresholds.tolerance, with y parsed as float.
     */
    public boolean equalTo(BaseBarEntity e) {
        if (e == null) return false;
        if (e.getData() != this.getData())
            return false;
        if (Math.abs(TextFormatUtils.parseDoubleOrZero(e.x) - TextFormatUtils.parseDoubleOrZero(x)) > ChartThresholds.tolerance)
            return false;
        if (Math.abs(TextFormatUtils.parseFloatOrZero(e.getY()) - TextFormatUtils.parseFloatOrZero(getY())) > ChartThresholds.tolerance)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + getY();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(x);
        dest.writeDouble((TextFormatUtils.parseDoubleOrZero(getY())));
        if (this.getData() != null) {
            // Data that is not Parcelable throws after x and y are already written, so the parcel
            // is left partly filled.
            if (!(this.getData() instanceof Parcelable)) {
                throw new ParcelFormatException("Cannot parcel an Entry with non-parcelable data");
            }
            dest.writeInt(1);
            dest.writeParcelable((Parcelable) this.getData(), flags);
        } else {
            dest.writeInt(0);
        }
    }
}
