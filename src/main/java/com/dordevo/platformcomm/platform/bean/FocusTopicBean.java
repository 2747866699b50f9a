/*
 * A page of followed topic groups. Each group carries its name, icons, id, redirect target and its
 * own topics, and the page carries a timestamp and the cursor for the next page.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class FocusTopicBean implements IBean, Serializable {

    public String timestamp;
    public List<CombsBean> topicCombs;
    public String nextCursor;

    public static class CombsBean implements IBean, Serializable {
        public String name;
        public String icon;
        public String id;
        public String bigIcon;
        public RedirectValueBean redirectValue;
        public String redirectType;
        public List<TopicBean> topics;
    }

    public static class RedirectValueBean implements IBean, Serializable {
        public String url;
    }
}
