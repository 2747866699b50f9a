/*
 * Holds one course guess block: a type, a title and a list of DataBean content entries. Each entry
 * has a content id, title, image and description, icon and content type codes, a URL, course and
 * course item ids, and an integral flag. Every accessor is a plain field read or write with no
 * validation, so unset strings and lists come back as null and unset numbers as 0.
 */
package com.dordevo.course.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CourseGuessBean extends BaseBean {

    private String type;
    private String combTitle;
    /**
     * Null until set; callers must check it before looping.
     */
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCombTitle() {
        return combTitle;
    }

    public void setCombTitle(String combTitle) {
        this.combTitle = combTitle;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Describes one content item in the block's list.
     */
    public static class DataBean extends BaseBean{

        /**
         * A long, unlike the int course ids in this entry, so its range is wider.
         */
        private long contentId;
        private String contentTitle;
        private String contentImg;
        private String contentDesc;
        /**
         * iconType and contentType are raw int codes and default to 0 when they are not set.
         */
        private int iconType;
        private int contentType;
        private String url;
        private int courseItemId;

        /**
         * Stored as a string, not a boolean, and not parsed here.
         */
        private String integralFlag;

        /**
         * Separate from courseItemId; the two ids are set independently.
         */
        private int courseId;

        public String getIntegralFlag() {
            return integralFlag;
        }

        public void setIntegralFlag(String integralFlag) {
            this.integralFlag = integralFlag;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public long getContentId() {
            return contentId;
        }

        public void setContentId(long contentId) {
            this.contentId = contentId;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public String getContentImg() {
            return contentImg;
        }

        public void setContentImg(String contentImg) {
            this.contentImg = contentImg;
        }

        public String getContentDesc() {
            return contentDesc;
        }

        public void setContentDesc(String contentDesc) {
            this.contentDesc = contentDesc;
        }

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCourseItemId() {
            return courseItemId;
        }

        public void setCourseItemId(int courseItemId) {
            this.courseItemId = courseItemId;
        }
    }
}
