package com.dordevo.feed.bean

/**
 * These are the kinds of content a retweet may carry; FeedViewFactory itself switches on
 * display-type ints.
 */
enum class RetweetType {
    //短文
    ShortText,
    //专栏
    SpecialColumn,
    //长文
    LongText,
    //直播
    Live,
    //视频
    Video,
    //课堂
    ClassroomColumn,
    //课堂(详情页)
    ClassroomDetails,
    //话题
    Topic,
    //个人主页
    HomePage
}
