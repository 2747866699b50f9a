/*
 * Enumerates twenty community constants with no properties; Kotlin assigns ordinals in declaration
 * order, so reordering entries changes every ordinal.
 */
package com.dordevo.router.constant

public enum class CommunityClass {
    FOCUS_VISITOR,
    FOCUS_ATTENTION,
    SOCIAL_RECOMMEND,
    SOCIAL_RECOMMEND_FEED,
    TOPIC_HOT,
    TOPIC_NEW,
    FOCUS_TOPIC_TAB,
    HOMEPAGE,
    HOMEPAGE_COLUMN,
    HOMEPAGE_ALL,
    HOMEPAGE_LIVE,
    STOCK_DISCUSS,
    LIVE_DETAIL,
    COMMUNITY_SEARCH,
    PHOTO_UI,
    FEED_DETAIL,
    ABOUT_LIVE_BANNER,
    SEARCH_USER,
    NEWS_COLUMN,
    IPO_DISCUSS_TAB
}
