/*
 * Holds one hot course block: a type, a title and a list of DataBean content entries. Each entry
 * has a title, description, image, content and icon type codes, a URL, course and course item ids,
 * and a video time. The accessors are plain field reads and writes, so unset values come back as
 * null or 0. Unlike CourseGuessBean's entries, these entries carry a video time but no content id
 * or integral flag.
 */
package com.dordevo.course.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class CourseHotBean extends BaseBean {

    private String type;
    private String combTitle;
    /**
     * Null until set; callers must check it before iterating.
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
     * Describes one hot content item in the block's list.
     */
    public static class DataBean extends BaseBean{

        private String contentDesc;
        private String contentTitle;
        private int contentType;
        private String contentImg;
        private int iconType;
        private String url;
        private int courseItemId;
        /**
         * A string here, whereas CourseInfoBean keeps its video time as an int with a separate
         * string; nothing converts it.
         */
        private String videoTime;

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        /**
         * Declared among the methods but still a field; it defaults to 0 when it is not set.
         */
        private int courseId;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getContentDesc() {
            return contentDesc;
        }

        public void setContentDesc(String contentDesc) {
            this.contentDesc = contentDesc;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public String getContentImg() {
            return contentImg;
        }

        public void setContentImg(String contentImg) {
            this.contentImg = contentImg;
        }

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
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
