package com.draledor.stock.weibo.circle.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * A circle's detail page (/forum-v2/circle/define/detailInfo): its notices, members and
 * definition with the tab items; timestamp is the server time of the answer.
 */
public class SocialCircleDetails implements IBean {
    public String timestamp;
    public List<CircleNotice> circleNotice;
    public CircleMember circleMember;
    public CircleDefine circleDefine;

    public static class CircleNotice implements IBean {
        public String title;
        public String content;
        public boolean isEtfDefault;
        public String redirectType;
        public String redirectValue;
    }

    public static class CircleMember implements IBean {
        /** 1 when the logged-in user has joined the circle. */
        public int hasJoin;
        public int memberCount;
        public String memberCountDesc;
        public String postCountDesc;
        public List<Member> memberList;
    }

    public static class Member implements IBean {
        public String avatar;
        /** 1 marks the logged-in user. */
        public int loginUserStatus;
    }

    public static class CircleDefine implements IBean {
        public String name;
        public String intro;
        public String circleIcon;
        public List<CircleItem> circleItem;
    }

    public static class CircleItem implements IBean {
        public String name;
        public String topic;
        public List<Status.StockUrlObjects> stockUrlObjects;
        public Status.VoteUrlObjects voteUrlObject;
    }
}
