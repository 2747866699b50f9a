/*
 * Holds four strings (code, name, topic id and merged topic id) with getters and setters, and
 * makes them Parcelable so the object can travel between Android components. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances from
 * a Parcel.
 */
package com.draledor.stock.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;

public class DeepConfigBean implements IBean, Parcelable {
    private String code;
    private String name;
    private String topicId;
    private String mergeTopicId;

    public String getCode() {
        return code;
    }

    public String getMergeTopicId() {
        return mergeTopicId;
    }

    public String getName() {
        return name;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMergeTopicId(String mergeTopicId) {
        this.mergeTopicId = mergeTopicId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order code, name, topicId, mergeTopicId. The Parcel constructor reads
        // them back in the same order, so adding or reordering a field on one side only shifts
        // every later value.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.topicId);
        dest.writeString(this.mergeTopicId);
    }

    public DeepConfigBean() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them.
     */
    protected DeepConfigBean(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.topicId = in.readString();
        this.mergeTopicId = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, and newArray supplies typed
     * arrays.
     */
    public static final Parcelable.Creator<DeepConfigBean> CREATOR = new Parcelable.Creator<DeepConfigBean>() {
        @Override
        public DeepConfigBean createFromParcel(Parcel source) {
            return new DeepConfigBean(source);
        }

        @Override
        public DeepConfigBean[] newArray(int size) {
            return new DeepConfigBean[size];
        }
    };
}
