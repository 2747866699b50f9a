/*
 * Shows a horizontal carousel of hot shared real-trade users, loaded through
 * RealTradeViewModel.loadHotTrades and delivered by hotLiveData. The observer hides the whole
 * fragment when there is no data; otherwise it records the list size and passes the list to
 * onDataLoaded. convertItem then binds each card. It uses that size to pick margins and uses
 * marketType to pick drawables. A tap opens the user's page with a source tag appended to the URL
 * and reports the card's position to the trade tracker.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.real_trades.bean.RealTradeBean
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.base.RecyclerFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import adapter.ItemViewHolder
import app.analytics.community.CommunityTradeTracker
import base.presenter.Presenter
import router.ProviderHub

@Instrumented
class RealTradeHotFragment : RecyclerFragment<RealTradeBean.ShareUserBean?, Presenter<IView>>() {

    /**
     * The view model is scoped to this fragment; both onViewCreated and onRefresh call
     * loadHotTrades, and results only arrive through hotLiveData.
     */
    private val realModel by viewModels<RealTradeViewModel>()

    /**
     * Set by the observer before onDataLoaded so convertItem can recognise the last card; stays 0
     * until the first non-empty result.
     */
    private var shareUserCount = 0

    override fun getItemLayoutRes(): Int {
        return R.layout.sc_item_real_hot
    }

    override fun convertItem(helper: ItemViewHolder, item: RealTradeBean.ShareUserBean?) {
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Both margins are always reassigned because holders are recycled. With 3 users: position
        // 0 gets 16dp start and 0 end, position 1 gets 12dp and 0, position 2 gets 12dp and 16dp.
        // A single user gets 16dp on both sides.
        if (helper.getPosition() != 0) {
            layoutParams.marginStart = UiUtil.dipToPxInt(12)
            if (helper.getPosition() == shareUserCount - 1) {
                layoutParams.marginEnd = UiUtil.dipToPxInt(16)
            } else {
                layoutParams.marginEnd = 0
            }
        } else {
            layoutParams.marginStart = UiUtil.dipToPxInt(16)
            layoutParams.marginEnd = if (shareUserCount == 1) UiUtil.dipToPxInt(16) else 0
        }
        helper.itemView.layoutParams = layoutParams
        // marketType "0" selects the first drawable set for background, image, tag and arrow; any
        // other value, including a null item, selects the second set.
        helper.itemView.setBackgroundResource(if ("0" == (item?.marketType)) R.drawable.sc_ed4155_radius_gradint else R.drawable.sc_4f70ff_radius_gradint)
        helper.setImageRes(
            R.id.ivRealHotBg,
            if ("0" == item?.marketType) R.drawable.sc_firm_bg_hk else R.drawable.sc_firm_bg_us
        )
        helper.setImageRes(
            R.id.ivRealHotTag,
            if ("0" == item?.marketType) R.drawable.sc_firm_tag_hk else R.drawable.sc_firm_tag_us
        )
        helper.setImageRes(
            R.id.ivRealHotArrow,
            if ("0" == item?.marketType) R.drawable.sc_firm_narrow_hk else R.drawable.sc_firm_narrow_us
        )

        val tvType = helper.findView(R.id.tvRealHotType) as TextView
        // Only the first tag's name is shown, and the triangle image follows the label's
        // visibility.
        if (item?.dataTags.isNullOrEmpty()) {
            tvType.setVisibility(View.GONE)
            helper.setVisible(R.id.ivRealHotTriangle, false)
        } else {
            if ((item?.dataTags?.size ?: 0) > 0) {
                tvType.setVisibility(View.VISIBLE)
                tvType.setText(item?.dataTags?.get(0)?.name)
                helper.setVisible(R.id.ivRealHotTriangle, true)
            } else {
                tvType.setVisibility(View.GONE)
                helper.setVisible(R.id.ivRealHotTriangle, false)
            }
        }

        val ivAvatar = helper.findView(R.id.ivRealHotAvatar) as ImageView
        // A missing avatar URL shows the default user icon directly; the same icon is the
        // placeholder and error image while loading.
        if (!TextUtils.isEmpty(item?.user?.avatarLarge)) { // 头像
            ImageLoaderHolder.getLoader().loadImageWithPlaceholder(
                ivAvatar,
                item?.user?.avatarLarge,
                R.drawable.userinfo_usericon,
                R.drawable.userinfo_usericon
            )
        } else {
            ivAvatar.setImageResource(R.drawable.userinfo_usericon)
        }

        val ivIcon = helper.findView(R.id.ivRealHotTypeIcon) as ImageView
        // The type icon stays visible only when userTypeIcon exists and its bigIcon URL is
        // non-blank.
        if (item?.user?.userTypeIcon != null) {
            ivIcon.setVisibility(View.VISIBLE)
            val bigIcon: String? = item.user?.userTypeIcon?.bigIcon

            if (TextFormatUtils.isNonBlank(bigIcon)) {
                ImageLoaderHolder.getLoader().loadUrl(ivIcon, bigIcon)
            } else {
                ivIcon.setVisibility(View.GONE)
            }
        } else {
            ivIcon.setVisibility(View.GONE)
        }

        helper.setText(R.id.tvRealHotName, item?.user?.screenName)

        // 收益率
        helper.setText(
            R.id.tvRealHotRatio,
            TextFormatUtils.formatSignedPercentOrFallback(item?.halfYearInc, 2, "--")
        )

        // The page URL is h5Url with the from tag appended. The tracker receives a 1-based
        // position, so position 0 is reported as "1位实盘". The MethodInfo enter and end calls
        // bracket the handler.
        helper.itemView.setOnClickListener { view: View ->
            MethodInfo.onClickEventEnter(view, RealTradeHotFragment::class.java)
            ProviderHub.getCommunityProvider().openUserPage(
                activity,
                appendFromTag(item?.h5Url)
            )
            CommunityTradeTracker.trackTradeClick(
                "热门推荐位",
                (helper.getPosition() + 1).toString() + "位实盘"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // The status view is hidden. The list gets a 24dp bottom margin and no side margins, since
        // each card sets its own horizontal margins.
        statusView.setVisibility(View.GONE)
        val layoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, UiUtil.dipToPxInt(24))
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
        recyclerView.layoutParams = layoutParams
    }

    /**
     * Automatic refresh is off; a manual refresh calls loadHotTrades again.
     */
    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun onRefresh() {
        realModel.loadHotTrades()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeHotData()
        realModel.loadHotTrades()
    }

    private fun observeHotData() {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is registered again on recreation.
        realModel.hotLiveData.observe(getViewLifecycleOwner(), Observer {
            // A null result or an empty user list hides the whole fragment view instead of showing
            // an empty state.
            if (it == null || it.shareUsers.isNullOrEmpty()) {
                getView()?.setVisibility(View.GONE)
            } else {
                getView()?.setVisibility(View.VISIBLE)
                shareUserCount = it.shareUsers.size
                onDataLoaded(it.shareUsers)
            }
        })
    }

    /**
     * "a/b" becomes "a/b?from=tabSNSrealTradeSpace" and "a?x=1" becomes
     * "a?x=1&from=tabSNSrealTradeSpace"; a null or empty URL yields "".
     */
    private fun appendFromTag(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        return if (url.contains("?")) {
            "$url&from=tabSNSrealTradeSpace"
        } else {
            "$url?from=tabSNSrealTradeSpace"
        }
    }
}
