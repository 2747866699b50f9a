/*
 * Shows the share users tied to one real-trade title as a vertical list of rows. Title id, title
 * name and market type come from the fragment arguments. Once the view exists, the fragment
 * subscribes to the view model's realMarketList and then asks the model to load for that market
 * and title. Each non-empty result rebuilds the container with one row per user, showing avatar,
 * optional type icon, name and signed half-year change. Tapping a row that has an h5Url logs the
 * click and opens that URL with a from parameter added.
 */
package com.dordevo.real_trades

import app.analytics.community.CommunityTradeTracker
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.real_trades.bean.RealTradeBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import databinding.ShareUserItemBinding
import app.binding4.TradeBinding
import base.presenter.Presenter
import router.ProviderHub

class TradeFragment : LazyFragment<Presenter<*>>() {

  private val viewModelDelegate by viewModels<RealTradeViewModel>()
  private var binding: TradeBinding? = null
  /**
   * These stay empty strings until parseArgs runs, and a missing argument key also leaves them
   * empty.
   */
  private var titleId = ""
  private var titleName = ""
  private var marketType = ""

  private val realModel: RealTradeViewModel
    get() = viewModelDelegate

  /**
   * Empty defaults are passed unchanged into loadRealTrades and the click tracker, so absent keys
   * never produce nulls here.
   */
  override fun parseArgs(context: Context?, args: Bundle): Boolean {
    titleId = args.getString("real_trade_title_id", "")
    titleName = args.getString("real_trade_title_name", "")
    marketType = args.getString("real_trade_market_type", "")
    return super.parseArgs(context, args)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = TradeBinding.inflate(inflater, container, false)
    return binding?.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeMarketList()
    refresh()
  }

  fun refresh() {
    realModel.loadRealTrades(marketType, titleId, "", 5)
  }

  /**
   * A null or empty user list returns early, so the root's visibility and any rows from an earlier
   * result stay as they were.
   */
  private fun observeMarketList() {
    realModel.realMarketList.observe(viewLifecycleOwner, { bean: RealTradeBean? ->
      val shareUsers = bean?.shareUsers
      if (shareUsers.isNullOrEmpty()) return@observe

      binding?.root?.visibility = View.VISIBLE
      // Clearing first keeps repeated emissions from stacking duplicate rows.
      binding?.containerLayout?.removeAllViews()

      shareUsers.forEachIndexed { index, shareUser ->
        val item = ShareUserItemBinding.inflate(layoutInflater, binding?.root, false).apply {
          ImageLoaderHolder.getLoader().display(
            avatarImage,
            shareUser.user?.profileImageUrl,
            R.drawable.weibo_content_user_default_icon,
            R.drawable.weibo_content_user_default_icon,
          )

          val iconUrl = shareUser.user?.userTypeIcon?.bigIcon
          if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoaderHolder.getLoader()
              .loadImage(typeIcon, iconUrl, 0, 0)
            typeIcon.visibility = View.VISIBLE
          } else {
            typeIcon.visibility = View.GONE
          }

          nameText.text = shareUser.user?.screenName
          // A null halfYearInc is shown as a formatted 0.0, while the colour lookup still receives
          // the raw null.
          incText.text = TextFormatUtils.formatSignedPercent(shareUser.halfYearInc?.toDouble() ?: 0.0)
          incText.setTextColor(
            ColorUtils2.getTextColor(activity, shareUser.halfYearInc),
          )

          root.onMultiClickWithDefaults {
            if (!TextUtils.isEmpty(shareUser.h5Url)) {
              // The position is reported from 1, so the first row sends "1位实盘".
              CommunityTradeTracker.trackTradeClickWithPara("主题实盘标签位", "${index + 1}位实盘", titleName)
              ProviderHub.getCommunityProvider().openUserPage(
                activity,
                appendTabSource(shareUser.h5Url),
              )
            }
          }

          // Only the final row hides its divider; with three users that is index 2.
          if (index == shareUsers.size - 1) {
            divider.visibility = View.GONE
          }
        }
          binding?.containerLayout?.addView(item.root)
      }
    })
  }

  /**
   * A URL such as "page" becomes "page?from=tabSNSrealTradeSpace", while "page?id=1" becomes
   * "page?id=1&from=tabSNSrealTradeSpace"; null or empty input yields an empty string.
   */
  private fun appendTabSource(url: String?): String {
    if (url.isNullOrEmpty()) return ""
    return if (url.contains("?")) {
      "${url}&from=tabSNSrealTradeSpace"
    } else {
      "${url}?from=tabSNSrealTradeSpace"
    }
  }

  companion object
}
