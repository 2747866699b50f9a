/*
 * Shows search recommendations in three lists, for stocks, features and hot news, all built from
 * the view model's servicesFindData. onViewCreated registers observers and then starts the load.
 * Each non-null emission rebuilds all three containers, while a null emission or any error hides
 * the whole root. Every row is a SearchItemView inflated from one shared layout. Tapping a row
 * either opens a quote detail page or dispatches a redirect through ProviderHub, and then records
 * a SensorsTracker event.
 */
package com.dordevo.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.search.binding.SearchFindFragmentBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.search.viewmodel.SearchFindVM
import com.dordevo.search.widget.SearchItemView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.getColor
import com.draledor.stock.tool.SensorsTracker
import router.ProviderHub

class SearchFindFragment : LazyFragment<Presenter<*>>() {
    val viewModel: SearchFindVM by viewModels()
    lateinit var binding: SearchFindFragmentBinding

    /**
     * This flag is recomputed on every render, and false is the only value that hides the layout.
     */
    private var isEmpty = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SearchFindFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are registered before the load starts and are bound to
        // viewLifecycleOwner, so they stop delivering once the view is destroyed.
        observeFindData()
        viewModel.loadServicesFind()
    }

    private fun observeFindData() {
        viewModel.servicesFindData.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                renderFindContent()
            } else {
                binding.root.isVisible = false
            }
        }
        // Any error value hides the section, but rows from an earlier successful load are not
        // removed.
        viewModel.errorData.observe(viewLifecycleOwner) {
            binding.root.isVisible = false
        }
    }

    private fun renderFindContent() {
        // Only the stock check is negated, so the flag is true when stocks exist or when either of
        // the other lists is null or empty. For example, no stocks with two features and three
        // news items gives false, so the section is hidden; one stock with no features gives true,
        // so it is shown.
        isEmpty = !viewModel.servicesFindData.value?.recommendStockList.isNullOrEmpty()
                || viewModel.servicesFindData.value?.recommendFeatureList.isNullOrEmpty()
                || viewModel.servicesFindData.value?.newsRecommendList.isNullOrEmpty()

        //isEmpty 为 false（无推荐股票但功能和资讯都有数据）时隐藏此布局
        if (!isEmpty) {
            binding.root.isVisible = false
            return
        }
        binding.root.isVisible = true
        //推荐股票
        binding.stockLayout.apply {
            // Clearing the container first stops repeated emissions from stacking duplicate rows
            // onto the earlier ones.
            removeAllViews()
            viewModel.servicesFindData.value?.recommendStockList?.forEach { item ->
                val itemView =
                    layoutInflater.inflate(R.layout.search_item_layout, this, false) as SearchItemView
                // The inflated root must be a SearchItemView or the cast throws; stock rows pass
                // no icon, only a name and a description.
                itemView.setData(null, item.name, null, item.desc)
                itemView.onMultiClickWithDefaults {
                    // Builds the quote identity from the row's code and name, plus dataType
                    // converted from a string by TextFormatUtils.parseIntOrZero.
                    val stockBaseInfo = StockBaseInfo().apply {
                        stockCode = item.securityCode
                        stockName = item.name
                        dataType = TextFormatUtils.parseIntOrZero(item.dataType)
                    }
                    ProviderHub.openQuotesDetail(requireActivity(), stockBaseInfo)
                    SensorsTracker.trackEventWithProps(
                        "HS_Search_Recommendation_Stock_Click",
                        "\u641c\u7d22\u63a8\u8350-\u80a1\u7968\u70b9\u51fb",
                        mapOf(
                            "stock_code" to item.securityCode,
                            "stock_name" to item.name,
                            "Icon_Name" to item.desc
                        )
                    )
                }
                addView(itemView)
            }

        }

        //推荐功能
        binding.functionLayout.apply {
            removeAllViews()
            viewModel.servicesFindData.value?.recommendFeatureList?.forEach { item ->
                val itemView =
                    layoutInflater.inflate(R.layout.search_item_layout, this, false) as SearchItemView
                // Flagged features get a highlighted background and a badge-colored title before
                // their data is set, while rows without the flag keep the layout defaults.
                if (item.isRed) {
                    itemView.setDrawableBg(com.dordevo.common.R.drawable.search_find_function_item_bg)
                    itemView.setTitleColor(com.wq.controls.R.color.hs_badge.getColor())
                }
                itemView.setData(item.icon, item.name, null, null)
                itemView.onMultiClickWithDefaults {
                    // Feature and news rows navigate by redirectType and redirectValue instead of
                    // opening a quote page.
                    ProviderHub.dispatchRedirect(requireActivity(), item.redirectType, item.redirectValue)
                    SensorsTracker.trackEventWithProps(
                        "HS_Search_Recommendation_Function_Click",
                        "\u641c\u7d22\u63a8\u8350-\u529f\u80fd\u70b9\u51fb",
                        mapOf(
                            "Function_ID" to item.id,
                            "Function_Name" to item.name
                        )
                    )
                }
                addView(itemView)
            }
        }

        //热点资讯（要闻）
        binding.newsLayout.apply {
            removeAllViews()
            viewModel.servicesFindData.value?.newsRecommendList?.forEach { item ->
                val itemView =
                    layoutInflater.inflate(R.layout.search_item_layout, this, false) as SearchItemView
                itemView.setData(null, item.contentTitle, null, null)
                // News rows carry no icon URL, so the left icon is a fixed local drawable.
                itemView.updateIconLeft(R.drawable.search_news_icon)
                itemView.onMultiClickWithDefaults {
                    ProviderHub.dispatchRedirect(requireActivity(), item.redirectType, item.redirectValue)
                    SensorsTracker.trackEventWithProps(
                        "HS_Search_Recommendation_HotNews_Click",
                        "\u641c\u7d22\u63a8\u8350-\u70ed\u70b9\u8d44\u8baf\u70b9\u51fb",
                        mapOf(
                            "News_Name" to item.contentTitle
                        )
                    )
                }
                addView(itemView)
            }
        }
    }

    /**
     * This override only delegates to LazyFragment, because loading here starts in onViewCreated.
     */
    override fun notifyVisible(first: Boolean) {
        super.notifyVisible(first)

    }
}
