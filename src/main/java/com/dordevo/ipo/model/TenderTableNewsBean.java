/*
 * Holds a list of news items for the tender table. Each DataBean carries an id, title,
 * description, author, origin, release date, content and title image strings, a content URL and an
 * int showTag. Accessors are plain pass-throughs, one getter and setter per field, and setData
 * keeps the list by reference.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

import java.util.List;

public class TenderTableNewsBean implements IBean {


    /**
     * null until setData runs, so callers that iterate getData must check for null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements IBean {
        private String contentId;
        private String contentImg;
        private String origin;
        private String titleImg;
        private String description;
        private String author;
        private String contentUrl;
        /**
         * The release date stays a String, so any sort by this value compares text rather than
         * dates.
         */
        private String releasedDate;
        /**
         * The only numeric field of an item. It defaults to 0 when unset, and this class does not
         * interpret its values.
         */
        private int showTag;
        private String title;

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getContentImg() {
            return contentImg;
        }

        public void setContentImg(String contentImg) {
            this.contentImg = contentImg;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getReleasedDate() {
            return releasedDate;
        }

        public void setReleasedDate(String releasedDate) {
            this.releasedDate = releasedDate;
        }

        public int getShowTag() {
            return showTag;
        }

        public void setShowTag(int showTag) {
            this.showTag = showTag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
