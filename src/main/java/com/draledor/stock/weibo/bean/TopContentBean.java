package com.draledor.stock.weibo.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;

/**
 * The topic card of a shared post: title, description, image, the share type and the topic's
 * counts (held as Strings, like TopicHomeBean's).
 */
public class TopContentBean implements IBean, Serializable {
    public String title;
    public String desc;
    public String img;
    public String type;
    public String activeCount;
    public String browsesCount;
    public String shareType;

    public TopContentBean(String title, String desc, String img, String type, String activeCount,
                          String browsesCount, String shareType) {
        this.title = title;
        this.desc = desc;
        this.img = img;
        this.type = type;
        this.activeCount = activeCount;
        this.browsesCount = browsesCount;
        this.shareType = shareType;
    }
}
