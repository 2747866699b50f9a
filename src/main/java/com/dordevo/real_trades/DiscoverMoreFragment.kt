/*
 * A fragment listing users who share real trades, fed by a view model that it shares with its
 * parent fragment. Each time the fragment becomes visible it asks that model to load entries. The
 * results arrive through the realMarketMore LiveData, which is observed from onViewCreated, and
 * every emission rebuilds the rows from scratch. Tapping a row tags the user's H5 URL with a
 * source parameter, records a tracking event, and opens the user page through the community
 * provider.
 */
package com.dordevo.real_trades

import app.analytics.community.CommunityTradeTracker
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.real_trades.bean.RealTradeMoreBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import router.ProviderHub
import app.binding4.DiscoverMoreBinding
import app.binding4.DiscoverMoreItemBinding

/**
 * 发现实盘更多 Fragment
 */
class DiscoverMoreFragment : LazyFragment<Presenter<*>>() {

    private var binding: DiscoverMoreBinding? = null
    /**
     * Scoped to the parent fragment, so the parent and this fragment see the same market type and
     * the same loaded data.
     */
    val realModel by viewModels<RealTradeViewModel>(
        ownerProducer = { requireParentFragment() }
    )


    private fun observeMarketMore() {
        realModel.realMarketMore.observe(viewLifecycleOwner) { onMarketMoreChanged(it) }
    }

    private fun onMarketMoreChanged(bean: RealTradeMoreBean?) {
        bindShareUsers(bean)
    }

    /**
     * For example, "page" becomes "page?from=tabSNSrealTradeSpace" and "page?a=1" becomes
     * "page?a=1&from=tabSNSrealTradeSpace". A null or empty URL yields "", which the click handler
     * treats as nothing to open.
     */
    private fun appendTradeSpaceParam(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        val from = "from=tabSNSrealTradeSpace"
        return if (url.contains("?")) "$url&$from" else "$url?$from"
    }

    private fun bindShareUsers(realtradeMoreBean: RealTradeMoreBean?) {
        // A null bean or an empty user list hides the whole section rather than showing an empty
        // container.
        if (realtradeMoreBean == null || realtradeMoreBean.shareUsers.isNullOrEmpty()) {
            binding?.root?.visibility = View.GONE
            return
        }
        binding?.root?.visibility = View.VISIBLE
        // Clears the rows from the previous emission so that each update does not stack
        // duplicates.
        binding?.containerLl?.removeAllViews()
        realtradeMoreBean.shareUsers?.forEachIndexed { index, bean ->
            val binding = DiscoverMoreItemBinding.inflate(layoutInflater, this.binding?.containerLl, false).apply {
                userNameText.text = bean.user?.screenName
                // A missing daily or half-year increment is shown as 0.
                dailyIncomeText.text = TextFormatUtils.formatSignedPercent(bean.dayInc?.toDouble() ?: 0.0)
                halfYearIncomeText.text = TextFormatUtils.formatSignedPercent(bean.halfYearInc?.toDouble() ?: 0.0)
                halfYearIncomeText.setTextColor(ColorUtils2.getTextColor(activity, bean.halfYearInc))

                root.onMultiClickWithDefaults {
                    onShareUserClicked(bean, index, it)
                }
                // Hides the divider under the last row only, for example index 2 of three users.
                if (index == realtradeMoreBean.shareUsers.size - 1) {
                    dividerView.visibility = View.GONE
                }
            }
            this.binding?.containerLl?.addView(binding.root)
        }
    }

    private fun onShareUserClicked(bean: RealTradeMoreBean.ShareUserBean, index: Int, view: View) {
        val url = appendTradeSpaceParam(bean.h5Url)
        // Without a usable URL, the tap neither tracks nor navigates.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The label uses a 1-based position, so the first row reports "1位实盘".
        CommunityTradeTracker.trackTradeClick("发现更多位", "${index + 1}位实盘")
        ProviderHub.getCommunityProvider().openUserPage(activity, url)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Refreshes on every visibility change, not only the first, since isFirst is not checked.
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiscoverMoreBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMarketMore()
    }

    /**
     * 刷新
     */
    fun refresh() {
        realModel.loadMoreRealTrades(realModel.realMarketType.value, "", 20)
    }

    companion object {

        private val stockTypeKey = "stock_type"

        val KEY_STOCK_TYPE: String
            get() = stockTypeKey

        /**
         * 获取 Instance
         */
        fun getInstance(stockType: String): DiscoverMoreFragment {
            val fragment = DiscoverMoreFragment()
            val bundle = Bundle()
            bundle.putString(KEY_STOCK_TYPE, stockType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
