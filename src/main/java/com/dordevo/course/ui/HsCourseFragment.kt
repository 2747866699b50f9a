/*
 * Shows the course page: it reads a JSON array and a starting tab index from its arguments, then
 * turns them into a header banner, a top section and a row of tabs, each tab backed by an
 * HsCourseTabDetailFragment. parseContent sorts the array items by their "type" field. It fills
 * guessList and tabTitles in the same order, so a tab position indexes both lists. It runs before
 * super.initContentView, so both lists are ready when the base class is called. selectedTab is
 * shared state: it starts from the arguments, changes with each page selection, drives the tab
 * styling and is handed to the parent fragment on refresh.
 */
package com.dordevo.course.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.course.R
import com.dordevo.course.bean.CourseComBean
import com.dordevo.course.bean.CourseGuessBean
import com.dordevo.course.bean.CourseHotBean
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.platformcomm.platform.bean.Banner
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabAppBarFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout

import common.json.JsonParser
import community.tracking.CommunityTracker
import eventbus.EventBus2

/**
 * 课堂页
 */
@Instrumented
class HsCourseFragment : TabAppBarFragment(), EventBus2.EventListener {

    /**
     * Created in initContentView. The arguments are set only when top-display data was found.
     */
    private lateinit var topFragment: HsCourseTopFragment
    private lateinit var bannerFragment: HsCourseBannerFragment

    /**
     * The last "banner" item in the array wins. It stays null when the array has none.
     */
    private var banner: Banner? = null
    private var topComb: CourseComBean? = null
    private var hotComb: CourseHotBean? = null
    /**
     * Holds one entry per tab. The "youlike" groups come first in array order, and the converted
     * hot-video group is appended last.
     */
    private val guessList = mutableListOf<CourseGuessBean>()
    private val tabTitles = arrayListOf<String>()
    /**
     * Indexes both tabTitles and guessList.
     */
    private var selectedTab = 0
    /**
     * Set by onFirstVisible. Until then, onResume leaves the tab styles alone.
     */
    private var needsRefresh = false


    override fun getContentLayoutRes(): Int = R.layout.fragment_hs_course

    override fun getHeaderLayoutRes(): Int = -1

    /**
     * 触发下拉刷新
     */
    fun refreshTabs() {
        // Does nothing when ptrFrame is null.
        ptrFrame?.autoRefresh(false)
    }

    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        // Tab position maps straight to guessList. For example, with two "youlike" groups and a
        // hot group, positions 0 and 1 get the groups' data and position 2 gets the converted hot
        // videos.
        bundle.putString("hs_course_tab_detail_content", JSON.toJSONString(guessList[position].data))
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return HsCourseTabDetailFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        return tabTitles.toTypedArray()
    }

    override fun onFirstVisible() {
        needsRefresh = true
    }

    /**
     * 解析数据，设置tab数据
     */
    private fun parseContent() {
        // Missing arguments give an empty string and tab 0. Bundle.getInt also returns 0 when the
        // key is absent.
        val content = arguments?.getString(EXTRA_HS_COURSE_CONTENT).orEmpty()
        selectedTab = arguments?.getInt(EXTRA_HS_COURSE_CURRENT_TAB) ?: 0
        // With no content, both lists stay empty and no tabs have titles.
        if (content.isEmpty()) {
            return
        }
        //数据结构比较复杂，先json解析，再依次解析
        val jsonArray = JsonParser.parseArray(content, JSONObject::class.java)

        // Items with an unknown or missing type are ignored. A repeated "banner", "hotVideo" or
        // "topDisplay" item overwrites the earlier one, while every "youlike" item adds a group.
        jsonArray.forEach { itemObj ->
            when (itemObj.getString("type")) {
                "banner" -> {
                    banner = JsonParser.parseObjectWithDefaults(itemObj.toJSONString(), Banner::class.java)
                }
                "youlike" -> {
                    val guess = JsonParser.parseObjectWithDefaults(itemObj.toJSONString(), CourseGuessBean::class.java)
                    guessList.add(guess)
                }
                "hotVideo" -> {
                    hotComb = JsonParser.parseObjectWithDefaults(itemObj.toJSONString(), CourseHotBean::class.java)
                }
                "topDisplay" -> {
                    topComb = JsonParser.parseObjectWithDefaults(itemObj.toJSONString(), CourseComBean::class.java)
                }
            }

        }

        for (guessBean in guessList) {
            tabTitles.add(guessBean.combTitle)
        }

        // The hot-video title is added after all guess titles, to match the position its converted
        // data takes at the end of guessList.
        hotComb?.let {
            tabTitles.add(it.combTitle)
        }

        //将热门视频转换为CourseGuessBean，作为最后一个tab的数据
        hotComb?.let {
            val dataBean = CourseGuessBean()
            dataBean.combTitle = it.combTitle
            dataBean.type = it.type
            // Copies the shown fields one by one into DataBean, so the detail tab can render hot
            // videos with the same item type as the other tabs.
            dataBean.data = it.data.map { source ->
                CourseGuessBean.DataBean().apply {
                    contentTitle = source.contentTitle
                    contentDesc = source.contentDesc
                    contentType = source.contentType
                    courseId = source.courseId
                    contentImg = source.contentImg
                    courseItemId = source.courseItemId
                    iconType = source.iconType
                    url = source.url
                }
            }
            guessList.add(dataBean)
        }

    }

    override fun initContentView(view: View?) {
        // Must come before super.initContentView so that getTabTitles and getFragmentArgs see
        // filled lists.
        parseContent()
        super.initContentView(view)

        // The banner fragment is always created and added to the header, even when no banner was
        // parsed. In that case it simply has no arguments.
        val newBannerFragment = HsCourseBannerFragment()
        banner?.let { banner ->
            //设置banner数据
            val bundle = Bundle()
            bundle.putString("HS_COURSE_BANNER_CONTENT", JSON.toJSONString(banner))
            newBannerFragment.arguments = bundle
        }
        bannerFragment = newBannerFragment

        // The banner is added to appBarContent before the top fragment, in one transaction.
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved.
        val tempTop = HsCourseTopFragment()
        topComb?.let { topComb ->
            //设置top数据
            val bundle = Bundle()
            bundle.putString("hs_course_top_topic", JSON.toJSONString(topComb))
            tempTop.arguments = bundle
        }
        topFragment = tempTop
        //将banner和顶部内容添加到表头
        childFragmentManager.beginTransaction()
            .add(R.id.appBarContent, bannerFragment)
            .add(R.id.appBarContent, topFragment)
            .commitAllowingStateLoss()
        selectTab5(selectedTab)
    }

    override fun initTabLayout(f: SmartTabLayout?) {
        // Registered here and unregistered in onDestroyView.
        EventBus2.getInstance().register(this)
        // The first branch is checked before the last-tab branch. So with a single tab, position 0
        // gets only the 15dp start margin and no end margin. With three tabs, positions 0, 1 and 2
        // get start margins of 15, 10 and 10dp, and position 2 also gets a 15dp end margin.
        f?.setCustomTabView { container, position, agent ->
            val inflater = LayoutInflater.from(activity)
            val tabLayout = inflater.inflate(R.layout.item_tab_hs_course, container, false) as LinearLayout
            val tabName = tabLayout.findViewById<TextView>(R.id.tabName)
            tabName.text = tabTitles[position]
            val layoutParams = tabLayout.layoutParams as LinearLayout.LayoutParams
            //根据位置设置间距
            when (position) {
                0 -> {
                    layoutParams.marginStart = UiUtil.dipToPxInt(15)
                }

                tabTitles.size - 1 -> {
                    layoutParams.marginStart = UiUtil.dipToPxInt(10)
                    layoutParams.marginEnd = UiUtil.dipToPxInt(15)
                }

                else -> {
                    layoutParams.marginStart = UiUtil.dipToPxInt(10)
                }
            }
            //根据位置默认选择tab
            if (position == selectedTab) {
                tabName.paint.isFakeBoldText = true
                tabName.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                tabName.setBackgroundResource(R.drawable.bg_social_tab_check)
            } else {
                tabName.paint.isFakeBoldText = false
                tabName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tabName.setBackgroundResource(R.drawable.bg_social_tab_uncheck)
            }
            tabLayout.layoutParams = layoutParams
            tabLayout
        }
        f?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            /**
             * 当当前页面被滑动时调用
             * position :当前页面，及你点击滑动的页面
             * positionOffset:当前页面偏移的百分比
             * positionOffsetPixels:当前页面偏移的像素位置
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            /**
             * 当新的页面被选中调用
             */
            override fun onPageSelected(position: Int) {
                selectedTab = position
                updateTabStyles(f, position)
                var title = ""
                // An out-of-range position reports an empty title instead of throwing.
                if (position < tabTitles.size) {
                    title = tabTitles[position]
                }
                CommunityTracker.reportCommunityClassClick("中部tab位", title)
                // Tabs with no matching keyword still send the click reports above, but no page
                // view.
                trackTabPageView(title)
                //神策homePageTabClick
                NewsSensorManager.homePageTabClick(title)
            }

            /**
             * 当滑动状态改变时调用
             */
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Checks the keywords in order and reports the first one contained in the title. A title that
     * contains none reports nothing.
     */
    private fun trackTabPageView(title: String) {
        if (title.contains("进阶内容")) {
            CommunitySensorManager.sqFieldPageView("课堂", "进阶内容")
        } else if (title.contains("新手入门")) {
            CommunitySensorManager.sqFieldPageView("课堂", "新手入门")
        } else if (title.contains("新手推荐")) {
            CommunitySensorManager.sqFieldPageView("课堂", "新手推荐")
        }
    }

    /**
     * 更新tab的样式（选中的高亮）
     */
    private fun updateTabStyles(tabLayout: SmartTabLayout, position: Int) {
        // Restyles every tab, not just the old and new ones. It relies on the layout having a tab
        // view, with a tabName child, for each title.
        tabTitles.indices.forEach { pos ->
            val tabName = tabLayout.getTabAt(pos).findViewById<TextView>(R.id.tabName)
            if (pos == position) {
                //选中
                tabName.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                tabName.setBackgroundResource(R.drawable.bg_social_tab_check)
                tabName.paint.isFakeBoldText = true
            } else {
                //未选中
                tabName.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                tabName.setBackgroundResource(R.drawable.bg_social_tab_uncheck)
                tabName.paint.isFakeBoldText = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().unregister(this)
    }

    /**
     * Reloading is delegated to HsCourseContainerFragment, and the current tab is passed along as
     * well. When the parent is another type, only the base refresh and the tracking call run.
     */
    override fun onRefresh() {
        super.onRefresh()
        CommunityGrowingioManager.socialTabRefresh("课堂")
        (parentFragment as? HsCourseContainerFragment)?.let {
            it.loadCourseHome()
            it.currentTab = selectedTab
        }
    }

    override fun onResume() {
        super.onResume()
        // 重新设置当前tab的选中样式
        if (needsRefresh) {
            // Reapplies the styles for the stored selection whenever the fragment resumes after
            // its first visibility.
            updateTabStyles(tabLayout, selectedTab)
        }
    }

    companion object {
        /**
         * Keys read by parseContent.
         */
        const val EXTRA_HS_COURSE_CONTENT = "hs_course_content"
        const val EXTRA_HS_COURSE_CURRENT_TAB = "hs_course_current_tab"
    }
}
