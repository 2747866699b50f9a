/*
 * Holds one live broadcast as a serializable bean: plain fields set and read through accessors,
 * plus a few derived checks. canPlay combines showLimitType with the current login state from
 * HSLoginStatus and the isWhiteUser flag. getBuryPointName falls back to liveName, and
 * getStockUrlObjects returns a list with null entries removed. The nested AvChatRoom, PdfInfo,
 * StockCode and Subtitle types are serializable public-field holders, and StockCode compares by
 * dataType and code only.
 */
package com.dordevo.platformcomm.platform.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.weibo.api.bean.ForumUser;

import j$.util.Objects;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 直播详情
 *
 */
public class LiveDetails implements IBean, Serializable {
    /**
     * Codes compared with the status field. Within this class only STATUS_LIVING is read, by
     * isLivingStatus, and setStatus accepts any int without checking it against these.
     */
    public static final int STATUS_DELETED = 9;
    public static final int STATUS_DRAFT = 0;
    public static final int STATUS_END = 4;
    public static final int STATUS_LIVING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_PENDING = 1;

    private List<ForumUser> anchors;

    private AvChatRoom avChatRoom;
    /**
     * May be null or empty; getBuryPointName then returns liveName instead.
     */
    private String buryPointName;
    private int commentCount;
    private String coverImg;
    private String description;
    private long duration;

    private ForumUser host;
    private String hotspot;
    private long id;

    /**
     * Read by canPlay only when showLimitType is 2, and written through setWhiteUser.
     */
    private boolean isWhiteUser;

    private String liveCategoryCode;
    private String liveCategoryName;
    private String liveName;
    private String liveStartShowDate;
    private long liveStartTime;
    private List<PdfInfo> pdfInfoList;
    private PlayerUrl playerUrl;
    private String redirectType;
    private String redirectValue;
    private List<ReviewInfo> reviewInfo;
    /**
     * Selects the playback rule in canPlay: 0 allows everyone, 1 requires a login, and 2 requires
     * a login and isWhiteUser. Any other value makes canPlay return false.
     */
    private int showLimitType;
    private int status;
    /**
     * May be null or hold null entries as stored; getStockUrlObjects filters out both cases for
     * callers.
     */
    private List<StockCode> stockUrlObjects;
    private Subtitle subtitle;
    private String watchCount;
    private boolean access;
    private boolean isAfterStartTime;
    private boolean isRemind;
    private boolean hasRemind;

    /**
     * Reads the login state from the HSLoginStatus singleton on every call, so the same object can
     * answer differently before and after a login. For example, showLimitType 2 with a login and
     * isWhiteUser false returns false, and showLimitType 5 returns false whatever the login.
     */
    public boolean canPlay() {
        if (showLimitType == 0) {
            return true;
        } else if (showLimitType == 1) {
            return HSLoginStatus.INSTANCE.isLoggedIn();
        } else {
            // isWhiteUserLimit is evaluated first, so for any value other than 2 the expression
            // stops there and the login state is not queried.
            return isWhiteUserLimit() && HSLoginStatus.INSTANCE.isLoggedIn() && isWhiteUser();
        }
    }

    public List<ForumUser> getAnchors() {
        return anchors;
    }

    public AvChatRoom getAvChatRoom() {
        return this.avChatRoom;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to liveName, which may itself
     * be null.
     */
    public String getBuryPointName() {
        if (!TextUtils.isEmpty(this.buryPointName)) {
            return this.buryPointName;
        } else {
            return this.liveName;
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public ForumUser getHost() {
        return host;
    }

    public String getHotspot() {
        return hotspot;
    }

    public long getId() {
        return id;
    }

    public String getLiveCategoryCode() {
        return liveCategoryCode;
    }

    public String getLiveCategoryName() {
        return liveCategoryName;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLiveStartShowDate() {
        return liveStartShowDate;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public List<PdfInfo> getPdfInfoList() {
        return pdfInfoList;
    }

    public PlayerUrl getPlayerUrl() {
        return playerUrl;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public List<ReviewInfo> getReviewInfo() {
        return reviewInfo;
    }

    public int getShowLimitType() {
        return showLimitType;
    }

    public int getStatus() {
        return status;
    }

    @NonNull
    public List<StockCode> getStockUrlObjects() {
        List<StockCode> stockCodeList = CollectionUtils2.nonNullList(stockUrlObjects);
        Iterator<StockCode> iterator = stockCodeList.iterator();
        while (iterator.hasNext()) {
            StockCode code = iterator.next();
            if (code == null) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // List.remove inside this loop would raise. The list from nonNullList must support
                // removal whenever it contains a null.
                iterator.remove();
            }
        }
        return stockCodeList;
    }

    public Subtitle getSubtitle() {
        return subtitle;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public boolean isAccess() {
        return access;
    }

    public boolean isAfterStartTime() {
        return isAfterStartTime;
    }

    public boolean isHasRemind() {
        return hasRemind;
    }

    /**
     * Only status 2 counts as living; a paused (3) or pending (1) broadcast returns false.
     */
    public boolean isLivingStatus() {
        return status == STATUS_LIVING;
    }

    public boolean isRemind() {
        return isRemind;
    }

    /**
     * An unset id stays at the long default 0, so any id of 0 or below marks the object as not
     * valid.
     */
    public boolean isValidity() {
        return id > 0L;
    }

    public boolean isWhiteUser() {
        return isWhiteUser;
    }

    public boolean isWhiteUserLimit() {
        return showLimitType == 2;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public void setAfterStartTime(boolean afterStartTime) {
        isAfterStartTime = afterStartTime;
    }

    public void setAnchors(List<ForumUser> anchors) {
        this.anchors = anchors;
    }

    public void setAvChatRoom(AvChatRoom avChatRoom) {
        this.avChatRoom = avChatRoom;
    }

    public void setBuryPointName(String buryPointName) {
        this.buryPointName = buryPointName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasRemind(boolean hasRemind) {
        this.hasRemind = hasRemind;
    }

    public void setHost(ForumUser host) {
        this.host = host;
    }

    public void setHotspot(String hotspot) {
        this.hotspot = hotspot;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    public void setLiveCategoryCode(String liveCategoryCode) {
        this.liveCategoryCode = liveCategoryCode;
    }

    public void setLiveCategoryName(String liveCategoryName) {
        this.liveCategoryName = liveCategoryName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setLiveStartShowDate(String liveStartShowDate) {
        this.liveStartShowDate = liveStartShowDate;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setPdfInfoList(List<PdfInfo> pdfInfoList) {
        this.pdfInfoList = pdfInfoList;
    }

    public void setPlayerUrl(PlayerUrl playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public void setReviewInfo(List<ReviewInfo> reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    public void setShowLimitType(int showLimitType) {
        this.showLimitType = showLimitType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStockUrlObjects(List<StockCode> stockUrlObjects) {
        this.stockUrlObjects = stockUrlObjects;
    }

    public void setSubtitle(Subtitle subtitle) {
        this.subtitle = subtitle;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public void setWhiteUser(boolean whiteUser) {
        isWhiteUser = whiteUser;
    }

    public static class AvChatRoom implements IBean, Serializable {
        public String groupId;
        public String name;
        public int status;
    }

    public static class PdfInfo implements IBean, Serializable {
        public String name;
        public String size;
        public String url;
    }

    /**
     * Equality and hashing use dataType and code only. Two entries with the same pair but
     * different names are equal, so a HashSet keeps just one of them.
     */
    public static class StockCode implements IBean, Serializable {
        public String code;
        public int dataType;
        public String name;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof StockCode)) {
                return false;
            } else {
                StockCode stockCode = (StockCode) other;
                // j$.util.Objects.equals behaves like java.util.Objects.equals: two null codes
                // with the same dataType compare equal, and a null code never throws.
                return this.dataType == stockCode.dataType && Objects.equals(this.code, stockCode.code);
            }
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal objects always share a hash
            // code; dataType is boxed into the array.
            return Objects.hash(new Object[]{this.dataType, this.code});
        }
    }

    public static class Subtitle implements IBean, Serializable {
        public String dstLang;
        public String dstSubtitleUrl;
        public String dstWssSubtitleUrl;
        public int newSubtitle;
        public String roomId;
        public String srcLang;
        /**
         * 字幕
         */
        public String subtitleUrl;

        /**
         * Starts as an empty string rather than null, unlike the other String fields, so reading
         * it needs no null check unless it is later set to null.
         */
        public String transType = "";
        public String wssSubtitleUrl;
    }
}
