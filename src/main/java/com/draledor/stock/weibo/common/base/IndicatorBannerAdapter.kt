/*
 * A ViewPager adapter that renders one banner page per live broadcast. instantiateItem inflates a
 * page and fills in the cover, name, status badge and viewer or time line according to the item's
 * status. It then adds the page to the container and returns the view itself as the page key.
 * isViewFromObject and destroyItem rely on that key being the view. A null list yields no pages,
 * and tapping a page opens that broadcast's live room.
 */
package com.draledor.stock.weibo.common.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import router.ProviderHub
import skin.support.widget.SkinCompatTextView

class IndicatorBannerAdapter(private val context: Context, private val bannerItems: List<LiveDetails>?) : PagerAdapter() {
    override fun getCount(): Int {
        // A null list is treated as empty, so the pager never requests a page.
        return bannerItems?.size ?: 0
    }
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view === `object` as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = bannerItems?.get(position)
        // attachToRoot is false so the view gets the container's layout params; it is added once,
        // explicitly, before returning.
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.banner_indicator, container, false)
        val liveIv: ImageView = view.findViewById(R.id.live_iv)
        val nameTv: SkinCompatTextView = view.findViewById(R.id.name_tv)
        val liveState: LinearLayout = view.findViewById(R.id.live_state_ll)
        val liveStateIv: ImageView = view.findViewById(R.id.live_state_iv)
        val liveStateTv: TextView = view.findViewById(R.id.live_state_tv)
        val viewersTv: SkinCompatTextView = view.findViewById(R.id.viewers_tv)
        // The default cover serves as both placeholder and error image.
        ImageLoaderHolder.getLoader().loadImage(liveIv, item?.coverImg, R.drawable.wb_live_default_cover, R.drawable.wb_live_default_cover)
        nameTv.text = item?.liveName
        // Status 1 shows a reservation with its start time; 2 and 3 show "live" with the watch
        // count and the icon; 4 shows a review with its start time. Any other value, or a null
        // item, leaves the freshly inflated layout's defaults, so no state carries over between
        // pages.
        when (item?.status) {
            1 -> {
                liveStateIv.visibility = View.GONE
                liveStateTv.text = ResourceUtils.getStringById(R.string.wb_live_reserve)
                // item is non-null here because a null item has a null status and cannot match a
                // branch.
                viewersTv.text = ResourceUtils.getFormattedString(R.string.wb_live_play_time, item.liveStartShowDate)
                liveStateTv.setTextColor(ResourceUtils.getColor(R.color.wb_live_status_replay))
                liveState.setBackgroundResource(R.drawable.sc_bg_live_reserve)
            }
            2, 3 -> {
                liveStateIv.visibility = View.VISIBLE
                liveStateTv.text = ResourceUtils.getStringById(R.string.wb_live_living)
                viewersTv.text = ResourceUtils.getFormattedString(R.string.sc_wb_live_viewrs_count, item.watchCount)
                liveStateTv.setTextColor(ResourceUtils.getColor(R.color.wb_live_status_playing))
                liveState.setBackgroundResource(R.drawable.sc_bg_live_playing)
            }
            4 -> {
                liveStateIv.visibility = View.GONE
                liveStateTv.text = ResourceUtils.getStringById(R.string.wb_live_review2)
                viewersTv.text = ResourceUtils.getFormattedString(R.string.wb_live_play_time, item.liveStartShowDate)
                liveStateTv.setTextColor(ResourceUtils.getColor(R.color.wb_live_status_review))
                liveState.setBackgroundResource(R.drawable.sc_bg_live_review)
            }
        }
        // A tap on a page whose item is null does nothing; otherwise the room opens with a fixed
        // source label.
        view.setOnClickListener { view ->
            item?.let {
                ProviderHub.getLiveProvider().openLiveRoom(context, it.id, "话题详情页")
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView(`object` as View)
    }

}
