/*
 * Shows the user's followed IPO securities as a row of cards, with a list of events for them
 * below. Each time notifyVisible runs, it asks for login when no token is stored and requests the
 * followed list from the view model. The list observer shows either an empty layout or the cards.
 * Building the cards triggers the events query, whose observer fills the RecyclerView through
 * showEvents. The view model's two LiveData streams are the only channel from queries to views.
 */
package com.dordevo.ipo.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.ipo.adapter.IPOFollowEventAdapter
import com.dordevo.ipo.bean.IpoFollowStockBean
import com.dordevo.ipo.bean.IpoFollowStockEventBean
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipo.viewmodel.IPOFollowViewModel
import com.dordevo.ipos.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.LoginStateUtil
import router.ProviderHub
import binding.DeepShareSelectBinding
import binding.IpoFollowStockItemBinding
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Instrumented
class IPOFollowFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView; the observers and click handlers read it only after the view
     * exists.
     */
    private lateinit var binding: DeepShareSelectBinding
    private val viewModel: IPOFollowViewModel by viewModels()
    /**
     * Stays null until initRecyclerView runs, so showEvents uses a safe call and a result that
     * arrives earlier is dropped.
     */
    private var eventAdapter: IPOFollowEventAdapter? = null

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        if (LoginStateUtil.isTokenEmpty()) {
            // Request code 100 is the value onActivityResult checks to recognise this login flow.
            ProviderHub.getLoginActions().launchLoginByFragment(this, true, null, null, null, null, 100)
        }
        // Runs even while logged out, without waiting for the login result.
        viewModel.queryCareList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            // Still no token after the login screen returns means the user did not log in, so the
            // parent switches to its tab at index 0.
            if (LoginStateUtil.isTokenEmpty()) {
                (parentFragment as IPOCenterTabFragment).selectTab5(0)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeepShareSelectBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        observeViewModel()
        binding.watchlistEntry.setOnClickListener {
            // Looked up by key in the H5 config map; the nullable cast lets a missing key pass
            // null on to openLiveUrl.
            val url = getH5UrlConfigs()["IPO_WATCHLIST"]
            ProviderHub.openLiveUrl(activity, url as String?)
        }
    }

    private fun observeViewModel() {
        viewModel.ipoFollowStockList.observe(viewLifecycleOwner) { list: List<IpoFollowStockBean.Care>? ->
            if (list.isNullOrEmpty()) {
                binding.emptyStockLayout.visibility = View.VISIBLE
                binding.followStockLayout.visibility = View.GONE
                // Null and empty lists both land here; the button listener is set again on every
                // such emission, replacing the last one.
                initMoreClick()
            } else {
                binding.emptyStockLayout.visibility = View.GONE
                binding.followStockLayout.visibility = View.VISIBLE
                showStockCards(list)
            }
        }
        viewModel.ipoFollowStockEvents.observe(viewLifecycleOwner) { events: List<IpoFollowStockEventBean.IpoTrend>? ->
            if (events.isNullOrEmpty()) {
                binding.eventEmptyView.visibility = View.VISIBLE
                // The events section gets its own empty state, separate from the followed-list
                // empty layout.
                binding.eventEmptyView.empty(ResourceUtils.getString(R.string.ipo_stock_event_no_data))
                binding.eventRecyclerView.visibility = View.GONE
            } else {
                binding.eventEmptyView.visibility = View.GONE
                binding.eventRecyclerView.visibility = View.VISIBLE
                showEvents(events)
            }
        }
    }

    private fun initRecyclerView() {
        binding.eventRecyclerView.layoutManager = LinearLayoutManager(activity)
        eventAdapter = IPOFollowEventAdapter(activity, ArrayList())
        binding.eventRecyclerView.setAdapter(eventAdapter)
    }

    @SuppressLint("CheckResult")
    private fun showEvents(events: List<IpoFollowStockEventBean.IpoTrend>) {
        // Each event is preceded by a header row built from its tradeDate, with null and 0 for the
        // other fields. Three events therefore become six rows, with one header per event even
        // when dates repeat.
        val list: ArrayList<IpoFollowStockEventBean.IpoTrend> = ArrayList()
        Observable.create { emitter: ObservableEmitter<ArrayList<IpoFollowStockEventBean.IpoTrend>> ->
            for (bean in events) {
                //添加日期标题
                list.add(
                    IpoFollowStockEventBean.IpoTrend(
                        null,
                        bean.tradeDate,
                        0
                    )
                )
                list.add(bean)
            }
            // Emits one value; the list is built on the io thread and handed to the adapter on the
            // main thread.
            emitter.onNext(list)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                eventAdapter?.replaceData(it)
            }
    }

    private fun showStockCards(list: List<IpoFollowStockBean.Care>) {
        // Events are requested only when at least one followed item exists, so the events list is
        // not refreshed when the followed list is empty.
        viewModel.queryStockEvents()
        // Clears earlier cards so that repeated list emissions do not stack duplicates.
        binding.stockContainer.removeAllViews()
        // With fewer than four followed items, a leading "more" card is added. Two items give
        // three cards; four or more give only the item cards.
        if (list.size < 4) {
            addCareItem(true, null)
        }
        for (care in list) {
            addCareItem(false, care)
        }
    }

    private fun addCareItem(isMore: Boolean, care: IpoFollowStockBean.Care?) {
        val viewBinding: IpoFollowStockItemBinding =
            IpoFollowStockItemBinding.inflate(
                layoutInflater
            )
        binding.stockContainer.addView(viewBinding.getRoot())

        //4等分
        val layoutParams: ViewGroup.LayoutParams =
            viewBinding.getRoot().getLayoutParams()
        // Each card is a quarter of the screen width after subtracting 16dp twice. On a 1080px
        // screen where 32dp converts to 96px, each card is (1080 - 96) / 4 = 246px.
        layoutParams.width =
            (UiUtil.getScreenWidth(activity) -
                    UiUtil.dipToPxInt(16 * 2)) / 4
        viewBinding.getRoot().setLayoutParams(layoutParams)

        //名称
        if (isMore) {
            viewBinding.nameText.text = ResourceUtils.getString(R.string.ipo_follow_go_to)
        } else {
            viewBinding.nameText.text = care?.securityName
        }

        //logo,股票、etf、债券
        val defaultIcon: Int
        // Null for the "more" card, so the else branch applies, though that card sets its own
        // image below. Unknown type codes also fall back to the stock icon.
        val dataType: String? = care?.dataType
        when (dataType) {
            "10000" -> defaultIcon = R.drawable.ipo_icon_detail_stock
            "10002" -> defaultIcon = R.drawable.ipo_icon_detail_etf
            "10005" -> defaultIcon = R.drawable.ipo_icon_detail_bond
            else -> defaultIcon = R.drawable.ipo_icon_detail_stock
        }
        if (isMore) {
            viewBinding.iconImage.setImageResource(R.drawable.ipo_follow_icon_more)
        } else {
            // The type-based defaultIcon is passed along with the item's icon URL.
            ImageLoaderHolder.getLoader()
                .loadImage(viewBinding.iconImage, care?.iconUrl, 0, defaultIcon)
        }

        viewBinding.getRoot().setOnClickListener {
            if (isMore) {
                // Opens the IPO stock list with the same arguments as goFollowButton.
                ProviderHub.getIPOCenterProvider().startIpoStocksUI(
                    activity,
                    10000,
                    0
                )
            } else {
                // Non-null for every item card, since only the "more" card is built with null.
                care?.let {
                    val newStockBean = NewStockBean()
                    newStockBean.securityName = care.securityName
                    newStockBean.securityCode = care.securityCode
                    newStockBean.dataType = care.dataType
                    newStockBean.listingType = care.listingStatus
                    val ipoId = care.ipoId
                    // A missing ipoId becomes id 0.
                    newStockBean.id = if (ipoId != null) ipoId.toLong() else 0L
                    // The last argument is true when the item has no securityCode.
                    IPODetailsTabFragment.start(
                        context,
                        newStockBean,
                        false,
                        false,
                        care.securityCode.isNullOrEmpty()
                    )
                }
            }
        }

    }

    private fun initMoreClick() {
        binding.goFollowButton.setOnClickListener {
            // Finishes the hosting activity before starting the stock list screen from it.
            activity?.finish()
            ProviderHub.getIPOCenterProvider().startIpoStocksUI(
                activity,
                10000,
                0
            )
        }
    }

}
