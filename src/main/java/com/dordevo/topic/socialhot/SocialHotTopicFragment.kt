/*
 * Shows up to eight hot topics in a ViewPager, four per page, and hides itself when the request
 * returns none or fails. onCreateView starts queryTopic at once, and onAutoRefresh runs it again.
 * Each successful reply goes to populatePager, which builds argument bundles for
 * SocialHotTopicPagerFragment and installs a fresh TopicPagerAdapter. Both "more" views open the
 * topic browse screen and log tracking events.
 */
package com.dordevo.topic.socialhot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.router.provider.ITopicProvider
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.coroutine.launch
import com.draledor.stock.tool.EventTracker2
import net.quanerio.FinApiProvider
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import pager.FragmentInfo
import pager.FragmentPagerItemAdapter
import refresh.config.AutoRefreshListener
import base.presenter.Presenter
import app.topic.binding.SocialHotTopicBinding
import router.ProviderHub

/**
 * 热门话题
 */
@Instrumented
class SocialHotTopicFragment : LazyFragment<Presenter<IView?>?>(), AutoRefreshListener {

    companion object {

    }

    private var binding: SocialHotTopicBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding= SocialHotTopicBinding.inflate(inflater)
        // The title is bolded through fake bold on its paint, not by changing the typeface.
        binding?.title?.paint?.isFakeBoldText=true
        queryTopic()
        return binding?.root
    }

    private fun populatePager(topics: List<Topic>) {
        val pagerItems = FragmentPagerItems.with(activity).create()
        var array: ArrayList<Topic>? = null
        var startIndex = 0
        var page = 0
        // 每 4 个话题分为一页
        for ((i, item) in topics.withIndex()) {
            val index = i + 1
            // index is 1-based, so remainder 1 starts a page and remainder 0 ends one, while the
            // last topic closes a short page. For example, 6 topics give page 0 with topics 0–3 at
            // startIndex 0 and page 1 with topics 4–5 at startIndex 4.
            if (index % 4 == 1) {
                array = ArrayList()
            }
            array?.add(item)
            if (index % 4 == 0 || i == topics.size - 1) {
                pagerItems.add(
                    FragmentInfo.of(
                        null,
                        SocialHotTopicPagerFragment::class.java,
                        createPageArgs(array, startIndex, page)
                    )
                )
                page += 1
                startIndex += 4
            }
        }
        val adapter = TopicPagerAdapter(
            pagerItems,
            childFragmentManager
        )

        binding?.viewpager?.apply {
            offscreenPageLimit = 0
            setAdapter(adapter)
            // A negative margin of 42dp, converted to pixels, makes neighbouring pages overlap by
            // that much.
            pageMargin = UiUtil.dipToPxInt(-42)
        }

        binding?.topicMoreIv?.setOnClickListener{
            openTopicBrowse()
        }

        binding?.topicMoreTv?.setOnClickListener{
            openTopicBrowse()
        }
    }

    private fun createPageArgs(
        topics: ArrayList<Topic>?,
        startIndex: Int,
        page: Int
    ): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList("topics", topics)
        bundle.putInt("startIndex", startIndex)
        bundle.putInt("page", page)
        return bundle
    }

    private fun queryTopic() {
        // This asks for 8 topics and sends the cursor part empty.
        FinApiProvider.getHsSocialApi().queryRecommendTopic(8, "").launch(
            this, { data, _ ->
                if (!isLive) {
                    return@launch
                }
                if (!data.data.topics.isNullOrEmpty()) {
                    view?.visibility=View.VISIBLE

                    // Anything past 8 is cut, so at most two pages of four are built.
                    val list =
                        if (data.data.topics!!.size > 8) {
                            data.data.topics?.subList(0, 8)
                        } else {
                            data.data.topics
                        }
                    populatePager(
                        list ?: return@launch
                    )

                } else {
                    view?.visibility = View.GONE
                }
            }, { _, _ ->
                binding?.root?.visibility=View.GONE
            })
    }

    class TopicPagerAdapter(pages: FragmentPagerItems, fm: FragmentManager) :
        FragmentPagerItemAdapter(fm, pages) {

        /**
         * Each adapter takes the next value of the shared counter and shifts it into the high 32
         * bits. For example, the third adapter created gets 2 shl 32 = 8589934592, and its page 1
         * id is 8589934593.
         */
        private val idBase = nextIdBase++.toLong() shl 32

        companion object {
            private var nextIdBase = 0
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE tells the ViewPager on any data change that every page is gone, so all
            // of them are recreated.
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Stable per position within this adapter and distinct from any earlier adapter, so a
         * new adapter never matches pages of an earlier one.
         */
        override fun getItemId(position: Int): Long {
            return idBase or position.toLong()
        }

    }

    /**
     * 打开热门话题位页面
     */
    private fun openTopicBrowse() {
        val browseParams = ITopicProvider.BrowseParams()
        browseParams.isEnabled = false
        ProviderHub.getTopicProvider().openTopicBrowse(
            activity,
            browseParams
        )
        // The click is recorded with the community tracker and in a separate event log, whichever
        // of the two "more" views was tapped.
        CommunityGrowingioManager.trackCommunityRecClick("热门话题位", "全部话题",  "")
        //埋点 查看更多点击
        EventTracker2.logEventArgs("Hot_Topic_Hits", "（新版）热门话题点击数", *arrayOf(arrayOf("para", "更多话题")))
    }

    override fun getPageTitle(): String {
        return "热门话题页"
    }

    /**
     * This re-runs the request, which on success rebuilds the pager with a new adapter.
     */
    override fun onAutoRefresh() {
        queryTopic()
    }
}
