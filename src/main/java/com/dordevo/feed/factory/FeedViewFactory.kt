/*
 * Maps a feed Status to an integer view type, then builds a new CommonFeedView for that type.
 * getFeedViewType looks at the item in this order: null, a present retweetedStatus, the
 * VideoFakeStatus and MissionStatus subclasses, then urlObjectsDisplayType and boolean flags.
 * getItemView then turns that number into a view. Original types stay below 100, and most retweet
 * types are the original type plus 100, such as image 9 and 109.
 */
package com.dordevo.feed.factory

import android.content.Context
import com.dordevo.feed.bean.MissionStatus
import com.dordevo.feed.utils.VideoFakeStatus
import com.dordevo.feed.view.CommonFeedView
import com.dordevo.feed.view.original.ArticleFeedView
import com.dordevo.feed.view.original.DeepShareFeedView
import com.dordevo.feed.view.original.FirmOfferFeedView
import com.dordevo.feed.view.original.GuessItemFeedView
import com.dordevo.feed.view.original.HSIGuessItemFeedView
import com.dordevo.feed.view.original.ImageFeedView
import com.dordevo.feed.view.original.LiveCoverFeedView
import com.dordevo.feed.view.original.LongTextFeedView
import com.dordevo.feed.view.original.SingleTextFeedView
import com.dordevo.feed.view.original.SpecialColumnFeedView
import com.dordevo.feed.view.original.StockFeedView
import com.dordevo.feed.view.original.TopArticleFeedView
import com.dordevo.feed.view.original.TopicFeedView
import com.dordevo.feed.view.original.UserPageFeedView
import com.dordevo.feed.view.original.VideoCoverFeedView
import com.dordevo.feed.view.original.VideoFakeFeedView
import com.dordevo.feed.view.original.VideoLongPostFeedView
import com.dordevo.feed.view.original.VideoShortPostFeedView
import com.dordevo.feed.view.original.VoteFeedView
import com.dordevo.feed.view.retweet.RetweetArticleFeedView
import com.dordevo.feed.view.retweet.RetweetDeepShareFeedView
import com.dordevo.feed.view.retweet.RetweetFirmOfferFeedView
import com.dordevo.feed.view.retweet.RetweetGuessItemFeedView
import com.dordevo.feed.view.retweet.RetweetImageFeedView
import com.dordevo.feed.view.retweet.RetweetLiveCoverFeedView
import com.dordevo.feed.view.retweet.RetweetLongTextFeedView
import com.dordevo.feed.view.retweet.RetweetSingleTextFeedView
import com.dordevo.feed.view.retweet.RetweetSpecialColumnFeedView
import com.dordevo.feed.view.retweet.RetweetStockFeedView
import com.dordevo.feed.view.retweet.RetweetTopArticleFeedView
import com.dordevo.feed.view.retweet.RetweetTopicFeedView
import com.dordevo.feed.view.retweet.RetweetUserPageFeedView
import com.dordevo.feed.view.retweet.RetweetVideoCoverFeedView
import com.dordevo.feed.view.retweet.RetweetVideoLongPostFeedView
import com.dordevo.feed.view.retweet.RetweetVideoShortPostFeedView
import com.dordevo.feed.view.retweet.RetweetVoteFeedView
import com.dordevo.platformcomm.platform.bean.Status

/**
 * 实例化FeedView工厂
 *
 */
object FeedViewFactory {

    /**
     * 动态 model 界面，返回 getItemView 使用的 viewType
     */
    fun getFeedViewType(item: Status?): Int {
        // A missing item gets 5, and getItemView has no branch for 5, so no view is built.
        if (item == null) {
            return 5
        }

        // A retweet is classified only by the wrapped status, so the outer item's subclass and
        // display type are never checked once retweetedStatus is set.
        val wrapStatus = item.retweetedStatus
        if (wrapStatus != null) {
            return getRetweetFeedViewType(wrapStatus)
        }

        // These subclass checks run before the display type is read, so the item gets 27 or 30
        // whatever urlObjectsDisplayType holds.
        if (item is VideoFakeStatus) {
            return 27
        }
        if (item is MissionStatus) {
            return 30
        }

        // Display types 1 to 8 map straight to view types, and 9 and 10 are split further by
        // flags. Any other value, including 0, falls back to single text 15.
        return when (item.urlObjectsDisplayType) {
            1 -> 7
            2 -> 8
            3 -> 9
            4 -> 10
            5 -> 11
            6 -> 12
            7 -> 14
            8 -> 13
            // The first true flag wins, so a status that is both a video feed and a deep share
            // gets 26, and one with neither flag gets long text 19.
            9 -> {
                if (item.isVideoFeed) return 26
                if (item.isDeepShareFeed) return 24
                19
            }
            // The flags are tested in order, so a user-page status that is also a topic gets 22.
            // With no flag set, the result is article 12, the same as display type 6.
            10 -> {
                if (item.isUserPageFeed) return 22
                if (item.isTopicFeed) return 11
                if (item.isVideoDetails) return 7
                if (item.isHSIGuess) return 29
                12
            }
            11 -> 17
            12 -> 25
            13 -> 28
            else -> 15
        }
    }

    /**
     * 根据 viewType 创建对应的 FeedView，未知类型返回 null
     */
    fun getItemView(context: Context, viewType: Int, isFeedDetails: Boolean = false): CommonFeedView? {
        System.out.println("=-==-==-=-=viewType======  =$viewType")
        // Every call builds a new view. The isFeedDetails flag reaches only the image, live cover,
        // short video post and retweeted live cover views.
        return when (viewType) {
            //原创
            7 -> VideoCoverFeedView(context)
            8 -> TopArticleFeedView(context)
            9 -> ImageFeedView(context).apply {
                this.isFeedDetails(isFeedDetails)
            }
            10 -> StockFeedView(context)
            11 -> TopicFeedView(context)
            12 -> ArticleFeedView(context)
            13 -> GuessItemFeedView(context)
            14 -> VoteFeedView(context)
            15 -> SingleTextFeedView(context)
            16 -> SpecialColumnFeedView(context)
            17 -> LiveCoverFeedView(context).apply {
                this.isFeedDetails(isFeedDetails)
            }
            22 -> UserPageFeedView(context)
            19 -> LongTextFeedView(context)
            27 -> VideoFakeFeedView(context)
            28 -> FirmOfferFeedView(context)
            29 -> HSIGuessItemFeedView(context)
            24 -> DeepShareFeedView(context)
            25 -> VideoShortPostFeedView(context).apply { this.isFeedDetails(isFeedDetails) }
            26 -> VideoLongPostFeedView(context)

            //转发
            107 -> RetweetVideoCoverFeedView(context)
            108 -> RetweetTopArticleFeedView(context)
            109 -> RetweetImageFeedView(context)
            110 -> RetweetStockFeedView(context)
            111 -> RetweetTopicFeedView(context)
            112 -> RetweetArticleFeedView(context)
            113 -> RetweetGuessItemFeedView(context)
            114 -> RetweetVoteFeedView(context)
            115 -> RetweetSingleTextFeedView(context)
            116 -> RetweetSpecialColumnFeedView(context)
            117 -> RetweetLiveCoverFeedView(context).apply {
                this.isFeedDetails(isFeedDetails)
            }
            122 -> RetweetUserPageFeedView(context)
            128 -> RetweetFirmOfferFeedView(context)
            124 -> RetweetDeepShareFeedView(context)
            125 -> RetweetVideoShortPostFeedView(context)
            126 -> RetweetVideoLongPostFeedView(context)

            // Types without a branch, including the 5 and 30 produced above, reach the else and
            // return null, so callers need to handle a null view.
            119 -> RetweetLongTextFeedView(context)
            else -> null
        }
    }


    //转发类型
    fun getRetweetFeedViewType(retweetedStatus: Status): Int = when (retweetedStatus.urlObjectsDisplayType) {
        // 单文字
        0 -> 115
        // 视频
        1 -> 107
        // Here display type 0 gives single text 115, while the original path sends 0 to 15. Most
        // codes are the original type plus 100: 2 becomes 108 where getFeedViewType gives 8.
        2 -> 108
        3 -> 109
        // 股票
        4 -> 110
        5 -> 111
        // Display types 6 and 10 share one flag chain here, while the original path sends 6
        // straight to 12. A retweeted HSI guess maps to 113, the same retweeted guess item view
        // that display type 8 uses.
        6, 10 -> {
            if (retweetedStatus.isUserPageFeed) 122
            else if (retweetedStatus.isTopicFeed) 111
            else if (retweetedStatus.isVideoDetails) 107
            else if (retweetedStatus.isHSIGuess) 113
            else 112
        }
        //投票
        7 -> 114
        // 竞猜分享
        8 -> 113
        // For example, a retweeted status with display type 9 and isVideoFeed true gives 126,
        // built as RetweetVideoLongPostFeedView. With only isDeepShareFeed true, it gives 124.
        9 -> {
            if (retweetedStatus.isVideoFeed) {
                126
            } else if (retweetedStatus.isDeepShareFeed) {
                124
            } else {
                119
            }
        }
        // 直播封面
        11 -> 117
        12 -> 125
        // Display type 13 maps to 128. Any code outside 0 to 13 gives 5, which getItemView turns
        // into null.
        13 -> 128
        //其他
        else -> 5
    }
}
