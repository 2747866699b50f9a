/*
 * Parcelable holder for a video's title, URL and an enabled flag that defaults to true.
 */
package com.dordevo.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

    public VideoInfo() {
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    //视频标题
    private String title;
    //视频地址
    private String url;
    private boolean enabled = true;

    /**
     * Reads in the order writeToParcel writes: title, URL, then enabled as an int where 1 is true
     * and anything else false.
     */
    public VideoInfo(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.enabled = in.readInt() == 1 ? true : false;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(enabled ? 1 : 0);
    }
}
