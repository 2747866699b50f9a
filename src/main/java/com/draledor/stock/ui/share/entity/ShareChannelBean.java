/*
 * Mutable bean for one entry in a share channel list: a channel, display name, icon as resource ID
 * or URL, an int custom-channel code and the action to run. It can pass through a Parcel, but only
 * the name, icon fields and custom code survive.
 */
package com.draledor.stock.ui.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.draledor.common.domain.IBean;
import sharelistener.ShareMenuAction;

/**
 * 已弃用。
 */
@Deprecated
public class ShareChannelBean implements Parcelable, IBean {

    private ShareChannel shareChannel;
    private String channelName;
    private int iconResID;
    /**
     * Stays 0 until setCustomChannel is called.
     */
    private int customChannel;
    private String iconUrl;
    /**
     * Held only in memory; writeToParcel skips it, so a copy rebuilt from a Parcel has it null.
     */
    private ShareMenuAction actionListener;

    public ShareMenuAction getActionListener() {
        return actionListener;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getCustomChannel() {
        return customChannel;
    }

    public int getIconResID() {
        return iconResID;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ShareChannel getShareChannel() {
        return shareChannel;
    }

    public void setActionListener(ShareMenuAction actionListener) {
        this.actionListener = actionListener;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCustomChannel(int customChannel) {
        this.customChannel = customChannel;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setShareChannel(ShareChannel shareChannel) {
        this.shareChannel = shareChannel;
    }

    public ShareChannelBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelName);
        dest.writeInt(this.iconResID);
        dest.writeInt(this.customChannel);
        dest.writeString(this.iconUrl);
    }

    protected ShareChannelBean(Parcel in) {
        this.channelName = in.readString();
        this.iconResID = in.readInt();
        this.customChannel = in.readInt();
        this.iconUrl = in.readString();
    }

    /**
     * Rebuilds beans through the protected Parcel constructor; newArray lets Android allocate
     * arrays of them.
     */
    public static final Parcelable.Creator<ShareChannelBean> CREATOR = new Parcelable.Creator<ShareChannelBean>() {
        @Override
        public ShareChannelBean createFromParcel(Parcel source) {
            return new ShareChannelBean(source);
        }

        @Override
        public ShareChannelBean[] newArray(int size) {
            return new ShareChannelBean[size];
        }
    };
}
