/*
 * Maps each CommunityClass key to the activity or fragment class behind a community screen,
 * letting callers resolve or build a screen from a key alone. One map holds both kinds of class.
 * getActivityClass and getFragmentClass read that same map and differ only in their declared
 * return type. createFragment builds on getFragmentClass, instantiating the class reflectively and
 * attaching an optional Bundle.
 */
package com.dordevo.community.global

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordevo.community.search.community.CommnuitySearchFragment
import com.dordevo.community.search.user.WeiboUserTabFragment
import com.dordevo.live.LiveDetailsActivity
import com.dordevo.router.constant.CommunityClass
import com.draledor.stock.weibo.column.SpecialColumnFragment
import com.draledor.stock.weibo.common.details.FeedDetailsActivity
import com.draledor.stock.weibo.common.image.picselect.PhotosUI
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment
import com.draledor.stock.weibo.information.discuss.IPODiscussTabFragment
import com.draledor.stock.weibo.information.focus.FocusFeedFragment
import com.draledor.stock.weibo.information.focus.FocusInterestedFeedFragment
import com.draledor.stock.weibo.information.recommend.SocialRecommendFeedFragment
import com.draledor.stock.weibo.information.recommend.SocialRecommendFragment
import com.draledor.stock.weibo.topics.AboutLiveBannerFragment
import com.draledor.stock.weibo.topics.FocusTopicDetailTabInnerFragment
import com.draledor.stock.weibo.topics.TopicsHotWeiboFragment
import com.draledor.stock.weibo.topics.TopicsMainWeiboFragment
import com.draledor.stock.weibo.usercenter.my.LiveMyTabFragment
import com.draledor.stock.weibo.usercenter.my.MyAllWeiboFragment
import com.draledor.stock.weibo.usercenter.my.MySpecialColumnFragment
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI

object CommunityRouter {

    /**
     * linkedMapOf keeps insertion order; if a key were listed twice, the later pair would replace
     * the earlier value.
     */
    private val classMap = linkedMapOf(
        CommunityClass.FOCUS_VISITOR to FocusInterestedFeedFragment::class.java,
        CommunityClass.FOCUS_ATTENTION to FocusFeedFragment::class.java,
        CommunityClass.SOCIAL_RECOMMEND to SocialRecommendFragment::class.java,
        CommunityClass.SOCIAL_RECOMMEND_FEED to SocialRecommendFeedFragment::class.java,
        CommunityClass.TOPIC_HOT to TopicsHotWeiboFragment::class.java,
        CommunityClass.TOPIC_NEW to TopicsMainWeiboFragment::class.java,
        CommunityClass.FOCUS_TOPIC_TAB to FocusTopicDetailTabInnerFragment::class.java,
        CommunityClass.HOMEPAGE to MyWeiboContentUI::class.java,
        CommunityClass.HOMEPAGE_COLUMN to MySpecialColumnFragment::class.java,
        CommunityClass.HOMEPAGE_ALL to MyAllWeiboFragment::class.java,
        CommunityClass.HOMEPAGE_LIVE to LiveMyTabFragment::class.java,
        CommunityClass.STOCK_DISCUSS to DiscussWeiboFragment::class.java,
        CommunityClass.LIVE_DETAIL to LiveDetailsActivity::class.java,
        CommunityClass.COMMUNITY_SEARCH to CommnuitySearchFragment::class.java,
        CommunityClass.PHOTO_UI to PhotosUI::class.java,
        CommunityClass.FEED_DETAIL to FeedDetailsActivity::class.java,
        CommunityClass.ABOUT_LIVE_BANNER to AboutLiveBannerFragment::class.java,
        CommunityClass.SEARCH_USER to WeiboUserTabFragment::class.java,
        CommunityClass.NEWS_COLUMN to SpecialColumnFragment::class.java,
        CommunityClass.IPO_DISCUSS_TAB to IPODiscussTabFragment::class.java
    )

    /**
     * A null key or one missing from the map returns null. Because the type argument is erased,
     * the cast checks only that the value is a Class, so any mapped class comes back under this
     * type.
     */
    fun getActivityClass(cls: CommunityClass?): Class<Activity>? {
        cls ?: return null
        return classMap[cls] as? Class<Activity>
    }

    /**
     * newInstance calls the class's no-argument constructor through reflection and throws if there
     * is none. A null bundle leaves arguments unset. For example, createFragment(TOPIC_HOT, b)
     * returns a new TopicsHotWeiboFragment whose arguments are b.
     */
    fun createFragment(cls: CommunityClass?, bundle: Bundle?): Fragment? {
        return getFragmentClass(cls)?.newInstance()?.apply {
            bundle?.apply {
                arguments = bundle
            }
        }
    }

    /**
     * Same lookup as getActivityClass: null for a null or unmapped key, and an erased cast that
     * does not check the Fragment type.
     */
    fun getFragmentClass(cls: CommunityClass?): Class<Fragment>? {
        cls ?: return null
        return classMap[cls] as? Class<Fragment>
    }

}
