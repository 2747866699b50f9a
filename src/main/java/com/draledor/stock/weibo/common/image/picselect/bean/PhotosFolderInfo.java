/*
 * Holds one photo folder: its display name, the folder file and the list of images in it, and it
 * is parcelable so it can be passed between Android components. Equality and hashing cover all
 * three fields and tolerate a null in each one.
 */
package com.draledor.stock.weibo.common.image.picselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

public class PhotosFolderInfo implements Parcelable {

    private String name;

    private List<ImageInfo> images;

    private File folder;

    public PhotosFolderInfo() {
    }

    public String getName() {
        return name;
    }

    public File getFolder() {
        return folder;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotosFolderInfo that = (PhotosFolderInfo) o;

        // Images are compared as lists, so order and each ImageInfo's file and selected flag all
        // count; the same folder with one image toggled is not equal.
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getImages() != null ? !getImages().equals(that.getImages()) : that.getImages() != null) return false;
        return getFolder() != null ? getFolder().equals(that.getFolder()) : that.getFolder() == null;

    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    @Override
    public int hashCode() {
        // Fields are combined with the multiplier 31, and any null field counts as 0, so two
        // instances that are equal also hash the same.
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getImages() != null ? getImages().hashCode() : 0);
        result = 31 * result + (getFolder() != null ? getFolder().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, typed image list, serialized folder; the parcel constructor must
        // read in exactly this order or fields receive the wrong data.
        dest.writeString(this.name);
        dest.writeTypedList(this.images);
        dest.writeSerializable(this.folder);
    }

    public static final Creator<PhotosFolderInfo> CREATOR = new Creator<PhotosFolderInfo>() {
        @Override
        public PhotosFolderInfo createFromParcel(Parcel source) {
            return new PhotosFolderInfo(source);
        }

        @Override
        public PhotosFolderInfo[] newArray(int size) {
            return new PhotosFolderInfo[size];
        }
    };

    protected PhotosFolderInfo(Parcel in) {
        this.name = in.readString();
        // Each image is rebuilt through ImageInfo.CREATOR into a new list, so the images keep only
        // their file and selected flag.
        this.images = in.createTypedArrayList(ImageInfo.CREATOR);
        this.folder = (File) in.readSerializable();
    }
}
