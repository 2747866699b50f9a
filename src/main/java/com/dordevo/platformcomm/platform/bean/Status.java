/*
 * A serializable data bean for one feed post, with public fields for its text, author, counters
 * and the lists of attached cards, plus nested bean types for each card kind. The derived getters
 * read these fields and return empty strings, empty lists, null or false when a nested object is
 * missing, so callers can use them without their own null checks. urlObjectsDisplayType picks
 * which card kind the post shows; getShowViewType and statusType both key off it. Tag entries keep
 * their payload as a raw JSON string and parse it on demand according to their type field. A post
 * can hold one reposted post of the same class in retweetedStatus.
 */
package com.dordevo.platformcomm.platform.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.quotes.AppConfig;
import common.json.JsonParser;
import com.draledor.common.domain.IBean;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.weibo.api.bean.ForumUser;
import emoji.DateFormatHelper;
import statistics.StatisticsReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization walks the whole object graph, so every nested bean type below also implements
 * Serializable; StatisticsReporter.StatisticsItem is served by getStatisticsID and
 * getStatisticsType.
 */
public class Status implements Serializable, IBean, StatisticsReporter.StatisticsItem
{
  /**
   * These three values match ShareUrlObject.ExtsObjects.characterType in isHSIGuess,
   * isUserPageFeed and isTopicFeed, which compare against the same string literals rather than
   * these constants.
   */
  public static final String ACTIVITY = "activity";
  public static final String HOMEPAGE = "homepage";
  public static final String TOPIC = "topic";
  /**
   * Values for urlObjectsDisplayType; statusType maps each one to a label, and getShowViewType
   * puts the raw number into its key.
   */
  public static final int TYPE_URL_DISPLAY_ARTICLE = 6;
  public static final int TYPE_URL_DISPLAY_IMAGE = 3;
  public static final int TYPE_URL_DISPLAY_LIVE = 11;
  public static final int TYPE_URL_DISPLAY_NO_SHOW = 0;
  public static final int TYPE_URL_DISPLAY_POST_VIDEO = 12;
  public static final int TYPE_URL_DISPLAY_REAL_SHARE = 13;
  public static final int TYPE_URL_DISPLAY_SHARE = 10;
  public static final int TYPE_URL_DISPLAY_SPECIAL_COLUMN = 9;
  public static final int TYPE_URL_DISPLAY_STOCK = 4;
  public static final int TYPE_URL_DISPLAY_STOCK_GUESS = 8;
  public static final int TYPE_URL_DISPLAY_TOPIC = 5;
  public static final int TYPE_URL_DISPLAY_TOP_ARTICLE = 2;
  public static final int TYPE_URL_DISPLAY_VIDEO = 1;
  public static final int TYPE_URL_DISPLAY_VOTE = 7;
  public int attitudesCount;
  private int browsesCount;
  public List<CmsArticleUrlObjects> cmsArticleUrlObjects;
  public List<Comment> comments;
  public int commentsCount;
  public String contentType;
  /**
   * A Boolean wrapper, so it can be null as well as true or false.
   */
  public Boolean favoriteFlag;
  public String favoriteId;
  /**
   * An Integer wrapper that can be null.
   */
  public Integer hasAiSummary;
  /**
   * Holds the post id; getId and getStatisticsID both return it, and setId writes it.
   */
  public String statisticsId;
  public boolean isDeleted;
  public boolean isFromWeibo;
  public boolean isHot;
  public boolean isLongText;
  public boolean isRelease;
  private boolean isShowEditTop;
  private boolean isShowIntorAttention;
  public boolean isSpecialColumn;
  public boolean isSupportDelete;
  private boolean isToTraditional;
  public boolean isTop;
  /**
   * May be null or empty; isDeepShareFeed reports true only when it has at least one entry.
   */
  private List<DsUploadBean.Module> modules;
  public List<String> optionPortfolios;
  public List<PicUrlsBean> picUrls;
  public String printerWords;
  public List<ReplaceTextObjects> replaceTextObjects;
  public int repostsCount;
  /**
   * A reposted post of the same type; getShowViewType reads its display type, and toString prints
   * it by calling its toString in turn.
   */
  public Status retweetedStatus;
  public int shareCount;
  public ShareUrlObject shareUrlObject;
  public ForumUser shareUser;
  public String showDate;
  public String source;
  public SpecialColumnObject specialColumnObject;
  public List<StockGuseeArticleObjects> stockGuseeArticleObjects;
  public List<StockUrlObjects> stockUrlObjects;
  public List<TagObjects> tagObjects;
  public List<TagV2Objects> tagV2Objects;
  public String text;
  public String title;
  public List<TopArticleUrlObjects> topArticleUrlObjects;
  public List<TopicUrlObjects> topicUrlObjects;
  private TradingShare tradingShare;
  /**
   * One of the TYPE_URL_DISPLAY_* values; numbers outside 0 to 13 fall to the default label in
   * statusType.
   */
  public int urlObjectsDisplayType;
  public ForumUser user;
  public VideoLiveObject videoLiveUrlObject;
  public List<VideoUrlObjects> videoUrlObjects;
  /**
   * Can be null; read it through getVideos, which replaces null with an empty list.
   */
  private List<VideoStatus> videos;
  /**
   * isPublic treats 0 as public and every other value as not public.
   */
  public int visible;
  public List<VoteUrlObjects> voteUrlObjects;
  public WeiboInfo weiboInfo;
  /**
   * Milliseconds passed to the date formatter when showDate is empty; while unset it stays 0.
   */
  public long createdAt = 0L;
  public int missionCount = 0;
  public String missionId = "";
  public EnumIsMe isMe = EnumIsMe.IS_NO;
  private boolean isUserAttitude = false;
  private boolean isKeepAttentionStatus = false;
  
  public int getBrowsesCount()
  {
    return this.browsesCount;
  }
  
  /**
   * A non-empty server-supplied showDate wins; only when it is null or empty is createdAt
   * formatted with the app-wide formatter from DateFormatHelper.
   */
  public String getCreateTimeText()
  {
    if (!TextUtils.isEmpty(this.showDate)) {
      return this.showDate;
    }
    return DateFormatHelper.getFormatter(AppConfig.appContext).format(this.createdAt);
  }
  
  /**
   * Walks shareUrlObject then exts and returns null, not an empty string, as soon as either is
   * missing.
   */
  public String getForumUserId()
  {
    ShareUrlObject shareUrlObject = this.shareUrlObject;
    if (shareUrlObject == null) {
      return null;
    }
    ShareUrlObject.ExtsObjects exts = shareUrlObject.exts;
    if (exts == null) {
      return null;
    }
    return exts.forumUserId;
  }
  
  /**
   * A non-empty column title is returned whole; otherwise the post text is used. For a
   * 25-character text, substring(0, 20) keeps the first 20 UTF-16 units, so a surrogate pair at
   * the cut can be split.
   */
  public String getGIOName()
  {
    String str;
    if ((this.specialColumnObject != null) && (!TextUtils.isEmpty(this.specialColumnObject.title))) {
      str = this.specialColumnObject.title;
    } else {
      str = this.text;
      // only the post text is cut to 20 characters
      if ((str != null) && (str.length() > 20)) {
        str = str.substring(0, 20);
      }
    }
    // Catches both a null text and an empty one, so the result is never null.
    if (TextUtils.isEmpty(str)) {
      return "";
    }
    return str;
  }
  
  /**
   * Looks at the first picture only and returns the first non-empty size in the order thumbnail,
   * bmiddle, original. A null list, an empty list, a null first entry or three empty URLs all
   * yield "".
   */
  public String getImageUrl()
  {
    List<PicUrlsBean> picUrls = this.picUrls;
    PicUrlsBean bean;
    if (picUrls != null)
    {
      if (picUrls.size() == 0) {
        return "";
      }
      bean = this.picUrls.get(0);
      if (bean == null) {
        return "";
      }
    }
    else
    {
      return "";
    }
    if (!TextUtils.isEmpty(bean.thumbnail_pic)) {
      return bean.thumbnail_pic;
    }
    if (!TextUtils.isEmpty(bean.bmiddle_pic)) {
      return bean.bmiddle_pic;
    }
    if (!TextUtils.isEmpty(bean.original_pic)) {
      return bean.original_pic;
    }
    return "";
  }
  
  public List<DsUploadBean.Module> getModules()
  {
    return this.modules;
  }
  
  /**
   * Returns "" for a missing user or an empty screen name, so the result is never null.
   */
  public String getScreenName()
  {
    ForumUser user = this.user;
    if (user == null) {
      return "";
    }
    if (TextUtils.isEmpty(user.screenName)) {
      return "";
    }
    return this.user.screenName;
  }
  
  /**
   * The key encodes the display types of this post and, if present, the reposted one. For example,
   * type 3 with a repost of type 6 gives "origin_and_retweet_status_view_type_3-6", and type 3
   * alone gives "origin_status_view_type_3".
   */
  public String getShowViewType()
  {
    if (this.retweetedStatus != null) {
      return "origin_and_retweet_status_view_type_" + this.urlObjectsDisplayType + "-" + this.retweetedStatus.urlObjectsDisplayType;
    }
    return "origin_status_view_type_" + this.urlObjectsDisplayType;
  }
  
  /**
   * source may hold HTML markup; Html.fromHtml parses it and toString keeps only the visible text,
   * dropping tags.
   */
  public String getSourceText()
  {
    if (TextUtils.isEmpty(this.source)) {
      return "";
    }
    Spanned spanned = Html.fromHtml(this.source);
    if (spanned != null) {
      return spanned.toString();
    }
    return "";
  }
  
  /**
   * Same title test as getGIOName, but with no fallback to the post text.
   */
  public String getSpecialColumnTitle()
  {
    if ((this.specialColumnObject != null) && (!TextUtils.isEmpty(this.specialColumnObject.title))) {
      return this.specialColumnObject.title;
    }
    return "";
  }
  
  public String getStatisticsID()
  {
    return this.statisticsId;
  }

  /** The post's id (JSON "id"), kept in statisticsId. */
  public String getId()
  {
    return this.statisticsId;
  }

  public void setId(String id)
  {
    this.statisticsId = id;
  }
  
  /**
   * The same type code "0" is reported for every post.
   */
  public String getStatisticsType()
  {
    return "0";
  }
  
  /**
   * Reads only the first tag; if it is not a "topic" tag or its parsed object has no title, the
   * result is "". Each call to getTopicObejct parses the JSON again.
   */
  public String getTopicTitle()
  {
    List<TagV2Objects> tagV2Objects = this.tagV2Objects;
    if ((tagV2Objects != null) && (tagV2Objects.size() != 0))
    {
      TagV2Objects objects = this.tagV2Objects.get(0);
      if ((objects != null) && (objects.getTopicObejct() != null) && (objects.getTopicObejct().title != null))
      {
        return objects.getTopicObejct().title;
      }
      return "";
    }
    return "";
  }
  
  public TradingShare getTradingShare()
  {
    return this.tradingShare;
  }
  
  /**
   * Returns null when there is no video; otherwise the first video's coverImg, which defaults to
   * "" rather than null.
   */
  @Nullable
  public String getVideoCover()
  {
    List<VideoStatus> videos = getVideos();
    if ((videos != null) && (videos.size() != 0)) {
      return videos.get(0).coverImg;
    }
    return null;
  }
  
  /**
   * When videos is null a fresh empty list is returned each time, so items added to it are not
   * stored on the post; use setVideos for that.
   */
  public List<VideoStatus> getVideos()
  {
    List<VideoStatus> videos = this.videos;
    if (videos == null) {
      return new ArrayList<>();
    }
    return videos;
  }
  
  /**
   * True only for a non-null, non-empty modules list.
   */
  public boolean isDeepShareFeed()
  {
    if (this.modules == null) {
      return false;
    }
    return this.modules.size() != 0;
  }
  
  public boolean isDeleted()
  {
    return this.isDeleted;
  }
  
  /**
   * True only when exts.characterType equals "activity"; a missing shareUrlObject or exts gives
   * false.
   */
  public boolean isHSIGuess()
  {
    ShareUrlObject shareUrlObject = this.shareUrlObject;
    if (shareUrlObject == null) {
      return false;
    }
    ShareUrlObject.ExtsObjects exts = shareUrlObject.exts;
    if (exts == null) {
      return false;
    }
    return "activity".equals(exts.characterType);
  }
  
  public boolean isKeepAttentionStatus()
  {
    return this.isKeepAttentionStatus;
  }
  
  /**
   * Only visible == 0 counts as public.
   */
  public boolean isPublic()
  {
    return this.visible == 0;
  }
  
  public boolean isShowEditTop()
  {
    return this.isShowEditTop;
  }
  
  public boolean isShowIntorAttention()
  {
    return this.isShowIntorAttention;
  }
  
  public boolean isToTraditional()
  {
    return this.isToTraditional;
  }
  
  /**
   * Same null-safe walk as isHSIGuess, matching characterType "topic".
   */
  public boolean isTopicFeed()
  {
    ShareUrlObject shareUrlObject = this.shareUrlObject;
    if (shareUrlObject == null) {
      return false;
    }
    ShareUrlObject.ExtsObjects exts = shareUrlObject.exts;
    if (exts == null) {
      return false;
    }
    return "topic".equals(exts.characterType);
  }
  
  public boolean isUserAttitude()
  {
    return this.isUserAttitude;
  }
  
  /**
   * Same null-safe walk as isHSIGuess, matching characterType "homepage".
   */
  public boolean isUserPageFeed()
  {
    ShareUrlObject shareUrlObject = this.shareUrlObject;
    if (shareUrlObject == null) {
      return false;
    }
    ShareUrlObject.ExtsObjects exts = shareUrlObject.exts;
    if (exts == null) {
      return false;
    }
    return "homepage".equals(exts.characterType);
  }
  
  /**
   * Compares shareUrlObject.redirectType with 26 and returns false when there is no
   * shareUrlObject.
   */
  public boolean isVideoDetails()
  {
    ShareUrlObject shareUrlObject = this.shareUrlObject;
    if (shareUrlObject == null) {
      return false;
    }
    return 26 == shareUrlObject.redirectType;
  }
  
  /**
   * Goes through getVideos, so a null videos list counts as no video.
   */
  public boolean isVideoFeed()
  {
    return !getVideos().isEmpty();
  }
  
  public void setBrowsesCount(int browsesCount)
  {
    this.browsesCount = browsesCount;
  }
  
  public void setKeepAttentionStatus(boolean isKeepAttentionStatus)
  {
    this.isKeepAttentionStatus = isKeepAttentionStatus;
  }
  
  public void setModules(List<DsUploadBean.Module> modules)
  {
    this.modules = modules;
  }
  
  public void setShowEditTop(boolean isShowEditTop)
  {
    this.isShowEditTop = isShowEditTop;
  }
  
  public void setShowIntorAttention(boolean isShowIntorAttention)
  {
    this.isShowIntorAttention = isShowIntorAttention;
  }
  
  public void setToTraditional(boolean isToTraditional)
  {
    this.isToTraditional = isToTraditional;
  }
  
  public void setTradingShare(TradingShare tradingShare)
  {
    this.tradingShare = tradingShare;
  }
  
  public void setUserAttitude(boolean isUserAttitude)
  {
    this.isUserAttitude = isUserAttitude;
  }
  
  public void setVideos(List<VideoStatus> videos)
  {
    this.videos = videos;
  }
  
  /**
   * Maps urlObjectsDisplayType to a fixed display label; the cases match the TYPE_URL_DISPLAY_*
   * constants, and any unknown value gets the default label, which differs from the label for 0.
   */
  public String statusType()
  {
    switch (this.urlObjectsDisplayType)
    {
    default: 
      return "纯文本";
    case 13: 
      return "实盘信息";
    case 12: 
      return "视频贴";
    case 11: 
      return "直播";
    case 10: 
      return "分享";
    case 9: 
      return "长文";
    case 8: 
      return "猜涨跌";
    case 7: 
      return "投票";
    case 6: 
      return "资讯文章";
    case 5: 
      return "话题卡片";
    case 4: 
      return "个股卡片";
    case 3: 
      return "图片";
    case 2: 
      return "头条文章";
    case 1: 
      return "视频";
    case 0: 
      return "短贴";
    }
  }
  
  /**
   * Prints most fields, including retweetedStatus and the nested lists, by calling their own
   * toString; modules, videos and tradingShare are left out.
   */
  public String toString()
  {
    return "Status{id='" + this.statisticsId + '\'' + ", isLongText=" + this.isLongText + ", picUrls=" + this.picUrls + ", repostsCount=" + this.repostsCount + ", commentsCount=" + this.commentsCount + ", attitudesCount=" + this.attitudesCount + ", source='" + this.source + '\'' + ", text='" + this.text + '\'' + ", user=" + this.user + ", retweetedStatus=" + this.retweetedStatus + ", createdAt=" + this.createdAt + ", isSupportDelete=" + this.isSupportDelete + ", isDeleted=" + this.isDeleted + ", showDate='" + this.showDate + '\'' + ", videoUrlObjects=" + this.videoUrlObjects + ", topArticleUrlObjects=" + this.topArticleUrlObjects + ", specialColumnObject=" + this.specialColumnObject + ", shareUrlObject=" + this.shareUrlObject + ", stockUrlObjects=" + this.stockUrlObjects + ", topicUrlObjects=" + this.topicUrlObjects + ", urlObjectsDisplayType=" + this.urlObjectsDisplayType + ", replaceTextObjects=" + this.replaceTextObjects + ", isTop=" + this.isTop + ", hasAiSummary=" + this.hasAiSummary + ", tagObjects=" + this.tagObjects + ", tagV2Objects=" + this.tagV2Objects + ", comments=" + this.comments + ", isFromWeibo=" + this.isFromWeibo + ", isRelease=" + this.isRelease + ", weiboInfo=" + this.weiboInfo + ", cmsArticleUrlObjects=" + this.cmsArticleUrlObjects + ", voteUrlObjects=" + this.voteUrlObjects + ", stockGuseeArticleObjects=" + this.stockGuseeArticleObjects + ", browsesCount=" + this.browsesCount + ", videoLiveUrlObject=" + this.videoLiveUrlObject + ", contentType='" + this.contentType + '\'' + ", favoriteFlag=" + this.favoriteFlag + ", favoriteId='" + this.favoriteId + '\'' + ", isToTraditional=" + this.isToTraditional + ", isSpecialColumn=" + this.isSpecialColumn + ", isUserAttitude=" + this.isUserAttitude + ", isShowIntorAttention=" + this.isShowIntorAttention + ", isShowEditTop=" + this.isShowEditTop + ", isKeepAttentionStatus=" + this.isKeepAttentionStatus + '}';
  }
  
  public static class CircleObject
    implements Serializable, IBean
  {
    public String id;
    public String name;
  }
  
  public static class CmsArticleUrlObjects
    implements Serializable, IBean
  {
    public String imageUrl;
    public String title;
    public String url;
    
    public String toString()
    {
      return "CmsArticleUrlObjects{url='" + this.url + '\'' + ", title='" + this.title + '\'' + ", imageUrl='" + this.imageUrl + '\'' + '}';
    }
  }
  
  public static class GuessStatistics
    implements Serializable, IBean
  {
    public String bearishCount;
    public String bullishCount;
    public String guessCount;
  }
  
  /**
   * Besides Serializable, this type is Parcelable, so it can be put in an Android Parcel.
   */
  public static class PicUrlsBean
    implements Serializable, Parcelable, IBean
  {
    /**
     * Android finds this static CREATOR by its name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PicUrlsBean> CREATOR = new Parcelable.Creator<PicUrlsBean>()
    {
      public Status.PicUrlsBean createFromParcel(Parcel parcel)
      {
        return new Status.PicUrlsBean(parcel);
      }
      
      public Status.PicUrlsBean[] newArray(int size)
      {
        return new Status.PicUrlsBean[size];
      }
    };
    public String bmiddle_pic;
    public String original_pic;
    public String thumbnail_pic;
    
    public PicUrlsBean() {}
    
    /**
     * Reads the three URLs in the same order writeToParcel writes them; changing one order without
     * the other would swap the URLs.
     */
    protected PicUrlsBean(Parcel parcel)
    {
      this.thumbnail_pic = parcel.readString();
      this.bmiddle_pic = parcel.readString();
      this.original_pic = parcel.readString();
    }
    
    public int describeContents()
    {
      return 0;
    }
    
    public String toString()
    {
      return "PicUrlsBean{thumbnail_pic='" + this.thumbnail_pic + '\'' + ", bmiddle_pic='" + this.bmiddle_pic + '\'' + ", original_pic='" + this.original_pic + '\'' + '}';
    }
    
    /**
     * The write order thumbnail, bmiddle, original must match the read order in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeString(this.thumbnail_pic);
      parcel.writeString(this.bmiddle_pic);
      parcel.writeString(this.original_pic);
    }
  }
  
  public static class ReplaceTextObjects
    implements Serializable, IBean
  {
    public String displayName;
    public String text;
    public String type;
    
    public String toString()
    {
      return "ReplaceTextObjects{text='" + this.text + '\'' + ", type='" + this.type + '\'' + ", displayName='" + this.displayName + '\'' + '}';
    }
  }
  
  public static class SpecialColumnObject
    implements IBean, Serializable
  {
    public List<String> allImg;
    public String content;
    public String img;
    public boolean isSpecialColumn;
    public String title;
    public String url;
    
    public String toString()
    {
      return "SpecialColumnObject{url='" + this.url + '\'' + ", img='" + this.img + '\'' + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", isSpecialColumn=" + this.isSpecialColumn + ", allImg=" + this.allImg + '}';
    }
  }
  
  public static class ShareUrlObject
    implements Serializable, IBean
  {
    public String desc;
    /**
     * Holds characterType and forumUserId, which the Status getters read; it can be null.
     */
    public Status.ShareUrlObject.ExtsObjects exts;
    public String img;
    public int redirectType;
    public String redirectValue;
    public String title;
    public String type;
    
    public String toString()
    {
      return "ShareUrlObject{title='" + this.title + '\'' + ", desc='" + this.desc + '\'' + ", img='" + this.img + '\'' + ", redirectType=" + this.redirectType + ", redirectValue='" + this.redirectValue + '\'' + '}';
    }
    
    public static class ExtsObjects
      implements Serializable, IBean
    {
      public String activeCount;
      public String authInfo;
      public String browsesCount;
      /**
       * Compared with "activity", "topic" and "homepage" by the Status feed-type checks.
       */
      public String characterType;
      public String dataType;
      public String forumUserId;
      public String guessAnswer;
      public String guessContent;
      public Status.GuessStatistics guessStatisticsData;
      public String rightCount;
      public String screenName;
      public String stockCode;
      public String stockName;
      public String tradeDate;
      public String type;
    }
  }
  
  public static class StockGuseeArticleObjects
    implements Serializable, IBean
  {
    public String bearishCount;
    public int bearishPercent;
    public String bullishCount;
    public int bullishPercent;
    public int dataType;
    public int guessAnswer;
    public String guessCount;
    public boolean guessFinished;
    public long guessLogId;
    public String guessResult;
    public int guessed;
    public boolean isHSI;
    public String redirectType;
    public String redirectValue;
    public String rightCount;
    public String stockCode;
    public String stockName;
    public String text;
    public String tradeDate;
    
    public String getBearishCount()
    {
      return this.bearishCount;
    }
    
    public int getBearishPercent()
    {
      return this.bearishPercent;
    }
    
    public String getBullishCount()
    {
      return this.bullishCount;
    }
    
    public int getBullishPercent()
    {
      return this.bullishPercent;
    }
    
    public int getDataType()
    {
      return this.dataType;
    }
    
    public int getGuessAnswer()
    {
      return this.guessAnswer;
    }
    
    public String getGuessCount()
    {
      return this.guessCount;
    }
    
    public int getGuessed()
    {
      return this.guessed;
    }
    
    public String getStockCode()
    {
      return this.stockCode;
    }
    
    public String getStockName()
    {
      return this.stockName;
    }
    
    public String getText()
    {
      return this.text;
    }
    
    public String getTradeDate()
    {
      return this.tradeDate;
    }
    
    /**
     * The guess counts as successful only when guessResult is exactly "1"; TextUtils.equals gives
     * false for a null value.
     */
    public boolean isGuessSuccess()
    {
      return TextUtils.equals("1", this.guessResult);
    }
    
    public void setBearishCount(String bearishCount)
    {
      this.bearishCount = bearishCount;
    }
    
    public void setBearishPercent(int bearishPercent)
    {
      this.bearishPercent = bearishPercent;
    }
    
    public void setBullishCount(String bullishCount)
    {
      this.bullishCount = bullishCount;
    }
    
    public void setBullishPercent(int bullishPercent)
    {
      this.bullishPercent = bullishPercent;
    }
    
    public void setDataType(int dataType)
    {
      this.dataType = dataType;
    }
    
    public void setGuessAnswer(int guessAnswer)
    {
      this.guessAnswer = guessAnswer;
    }
    
    public void setGuessCount(String guessCount)
    {
      this.guessCount = guessCount;
    }
    
    public void setGuessed(int guessed)
    {
      this.guessed = guessed;
    }
    
    public void setStockCode(String stockCode)
    {
      this.stockCode = stockCode;
    }
    
    public void setStockName(String stockName)
    {
      this.stockName = stockName;
    }
    
    public void setText(String text)
    {
      this.text = text;
    }
    
    public void setTradeDate(String tradeDate)
    {
      this.tradeDate = tradeDate;
    }
    
    public String toString()
    {
      return "StockGuseeArticleObjects{stockCode='" + this.stockCode + '\'' + ", stockName='" + this.stockName + '\'' + ", dataType=" + this.dataType + ", tradeDate='" + this.tradeDate + '\'' + ", text='" + this.text + '\'' + ", bearishCount='" + this.bearishCount + '\'' + ", bearishPercent=" + this.bearishPercent + ", bullishCount='" + this.bullishCount + '\'' + ", bullishPercent=" + this.bullishPercent + ", guessCount='" + this.guessCount + '\'' + ", guessFinished=" + this.guessFinished + ", guessResult='" + this.guessResult + '\'' + ", guessLogId=" + this.guessLogId + ", guessed=" + this.guessed + ", guessAnswer=" + this.guessAnswer + '}';
    }
  }
  
  public static class StockUrlObjects
    implements Serializable, IBean
  {
    public String code;
    public String dataType;
    public String highAndLowLimited;
    public String image;
    public String ipoId;
    public String ipoStockCode;
    public String ipoStockName;
    public boolean isStockIpo;
    public String lastPrice;
    public String name;
    public String selectionReason;
    public String status;
    public String type;
    
    public String toString()
    {
      return "StockUrlObjects{name='" + this.name + '\'' + ", code='" + this.code + '\'' + ", dataType='" + this.dataType + '\'' + ", lastPrice='" + this.lastPrice + '\'' + ", image='" + this.image + '\'' + ", status='" + this.status + '\'' + ", highAndLowLimited='" + this.highAndLowLimited + '\'' + ", isStockIpo=" + this.isStockIpo + ", ipoId='" + this.ipoId + '\'' + ", ipoStockCode='" + this.ipoStockCode + '\'' + ", ipoStockName='" + this.ipoStockName + '\'' + ", type='" + this.type + '\'' + ", selectionReason='" + this.selectionReason + '\'' + '}';
    }
  }
  
  /**
   * A tag whose object field holds a JSON string; type says which bean that JSON is parsed into.
   */
  public static class TagV2Objects
    implements Serializable, IBean
  {
    public String object;
    public String type;
    
    /**
     * Parses object into a CircleObject only when type is "circle", otherwise returns null;
     * nothing is cached, so each call parses again.
     */
    public Status.CircleObject getCircleObejct()
    {
      if (TextUtils.equals(this.type, "circle")) {
        return JsonParser.parseObjectWithDefaults(this.object, Status.CircleObject.class);
      }
      return null;
    }
    
    /**
     * Parses object into a TopicObejct only when type is "topic", otherwise returns null; each
     * call parses again.
     */
    public Status.TopicObejct getTopicObejct()
    {
      if (TextUtils.equals(this.type, "topic")) {
        return JsonParser.parseObjectWithDefaults(this.object, Status.TopicObejct.class);
      }
      return null;
    }
    
    public boolean isCircleType()
    {
      return TextUtils.equals(this.type, "circle");
    }
    
    public boolean isTopicType()
    {
      return TextUtils.equals(this.type, "topic");
    }
    
    public String toString()
    {
      return "TagV2Objects{type='" + this.type + '\'' + ", object='" + this.object + '\'' + '}';
    }
  }
  
  /**
   * Trading summary that belongs to the post, reached through getTradingShare and setTradingShare.
   */
  public static class TradingShare
    implements IBean, Serializable
  {
    private String dayInc;
    private String forumUserId;
    private String halfYearInc;
    private String monthProfitInc;
    private String monthRetracementInc;
    private int monthTradeCount;
    /**
     * Starts at -1 and keeps that value until setMarketType is called.
     */
    private int marketType = -1;
    private String redirectType;
    private String redirectValue;
    private String screenName;
    private int subscribeStatus;
    
    public String getDayInc()
    {
      return this.dayInc;
    }
    
    public String getForumUserId()
    {
      return this.forumUserId;
    }
    
    public String getHalfYearInc()
    {
      return this.halfYearInc;
    }
    
    public int getMarketType()
    {
      return this.marketType;
    }
    
    public String getMonthProfitInc()
    {
      return this.monthProfitInc;
    }
    
    public String getMonthRetracementInc()
    {
      return this.monthRetracementInc;
    }
    
    public int getMonthTradeCount()
    {
      return this.monthTradeCount;
    }
    
    public String getRedirectType()
    {
      return this.redirectType;
    }
    
    public String getRedirectValue()
    {
      return this.redirectValue;
    }
    
    public String getScreenName()
    {
      return this.screenName;
    }
    
    public int getSubscribeStatus()
    {
      return this.subscribeStatus;
    }
    
    public void setDayInc(String dayInc)
    {
      this.dayInc = dayInc;
    }
    
    public void setForumUserId(String forumUserId)
    {
      this.forumUserId = forumUserId;
    }
    
    public void setHalfYearInc(String halfYearInc)
    {
      this.halfYearInc = halfYearInc;
    }
    
    public void setMarketType(int marketType)
    {
      this.marketType = marketType;
    }
    
    public void setMonthProfitInc(String monthProfitInc)
    {
      this.monthProfitInc = monthProfitInc;
    }
    
    public void setMonthRetracementInc(String monthRetracementInc)
    {
      this.monthRetracementInc = monthRetracementInc;
    }
    
    public void setMonthTradeCount(int monthTradeCount)
    {
      this.monthTradeCount = monthTradeCount;
    }
    
    public void setRedirectType(String redirectType)
    {
      this.redirectType = redirectType;
    }
    
    public void setRedirectValue(String redirectValue)
    {
      this.redirectValue = redirectValue;
    }
    
    public void setScreenName(String screenName)
    {
      this.screenName = screenName;
    }
    
    public void setSubscribeStatus(int subscribeStatus)
    {
      this.subscribeStatus = subscribeStatus;
    }
  }
  
  public static class VideoUrlObjects
    implements Serializable, IBean
  {
    public String displayName;
    public int imageHeight;
    public String imageUrl;
    public int imageWidth;
    public String type;
    public String url;
    public int videoDuration;
    public String videoFormat;
    public String videoHDUrl;
    public int videoHeight;
    public String videoUrl;
    public int videoWidth;
    
    public String toString()
    {
      return "VideoUrlObjects{videoUrl='" + this.videoUrl + '\'' + ", videoFormat='" + this.videoFormat + '\'' + ", videoWidth=" + this.videoWidth + ", videoHeight=" + this.videoHeight + ", videoDuration=" + this.videoDuration + ", videoHDUrl='" + this.videoHDUrl + '\'' + ", imageUrl='" + this.imageUrl + '\'' + ", imageWidth=" + this.imageWidth + ", imageHeight=" + this.imageHeight + ", type='" + this.type + '\'' + ", displayName='" + this.displayName + '\'' + ", url='" + this.url + '\'' + '}';
    }
  }
  
  /**
   * Like TagV2Objects, but the only type it decodes is "stock".
   */
  public static class TagObjects
    implements Serializable, IBean
  {
    public String object;
    public String type;
    
    /**
     * Parses object into a StockUrlObjects with JsonParseUtil only when type is "stock", otherwise
     * returns null; each call parses again.
     */
    public StockUrlObjects getStockUrlObjects()
    {
      if (TextUtils.equals(this.type, "stock")) {
        return JsonParseUtil.parseObject(this.object, StockUrlObjects.class);
      }
      return null;
    }
    
    public boolean isStockType()
    {
      return TextUtils.equals(this.type, "stock");
    }
    
    public String toString()
    {
      return "TagObjects{type='" + this.type + '\'' + ", object='" + this.object + '\'' + '}';
    }
  }
  
  public static class TopArticleUrlObjects
    implements Serializable, IBean
  {
    public String authorImage;
    public String authorName;
    public String content;
    public String displayName;
    public int imageHeight;
    public String imageUrl;
    public int imageWidth;
    public String title;
    public String url;
    
    public String toString()
    {
      return "TopArticleUrlObjects{url='" + this.url + '\'' + ", title='" + this.title + '\'' + ", content='" + this.content + '\'' + ", imageUrl='" + this.imageUrl + '\'' + ", imageWidth=" + this.imageWidth + ", imageHeight=" + this.imageHeight + ", authorImage='" + this.authorImage + '\'' + ", displayName='" + this.displayName + '\'' + ", authorName='" + this.authorName + '\'' + '}';
    }
  }
  
  public static class TopicObejct
    implements Serializable, IBean
  {
    public String title;
  }
  
  public static class TopicUrlObjects
    implements Serializable, IBean
  {
    public String image;
    public String title;
    
    public String toString()
    {
      return "TopicUrlObjects{title='" + this.title + '\'' + ", image='" + this.image + '\'' + '}';
    }
  }
  
  public static class VideoLiveObject
    implements Serializable, IBean
  {
    public static final int LIVE_STATUS_END = 4;
    public static final int LIVE_STATUS_FORESHOW = 1;
    public static final int LIVE_STATUS_PLAYING = 2;
    public String coverImg;
    public String description;
    public boolean hasRecordInfo;
    public long id;
    public String liveName;
    public int type;
    
    public String toString()
    {
      return "VideoLiveObject{id=" + this.id + ", coverImg='" + this.coverImg + '\'' + ", liveName='" + this.liveName + '\'' + ", description='" + this.description + '\'' + ", type=" + this.type + ", hasRecordInfo=" + this.hasRecordInfo + '}';
    }
  }
  
  /**
   * A video attached to the post; getVideos, getVideoCover and isVideoFeed read lists of these.
   */
  public static class VideoStatus
    implements Serializable, IBean
  {
    /**
     * transient, so it is skipped during serialization and is null again after an object is read
     * back; getPlayerModel then rebuilds it.
     */
    private transient VideoPlaybackState playerModel;
    public UrlObject urlObj;
    public String sourceType = "";
    public String name = "";
    public String expireTime = "";
    public String width = "";
    public String height = "";
    public String cloudId = "";
    public String coverImg = "";
    public String url = "";
    public String thirdSourceDesc = "";
    public String thirdPlayUrl = "";
    public String thirdDetailUrl = "";
    
    /**
     * Created on first call with a copy of the current url and reused after that, so a later
     * change to url does not reach an existing player model.
     */
    public VideoPlaybackState getPlayerModel()
    {
      if (this.playerModel == null)
      {
        this.playerModel = new VideoPlaybackState();
        this.playerModel.url = this.url;
      }
      return this.playerModel;
    }
    
    public static class UrlObject
      implements Serializable, IBean
    {
      public String fileId;
      public String fileIdSign;
      public String fileUrl;
      public String t;
      public String urlSign;
      public String us;
    }
  }
  
  public static class VoteUrlObjects
    implements Serializable, IBean
  {
    public String content;
    public String id;
    public boolean isJoin;
    public boolean isJoinEnd;
    public boolean isSupportJoin;
    public int joinCount;
    public List<String> joinVoteOptionId;
    public String offlineDate;
    public String onlineDate;
    public int type;
    public List<VoteOptions> voteOptions;
    /**
     * Starts false; it is printed by toString.
     */
    public boolean needSpecialDeal = false;
    
    public String toString()
    {
      return "VoteUrlObjects{id='" + this.id + '\'' + ", content='" + this.content + '\'' + ", type=" + this.type + ", joinCount=" + this.joinCount + ", isJoin=" + this.isJoin + ", isSupportJoin=" + this.isSupportJoin + ", isJoinEnd=" + this.isJoinEnd + ", joinVoteOptionId=" + this.joinVoteOptionId + ", voteOptions=" + this.voteOptions + ", onlineDate='" + this.onlineDate + '\'' + ", offlineDate='" + this.offlineDate + '\'' + ", needSpecialDeal=" + this.needSpecialDeal + '}';
    }
    
    public static class VoteOptions
      implements Serializable, IBean
    {
      public String content;
      public String id;
      public int joinCount;
      
      public String toString()
      {
        return "VoteOptions{id='" + this.id + '\'' + ", content='" + this.content + '\'' + ", joinCount=" + this.joinCount + '}';
      }
    }
  }
  
  public static class WeiboInfo
    implements Serializable, IBean
  {
    public int followersCount;
    public int friendsCount;
    public String profileImageUrl;
    public String screenName;
    public String statusId;
    public String uid;
    
    public String toString()
    {
      return "WeiboInfo{statusId='" + this.statusId + '\'' + ", uid='" + this.uid + '\'' + ", screenName='" + this.screenName + '\'' + ", profileImageUrl='" + this.profileImageUrl + '\'' + ", followersCount=" + this.followersCount + ", friendsCount=" + this.friendsCount + '}';
    }
  }
}
