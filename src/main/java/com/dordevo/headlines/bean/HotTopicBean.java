/*
 * Holds a hot-topic block with title, image, type and detail URL, plus its entries in data.
 */
package com.dordevo.headlines.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class HotTopicBean extends BaseBean {

    public String title;
    public String titleImg;
    public String type;
    public String detailUrl;
    /**
     * No default is set, so data stays null until assigned.
     */
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public String releasedDate;  //时间
        public String title;
        public String contentUrl;
        public String contentId;
    }
}
