/*
 * Splits a path on slashes and hands out the segments one at a time through a cursor. Both the
 * segments and the cursor position are written to and restored from a Parcel.
 */
package com.dordevo.router.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 按 "/" 分段的路径，逐段读取
 */
public final class TabPath implements Parcelable {

    private final String[] segments;
    private int index;

    public TabPath(String rawPath) {
        // String.split drops trailing empty strings but keeps a leading one, so "/a/b" yields "",
        // "a", "b".
        this.segments = rawPath.split("/");
    }

    @Nullable
    public String nextSegment() {
        // Returns null once every segment has been read; index only advances when a segment is
        // returned.
        if (index >= segments.length) {
            return null;
        }
        return segments[index++];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.segments);
        dest.writeInt(this.index);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected TabPath(Parcel in) {
        this.segments = in.createStringArray();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<TabPath> CREATOR = new Parcelable.Creator<TabPath>() {
        @Override
        public TabPath createFromParcel(Parcel source) {
            return new TabPath(source);
        }

        @Override
        public TabPath[] newArray(int size) {
            return new TabPath[size];
        }
    };
}
