/*
 * Describes a banner block: a close-type code, an update time and a list of images. Each Image
 * carries display text, an image URL and a redirect target given by type, URL and value, plus an
 * optional live-room id. Apart from showTitle, which decides from the image type whether to show
 * the title, the classes are plain getters and setters.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class CommonBannerBean implements IBean {

    private int showCloseType;
    private String updatedTime;
    private List<Image> images;


    public List<Image> getImages() {
        return images;
    }

    public int getShowCloseType() {
        return showCloseType;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setShowCloseType(int showCloseType) {
        this.showCloseType = showCloseType;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * One banner slide. Its int type drives showTitle, and it defaults to 0 when unset.
     */
    public static class Image implements IBean{
        private String content;
        private int id;
        private String imageUrl;
        private String redirectType;
        private String redirectUrl;
        private String redirectValue;
        private String title;
        private int type;
        /**
         * 直播间的id
         */
        private String liveId;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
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

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public  boolean showTitle(){
            // Only types 1 and 3 show the title; the default 0 and any other type hide it.
            return type == 1 || type == 3;
        }

        /**
         * Sets every field except liveId, which stays null until setLiveId is called.
         */
        public Image(String content, int id, String imageUrl, String redirectType, String redirectUrl, String redirectValue, String title, int type) {
            this.content = content;
            this.id = id;
            this.imageUrl = imageUrl;
            this.redirectType = redirectType;
            this.redirectUrl = redirectUrl;
            this.redirectValue = redirectValue;
            this.title = title;
            this.type = type;
        }

        /**
         * Leaves every field at its default: strings null, id 0, and type 0, so showTitle returns
         * false.
         */
        public Image() {

        }
    }
}
