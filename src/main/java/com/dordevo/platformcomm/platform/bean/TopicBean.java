/*
 * Carries a topic's display data as public fields: ids, names, text, icons, counts kept as
 * strings, keywords, Status stock and vote objects, LiveDetails entries, and CmsContent.DataBean
 * items. cmsContentSize is a separate field, and nothing keeps it equal to the size of
 * cmsContents.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题实体
 *
 */
public class TopicBean implements IBean, Serializable {

    public String id;
    public String name;
    public String title;
    public String content;
    public String icon;
    public String bigIcon;
    public String activeCount;
    public String browsesCount;
    public String host;
    public String[] keywords;
    public List<Status.StockUrlObjects> stockUrlObjects;
    public Status.VoteUrlObjects voteUrlObject;
    public List<LiveDetails> videoLiveVoList;
    public String noLineTime;
    public String offLineTime;
    public String relateDeepDiagram;
    // 跳转聚合链接
    public String combH5Url;
    public List<CmsContent.DataBean> cmsContents;
    public int cmsContentSize;
}
