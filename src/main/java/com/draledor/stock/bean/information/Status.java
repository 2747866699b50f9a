/*
 * Holds one social feed post as parsed data: its author, counters, text, timestamps, and attached
 * link objects kept in one list per kind. It can also hold a nested retweetedStatus of the same
 * type. The outer class and its nested types are mostly plain field holders. The few methods work
 * out values when read: plain text from the HTML source, a video list that is never null, and a
 * view-type label that joins this post's urlObjectsDisplayType with the retweet's. TagObjects and
 * TagV2Objects keep their payload as a raw JSON string and parse it on each call. PicUrlsBean is
 * the only type here that also implements Parcelable.
 */
package com.draledor.stock.bean.information;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.weibo.api.bean.ForumUser;

import statistics.StatisticsReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微博状态实体类
 *
 */
public class Status implements Serializable, IBean, StatisticsReporter.StatisticsItem {
    /**
     * The TYPE_URL_DISPALY_* constants are the distinct numbers 0 through 13. getShowViewType
     * writes the raw number into its label, so a stock display (TYPE_URL_DISPALY_STOCK) shows up
     * there as 4, not as a name.
     */
    public static final int TYPE_URL_DISPALY_NOSHOW = 0;
    public static final int TYPE_URL_DISPALY_VIDEO = 1;
    public static final int TYPE_URL_DISPALY_TOPARTICLE = 2;
    public static final int TYPE_URL_DISPALY_IMAGE = 3;
    public static final int TYPE_URL_DISPALY_STOCK = 4;
    public static final int TYPE_URL_DISPALY_TOPIC = 5;
    public static final int TYPE_URL_DISPALY_ARTICLE = 6;
    public static final int TYPE_URL_DISPALY_VOTE = 7;
    public static final int TYPE_URL_DISPALY_STOCK_GUESS = 8;
    public static final int TYPE_URL_DISPALY_SPECIAL_COLUMN = 9;
    public static final int TYPE_URL_DISPALY_SHARE = 10;
    public static final int TYPE_URL_DISPALY_LIVE = 11;
    public static final int TYPE_URL_DISPALY_POST_VIDEO = 12;
    public static final int TYPE_URL_DISPLAY_REAL_SHARE = 13;
    /**
     * A plain int with no check against the constants above. getShowViewType reads it here and
     * also on retweetedStatus.
     */
    public int urlObjectsDisplayType;

    /**
     * Private, starts false, and is reached only through setUserAttitude and isUserAttitude.
     */
    private boolean isUserAttitude = false;
    public boolean isRelease;
    public ForumUser user;
    public int attitudesCount;
    public long favoriteId;
    // 转发数
    public int repostsCount;
    // 评论数
    public int commentsCount;
    public boolean isDeleted;
    // 评论的内容
    public List<Comment> comments;
    // 微博创建时间
    public long createdAt;
    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing it while it is null
     * throws NullPointerException, so test for null first.
     */
    public Boolean favoriteFlag;
    // 微博ID
    public String id;
    // 微博内容
    public String text;
    public boolean isLongText;
    public String contentType;
    public boolean isFromWeibo;
    public List<PicUrlsBean> picUrls;
    public WeiboInfo weiboInfo;
    public String source;
    public List<TopArticleUrlObjects> topArticleUrlObjects;
    public List<VideoUrlObjects> videoUrlObjects;
    public List<StockUrlObjects> stockUrlObjects;
    public List<TopicUrlObjects> topicUrlObjects;
    public List<ReplaceTextObjects> replaceTextObjects;
    public List<CmsArticleUrlObjects> cmsArticleUrlObjects;
    public List<VoteUrlObjects> voteUrlObjects;
    public List<StockGuseeArticleObjects> stockGuseeArticleObjects;
    public List<TagObjects> tagObjects;
    public List<TagV2Objects> tagV2Objects;
    public ShareUrlObject shareUrlObject;
    public VideoLiveObject videoLiveUrlObject;
    public SpecialColumnObject specialColumnObject;
    public boolean isSupportDelete;
    public boolean isTop;
    public String showDate;
    private boolean isShowEditTop;
    private boolean isShowIntorAttention;
    /**
     * A nested post of the same class. It is null for a standalone post, and getShowViewType
     * branches on that. Serializing this Status also writes the nested one, since the field is not
     * transient.
     */
    public Status retweetedStatus;
    /**
     * Starts false. Like the two flags above it, it is private and changed only by its setter.
     */
    private boolean isKeepAttentionStatus = false;
    private int browsesCount;
    private TradingShare tradingShare;


    /**
     * Returns "" when source is null or empty. Otherwise it parses source as HTML and returns only
     * the text, so an anchor wrapping the word web becomes "web".
     */
    public String getSourceText() {
        String filtered = "";
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        Spanned spanned = Html.fromHtml(source);
        // If parsing yields no Spanned, the result falls back to the empty string set above.
        if (spanned != null) {
            filtered = spanned.toString();
        }
        return filtered;
    }


    public int getBrowsesCount() {
        return browsesCount;
    }

    @Override
    public String getStatisticsID() {
        return id;
    }

    @Override
    public String getStatisticsType() {
        return "0";
    }

    /**
     *
     * 使用视频流
     */
    private List<VideoStatus> videos;

    /**
     * 使用视频流
     * @return 为空时返回空列表
     */
    public List<VideoStatus> getVideos() {
        // When videos is null this returns a new empty list that is not stored. Items added to it
        // are lost, so use setVideos to attach videos.
        return videos == null ? new ArrayList<VideoStatus>() : videos;
    }

    /**
     * True only when videos is non-null and has at least one element, because getVideos turns null
     * into an empty list.
     */
    public boolean isVideoFeed() {
        List<VideoStatus> videoStatuses = getVideos();
        return !videoStatuses.isEmpty();
    }

    public void setVideos(List<VideoStatus> videos) {
        this.videos = videos;
    }

    //BI
    public String getShowViewType() {
        // Only one level of retweet is read. For example, display type 3 with a retweet of type 1
        // gives "origin_and_retweet_status_view_type_3-1", and type 3 with no retweet gives
        // "origin_status_view_type_3".
        if (retweetedStatus != null) {
            //有转发微博
            return "origin_and_retweet_status_view_type_" + urlObjectsDisplayType + "-" + retweetedStatus.urlObjectsDisplayType;
        } else {
            //单个微博
            return "origin_status_view_type_" + urlObjectsDisplayType;
        }
    }

    public void setKeepAttentionStatus(boolean keepAttentionStatus) {
        isKeepAttentionStatus = keepAttentionStatus;
    }

    public boolean isKeepAttentionStatus() {
        return isKeepAttentionStatus;
    }

    public void setShowEditTop(boolean showEditTop) {
        isShowEditTop = showEditTop;
    }

    public boolean isShowEditTop() {
        return isShowEditTop;
    }

    public void setShowIntorAttention(boolean showIntorAttention) {
        isShowIntorAttention = showIntorAttention;
    }

    public boolean isShowIntorAttention() {
        return isShowIntorAttention;
    }

    public void setUserAttitude(boolean tempUserAttitude) {
        isUserAttitude = tempUserAttitude;
    }

    public boolean isUserAttitude() {
        return isUserAttitude;
    }

    public void setBrowsesCount(int browsesCount) {
        this.browsesCount = browsesCount;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public TradingShare getTradingShare() {
        return tradingShare;
    }

    public void setTradingShare(TradingShare tradingShare) {
        this.tradingShare = tradingShare;
    }


    /**
     * Three sizes of image URL for one picture. It supports both Java serialization and Android
     * parceling.
     */
    public static class PicUrlsBean implements Serializable, Parcelable, IBean {

        public String thumbnail_pic;
        public String bmiddle_pic;
        public String original_pic;

        public PicUrlsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings are written in the order thumbnail, bmiddle, original. The Parcel
            // constructor reads them back in that same order, so changing one side without the
            // other swaps the fields.
            dest.writeString(this.thumbnail_pic);
            dest.writeString(this.bmiddle_pic);
            dest.writeString(this.original_pic);
        }

        /**
         * Called only through CREATOR when a parcel is turned back into an object.
         */
        protected PicUrlsBean(Parcel in) {
            this.thumbnail_pic = in.readString();
            this.bmiddle_pic = in.readString();
            this.original_pic = in.readString();
        }

        /**
         * Android finds this public static final field by the name CREATOR to rebuild the object
         * from a Parcel, so its name and modifiers must stay as they are.
         */
        public static final Parcelable.Creator<PicUrlsBean> CREATOR = new Parcelable.Creator<PicUrlsBean>() {
            @Override
            public PicUrlsBean createFromParcel(Parcel source) {
                return new PicUrlsBean(source);
            }

            @Override
            public PicUrlsBean[] newArray(int size) {
                return new PicUrlsBean[size];
            }
        };
    }

    /**
     * Data for a shared trade record, attached to a post through setTradingShare. Unlike
     * ShareUrlObject, redirectType here is a String.
     */
    public static class TradingShare implements IBean, Serializable {
        private int marketType;
        private String halfYearInc;
        private String redirectType;
        private String redirectValue;
        private String screenName;
        private String forumUserId;
        private int subscribeStatus;


        public int getMarketType() {
            return marketType;
        }

        public void setMarketType(int marketType) {
            this.marketType = marketType;
        }

        public String getHalfYearInc() {
            return halfYearInc;
        }

        public void setHalfYearInc(String halfYearInc) {
            this.halfYearInc = halfYearInc;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public String getScreenName() {
            return screenName;
        }

        public void setScreenName(String screenName) {
            this.screenName = screenName;
        }

        public String getForumUserId() {
            return forumUserId;
        }

        public void setForumUserId(String forumUserId) {
            this.forumUserId = forumUserId;
        }

        public int getSubscribeStatus() {
            return subscribeStatus;
        }

        public void setSubscribeStatus(int subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }
    }

    public static class WeiboInfo implements Serializable, IBean {
        public String uid;
        public String screenName;
        public String profileImageUrl;
        public int followersCount;
        public int friendsCount;
        public String statusId;
    }

    // 分享微博链接中的文章
    public static class TopArticleUrlObjects implements Serializable, IBean {
        public String title;
        public String content;
        public String url;
        public String imageUrl;
        public String displayName;
        public String authorName;
        public String authorImage;
        public int imageWidth;
        public int imageHeight;
    }

    public static class SpecialColumnObject implements IBean, Serializable {

        public boolean isSpecialColumn;
        //特殊专栏图片
        public String img;
        public String title;
        public String content;
        public String url;
    }

    // 分享微博中的视频
    public static class VideoUrlObjects implements Serializable, IBean {
        public String url;
        public String type;
        public String displayName;
        public String videoUrl;
        public String videoHDUrl;
        public String videoFormat;
        public String imageUrl;
        public int videoDuration;
        public int videoHeight;
        public int videoWidth;
        public int imageHeight;
        public int imageWidth;
    }

    public static class StockUrlObjects implements Serializable, IBean {
        public String code;
        public String name;
        public String lastPrice;
        public String highAndLowLimited;
        public String dataType;
        public String status;
        public String image;
    }

    public static class TopicUrlObjects implements Serializable, IBean {
        public String image;
        public String title;
    }

    public static class ReplaceTextObjects implements Serializable, IBean {
        public String displayName;
        public String type;
        public String text;
    }

    public static class CmsArticleUrlObjects implements Serializable, IBean {
        public String title;
        public String url;
        public String imageUrl;
    }

    public static class VoteUrlObjects implements Serializable, IBean {
        public String id;
        public String content;
        public int type;
        public int joinCount;
        public String onlineDate;
        public String offlineDate;
        public boolean isJoin;
        public boolean isJoinEnd;
        public boolean isSupportJoin;
        /**
         * joinVoteOptionId holds option id strings, and each entry in voteOptions carries its own
         * id field.
         */
        public List<String> joinVoteOptionId;
        public List<VoteOptions> voteOptions;

        public static class VoteOptions implements Serializable, IBean {
            public String id;
            public String content;
            public int joinCount;
        }
    }

    /**
     * Counts such as bullishCount and guessCount are Strings, while the percentages are ints.
     * guessLogId and guessFinished have no accessors and are read directly.
     */
    public static class StockGuseeArticleObjects implements Serializable, IBean {
        public String stockCode;
        public String stockName;
        public String bullishCount;
        public String bearishCount;
        public String text;
        public String guessResult;
        public String guessCount;
        public String tradeDate;
        public int guessAnswer;
        public int bullishPercent;
        public int bearishPercent;
        public int guessed;

        public long guessLogId;

        public boolean guessFinished;

        public int dataType;

        /**
         * TextUtils.equals handles null, so a null or any other guessResult simply returns false.
         * Only the exact string "1" counts as success.
         */
        public boolean isGuessSuccess() {
            return TextUtils.equals("1", guessResult);
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getBullishCount() {
            return bullishCount;
        }

        public String getBearishCount() {
            return bearishCount;
        }

        public String getText() {
            return text;
        }

        public int getGuessAnswer() {
            return guessAnswer;
        }

        public int getBullishPercent() {
            return bullishPercent;
        }

        public int getBearishPercent() {
            return bearishPercent;
        }

        public int getGuessed() {
            return guessed;
        }

        public String getGuessCount() {
            return guessCount;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setBullishCount(String bullishCount) {
            this.bullishCount = bullishCount;
        }

        public void setBearishCount(String bearishCount) {
            this.bearishCount = bearishCount;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setGuessAnswer(int guessAnswer) {
            this.guessAnswer = guessAnswer;
        }

        public void setBullishPercent(int bullishPercent) {
            this.bullishPercent = bullishPercent;
        }

        public void setBearishPercent(int bearishPercent) {
            this.bearishPercent = bearishPercent;
        }

        public void setGuessed(int guessed) {
            this.guessed = guessed;
        }

        public void setGuessCount(String guessCount) {
            this.guessCount = guessCount;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }
    }

    /**
     * type names the payload kind, and object holds that payload as unparsed JSON text.
     */
    public static class TagObjects implements Serializable, IBean {
        public String type;
        public String object;

        public boolean isStockType() {
            return TextUtils.equals(type, "stock");
        }

        /**
         * Returns null unless type is exactly "stock". Otherwise it parses object afresh on every
         * call with nothing cached, so callers that need it more than once should keep the result.
         */
        public StockUrlObjects getStockUrlObjects() {
            return isStockType() ? JsonParseUtil.parseObject(object, StockUrlObjects.class) : null;
        }
    }

    public static class TagV2Objects implements Serializable, IBean {
        public String type;
        public String object;

        /**
         * The comparisons here are exact and case-sensitive, so "Topic" does not match.
         */
        public boolean isTopicType() {
            return TextUtils.equals(type, "topic");
        }

        public boolean isCircleType() {
            return TextUtils.equals(type, "circle");
        }

        /**
         * Like getCircleObejct below, it returns null when the type does not match and parses the
         * JSON again on each call.
         */
        public TopicObejct getTopicObejct() {
            return isTopicType() ? JsonParseUtil.parseObject(object, TopicObejct.class) : null;
        }

        public CircleObject getCircleObejct() {
            return isCircleType() ? JsonParseUtil.parseObject(object, CircleObject.class) : null;
        }
    }


    /**
     * redirectType here is an int, unlike the String redirectType in TradingShare.
     */
    public static class ShareUrlObject implements Serializable, IBean {
        //分享类型
        public int redirectType;
        //分享值
        public String redirectValue;
        //预览图
        public String img;
        //标题
        public String title;
        //描述
        public String desc;

    }

    public static class VideoLiveObject implements Serializable, IBean {
        public String coverImg;
        public String description;
        public long id;
        public String liveName;
    }

    public static class TopicObejct implements Serializable, IBean {
        public String title;
    }

    public static class CircleObject implements Serializable, IBean {
        public String name;
        public String id;
    }

    /**
     * The String fields start as "" instead of null, but a deserializer can still overwrite them
     * with null. urlObj has no default and starts null.
     */
    public static class VideoStatus implements Serializable, IBean {

        public String sourceType = "";
        public String name = "";
        public String expireTime = "";
        /**
         * Width and height are stored as strings, not numbers.
         */
        public String width = "";
        public String height = "";
        public UrlObject urlObj;
        public String cloudId = "";
        public String coverImg = "";
        public String url = "";
        public String thirdSourceDesc = "";
        public String thirdPlayUrl = "";
        public String thirdDetailUrl = "";

        public static class UrlObject implements Serializable, IBean {
            public String t;
            public String us;
            public String fileId;
            public String fileIdSign;
            public String urlSign;
            public String fileUrl;
        }
    }
}
