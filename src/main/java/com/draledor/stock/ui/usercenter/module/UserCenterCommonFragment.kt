/*
 * Shows the user-center function entries as ViewPager pages of up to five items, with a row of
 * indicator views marking the current page, and drives count badges inside those pages. Data
 * arrives through a UserCenterViewModel owned by the parent fragment: a non-empty live function
 * list is shown, while the locally stored list is used only as long as no live list is present.
 * Badge updates find their views by tag ("IPO", "COUPONS", "SECURITIES") inside the pager, so they
 * change nothing until the adapter has created the page holding that tag.
 */
package com.draledor.stock.ui.usercenter.module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import app.me.binding.MeUserCenterCommonFragmentBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.me.R
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.NewAvailableStockBean
import com.draledor.stock.bean.VipinfoBean
import com.draledor.stock.bean.usercenter.BondFeatureBean
import com.draledor.stock.bean.usercenter.UserCenterFuncsBean
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.DividendRecordManager
import com.draledor.stock.ui.usercenter.adapter.UserCenterCommonAdapter
import com.draledor.stock.ui.usercenter.viewmodel.UserCenterViewModel
import stock.badge.BadgeManager
import base.presenter.Presenter
import kotlinx.coroutines.Dispatchers

@Instrumented
class UserCenterCommonFragment : LazyFragment<Presenter<IView>>() {

    companion object

    private var binding: MeUserCenterCommonFragmentBinding? = null
    /**
     * Scoped to the parent fragment so this fragment observes the same LiveData the parent holds;
     * requireParentFragment throws if the fragment is not hosted inside another fragment.
     */
    private val viewModel by viewModels<UserCenterViewModel>(ownerProducer = { requireParentFragment() })

    /**
     * Latest dividend-record unread flag, kept so updateBuzzVisibility can combine it with the
     * "stockBuzz" badge count whenever either source changes.
     */
    private var dividendUnread = false

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)

        refreshData()
        initBuzzAndDividend(isFirst)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = MeUserCenterCommonFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Renders the stored list right away; showHistoryData skips it if live data has already
        // filled the view model.
        showHistoryData()
    }

    private fun addIndicators(indicatorLayout: LinearLayoutCompat, realData: List<List<BondFeatureBean>>) {
        indicatorLayout.removeAllViews()
        val size = realData.size
        // One page needs no indicator, so the row is hidden; an empty list also lands here.
        if (size <= 1) {
            indicatorLayout.setVisible(false)
        } else {
            // Inflates one indicator view per page into the layout, so child index i matches page
            // i for updateTabSelection.
            repeat(size) {
                XMLParseInstrumentation.inflate(
                    LayoutInflater.from(context), R.layout.me_view_pager_line_indicator, indicatorLayout
                )
            }
            indicatorLayout.setVisible(true)
        }
    }

    private fun refreshData() {
        viewModel.notifyIpoClick(false)
    }

    private fun observeViewModel() {
        viewModel.userCenterFuncsBean.observe(viewLifecycleOwner, ::handleFuncsBean)
        viewModel.newAvailableStockBean.observe(viewLifecycleOwner, ::handleNewStockBean)
        viewModel.vipinfoBean.observe(viewLifecycleOwner, ::handleVipInfo)
    }

    private fun handleFuncsBean(bean: UserCenterFuncsBean?) {
        val features = bean?.bondFeatures
        if (features != null && features.isNotEmpty()) {
            showBondFeatures(features)
        } else {
            showHistoryData()
        }
    }

    private fun handleNewStockBean(bean: NewAvailableStockBean?) {
        // A missing bean or count is treated as 0, which hides the IPO badge.
        val count = bean?.newAvaliableCount?.toInt() ?: 0
        updateIpoBadge(count)
    }

    private fun handleVipInfo(bean: VipinfoBean?) {
        updateCouponBadge((bean?.cardCount ?: "0").run {
            // A card count that isn't all digits returns from handleVipInfo, leaving the coupon
            // badge as it was; a null count becomes "0" and hides it.
            if (TextFormatUtils.isAllDigitsTrimmed(this)) toInt() else return
        })
    }

    private fun showBondFeatures(bondFeatures: List<BondFeatureBean>?) {
        if (bondFeatures.isNullOrEmpty()) {
            // 没有数据时隐藏整个模块
            binding?.root?.setVisible(false)
            return
        }
        binding?.root?.setVisible(true)
        // Pages of five: 12 features give pages of 5, 5 and 2 items and three indicators.
        val data = splitList(bondFeatures, 5)
        binding?.bannerPager?.apply {
            adapter = UserCenterCommonAdapter(viewLifecycleOwner, context, data)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    updateTabSelection(position)
                }
            })
        }
        binding?.indicatorLayout?.let { indicatorLayout ->
            addIndicators(indicatorLayout, data)
        }
        // The new adapter starts on page 0, so the first indicator is marked selected to match.
        updateTabSelection(0)
    }

    private fun initBuzzAndDividend(isFirst: Boolean) {
        BadgeManager.getInstance().fetchBadges(
            {
                // 更新按钮显示状态
                updateBuzzVisibility()
            }, "stockBuzz"
        )

        // Observing only on the first visibility keeps later visibility changes from registering
        // more observers, while requestData still runs every time.
        if (isFirst) {
            //股息记录的未读数据
            DividendRecordManager.getDividendUnreadLD().observe(viewLifecycleOwner) {
                dividendUnread = it
                updateBuzzVisibility()
            }
        }
        DividendRecordManager.requestData()
    }

    private fun showHistoryData() {
        lifecycleScopeLaunch(Dispatchers.Main) {
            val localFeatures = viewModel.loadLocalFuncs()?.bondFeatures
            // Checked after the local load finishes, so a live list that arrived in the meantime
            // is not replaced by stored data.
            if (viewModel.userCenterFuncsBean.value?.bondFeatures.isNullOrEmpty()) {
                showBondFeatures(localFeatures)
            }
        }
    }

    private fun updateTabSelection(selectedIndex: Int) {
        binding?.indicatorLayout?.let { indicatorLayout ->
            val tabCount = indicatorLayout.childCount
            for (i in 0 until tabCount) {
                // Exactly one indicator is selected; an index past the child count leaves all
                // unselected.
                indicatorLayout[i].isSelected = (i == selectedIndex)
            }
        }
    }

    private fun updateBuzzVisibility() {
        val buzzBtn = binding?.bannerPager?.findViewWithTag<View>("SECURITIES")
        // The buzz view shows when either the badge count is positive or dividend records are
        // unread.
        val showBuzz = BadgeManager.getInstance().getBadgeCount("stockBuzz") > 0 || dividendUnread
        buzzBtn?.isVisible = showBuzz
    }

    private fun updateCouponBadge(cardNum: Int) {
        val couponBtnView = binding?.bannerPager?.findViewWithTag<TextView>("COUPONS")
        if (cardNum > 0) {
            couponBtnView?.visibility = View.VISIBLE
            // Counts above 99 are shown as 99, e.g. 150 displays "99".
            couponBtnView?.text = (if (cardNum > 99) 99 else cardNum).toString()
        } else {
            couponBtnView?.visibility = View.GONE
        }
    }

    private fun updateIpoBadge(count: Int) {
        if (count > 0) {
            binding?.bannerPager?.findViewWithTag<TextView>("IPO")?.apply {
                visibility = View.VISIBLE
                text = (if (count > 99) 99 else count).toString()
            }
        } else {
            binding?.bannerPager?.findViewWithTag<TextView>("IPO")?.visibility = View.GONE
        }
    }

    /**
     * 分割list
     *
     * @param list 要分割的List
     * @param len  拆分长度
     * @return 分割后的List
     */
    fun splitList(list: List<BondFeatureBean>, len: Int): List<List<BondFeatureBean>> {
        val listGroup = ArrayList<List<BondFeatureBean>>()
        val size = list.size

        // Lists shorter than len, including an empty one, form a single group, so an empty input
        // still yields one page.
        if (size < len) {
            listGroup.add(list)
        } else {
            //对size进行处理
            val count = if (size % len == 0) (size / len) else (size / len + 1)

            for (i in 0 until count) {
                //子list的截取
                val subList = if (i == (count - 1)) {
                    // The last group takes whatever remains, e.g. indices 10 until 12 for size 12.
                    list.subList(i * len, size)  //最后一组 下标从i*len开始,到size-1
                } else {
                    list.subList(i * len, len * (i + 1))
                }
                // The groups are subList views backed by the input list, not separate copies.
                listGroup.add(subList)
            }
        }

        return listGroup
    }
}
