/*
 * Shows the market tab's star-product list. An activity-scoped view model publishes a map of entry
 * lists keyed by an int. The fragment reads the list under key 203 and hides its whole root view
 * when that list is missing or empty; otherwise it hands the list to the recycler base class. Each
 * bound row loads its image, rounds its corners and records a banner-view event, and a click
 * dispatches the entry's redirect and records click events.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.option.binding.TitleContentItemBinding
import base.presenter.Presenter
import com.hs.quotes.common.util.CornerViewOutlineProvider
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionPdpVM
import com.dordevo.lib.basekit.utils.onMultiClick as setOnThrottledClickListener
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.base.view.IView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import adapter.ItemViewHolder
import router.ProviderHub

/**
 * 市场Tab-明星产品
 */
class MarketOptionStarOldFragment : RecyclerFragment<TeachAdvertiseBean.ImagesBean, Presenter<IView>>() {
    /**
     * Scoped to the hosting activity, so this fragment reads the same view model instance as other
     * fragments in that activity.
     */
    private val viewModel by activityViewModels<MarketOptionPdpVM>()

    override fun convertItem(holder: ItemViewHolder?, item: TeachAdvertiseBean.ImagesBean?) {
        // A null holder or item skips binding entirely.
        holder ?: return
        item ?: return
        val binding = TitleContentItemBinding.bind(holder.getItemView())
        binding.apply {
            // Runs on every bind, as does the banner-view event below, so a row that is bound
            // again reloads its image and is tracked again.
            ImageLoaderHolder.getLoader().loadImage(image, item.imageUrl, getPlaceholderRes(), getPlaceholderRes())
            titleTv.text = item.title
            contentTv.text = item.content
            root.setOnThrottledClickListener {
                onItemClick(item, it)
            }
            CornerViewOutlineProvider.clipView(image, 15.dpToPxInt())
            CornerViewOutlineProvider.clipView(lookTv, 12.dpToPxInt())
            //神策统计-市场banner位
            OptionSensorManager.trackBannerView(
                "市场TAB-明星产品", 203, item.id, item.title
            )
        }

    }


    override fun initViews(parent: View?) {
        super.initViews(parent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //列表数据
        viewModel.data.observe(viewLifecycleOwner) {
            // Fires on each change, and again with the current value when the view lifecycle
            // starts, so visibility and rows follow the latest map.
            bindStarList(view, it)
        }
        //设置圆角
        CornerViewOutlineProvider.clipView(recyclerView, 5.dpToPxInt())
    }

    private fun bindStarList(view: View, starMap: Map<Int, List<TeachAdvertiseBean.ImagesBean>>?) {
        // A null or empty map only hides the view; onDataLoaded is not called here.
        if (starMap.isNullOrEmpty()) {
            view.setVisible(false)
            return
        }
        // Key 203 is also sent with both tracking events, so the three uses must change together.
        val imagesBeans = starMap[203]
        if (imagesBeans.isNullOrEmpty()) {
            view.setVisible(false)
        } else {
            view.setVisible(true)
            onDataLoaded(imagesBeans)
        }
    }

    private fun onItemClick(dataBean: TeachAdvertiseBean.ImagesBean, view: View) {
        ProviderHub.dispatchRedirect(context, dataBean.redirectType.toString(), dataBean.redirectValue)
        //神策统计-产品点击
        OptionSensorManager.trackProductClick(dataBean.title)
        //神策统计-市场banner位点击
        OptionSensorManager.trackBannerClick(
            "市场TAB-明星产品", 203, dataBean.id, dataBean.title
        )

    }

    /**
     * Left empty, so this fragment reloads nothing itself and depends on the view model's
     * emissions.
     */
    override fun onRefresh() {
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration.Builder2().setIncludeEdge(true).setSpace(15.dpToPxInt()).build()
    }

    override fun getLayoutRes(): Int {
        return R.layout.qo_fragment_market_option_star_old
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qo_item_market_option_star
    }

    /**
     * The same drawable serves as both the placeholder and the error image.
     */
    private fun getPlaceholderRes(): Int {
        return R.drawable.icon_small_default
    }
}
