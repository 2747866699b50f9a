/*
 * Describes one picked image: its file, an optional name and whether it is selected, and it can be
 * passed between Android components as a Parcelable. Only the file and the selected flag cross a
 * parcel, in the order presence int, serialized file, selected byte. The parcel constructor reads
 * them back in the same order, so a copy read from a parcel has a null name.
 */
package com.draledor.stock.weibo.common.image.picselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageInfo implements Parcelable {

    private String name;

    private File file;

    private boolean selected = false;

    /**
     * Null input returns null, not an empty list; each resulting entry has its file set, no name,
     * and selected false.
     */
    public static List<ImageInfo> fromFiles(List<File> files) {
        if (files != null) {
            List<ImageInfo> iis = new ArrayList<>();
            for (File file : files) {
                ImageInfo ii = new ImageInfo();
                ii.file = file;
                ii.selected = false;
                iis.add(ii);
            }
            return iis;
        }
        return null;
    }

    public ImageInfo() {
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * Two instances are equal only when both the file and the selected flag match, so the same
     * file selected and unselected are different values; hashCode uses the same two fields, taking
     * 31 times the file hash and adding 1 when selected.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageInfo imageInfo = (ImageInfo) o;

        if (isSelected() != imageInfo.isSelected()) return false;
        return getFile().equals(imageInfo.getFile());

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        int result = getFile().hashCode();
        result = 31 * result + (isSelected() ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 1 or 0 marker lets a null file survive the round trip, since the reader skips the
        // file when it sees 0.
        if (this.file != null) {
            dest.writeInt(1);
            dest.writeSerializable(file);
        } else {
            dest.writeInt(0);
        }
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public ImageInfo(Parcel parcel) {
        selected = false;
        int flag = parcel.readInt();
        if (flag == 1) {
            this.file = (File) parcel.readSerializable();
        } else this.file = null;

        this.selected = parcel.readByte() != 0;
    }
}
