package com.dordevo.feed.base

/**
 * An enum to describe the feed modes
 *
 * @param value The actual numeric value of each entry
 */
enum class WeiboMode(val value: Int) {
    //热度讨论
    MODE_DISCUSS_STATUS(17),
    //主推
    MODE_TOPIC_MAIN_STATUS(18),
    //热点
    MODE_TOPIC_HOT_STATUS(19),
    //@我的
    MODE_MENTION_STATUS(20),
    //我的收藏
    MODE_OPTION_STATUS(21),
    //热门大V
    MODE_HOT_VIP_STATUS(22),
    //我关注的所有股票
    MODE_MY_ALL_STATUS(23),
    //我关注的自己
    MODE_MY_INTRO_STATUS(24),
    //全部热度讨论
    MODE_ALL_HEATED_DISCUSSION_STATUS(25),
    //快速筛选
    MODE_SIFT_HEATED_DISCUSSION_STATUS(32),
    //关注
    MODE_ATTENTION_HEATED_DISCUSSION_STATUS(33),
    //消息
    MODE_MESSAGES_HEATED_DISCUSSION_STATUS(34),
    //广场快速筛选
    MODE_SQUARE_SIFT_STATUS(35),
    //广场全部
    MODE_SQUARE_ALL_STATUS(36),
    //我关注的用户动态
    MODE_FOCUS_USER_STATUS(37),
    //新
    MODE_CIRCLE_NEW_STATUS(38),
    //热
    MODE_CIRCLE_HOT_STATUS(39),
    /**
     * 动态 单品
     */
    MODE_FEED_DETAIL(40),

    /**
     * 动态 专栏
     */
    MODE_FEED_SPECIAL_COLUMN(41),

    /**
     * 直播 我的直播
     */
    MODE_FEED_MY_LIVE_COLUMN(48),

    /**
     * 直播 别人的直播
     */
    MODE_FEED_OTHER_USER_LIVE_COLUMN(49),

    /**
     * 推荐动态
     */
    MODE_RECOMMEND_STATUS(50),

    /**
     * 搜素社区接口
     */
    MODE_SEARCH_COMMUNITY(51),

    /**
     * 用户中心页笔记
     */
    MODE_PERSONAL_CENTER_PAGE_NOTE(52),


}
