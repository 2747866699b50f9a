/*
 * Shows up to three market headlines inside the headlines page. onViewCreated subscribes to the
 * view model's LiveData and then starts a fetch, and each emitted list rebuilds the rows in
 * llContentMarket. A null or empty list hides the view and sets headlinesMarketExist to false on
 * the parent, which must be a FeatureNewsFragment. Each row gets a rank icon, a title, a click
 * handler that dispatches the redirect and tracks the click, and an exposure report when it is
 * added.
 */
package com.dordevo.headlines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import base.presenter.Presenter
import com.dordevo.headlines.bean.HeadlinesMarketBean
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import app.json.JsonUtils2
import headlines.binding.FragmentHeadlinesMarketBinding
import headlines.binding.ItemHeadlinesMarketBinding
import router.ProviderHub

class HeadlinesMarketFragment : LazyFragment<Presenter<IView>>() {


    private lateinit var binding: FragmentHeadlinesMarketBinding
    /**
     * viewModels() scopes the model to this fragment, so a held list outlives view recreation and
     * is delivered again on re-observe.
     */
    private val viewModel: HeadlinesMarketViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHeadlinesMarketBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation is tied to viewLifecycleOwner and starts before the fetch, so the reply has
        // a subscriber and rows are only touched while the view exists.
        observeMarketData()
        viewModel.fetchHeadlinesMarket()
    }

    private fun observeMarketData() {
        viewModel.headlinesMarket.observe(viewLifecycleOwner) { list ->
            updateMarketViews(list)
        }
    }

    private fun updateMarketViews(list: MutableList<HeadlinesMarketBean>?) {
        if (list.isNullOrEmpty()) {
            view?.visibility = View.GONE
            (parentFragment as FeatureNewsFragment).headlinesMarketExist = false
            return
        }

        view?.visibility = View.VISIBLE
        (parentFragment as FeatureNewsFragment).headlinesMarketExist = true

        // Clearing first keeps repeated emissions from appending duplicate rows.
        binding.llContentMarket.removeAllViews()
        list.forEachIndexed { index, bean ->
            //最多显示三条
            if (index > 2) {
                // forEachIndexed is inline, so this return leaves updateMarketViews itself: a
                // five-item list builds rows 0 to 2 and sends three exposure reports.
                return
            }
            val itemBinding = ItemHeadlinesMarketBinding.inflate(layoutInflater)
            val layoutParams = itemBinding.tvContentHeadlinesItem.layoutParams as ConstraintLayout.LayoutParams
            // The first row has no top margin and later rows have 12 dp.
            layoutParams.setMargins(0, if (index == 0) 0 else UiUtil.dipToPxInt(12), 0, 0)
            itemBinding.tvContentHeadlinesItem.layoutParams = layoutParams

            itemBinding.ivHeadlinesItem.setImageResource(when (index) {
                0 -> {
                    R.drawable.headlines_icon_market_1
                }
                1 -> {
                    R.drawable.headlines_icon_market_2
                }
                2 -> {
                    R.drawable.headlines_icon_market_3
                }
                else -> {
                    -1
                }
            })
            itemBinding.tvContentHeadlinesItem.text = bean.title
            val jsonObject = JsonUtils2.parseObject(bean.redirectValue)
            // The contentId from the redirect JSON, or "" when parsing or the lookup yields null,
            // is shared by the click and exposure tracking.
            val contentId = jsonObject?.getString("contentId") ?: ""
            itemBinding.root.setOnClickListener {
                ProviderHub.dispatchRedirect(activity, bean.redirectType, bean.redirectValue)
                HeadlinesTracker.instance.trackMarketHeadlineClick(contentId, bean.title)
            }
            binding.llContentMarket.addView(itemBinding.root)
            // Exposure is reported for every row built, on each emission of the list.
            CommunitySensorManager.instance.reportMarketHeadlineExposure(contentId, bean.title)
        }
    }

}
