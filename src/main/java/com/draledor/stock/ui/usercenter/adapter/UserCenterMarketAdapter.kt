/*
 * Supplies a ViewPager with one page per Market entry, each showing its title, content and image,
 * and routing a tap to the entry's redirect target while sending two analytics events. The root
 * view of each page is also the key object handed back to the pager. So isViewFromObject compares
 * by identity, and destroyItem removes that same root from the container.
 */
package com.draledor.stock.ui.usercenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.me.binding.MeItemMarketingViewPagerBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.me.R
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.usercenter.Market
import com.draledor.stock.ui.usercenter.AnalyticsTracker
import theme.ThemeManager
import router.ProviderHub

class UserCenterMarketAdapter(val context: Context, val datas:List<Market>) : PagerAdapter() {

    /**
     * Chooses the default image by theme at call time, so a page created after a mode switch gets
     * the matching icon.
     */
    fun getDefaultIconResId(): Int {
        return if (ThemeManager.getInstance().isNightMode()) {
            R.drawable.me_icon_func_default_night
        } else {
            R.drawable.me_icon_func_default
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val binding = MeItemMarketingViewPagerBinding.inflate(LayoutInflater.from(context))
        val item = datas[position]

        binding.nameText.text = item.title
        binding.descText.text = item.content
        // The same theme-based default resource is passed for both fallback arguments of the
        // loader.
        ImageLoaderHolder.getLoader().loadImage(binding.imageView, item.imageUrl, getDefaultIconResId(), getDefaultIconResId())

        binding.root.onMultiClickWithDefaults {
            ProviderHub.dispatchRedirect(context, item.redirectType.toString(), item.redirectValue)
            // Position is reported one-based, so the first page sends "1".
            AnalyticsTracker.trackMarketingAreaClick(null, null, (position+1).toString(), item.title, item.id, item.title)
            // When item.id is null, an empty string is sent as the id.
            AnalyticsTracker.trackBannerClick("我的页面营销位（大图）", 160, item.id?.toString() ?: "", item.title)
        }

        container.addView(binding.root)

        return binding.root
    }
}
