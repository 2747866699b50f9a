/*
 * Holds one course combination block: a type, a detail URL and a title, plus a list of DataBean
 * entries. Each entry has a title, a combination id, an image, a topic detail URL and a redirect
 * type and value. The accessors only read and write the fields, with no checks or defaults.
 */
package com.dordevo.course.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CourseComBean extends BaseBean {

    private String type;
    private String detailUrl;
    private String title;
    /**
     * Stays null until set, so callers must check getData before iterating.
     */
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry in the block's list. Its ints default to 0 and its strings to null when they are
     * not set.
     */
    public static class DataBean extends BaseBean{

        private String title;
        private int combId;
        private String combImg;
        private String topicDetailUrl;
        /**
         * Read together with redirectValue; the class itself does not interpret either field.
         */
        private int redirectType;
        private String redirectValue;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCombId() {
            return combId;
        }

        public void setCombId(int combId) {
            this.combId = combId;
        }

        public String getCombImg() {
            return combImg;
        }

        public void setCombImg(String combImg) {
            this.combImg = combImg;
        }

        public String getTopicDetailUrl() {
            return topicDetailUrl;
        }

        public void setTopicDetailUrl(String topicDetailUrl) {
            this.topicDetailUrl = topicDetailUrl;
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
    }
}
