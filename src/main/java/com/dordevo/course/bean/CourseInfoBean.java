/*
 * Holds the current video and the next video. Neither getter ever returns null: when its field is
 * unset, it returns a new, empty NowVideoBean on each call instead of storing one.
 */
package com.dordevo.course.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class CourseInfoBean implements IBean {

    private NowVideoBean nextVideo;
    private NowVideoBean nowVideo;

    /**
     * When nextVideo is unset, each call makes a new object. Changes made to that object are lost,
     * so use setNextVideo to keep a value.
     */
    public NowVideoBean getNextVideo() {
        if (nextVideo == null){
            return new NowVideoBean();
        }else{
            return nextVideo;
        }
    }

    public void setNextVideo(NowVideoBean nextVideo) {
        this.nextVideo = nextVideo;
    }

    /**
     * Works like getNextVideo: when nowVideo is null, it returns a fresh, unstored NowVideoBean,
     * so callers may chain calls without a null check.
     */
    public NowVideoBean getNowVideo() {
        if (nowVideo == null){
            return new NowVideoBean();
        }else{

            return nowVideo;
        }
    }

    public void setNowVideo(NowVideoBean nowVideo) {
        this.nowVideo = nowVideo;
    }

    /**
     * Describes one video; its ints default to 0 and its strings to null.
     */
    public static class NowVideoBean extends BaseBean{

        private String contentImg;
        /**
         * The sort index is kept as a string and is not parsed here.
         */
        private String sortIndex;
        private String courseTitle;
        private String contentTitle;
        private int courseId;
        private int courseItemId;
        /**
         * The numeric time and videoTimeStr are set separately, and nothing derives one from the
         * other.
         */
        private int videoTime;
        private String videoTimeStr;

        public String getVideoTimeStr() {
            return videoTimeStr;
        }

        public void setVideoTimeStr(String videoTimeStr) {
            this.videoTimeStr = videoTimeStr;
        }

        public String getContentImg() {
            return contentImg;
        }

        public void setContentImg(String contentImg) {
            this.contentImg = contentImg;
        }

        public String getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(String sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public void setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
        }

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public int getCourseItemId() {
            return courseItemId;
        }

        public void setCourseItemId(int courseItemId) {
            this.courseItemId = courseItemId;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(int videoTime) {
            this.videoTime = videoTime;
        }
    }
}
