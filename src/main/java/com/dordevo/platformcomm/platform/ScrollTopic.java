/*
 * Holds a topic block as public fields: a title, type and detail link, plus a list of DataBean
 * entries with ids, image, titles, jna fields and release and update dates, all kept as strings.
 */
package com.dordevo.platformcomm.platform;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class ScrollTopic extends BaseBean
{
    public List<DataBean> data;
    public String detailUrl;
    public String title;
    public String type;

    public static class DataBean extends BaseBean
    {
        public String  combId;
        public String  combImg;
        public String  isNew;
        public String  itemContentTitle;
        public String  jnaType;
        public String  jnaVal;
        public String  releasedDate;
        public String  title;
        public String  topicDetailUrl;
        public String  updatedDate;
    }
}
