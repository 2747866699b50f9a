package com.dordevo.platformcomm.platform.bean;

/**
 * 状态码定义
 */
public class StatusCode {
    public static int CODE_1 = 1;
    public static int CODE_2 = 2;
    public static int CODE_4 = 4;
    public static int CODE_5 = 5;
    public static int CODE_6 = 6;
    public static int CODE_7 = 7;
    public static int CODE_8 = 8;
    public static int CODE_9 = 9;
    public static int CODE_10 = 10;
    public static int CODE_11 = 11;
    public static int CODE_25 = 25;
    public static int CODE_32 = 32;
    public static int CODE_34 = 34;
    public static int CODE_33 = 33;
    /** Scroll-to-top of the user page's all-posts tab (MyAllWeiboFragment). */
    public static int TYPE_MY_ALL_STATUS = 3;
    /** Scroll-to-top of the user page's other post tab (MyIntroWeiboFragment). */
    public static int TYPE_MY_INTRO_STATUS = 12;
    /** Scroll-to-top of the discussion list (DiscussWeiboFragment). */
    public static int CODE_SCROLL_TO_TOP = 13;
    /** Scroll-to-top of a topic page's discussion list (TopicFragment, title double tap). */
    public static int SCROLL_DISCUSSION = 35;
    /** Scroll-to-top of a topic page's news list (TopicFragment, title double tap on the news tab). */
    public static int SCROLL_NEWS = 36;
    /** Tabs of the discussion page (MainDiscussTabFragment posts the current one; -1 stands for none). */
    public static int TAB_ATTENTION = 14;
    public static int TAB_SIFT = 15;
    public static int TAB_ALL = 16;
    public static int TAB_MESSAGES = 17;
    /** Scroll-to-top of the square page's tabs (SquareDynamicUI) and of the VIP status list. */
    public static int TAB_SQUARE_SIFT = 18;
    public static int TAB_SQUARE_ALL = 19;
    public static int TAB_VIP_STATUS = 20;
    /** Scroll-to-top of the topic lists (TopicsMainWeiboFragment, TopicsHotWeiboFragment). */
    public static int TAB_TOPIC_MAIN = 21;
    public static int TAB_TOPIC_HOT = 22;
    /** Scroll-to-top of the mention and comment lists of the message centre. */
    public static int SCROLL_TOP_MENTION_FEED = 23;
    public static int SCROLL_TOP_MENTION_COMMENT = 24;
    public static int SCROLL_TOP_RECEIVE_COMMENT = 26;
    public static int SCROLL_TOP_POST_COMMENT = 27;
    /** Scroll-to-top of the new-messages list (EachMessageUI's title double tap) and of the all-heated list. */
    public static int SCROLL_TOP_MESSAGES = 28;
    public static int SCROLL_TOP_ALL_HEATED = 29;
    public boolean enabled;
    public int code;//代码

    /**
     * Pairs a code with an enabled flag; the code is not checked against the static values above.
     */
    public StatusCode(boolean enabled, int code) {
        this.enabled = enabled;
        this.code = code;
    }
}
