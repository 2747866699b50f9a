/*
 * Serializable carrier for one share action. It holds text, links, an image, a file, stock fields
 * and optional payload beans for an article, strategy, topic, user or home-page card, plus int
 * codes for share results and content types. Callers fill it through setters. isShareHomeType and
 * isShowShareCard use redirectType and redirectValue to decide whether a home-page style share or
 * a share card applies. Extra key-value parameters live in a map created on the first
 * putExtraParam.
 */
package com.draledor.stock.weibo.bean;

import android.text.TextUtils;

import com.draledor.common.domain.BaseBean;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Java serialization of an instance needs every non-null field value, including each extraParams
 * value, to be serializable; StrategyBean, TopicHomeBean and UserHomeBean in this package
 * implement Serializable.
 */
public class ShareHstInfo extends BaseBean implements Serializable {

    /**
     * Result codes 10000 to 10002 sit apart from the content type codes that follow.
     */
    public static final int TYPE_SHARE_SUCCESS = 10001;
    public static final int TYPE_SHARE_CANCLE = 10002;
    public static final int TYPE_SHARE_FAIL = 10000;
    /**
     * Content type codes; in this class only 63 and 26 are read, by isShowShareCard against
     * redirectType.
     */
    public static final int TYPE_SHARE_TOPIC = 32;//话题
    public static final int TYPE_SHARE_LIVE_DETAILS = 63;//直播
    public static final int TYPE_SHARE_VIDEO_DETAILS = 26;//v号视频
    public static final int TYPE_SHARE_USER = 42;//推荐用户
    public static final int TYPE_SHARE_DEFAULT = 0;//默认
    public static final int TYPE_SHARE_H5 = 1;
    public static final int TYPE_SHARE_STRATEGY = 64;//奖励分享
    private String imgUrl; // 图片地址
    private String url;
    private String content;
    private String webContent; // 分享到网页端的内容
    private String tiltle;
    private String liveAuthorName;
    private String liveTime;
    private CmsArticle cmsArticle;
    private StrategyBean strategyBean;
    private String stockName;
    private String stockCode;
    private File file;
    /**
     * Public so it can be read directly, since its getter is private; setNotSendImage writes it.
     */
    public boolean isNotSendImage = false;
    private int dataType;
    /**
     * Starts false, the default case its comment describes, until setNoAddEndStockCode(true).
     */
    private boolean noAddEndStockCode;//是否添加结尾的stockCode 默认添加
    /**
     * Null until putExtraParam first runs, so getExtraParams may return null.
     */
    private Map<String, Object> extraParams;
    private ShareCardContentBean shareCardContentBean; // 分享小卡片

    /**
     * 0 counts as no redirect in isShareHomeType.
     */
    private int redirectType;
    private String redirectValue;
    /**
     * Optional payload beans that stay null until their setters run; nothing here checks that they
     * match redirectType.
     */
    private TopContentBean topContentBean;
    private TopicHomeBean topicHomeBean;
    private UserHomeBean userHomeBean;
    private HomePageContentBean homePageContentBean;
    private String hint; // 分享界面提示语

    private String missionPointId;//分享任务
    private String forumUserId;//推荐用户id开始分享任务添加

    /**
     * Leaves every field at its default: null, 0 or false.
     */
    public ShareHstInfo() {
    }


    /**
     * TextUtils.isEmpty treats null and "" alike, so type 42 with value "" gives false, and type 0
     * gives false whatever the value.
     */
    public boolean isShareHomeType() {
        return getRedirectType() != 0 && !TextUtils.isEmpty(getRedirectValue());
    }


    /**
     * Type 63 or 26 shows the card even without a redirect value; type 32 with an empty value does
     * not.
     */
    public boolean isShowShareCard() {
        return isShareHomeType() || (redirectType == TYPE_SHARE_LIVE_DETAILS || redirectType == TYPE_SHARE_VIDEO_DETAILS);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

    public String getTiltle() {
        return tiltle;
    }

    public void setTiltle(String tiltle) {
        this.tiltle = tiltle;
    }

    public CmsArticle getCmsArticle() {
        return cmsArticle;
    }

    public void setCmsArticle(CmsArticle cmsPageBean) {
        this.cmsArticle = cmsPageBean;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean getNoAddEndStockCode() {
        return noAddEndStockCode;
    }

    public void setNoAddEndStockCode(boolean noAddEndStockCode) {
        this.noAddEndStockCode = noAddEndStockCode;
    }

    /**
     * Returns the map itself, so changes made through it alter this object; null before any
     * putExtraParam.
     */
    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectValue() {
        return redirectValue;
    }

    public void setRedirectValue(String redirectValue) {
        this.redirectValue = redirectValue;
    }

    public TopContentBean getTopContentBean() {
        return topContentBean;
    }

    public void setTopContentBean(TopContentBean topContentBean) {
        this.topContentBean = topContentBean;
    }

    public TopicHomeBean getTopicHomeBean() {
        return topicHomeBean;
    }

    public void setTopicHomeBean(TopicHomeBean topicHomeBean) {
        this.topicHomeBean = topicHomeBean;
    }

    public UserHomeBean getUserHomeBean() {
        return userHomeBean;
    }

    public void setUserHomeBean(UserHomeBean userHomeBean) {
        this.userHomeBean = userHomeBean;
    }

    public HomePageContentBean getHomePageContentBean() {
        return homePageContentBean;
    }

    public void setHomePageContentBean(HomePageContentBean homePageContentBean) {
        this.homePageContentBean = homePageContentBean;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public ShareCardContentBean getShareCardContentBean() {
        return shareCardContentBean;
    }

    public void setShareCardContentBean(ShareCardContentBean shareCardContentBean) {
        this.shareCardContentBean = shareCardContentBean;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveAuthorName() {
        return liveAuthorName;
    }

    public void setLiveAuthorName(String liveAuthorName) {
        this.liveAuthorName = liveAuthorName;
    }

    public StrategyBean getStrategyBean() {
        return strategyBean;
    }

    public void setStrategyBean(StrategyBean strategyBean) {
        this.strategyBean = strategyBean;
    }

    private boolean isNotSendImage() {
        return this.isNotSendImage;
    }

    public void setNotSendImage(boolean notSendImage) {
        isNotSendImage = notSendImage;
    }

    public String getMissionPointId() {
        return missionPointId;
    }

    public void setMissionPointId(String missionPointId) {
        this.missionPointId = missionPointId;
    }

    public String getForumUserId() {
        return forumUserId;
    }

    public void setForumUserId(String forumUserId) {
        this.forumUserId = forumUserId;
    }

    /**
     * Creates the HashMap lazily; putting an existing key replaces its value.
     */
    public void putExtraParam(String key,Object value){
        if (extraParams == null){
            extraParams = new HashMap<>();
        }
        extraParams.put(key,value);
    }

    /**
     * Static accessor for TYPE_SHARE_FAIL, which is 10000.
     */
    public static int getTypeShareFail() {
        return TYPE_SHARE_FAIL;
    }
}
