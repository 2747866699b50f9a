/*
 * Builds a top banner from a JSON string in the fragment's arguments and adds exposure and click
 * tracking on top of the base banner. bindData parses the JSON into Banner entries, maps each one
 * to a CommonBannerBean.Image with position code 37 and hands the list to bindBannerView.
 * initBannerAdapter attaches a page-change listener for exposure and a click listener for clicks.
 * Exposure is reported on page selection while the fragment is visible, or on becoming visible
 * when there is only one image. Both exposure and click also send a live-room event when the
 * banner's redirectValue JSON carries a non-empty liveId.
 */
package com.dordevo.course.ui

import androidx.viewpager.widget.ViewPager
import com.dordevo.platformcomm.platform.banner.TopBannerAdapter
import com.dordevo.platformcomm.platform.banner.TopBannerFragment
import com.dordevo.platformcomm.platform.bean.Banner
import com.draledor.stock.bean.CommonBannerBean
import common.json.JsonParser
import community.tracking.BannerTracker
import org.json.JSONObject

class HsCourseBannerFragment : TopBannerFragment() {

    companion object {
        /**
         * Argument key that bindData reads the banner JSON from.
         */
        private val HS_COURSE_BANNER_CONTENT = "HS_COURSE_BANNER_CONTENT"
    }

    /**
     * banner 切换监听器
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            trackBannerSelected(position)
        }
    }

    /**
     * 上报 banner 切换的曝光
     */
    private fun trackBannerSelected(position: Int) {
        // Swipes while the fragment is hidden or not visible to the user are not counted.
        if (isEffectivelyVisible && isVisibleToUser) {
            if (!getImages().isNullOrEmpty()) {
                // The page position is used directly as an index into getImages(), so pages and
                // images must share the same order.
                getImages()!![position].let { bean ->
                    BannerTracker.reportAppBannerExposure(
                        "星河课堂banner",
                        37,
                        "${bean.id}",
                        bean.title
                    )
                    // 带 liveId 时再上报直播间曝光
                    val liveId = parseLiveId(bean)
                    // parseLiveId returns "" when there is no liveId, so only live banners send
                    // the extra event.
                    if (liveId.isNotEmpty()) {
                        BannerTracker.reportClassroomBannerLiveExposure(liveId)
                    }
                }
            }
        }
    }

    /**
     * 解析出 liveId
     */
    private fun parseLiveId(bean: CommonBannerBean.Image?): String {
        // A null bean, or a redirectValue that is not a JSON object, yields "". For example,
        // {"liveId":"123"} gives "123", and a plain string fails the parse and gives "".
        if (bean == null) return ""
        return try {
            JSONObject(bean.redirectValue).optString("liveId")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * With a single image no page selection happens, so exposure for position 0 is reported here
     * each time the fragment becomes visible. Multi-image banners rely on the page-change listener
     * instead.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        getImages()?.let {
            if (it.size == 1) {
                trackBannerSelected(0)
            }
        }
    }

    override fun bindData() {
        val json = arguments?.getString(HS_COURSE_BANNER_CONTENT) ?: ""
        // With no argument or an empty string, nothing is bound.
        if (json.isEmpty()) return
        val banners = JsonParser.parseObjectWithDefaults(
            json,
            Banner::class.java
        ).data
        // A null or empty data list leaves the banner unbound.
        if (banners != null && banners.isNotEmpty()) {
            val images = mutableListOf<CommonBannerBean.Image>()
            banners.forEach {
                images.add(
                    CommonBannerBean.Image(
                        null, 37, it.titleImg,
                        it.redirectType,
                        null, it.redirectValue, it.title,
                        it.type
                    )
                )
            }
            // "HsCourse" is passed as the fromForGio source tag.
            bindBannerView(images, "HsCourse")
        }
    }

    override fun initBannerAdapter(
        images: List<CommonBannerBean.Image>,
        fromForGio: String,
        imageHeightDp: String,
        needClose: Boolean
    ): TopBannerAdapter {
        viewpager.addOnPageChangeListener(pageChangeListener)
        val adapter = super.initBannerAdapter(images, fromForGio, imageHeightDp, needClose)
        adapter.setExtendsClickListener(object : TopBannerAdapter.ExtendsClickListener {
            override fun onExtendsClick(image: CommonBannerBean.Image?) {
                // image?.id.toString() yields "null" when the image or its id is null.
                BannerTracker.reportAppBannerClick(
                    "星河课堂banner",
                    37,
                    image?.id.toString(),
                    image?.title
                )
                // 带 liveId 时再上报直播间点击
                val liveId = parseLiveId(image)
                if (liveId.isNotEmpty()) {
                    BannerTracker.reportClassroomBannerLiveClick(liveId)
                }
            }
        })
        return adapter
    }
}
