/*
 * Shows a horizontal strip of recommended traders, each card with avatar, name, follower count,
 * one-month profit ratio and an optional latest trade. onCreateView inflates the binding, and
 * onViewCreated builds the adapter and subscribes to the view model's recommend list. The first
 * time the fragment becomes visible, loadRecommend runs, and later loads come only from onRefresh.
 * Each list the view model emits either hides the whole fragment view when it is empty or refills
 * the adapter.
 */
package com.dordevo.real_trades

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.community.FirmOfferTracker
import app.binding4.ShareTradeRecommendBinding
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.real_trades.bean.ShareTradeRecommendData
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMargins
import router.ProviderHub

/**
 * 实盘分享：关注牛人
 */
class ShareTradeRecommendFragment : LazyFragment<Presenter<IView>>() {
  /**
   * Assigned in onCreateView, so it must not be read before the view exists.
   */
  private lateinit var binding: ShareTradeRecommendBinding

  private val viewModelLazy: ShareTradeViewModel by viewModels()
  private val shareTradeViewModel get() = viewModelLazy
  private var adapter: HeaderFooterAdapter<ShareTradeRecommendData>? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = ShareTradeRecommendBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    observeRecommendList()
  }

  /**
   * Loading waits for the first visibility, so a fragment that is never shown makes no request.
   */
  override fun notifyVisible(isFirst: Boolean) {
    super.notifyVisible(isFirst)
    if (isFirst) {
      shareTradeViewModel.loadRecommend()
    }
  }

  private fun setupRecyclerView() {
    adapter = object : HeaderFooterAdapter<ShareTradeRecommendData>(activity, R.layout.sc_item_share_trade_recommend) {
      override fun convert(helper: ItemViewHolder, data: ShareTradeRecommendData?) = helper.run {
        // The first card gets no left margin and every later card gets 10dp, which spaces cards
        // only between each other.
        itemView.setMargins(if (position == 0) 0 else 10.dpToPxInt(), 0, 0, 0)
        ImageLoaderHolder.getLoader().loadImage(
          findView<ImageView>(R.id.ivRecommendAvatar),
          data?.profileImageUrl,
          R.drawable.userinfo_usericon,
          R.drawable.userinfo_usericon
        )
        setText3(R.id.tvRecommendName, data?.screenName)
        val fans: Int = data?.followerCount ?: 0
        // The test is strictly greater than 10000, so exactly 10000 followers still shows as the
        // plain digits "10000".
        val fansText: String = if (fans > 10000) {
          NumberFormatter.formatWanWithDecimals(fans.toDouble(), 1) + ResourceUtils.getStringById(R.string.sc_text_real_share_wan)
        } else {
          fans.toString()
        }
        setText3(R.id.tvRecommendSub, ResourceUtils.getFormattedString(R.string.sc_text_real_share_sub_number, fansText))
        // A missing ratio is formatted as 0.0 to two decimals, and the colour call receives the
        // raw nullable value.
        setText3(R.id.tvRecommendHalfRatio, TextFormatUtils.formatPercentFromRatio(data?.oneMonthProfitRatio?.toDouble() ?: 0.0, 2))
        setTextColor2(R.id.tvRecommendHalfRatio, ColorUtils2.getChangeColor(activity, data?.oneMonthProfitRatio, false))
        // Hiding the row does not skip the text calls below, which still run with null values when
        // contentInfo is absent.
        setVisible(R.id.rootRecommendStock, data?.contentInfo != null)
        findView<ImageView>(R.id.ivRecommendEntrustType).setImageResource(
          when (data?.contentInfo?.entrustType) {
            1 -> R.drawable.sc_icon_buy
            3 -> R.drawable.sc_icon_buy
            else -> R.drawable.sc_icon_sell
          }
        )
        val isHideCode: Boolean = data?.contentInfo?.securityCode.isNullOrEmpty()
        // With stockName "ABC" and code "123" the label reads "ABC (123)"; with a null or empty
        // code it is just "ABC".
        val code: String = if (isHideCode) "" else " (${data?.contentInfo?.securityCode})"
        setText3(R.id.tvRecommendStockNameCode, "${data?.contentInfo?.stockName ?: ""}$code")
        setText3(R.id.tvRecommendDate, data?.contentInfo?.tradeDate)
        setText3(R.id.tvRecommendPrice, data?.contentInfo?.price)
        itemView.setOnClickListener {
          FirmOfferTracker.trackRecommendMasterClick(data?.memberId)
          // The entry URL comes from the H5 config under REAL_TRADE_SHARE_V2_ENTRY, with the
          // trader's forumUserId added as a query parameter.
          ProviderHub.openLiveUrl(activity, "${getH5UrlConfigs()["REAL_TRADE_SHARE_V2_ENTRY"]}?forumUserId=${data?.forumUserId}&access_source=0")
        }
      }
    }
    binding.shareRecommendRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    binding.shareRecommendRecycler.adapter = adapter
    // Turning off nested scrolling keeps this horizontal list from passing its scroll events to a
    // scrolling parent.
    binding.shareRecommendRecycler.isNestedScrollingEnabled = false
  }

  /** 观察推荐列表 */
  @SuppressLint("NotifyDataSetChanged")
  private fun observeRecommendList() {
    // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. A null or empty
    // list hides the fragment's root view, and a non-empty list makes it visible again.
    shareTradeViewModel.shareTradeRecommend.observe(viewLifecycleOwner) { list: List<ShareTradeRecommendData>? ->
      if (list.isNullOrEmpty()) {
        view?.visibility = View.GONE
      } else {
        view?.visibility = View.VISIBLE
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
      }
    }
  }

  /**
   * Lets the host trigger a reload, for example on pull-to-refresh, and new data arrives through
   * the same observer.
   */
  fun onRefresh() {
    shareTradeViewModel.loadRecommend()
  }
}
