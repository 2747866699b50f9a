/*
 * Shows a monthly list of users, each row with an avatar, a badge icon, a name and a signed
 * follower-count change, using data from a view model shared with the parent fragment. Whenever
 * LazyFragment reports the fragment as visible, refresh asks the view model for new data. The
 * observer registered in onViewCreated then rebuilds every row. The view binding exists only
 * between onCreateView and onDestroyView, so every access to it goes through a safe call.
 */
package com.dordevo.real_trades

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.community.CommunityTradeTracker
import app.binding4.MonthlyHotBinding
import binding.MonthlyHotItemBinding
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.real_trades.bean.RealTradeMonthHot
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import router.ProviderHub

class MonthlyHotFragment: LazyFragment<Presenter<*>>() {

    companion object {
        private const val keyStockType = "stock_type"
        val KEY_STOCK_TYPE: String
            get() = MonthlyHotFragment.keyStockType

        fun getInstance(stockType:String):MonthlyHotFragment{
            return MonthlyHotFragment().apply {
                arguments=Bundle().apply {
                    putString(  KEY_STOCK_TYPE, stockType)
                }
            }

        }
    }

    /**
     * Owned by the parent fragment, so this fragment must be hosted as a child, and it shares
     * realMarketType and the monthly data with its siblings.
     */
    val realModel by viewModels<RealTradeViewModel>( ownerProducer = {requireParentFragment()})

    /**
     * Null outside the view lifecycle, so a late callback just does nothing through the safe
     * calls.
     */
    private  var binding: MonthlyHotBinding? = null

    private fun observeMonthlyHot() {
        realModel.realMarketMonthlyHot.observe(viewLifecycleOwner){
            renderShareUsers(it)
        }

    }

    /**
     * Picks the separator from whether a query already exists: "a?x=1" becomes
     * "a?x=1&from=tabSNSrealTradeSpace" and "a" becomes "a?from=tabSNSrealTradeSpace"; null or
     * empty gives "".
     */
    private fun appendTrackingParam(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return if (url.contains("?")) {
            "$url&from=tabSNSrealTradeSpace"
        } else {
            "$url?from=tabSNSrealTradeSpace"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderShareUsers(monthlyHot: RealTradeMonthHot?) {
        val shareUsers = monthlyHot?.shareUsers
        // A null result or an empty list hides the whole section instead of showing an empty box.
        if (shareUsers.isNullOrEmpty()) {
            binding?.root?.visibility = View.GONE
            return
        }

        binding?.root?.visibility = View.VISIBLE
        // Each emission rebuilds the rows from scratch, so re-delivery never duplicates them.
        binding?.containerLl?.removeAllViews()

        shareUsers.forEachIndexed { index, info ->
            val itemViewBinding = MonthlyHotItemBinding.inflate(layoutInflater, binding?.containerLl, false)
            val itemView = itemViewBinding.root
            ImageLoaderHolder.getLoader().display(
                itemViewBinding.avatarView,
                info.user?.profileImageUrl,
                R.drawable.weibo_content_user_default_icon,
                R.drawable.weibo_content_user_default_icon
            )

            val bigIcon = info.user?.userTypeIcon?.bigIcon
            if (!TextUtils.isEmpty(bigIcon)) {
                ImageLoaderHolder.getLoader().loadImage(itemViewBinding.bigIconView, bigIcon, 0, 0)
                itemViewBinding.bigIconView.visibility = View.VISIBLE
            } else {
                itemViewBinding.bigIconView.visibility = View.GONE
            }

            itemViewBinding.nameView.text = info.user?.screenName
            when {
                // a missing count skips only this user
                info.incrCareNum == null -> return@forEachIndexed
                // For 3 the row shows "+3" with a red up arrow, 0 shows "0" with no arrow, and -2
                // shows "-2" with a green down arrow, its minus sign coming from the number
                // itself.
                info.incrCareNum!! > 0 -> {
                    itemViewBinding.arrowView.setImageResource(R.drawable.sc_icon_arrow_up_red)
                    itemViewBinding.countView.text = "+${info.incrCareNum}"
                }
                info.incrCareNum == 0 -> {
                    itemViewBinding.arrowView.visibility = View.GONE
                    itemViewBinding.countView.text = "${info.incrCareNum}"
                }
                else -> {
                    itemViewBinding.arrowView.setImageResource(R.drawable.sc_icon_arrow_down_green)
                    itemViewBinding.countView.text = "${info.incrCareNum}"
                }
            }

            // Only the last row of the list loses its divider.
            if (index == shareUsers.size - 1) {
                itemViewBinding.dividerView.visibility = View.GONE
            }

            itemViewBinding.root.onMultiClickWithDefaults {
                // Rows without a page URL stay clickable but do nothing; the tracked position is
                // 1-based.
                if (!TextUtils.isEmpty(info.h5Url)) {
                    CommunityTradeTracker.trackTradeClick("人气位", "${index + 1}位实盘")
                    ProviderHub.getCommunityProvider().openUserPage(activity, appendTrackingParam(info.h5Url))
                }
            }
            binding?.containerLl?.addView(itemView)
        }
    }

    /**
     * Re-queries on every visibility notification, not only the first, so returning to the tab
     * reloads the data.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         binding= MonthlyHotBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMonthlyHot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun refresh(){
        // Uses the market type currently held by the shared model; if it is unset, null is passed
        // through.
        realModel.queryMonthlyHot(realModel.realMarketType.value,"0",5)
    }


}
