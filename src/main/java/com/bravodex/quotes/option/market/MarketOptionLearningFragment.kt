/*
 * Shows a list of learning cards under a title header, with data loaded by a fragment-scoped view
 * model. The first query runs in onViewCreated, and pull-to-refresh runs it again. The list
 * observer hides the whole fragment view when the result is null or empty, and otherwise passes
 * the items to onDataLoaded. Each row is then filled by convertItem, which loads the image, sets
 * the texts, wires the tap redirect and reports view and click events.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.option.binding.ContentItem
import base.presenter.Presenter
import adapter.ItemViewHolder
import router.ProviderHub
import com.hs.quotes.common.util.CornerViewOutlineProvider
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionLearningVM
import com.bravodex.quotes.option.market.widget.MarketOptionTittle
import com.dordevo.lib.basekit.utils.onMultiClick as onSingleClick
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import `in`.srain.cube.views.ptr.PtrRefresh

class MarketOptionLearningFragment :
    RecyclerFragment<TeachAdvertiseBean.ImagesBean, Presenter<IView>>(), PtrRefresh {

    private val viewModel by viewModels<MarketOptionLearningVM>()

    /**
     * The same drawable is passed as both the loading placeholder and the failure image.
     */
    private fun getPlaceholderImageRes(): Int = R.drawable.icon_small_default

    override fun getItemLayoutRes(): Int = R.layout.qo_item_market_option_learning

    override fun initViews(parent: View?) {
        super.initViews(parent)

        val tittle = MarketOptionTittle(activity)
        tittle.setTittleText(ResourceUtils.getStringById(R.string.qo_option_learn))
        // The title widget goes above the list rather than into it as a row.
        inflateTopLayout(tittle)

    }

    override fun onPtrRefresh() {
        viewModel.queryTeachAdvertiseInfo()
    }

    override fun onRefresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.queryTeachAdvertiseInfo()
        //监控数据刷新
        viewModel.list.observe(viewLifecycleOwner) {
            // An empty or null result hides the root view but keeps the previous rows in the
            // adapter.
            if (it.isNullOrEmpty()) {
                view.setVisible(false)
            } else {
                view.setVisible(true)
                onDataLoaded(it)
            }
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun convertItem(helper: ItemViewHolder?, item: TeachAdvertiseBean.ImagesBean?) {
        // Null rows are skipped and left as they were last bound.
        if (helper == null || item == null) return
        val binding = ContentItem.bind(helper.itemView)

        ImageLoaderHolder.getLoader().loadImage(
            binding.image,
            item.imageUrl,
            getPlaceholderImageRes(),
            getPlaceholderImageRes()
        )
        // Clips the image to rounded corners with a radius of 4 dp.
        CornerViewOutlineProvider.clipView(binding.image, 4.dpToPxInt())

        binding.titleTv.text = item.title
        binding.contentTv.text = item.content
        binding.root.onSingleClick {
            // The redirect type is passed as its string form.
            ProviderHub.dispatchRedirect(context, item.redirectType.toString(), item.redirectValue)

            OptionSensorManager.trackTeachingClick()
            OptionSensorManager.trackBannerClick(
                "市场TAB-期权教学",
                204,
                item.id,
                item.title
            )
        }
        // This runs on every bind, so a row that scrolls back into view is reported again.
        OptionSensorManager.trackBannerView(
            "市场TAB-期权教学",
            204,
            item.id,
            item.title
        )
    }
}
