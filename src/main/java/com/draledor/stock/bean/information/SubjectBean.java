/*
 * A subject (special topic) entity: a title, one main content item, and a list of appended items.
 * Both nested types carry the same nine fields, including a numeric contentId and several URL
 * strings.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 专题实体类
 *
 */


public class SubjectBean extends BaseBean{
    public String title;
    public TopicContentBean topicContent;
    public List<AppendContentsItemBean> appendContents;

    public static class TopicContentBean extends BaseBean{
        public long contentId;
        public String title;
        public String shortTitle;
        public String releasedDate;
        public String contentImg;
        public String titleImg;
        public String contentUrl;
        public String originUrl;
        public String contentDescription;
    }

    /**
     * It declares the same fields as TopicContentBean, but the two types are unrelated. A value of
     * one cannot be assigned to the other, and a field change must be made in both.
     */
    public static class AppendContentsItemBean extends BaseBean{
        public long contentId;
        public String title;
        public String shortTitle;
        public String releasedDate;
        public String contentImg;
        public String titleImg;
        public String contentUrl;
        public String originUrl;
        public String contentDescription;
    }
}
