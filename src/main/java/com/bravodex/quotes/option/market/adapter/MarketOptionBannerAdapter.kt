/*
 * Shows each option banner as a ViewPager page. The page is inflated from a binding and filled
 * with one ImagesBean's title, content and image. It gets a click that redirects and reports, and
 * a view event is reported when the page is created. instantiateItem adds the root view to the
 * container and returns that view as the page key, isViewFromObject matches pages by equality with
 * that view, and destroyItem removes the same view.
 */
package com.bravodex.quotes.option.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.option.binding.MarketPagerItemBinding
import com.bravodex.quotes.option.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.TeachAdvertiseBean.ImagesBean
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import theme.ThemeManager
import router.ProviderHub

class MarketOptionBannerAdapter(val context: Context, val datas: List<ImagesBean>) :
    PagerAdapter() {

    override fun getCount() = datas.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun getPlaceholderRes(): Int {
        return if (ThemeManager.getInstance().isNightMode()) {
            R.drawable.icon_default
        } else {
            R.drawable.icon_default
        }
    }

    /**
     * 横幅点击跳转（包含参数）
     */
    private fun handleBannerClick(item: ImagesBean, view: View) {
        ProviderHub.dispatchRedirect(
            context,
            item.redirectType.toString(),
            item.redirectValue
        )
        // The click event uses the same label and number 201 as the view event in instantiateItem,
        // so a banner's click and view reports line up.
        OptionSensorManager.trackBannerClick(
            "市场Tab - 期权资源位（大图）",
            201,
            item.id,
            item.title
        )
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val inflate = MarketPagerItemBinding.inflate(inflater)
        // 获取当前bean
        val bean = datas[position] ?: run {
            return inflate.root
        }
        inflate.title.text = bean.title
        inflate.description.text = bean.content
        // 加载图片，占位图与失败图相同
        ImageLoaderHolder.getLoader().loadImage(
            inflate.icon,
            bean.imageUrl,
            getPlaceholderRes(),
            getPlaceholderRes()
        )
        // The handler captures this page's bean, so a click always acts on the item the page was
        // built from.
        inflate.root.onMultiClickWithDefaults {
            handleBannerClick(bean, it)
        }
        // 上报期权页横幅曝光
        OptionSensorManager.trackBannerView(
            "市场Tab - 期权资源位（大图）",
            201,
            bean.id,
            bean.title
        )
        // The view must be added here because destroyItem later removes this same object. A view
        // event is reported every time the pager creates the page, so a page that is recreated
        // reports again.
        container.addView(inflate.root)
        return inflate.root
    }
}
