/*
 * Holds a total count and a list of circles, each with id, name, intro, image, unread count, two
 * flags and a list of ForumUser objects.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class HotCircleList implements IBean, Serializable {

    public int totalNum;

    public List<HotCircle> data;

    public static class HotCircle implements IBean, Serializable {

        public String name;
        public String id;
        public String intro;
        public boolean isJoined;
        public String circleImage;
        public int unReadCount;
        public boolean isShowJoin;
        public List<ForumUser> user;

    }
}
