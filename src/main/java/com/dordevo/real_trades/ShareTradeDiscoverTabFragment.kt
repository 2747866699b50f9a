/*
 * Shows one of three sort tabs (income, low risk, active trading), each a
 * ShareTradeDiscoverFragment child given the int sort argument 1, 2 or 3 under
 * "share_trade_discover_sort" and swapped into frameShareDiscover by replaceChildFragment.
 * sortType records the active tab; it decides which child onRefresh reaches and whether a tab tap
 * switches anything. The income child is built in onViewCreated, while the other two are built on
 * first tap and reused after that. A help icon opens a dialog whose ViewPager2 pages through three
 * title and description pairs, with three CircleView dots recolored on each page change.
 */
package com.dordevo.real_trades

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.analytics.community.FirmOfferTracker
import app.binding4.ShareTradeTabDiscoverBinding
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClick
import com.dordevo.real_trades.bean.ShareTradeDiscoverDialogBean
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.widget.CircleView

/**
 * 发现Tab Fragment
 */
class ShareTradeDiscoverTabFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: ShareTradeTabDiscoverBinding

    /**
     * Each stays null until its tab is first chosen and is then kept, so going back to a tab
     * reuses the same instance and its sort argument.
     */
    private var incomeFragment: ShareTradeDiscoverFragment? = null
    private var riskFragment: ShareTradeDiscoverFragment? = null
    private var transFragment: ShareTradeDiscoverFragment? = null

    /**
     * Index of the dialog page last selected; written by the page callback and set back to 0 by
     * the close icon.
     */
    private var pagePosition = 0
    /**
     * Active tab: 1 income, 2 low risk, 3 active trading; it always equals the sort argument of
     * the child currently shown.
     */
    private var sortType =
        1 // 默认优质收益

    /**
     * 显示发现说明对话框
     */
    private fun showDiscoverDialog() {
        // 数据源
        val data = arrayListOf<ShareTradeDiscoverDialogBean>().apply {
            // Insertion order fixes the page order: index 0 income, 1 low risk, 2 active trading.
            add(
                ShareTradeDiscoverDialogBean(
                    ResourceUtils.getStringById(R.string.sc_text_real_share_premium_income),
                    ResourceUtils.getStringById(R.string.sc_text_real_share_premium_income_desc)
                )
            )

            add(
                ShareTradeDiscoverDialogBean(
                    ResourceUtils.getStringById(R.string.sc_text_real_share_low_risk),
                    ResourceUtils.getStringById(R.string.sc_text_real_share_low_risk_desc)
                )
            )

            add(
                ShareTradeDiscoverDialogBean(
                    ResourceUtils.getStringById(R.string.sc_text_real_share_trans_active),
                    ResourceUtils.getStringById(R.string.sc_text_real_share_trans_active_desc)
                )
            )
        }

        // 对话框视图
        val dialog = DialogWidget(activity).apply {
            // A new content view is inflated with no parent each time the dialog opens, so the
            // lookups below see fresh views.
            setFullWidthContentView(
                this@ShareTradeDiscoverTabFragment.layoutInflater.inflate(
                    R.layout.sc_dialog_share_trade_discover, null
                )
            )
        }

        // 标题内容
        val pagerAdapter =
            DiscoverPagerAdapter(
                activity, R.layout.sc_page_item_share_trade_discover
            )

        // 翻页
        val pager = dialog.findViewById<ViewPager2>(R.id.viewpagerDiscover)
        // The list is handed to the adapter before the adapter is attached to the pager.
        pagerAdapter.setData(data)
        pager.adapter = pagerAdapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // On each selection all pages are rebound and all three dots are recolored, so exactly
            // one uses the accent color; position 2, for example, lights circleRisk and greys
            // circleIncome and circleTrans.
            @SuppressLint("NotifyDataSetChanged")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 记录页面位置
                pagePosition = position

                // 适配器刷新
                pagerAdapter.notifyDataSetChanged()

                // 指示器跟随变化
                dialog.findViewById<CircleView>(R.id.circleIncome).setCircleColor(
                    ResourceUtils.getColor(if (pagePosition == 0) R.color.hs_accent else R.color.sc_real_circle_uncheck)
                )

                dialog.findViewById<CircleView>(R.id.circleTrans).setCircleColor(
                    ResourceUtils.getColor(if (pagePosition == 1) R.color.hs_accent else R.color.sc_real_circle_uncheck)
                )

                dialog.findViewById<CircleView>(R.id.circleRisk).setCircleColor(
                    ResourceUtils.getColor(if (pagePosition == 2) R.color.hs_accent else R.color.sc_real_circle_uncheck)
                )
            }
        })

        // 点击关闭
        dialog.findViewById<ImageView>(R.id.closeDiscover).setOnClickListener {
            dialog.dismiss()
            // Only this close icon resets pagePosition.
            pagePosition = 0
        }

        // 显示对话框
        dialog.show()
    }

    /**
     * 更新标签样式
     */
    private fun updateTabStyle(
        view: TextView?, checked: Boolean
    ) = view?.run {
        // 字体颜色
        setTextColor(
            ResourceUtils.getColor(
                if (checked) R.color.hs_accent else R.color.hs_text_second
            )
        )

        // 背景
        setBackgroundResource(
            if (checked) R.drawable.sc_bg_share_real_star_check else R.drawable.sc_bg_share_real_star_uncheck
        )
    }

    /**
     * Inflated with no parent and stored in the lateinit field; onViewCreated reads binding, so
     * this must run first.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = ShareTradeTabDiscoverBinding.inflate(inflater).run {
        binding = this
        root
    }

    /**
     * 刷新
     */
    fun onRefresh() {
        // A child not yet created is skipped by the safe call, and a value other than 1, 2 or 3
        // does nothing.
        when (sortType) {
            // 三个Tab
            1 -> {
                incomeFragment?.onRefresh()
            }

            2 -> {
                riskFragment?.onRefresh()
            }

            3 -> {
                transFragment?.onRefresh()
            }

            else -> {}
        }
    }

    /**
     * Runs on every view creation, so a new income child is created and shown each time and
     * replaces any earlier one. Each tab tap always logs its label, but it switches the child and
     * restyles the labels only when it picks a different tab.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) = super.onViewCreated(view, savedInstanceState).run {
        // 优质收益
        // The first tab is shown on every view creation, so sortType is reset to match it.
        sortType = 1
        incomeFragment = ShareTradeDiscoverFragment()
        // Only the first tab's fragment is built eagerly. Its sort argument is sortType, 1 here.
        incomeFragment?.arguments = Bundle().apply { putInt("share_trade_discover_sort", sortType) }
        // Each tab passes its own tag to replaceChildFragment.
        replaceChildFragment(
            R.id.frameShareDiscover,
            incomeFragment,
            TAG_INCOME,
            false
        )

        // 点击事件
        binding.apply {
            // 优质收益
            tvPremiumIncome.setOnClickListener {
                // Logged before the active-tab check, so repeated taps on the current tab are
                // still tracked.
                FirmOfferTracker.trackLabelClick("优质收益")

                // 该标签未激活时切换
                if (sortType != 1) {
                    sortType = 1
                    replaceChildFragment(
                        R.id.frameShareDiscover,
                        incomeFragment,
                        TAG_INCOME,
                        false
                    )
                    updateTabStyle(tvPremiumIncome, true)
                    updateTabStyle(tvTransActive, false)
                    updateTabStyle(tvLowRisk, false)
                }
            }

            // 稳健低回撤
            tvLowRisk.setOnClickListener {
                FirmOfferTracker.trackLabelClick("稳健低回撤")

                // 该标签未激活时切换
                if (sortType != 2) {
                    sortType = 2
                    // Created after sortType is set to 2, so the stored argument is 2; later taps
                    // reuse this instance.
                    if (null == riskFragment) {
                        riskFragment = ShareTradeDiscoverFragment()
                        riskFragment?.arguments = Bundle().apply { putInt("share_trade_discover_sort", sortType) }
                    }
                    replaceChildFragment(R.id.frameShareDiscover, riskFragment, TAG_RISK, false)
                    // All three labels are restyled because the tab being left could be either of
                    // the other two.
                    updateTabStyle(tvLowRisk, true)
                    updateTabStyle(tvPremiumIncome, false)
                    updateTabStyle(tvTransActive, false)
                }
            }

            // 交易活跃
            tvTransActive.setOnClickListener {
                FirmOfferTracker.trackLabelClick("交易活跃")

                // 该标签未激活时切换
                if (sortType != 3) {
                    sortType = 3
                    if (null == transFragment) {
                        // Created after sortType is set to 3, so its sort argument is 3.
                        transFragment = ShareTradeDiscoverFragment()
                        transFragment?.arguments = Bundle().apply { putInt("share_trade_discover_sort", sortType) }
                    }
                    replaceChildFragment(R.id.frameShareDiscover, transFragment, TAG_TRANS, false)
                    updateTabStyle(tvTransActive, true)
                    updateTabStyle(tvPremiumIncome, false)
                    updateTabStyle(tvLowRisk, false)
                }
            }

            // 展示发现说明对话框
            questionDiscover.onMultiClick {
                showDiscoverDialog()
            }
        }

        // The override has an expression body built on run, so the block ends with Unit to match
        // its return type.
        Unit
    }

    /**
     * Pager adapter for the help dialog; each page is inflated from the given layout.
     */
    class DiscoverPagerAdapter(
        activity: FragmentActivity, layout: Int
    ) : HeaderFooterAdapter<ShareTradeDiscoverDialogBean>(activity, layout) {

        /**
         * Each page gets one bean's title and content. A null item passes null for both texts, and
         * the trailing let discards the helper so the method returns Unit.
         */
        override fun convert(helper: ItemViewHolder, item: ShareTradeDiscoverDialogBean?) =
            // 填充对话框数据
            helper.apply {
                setText(R.id.pageTitleDiscover, item?.title)
                setText(R.id.pageContentDiscover, item?.content)
            }.let { }
    }

    /**
     * The three tags differ, one for each tab's child.
     */
    companion object {
        // tag
        private const val TAG_INCOME = "income"
        private const val TAG_RISK = "risk"
        private const val TAG_TRANS = "trans"
    }
}
