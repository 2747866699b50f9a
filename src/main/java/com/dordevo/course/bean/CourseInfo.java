/*
 * Holds a course detail response with public fields: data carries the course metadata and a list
 * of items. Each item is a file with a name, URL, time, size and type, plus a play status.
 */
package com.dordevo.course.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * Course details
 */
public class CourseInfo extends BaseBean {

    public DataBean data;

    public static class DataBean extends BaseBean{

        public CmsCourseBean cmsCourse;
        public  List<ItemListBean> itemList;

        public static class CmsCourseBean extends BaseBean{

            public String courseImage;
            public String courseInfo;
            public String sharingLink;
            public String courseName;
            public String lecturerName;
            public String lecturerInfo;
        }

        public static class ItemListBean extends BaseBean{

            public String id;
            public String itemName;
            public String itemFileUrl;
            public String itemFileTime;
            public String itemFileSize;

            public int itemFileType;

            /**
             * Kept apart from the string itemFileTime; nothing here keeps the two in step.
             */
            public int itemFileTimeSecond;

            /**
             * Each new item starts as READY. Only code elsewhere moves it to PAUSE or PLAYING.
             */
            public PlayStatus status = PlayStatus.READY;
        }
    }

    public static enum PlayStatus {
        READY, PAUSE, PLAYING;
    }
}
