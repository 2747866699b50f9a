/*
 * Holds a list of ad images together with a showCloseType value and an update time. Each
 * ImagesBean carries one ad's fields. Setting its redirectValue also parses that string as JSON
 * into a RedirectValueBean with from, liveId and url, which is kept beside the raw text.
 * ImagesBean.convert maps an image into an ADImgesBean.DataBean so it can go through code that
 * handles those entries; it turns the int id into a string and leaves the language variants unset.
 */
package com.dordevo.router.ads.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

import common.json.JsonParser;

public class TeachAdvertiseBean implements IBean {
    private List<ImagesBean> images;
    /**
     * Returned as stored; this class checks no value range.
     */
    private int showCloseType;

    /**
     * 更新时间
     */
    private String updatedTime;

    /**
     * Typed view of an image's redirectValue JSON; only ImagesBean.setRedirectValue builds it.
     */
    public static class RedirectValueBean implements IBean {
        private String from;
        private String liveId;
        private String url;

        public String getFrom() {
            return from;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getUrl() {
            return url;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class ImagesBean implements IBean {
        private String content;
        private int id;
        private String imageUrl;
        private int positionId;
        private String redirectType;
        private String redirectUrl;
        private String redirectValue;
        private String highLight;
        private int highLightPopUp;
        private String title;
        private int type;
        /**
         * Derived cache set only in setRedirectValue, so it stays null until that setter runs and
         * is replaced on each later call.
         */
        private RedirectValueBean redirectValueBean;

        /**
         * Builds a new DataBean from this image. type and redirectValueBean are not carried over,
         * and no position or language-variant fields are set, so the DataBean's localized getters
         * return the base content and redirectUrl, and getPosition returns null.
         */
        public ADImgesBean.DataBean convert() {
            ADImgesBean.DataBean dataBean = new ADImgesBean.DataBean();
            // The int id becomes text, e.g. 42 becomes "42"; the default 0 becomes "0", not null.
            dataBean.setId(String.valueOf(id));
            dataBean.setContent(content);
            dataBean.setImageUrl(imageUrl);
            dataBean.setRedirectType(redirectType);
            dataBean.setRedirectUrl(redirectUrl);
            dataBean.setTitle(title);
            dataBean.setRedirectValue(redirectValue);
            dataBean.setHighLight(highLight);
            dataBean.setHighLightPopUp(highLightPopUp);
            dataBean.setPositionId(positionId);
            return dataBean;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public RedirectValueBean getRedirectValueBean() {
            return redirectValueBean;
        }

        public String getTitle() {
            return title;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public int getPositionId() {
            return positionId;
        }

        public String getHighLight() {
            return highLight;
        }

        public int getHighLightPopUp() {
            return highLightPopUp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setHighLightPopUp(int highLightPopUp) {
            this.highLightPopUp = highLightPopUp;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
            // Runs the JSON parse at assignment time, so reading getRedirectValueBean later costs
            // nothing; what it yields for a null or malformed string depends on JsonParser.
            redirectValueBean = JsonParser.parseObjectWithDefaults(redirectValue, RedirectValueBean.class);
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public void setHighLight(String highLight) {
            this.highLight = highLight;
        }
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getShowCloseType() {
        return showCloseType;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setShowCloseType(int showCloseType) {
        this.showCloseType = showCloseType;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
