/*
 * Builds one banner page per image entry. instantiateItem inflates the banner layout, loads the
 * entry's image or a default drawable, adds the view to the container and returns that same view
 * as the page key. isViewFromObject and destroyItem both depend on that key. Tapping a page logs
 * click analytics and then dispatches the entry's redirect through ProviderHub. A null image list
 * gives zero pages, so instantiateItem is never asked for one.
 */
package com.draledor.stock.ui.usercenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_ads.helper.AdsSensorManager
import com.dordevo.me.R
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.usercenter.AnalyticsTracker
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub
import java.util.Objects

@Instrumented
class IndicatorBannerAdapter(
    private val context: Context,
    private val images: List<CommonBannerBean.Image>?
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position stays below getCount, so get() only runs on a non-null list whose size exceeds
        // position.
        val item = images?.get(position)
        val inflater = LayoutInflater.from(container.context)
        val view = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.me_banner_ad, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.me_banner_ad, container, false)
        }
        val imageView = view.findViewById<ImageView>(R.id.bannerImg)
        // A null item gives a null URL, which loadImage turns into the default drawable.
        loadImage(item?.imageUrl, imageView)
        imageView.setOnClickListener {
            MethodInfo.onClickEventEnter(it, IndicatorBannerAdapter::class.java)
            EventTracker2.logEventArgs(
                "Mine_FunctionClicks",
                "我的页面 - 功能-点击",
                *arrayOf(arrayOf("para", "推广banner入口"))
            )
            AnalyticsTracker.trackFunctionClick("个人中心轮播banner")
            // Kotlin's toString on a null redirectType yields the text "null", so the first
            // argument is never null.
            ProviderHub.dispatchRedirect(context, item?.redirectType.toString(), item?.redirectValue)
            AdsSensorManager.appBannerClick("个人中心-轮播Banner", 120, item?.id.toString(), item?.title)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            MethodInfo.onClickEventEnd()
        }
        // The inflated view is both added to the pager and returned as its key, so destroyItem can
        // remove it directly.
        container.addView(view)
        return view
    }

    /**
     * A null or blank URL skips the loader and shows the default icon. Otherwise the same default
     * serves as both the placeholder and the error image.
     */
    private fun loadImage(imageUrl: String?, view: ImageView) {
        if (StringUtils2.isNonBlank(imageUrl)) {
            ImageLoaderHolder.getLoader().loadImage(view, imageUrl, false, R.drawable.icon_subject_default, R.drawable.icon_subject_default)
        } else {
            view.setImageResource(R.drawable.icon_subject_default)
        }
    }

    override fun getCount(): Int {
        // A null list counts as empty, for example 0 pages rather than a crash.
        return images?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as View
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The object passed in is the view that instantiateItem returned, so the cast holds.
        container.removeView(any as View)
    }
}
