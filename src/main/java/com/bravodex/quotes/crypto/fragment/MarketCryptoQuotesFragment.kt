/*
 * Builds a row of crypto quote item views, one for each entry the view model reports, and sizes
 * each to the screen width. Timer ticks and pull-to-refresh ask the view model for quotes, which
 * arrive through two LiveData streams: whole quote lists and per-item line data. While the
 * fragment is hidden these updates are held in buffers and applied by position once it becomes
 * visible again. The item views and the line-data buffer are created in onViewCreated, so the
 * visibility flush depends on that having run.
 */
package com.bravodex.quotes.crypto.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import app.binding.CryptoQuotesBinding
import base.presenter.Presenter
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.fragment.widget.MarketCryptoItemView
import com.bravodex.quotes.crypto.provider.CryptoTool
import com.bravodex.quotes.crypto.vm.MarketCryptoQuotesVM
import com.draledor.base.view.IView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import `in`.srain.cube.views.ptr.PtrRefresh
import display.ScreenUtil

class MarketCryptoQuotesFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh,
    VisibilityListener {

    private lateinit var binding: CryptoQuotesBinding
    private val viewModel: MarketCryptoQuotesVM by viewModels()

    /**
     * The safe cast turns a missing or foreign child into a no-op, so an index beyond the built
     * row is ignored.
     */
    private fun updateItemData(index: Int, homeListBean: StockSimpleQuoteBean) {
        (binding.lineView.getChildAt(index) as? MarketCryptoItemView)?.setData(
            homeListBean
        )
    }

    private fun updateLineData(index: Int, dataBean: MinsDataBean) {
        (binding.lineView.getChildAt(index) as? MarketCryptoItemView)?.setLineData(dataBean)
    }

    private fun updateItemName(index: Int, name: String) {
        (binding.lineView.getChildAt(index) as? MarketCryptoItemView)?.setName(name)
    }

    /**
     * Timer requests only go out while CryptoTool reports crypto enabled; the pull-to-refresh
     * request below has no such check.
     */
    override fun onTimingTick() {
        if (CryptoTool.isCryptoEnabled()) {
            viewModel.requestQuotes()
        }
    }

    /**
     * Starts true, so updates that arrive before any visibility callback go straight to the views.
     */
    private var visible: Boolean = true

    // Quotes received while hidden; applied once the fragment is visible again
    private val pendingQuotes = mutableListOf<StockSimpleQuoteBean>()

    override fun setUserVisible(isVisible: Boolean) {
        // Only a real change acts, so repeated calls with the same value do not replay the
        // buffers.
        if (visible != isVisible) {
            visible = isVisible
            if (isVisible) {
                pendingQuotes.forEachIndexed { index, stockSimpleQuoteBean ->
                    updateItemData(index, stockSimpleQuoteBean)
                }
                pendingQuotes.clear()
                lineDataList.forEachIndexed { index, minsDataBean ->
                    if (minsDataBean != null) {
                        updateLineData(index, minsDataBean)
                    }
                    // Each slot is cleared after use so old line data is not applied again on the
                    // next show.
                    lineDataList[index] = null
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CryptoQuotesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPtrRefresh() {
        viewModel.requestQuotes()
    }

    // Line data received while hidden, one slot per item
    private lateinit var lineDataList: Array<MinsDataBean?>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val width = ScreenUtil.getScreenWidth(requireContext())

        val padding = 15.dpToPxInt()
        binding.lineViewContainer.setPadding(padding, 0, padding, 0)
        val itemCount = viewModel.getCount()
        // More than three items get a narrower margin and a width fit to 3.3 items. With a 1080px
        // screen at density 3 and 5 items, the width is (1080 - 90 - 4*24) / 3.3 = 270px; with 2
        // items it is (1080 - 90 - 30) / 2 = 480px.
        val isShowMore = itemCount > 3
        val margin = (if (isShowMore) {
            8.dpToPxInt()
        } else {
            10.dpToPxInt()
        })
        val itemWeight = width - 2 * padding - (itemCount - 1) * margin
        val itemWidth = (itemWeight * 1.0f / (if (isShowMore) {
            3.3f
        } else {
            itemCount * 1.0f
        })).toInt()
        lineDataList = arrayOfNulls(itemCount)
        // With zero items no views or observers are set up, and the line buffer stays empty.
        if (itemCount > 0) {
            repeat(itemCount) {
                val itemView = MarketCryptoItemView(requireContext())
                // A height of -2 is wrap content; the last item gets no end margin.
                binding.lineView.addView(itemView, LinearLayout.LayoutParams(itemWidth, -2).apply {
                    if (it + 1 != itemCount) {
                        marginEnd = margin
                    }
                })
            }
            viewModel.quotesLiveData.observe(viewLifecycleOwner) { list ->
                if (visible) {
                    list.forEachIndexed { index, stockSimpleQuoteBean ->
                        updateItemData(index, stockSimpleQuoteBean)
                    }
                } else {
                    // Only the latest list is kept while hidden, replacing any earlier one.
                    pendingQuotes.clear()
                    pendingQuotes.addAll(list)
                }
            }
            viewModel.lineLiveData.observe(viewLifecycleOwner) {
                if (visible) {
                    updateLineData(it.index, it.bean)
                } else {
                    // The index from the view model must be below itemCount to fit a slot here.
                    lineDataList[it.index] = it.bean
                }
            }
            // Names are set once, by position, from the view model.
            for (index in 0 until binding.lineView.childCount) {
                updateItemName(index, viewModel.getName(index))
            }
        }
    }
}
