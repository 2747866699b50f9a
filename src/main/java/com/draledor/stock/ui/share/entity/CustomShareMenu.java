/*
 * Describes which extra entries a share menu shows and which callback each runs.
 * CustomShareMenuBuilder collects enable flags and puts each callback into a SparseArray keyed by
 * a ShareMenuType ordinal or a fixed int. build() copies the flags and hands that same SparseArray
 * to the menu, where getActionListener looks callbacks up by key. Only the flags and the custom
 * label go through a Parcel; callbacks stay in memory.
 */
package com.draledor.stock.ui.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import sharelistener.ShareMenuAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 已弃用。
 */
@Deprecated
public class CustomShareMenu implements Parcelable {

    public boolean favoriteEnabled;
    public boolean deleteEnabled;
    public boolean linkCopyEnabled;
    public boolean reportEnabled;
    public boolean browserEnabled;
    public boolean createLongBitmapEnabled;
    public boolean pullBlackEnabled;

    public boolean saveImageEnabled;
    public boolean customActionEnabled;
    public boolean moreEnabled;
    public String customLabel;


    public boolean showCancel;

    public boolean showHeader;
    public boolean showTitle;
    /**
     * Most entries are keyed by ShareMenuType.ordinal(), but the long-bitmap and custom-label
     * actions use the fixed keys 10 and 7; this is the builder's own map, not a copy.
     */
    public SparseArray<ShareMenuAction> actionListeners;

    private final List<MenuItem2> menuItems = new ArrayList<>();

    public static class MenuItem2 {
        public int labelResId;
        public int iconResId;
        private int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * Returns null when no action was stored under type, and also when a setter stored null, as
     * setPullBlackDefault does. An instance rebuilt from a Parcel has actionListeners null, so
     * this call throws NullPointerException there.
     */
    public ShareMenuAction getActionListener(int type) {
        return actionListeners.get(type);
    }
    public List<MenuItem2> getMenuItems() {
        return menuItems;
    }

    /**
     * The listener map is taken by reference, so two build() calls on one builder give menus that
     * share one map, and later setter calls on the builder reach menus already built.
     */
    public CustomShareMenu(CustomShareMenuBuilder builder) {
        this.favoriteEnabled = builder.favoriteSet;
        this.deleteEnabled = builder.deleteSet;
        this.linkCopyEnabled = builder.linkCopySet;
        this.browserEnabled = builder.browserSet;
        this.reportEnabled = builder.reportSet;
        this.pullBlackEnabled = builder.pullBlackSet;
        this.createLongBitmapEnabled = builder.createLongBitmapSet;
        this.actionListeners = builder.actionListeners;
        this.showTitle = builder.showTitle;
        this.showCancel = builder.showCancel;
        this.showHeader = builder.showHeader;

        this.saveImageEnabled = builder.customLabelSet;
        this.customActionEnabled = builder.customActionSet;
        this.moreEnabled = builder.moreSet;
        this.customLabel = builder.customLabel;

    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Every flag starts false except showTitle, which starts true. Each set…Action method raises
     * its flag and stores the callback, so a flag is true even when the stored callback is null;
     * setters return this for chaining.
     */
    public static class CustomShareMenuBuilder {
        private boolean showTitle = true;
        private boolean favoriteSet;
        private boolean deleteSet;
        private boolean moreSet;
        private boolean linkCopySet;
        private boolean reportSet;
        private boolean customLabelSet;
        private boolean customActionSet;
        private boolean browserSet;
        private boolean createLongBitmapSet;
        private boolean pullBlackSet;
        public boolean showHeader;
        public boolean showCancel;
        private String customLabel;
        private final SparseArray<ShareMenuAction> actionListeners = new SparseArray<>();

        public CustomShareMenuBuilder setMoreAction(ShareMenuAction action2) {
            moreSet = true;
            // A second put under the same key replaces the earlier action.
            actionListeners.put(ShareMenuType.MORE.ordinal(), action2);
            return this;
        }

        public CustomShareMenuBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public CustomShareMenuBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public CustomShareMenuBuilder setPullBlackDefault() {
            // Stores a null action, so pullBlackSet becomes true while
            // getActionListener(PULL_BLACK.ordinal()) yields null.
            return setPullBlackAction(null);
        }

        public CustomShareMenuBuilder setPullBlackAction(ShareMenuAction action2) {
            pullBlackSet = true;
            actionListeners.put(ShareMenuType.PULL_BLACK.ordinal(), action2);
            return this;
        }
        public CustomShareMenuBuilder setReportAction(ShareMenuAction action2) {
            reportSet = true;
            actionListeners.put(ShareMenuType.REPORT.ordinal(), action2);
            return this;
        }

        public CustomShareMenuBuilder setLinkCopyAction(ShareMenuAction action2) {
            linkCopySet = true;
            actionListeners.put(ShareMenuType.LINK_COPY.ordinal(), action2);
            return this;
        }

        public CustomShareMenuBuilder setDeleteAction(ShareMenuAction action2) {
            deleteSet = true;
            actionListeners.put(ShareMenuType.DELETE.ordinal(), action2);
            return this;
        }

        public CustomShareMenuBuilder setFavoriteAction(ShareMenuAction action2) {
            favoriteSet = true;
            actionListeners.put(ShareMenuType.FAVORITE.ordinal(), action2);
            return this;
        }

        public CustomShareMenuBuilder setBrowserAction(ShareMenuAction action2) {
            customActionSet = true;
            actionListeners.put(ShareMenuType.CUSTOM.ordinal(), action2);
            return this;
        }

        public CustomShareMenuBuilder setCreateLongBitmapAction(ShareMenuAction action2) {
            createLongBitmapSet = true;
            // Key 10 is past the last ShareMenuType ordinal (CUSTOM is 9), so this entry never
            // overwrites an enum-keyed one.
            actionListeners.put(10, action2);
            return this;
        }

        public CustomShareMenuBuilder setCustomLabelAction(String customLabel, ShareMenuAction action2) {
            customLabelSet = true;
            this.customLabel = customLabel;
            // Key 7 equals ShareMenuType.BROWSER.ordinal(), so getActionListener for BROWSER
            // returns this action.
            actionListeners.put(7, action2);
            return this;
        }

        public CustomShareMenu build() {
            return new CustomShareMenu(this);
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, and the Parcel constructor must read fields
        // in exactly this order, so a new field goes at the same position in both. actionListeners
        // and menuItems are not written.
        dest.writeByte((byte) (favoriteEnabled ? 1 : 0));
        dest.writeByte((byte) (deleteEnabled ? 1 : 0));
        dest.writeByte((byte) (linkCopyEnabled ? 1 : 0));
        dest.writeByte((byte) (reportEnabled ? 1 : 0));
        dest.writeByte((byte) (browserEnabled ? 1 : 0));
        dest.writeByte((byte) (createLongBitmapEnabled ? 1 : 0));
        dest.writeByte((byte) (pullBlackEnabled ? 1 : 0));
        dest.writeByte((byte) (saveImageEnabled ? 1 : 0));
        dest.writeByte((byte) (customActionEnabled ? 1 : 0));
        dest.writeByte((byte) (moreEnabled ? 1 : 0));
        // writeString keeps null, so a menu without a custom label reads back null.
        dest.writeString(customLabel);
        dest.writeByte((byte) (showTitle ? 1 : 0));
        dest.writeByte((byte) (showCancel ? 1 : 0));
        dest.writeByte((byte) (showHeader ? 1 : 0));
    }

    /**
     * A byte reads as true when nonzero, mirroring writeToParcel; actionListeners stays null and
     * menuItems stays an empty list.
     */
    protected CustomShareMenu(Parcel in) {
        favoriteEnabled = in.readByte() != 0;
        deleteEnabled = in.readByte() != 0;
        linkCopyEnabled = in.readByte() != 0;
        reportEnabled = in.readByte() != 0;
        browserEnabled = in.readByte() != 0;
        createLongBitmapEnabled = in.readByte() != 0;
        pullBlackEnabled = in.readByte() != 0;
        saveImageEnabled = in.readByte() != 0;
        customActionEnabled = in.readByte() != 0;
        moreEnabled = in.readByte() != 0;
        customLabel = in.readString();
        showTitle = in.readByte() != 0;
        showCancel = in.readByte() != 0;
        showHeader = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract uses this to rebuild menus through the protected Parcel
     * constructor.
     */
    public static final Creator<CustomShareMenu> CREATOR = new Creator<CustomShareMenu>() {
        @Override
        public CustomShareMenu createFromParcel(Parcel in) {
            return new CustomShareMenu(in);
        }

        @Override
        public CustomShareMenu[] newArray(int size) {
            return new CustomShareMenu[size];
        }
    };
}
