/*
 * Hosts a grid-trading stock pool screen with three market tabs (HK, US, CN) in a ViewPager, each
 * a GridStockPoolListFragment built with the same optional stock code. Router arguments are
 * injected and the pager adapter is built in onAttach, before the view exists; onViewCreated then
 * attaches that adapter, links the tab strip and picks the starting tab from dataType. A
 * collapsing app bar fades the title bar from transparent to solid while scrolling. The
 * last-update label comes from an activity-scoped view model, and a help dialog explains the pool.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.animation.ArgbEvaluator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.condorder.PositionIdBannerFragment
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.girdextension.ui.kchart.GridRangeSwitch
import com.dordevo.trade.condorder.girdextension.vm.GridStockPoolVM
import com.draledor.activity.CommonActivity
import com.draledor.base.dialog.BaseDialog
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.HsInitLoadFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.draledor.common.tools.StatusBarUtils
import app.quotes.ThemeMode
import trade.binding.DialogGridStockPoolExplainBinding
import trade.binding.GridStockPoolFragmentBinding

/**
 * 网格股票池
 */


@Route(
    path = "/trade/gridStockPool"
)
@Redirect(
    androidType = "/trade/gridStockPool",
    redirectType = ["\n            gridStockPool\n            \u7f51\u683c\u80a1\u7968\u6c60\n            {\n                \"marketTabType\": \"\"\n            }\n          androidValue\n            {\n                \"params\": [\n                     {\n                        \"classType\": \"Int\",\n                        \"key\": \"marketTabType\",\n                        \"value\": \"#{marketTabType}\"\n                    }\n                ]\n            }\n        "]
)
@Instrumented
class GridStockPoolFragment : HsInitLoadFragment<GridStockPoolVM>() {
    companion object Launcher {
        @JvmStatic
        fun start(context: Context?, stockCode: String?, dataType: Int = 10000) {
            val b = Bundle()
            b.putString("stock_code", stockCode)
            b.putInt("data_type", dataType)

            CommonActivity.ActivityBuilder()
            .setTargetClass(GridStockPoolFragment::class.java)
            .setTitleBar(false)
            .setBundle(b)
            .start(context)
        }

        @JvmStatic
        fun start(context: Context?) {
            // Passes a null stock code and the default dataType, so every tab is built without a
            // stock code.
            start(context, null)
        }
    }

    private lateinit var binding: GridStockPoolFragmentBinding

    /**
     * onAttach runs before onViewCreated, so the lateinit pagerAdapter is always ready when
     * initView assigns it. Injection has to come first because the adapter captures stockCode.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initAdapter()
        StatusBarUtils.setLightStatusBar(activity, ThemeMode.isLightTheme())
    }

    /**
     * Filled by ARouter from the "stock_code" argument. It is passed unchanged to all three list
     * pages.
     */
    @JvmField
    @Autowired(name = "stock_code")
    var stockCode : String? = null

    /**
     * Chooses the starting tab and the statistics type. When it is null, initView sets no tab and
     * the pager stays on page 0.
     */
    @JvmField
    @Autowired(name = "data_type")
    var dataType: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GridStockPoolFragmentBinding.inflate(inflater, container, false)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListeners()
        observeUpdateTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        GridRangeSwitch.setEnabled(true)
    }

    private fun bindListeners() {
        binding.ivHelp.setOnClickListener { onHelpClick(it) }
        binding.ivBack.setOnClickListener { onBackClick(it) }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {
                viewModel.sortType = state
            }
        })
    }

    @SensorsDataInstrumented
    private fun onHelpClick(v: View) {
        MethodInfo.onClickEventEnter(v, GridStockPoolFragment::class.java)
        HelpDialog(activity).show()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onBackClick(v: View) {
        MethodInfo.onClickEventEnter(v, GridStockPoolFragment::class.java)
        activity.finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    private fun observeUpdateTime() {
        // Using viewLifecycleOwner detaches the observer when the view is destroyed. The live data
        // belongs to the activity-scoped view model, so it can outlive this view.
        viewModel.updateTimeLiveData.observe(viewLifecycleOwner) {
            showUpdateTime(it)
        }
    }

    private fun showUpdateTime(timeStr: String?) {
        // A null time is shown as the double-dash placeholder instead of an empty label.
        binding.tvUpdateTime.text = TextFormatUtils.orDoubleDash(timeStr)
    }

    /** 将 header 的最小高度设为标题栏高度 */
    private fun adjustHeaderHeight() {
        // The title bar's height is only known after layout, which is why initView calls this
        // through post.
        binding.appBarChildOne.minimumHeight = binding.titleBar.height
    }

    private fun initView() {
        // Deferring until after the layout pass makes titleBar.height non-zero when it is copied.
        binding.appBarChildOne.post { adjustHeaderHeight() }
        setupOffsetListener()

        // A banner the child fragment manager restored (e.g. after rotation) is kept, not added again.
        if (childFragmentManager.findFragmentById(R.id.ad_container) == null) {
            val tran = childFragmentManager.beginTransaction()
            tran.add(R.id.ad_container, PositionIdBannerFragment.newInstance(123, UiUtil.dipToPxInt(0), 10, 0.25f))
            tran.commitAllowingStateLoss()
        }

        binding.viewPager.adapter = pagerAdapter
        // The tab strip is linked only after the adapter is set, so it can read the page count.
        binding.tabLayout.setViewPager(binding.viewPager)

        val keyArray = ResourceUtils.getStringArray2(R.array.trans_accounts)
        binding.tabLayout.setTabs(*keyArray)


        // US is checked before third market. A US dataType selects page 1 (the US list), a
        // third-market dataType selects page 2 (the CN list), and any other value selects page 0
        // (HK).
        dataType?.let {
            when {
                StockCodeUtils.isUsMarket(it) -> {
                    binding.viewPager.currentItem = 1
                }

                StockCodeUtils.isThirdMarket(it) -> {
                    binding.viewPager.currentItem = 2
                }

                else -> binding.viewPager.currentItem = 0
            }
        }

    }

    private fun initAdapter() {
        ARouter.getInstance().inject(this)
        // Uses childFragmentManager so the pages are owned by this fragment. All three page
        // fragments are created right away, inside the adapter's init block.
        pagerAdapter = GridPagerAdapter(childFragmentManager, stockCode)
    }

    override fun initViewModel(): GridStockPoolVM {
        // Scoped to the activity, so other fragments in the same activity get this same instance.
        return ViewModelProvider(requireActivity()).get(GridStockPoolVM::class.java)
    }

    private fun setupOffsetListener() {
        val evaluator = ArgbEvaluator()
        // Scroll distance over which the title bar blends from transparent to solid.
        val threshold = UiUtil.dipToPxInt(162) // 动画过渡范围

        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBar, vOff ->
                updateColors(threshold, evaluator, appBar, vOff)
            }
        )
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    private fun updateColors(
        threshold: Int,
        evaluator: ArgbEvaluator,
        appBar: AppBarLayout,
        vOff: Int
    ) {
        val transparent = ResourceUtils.getColor(R.color.transparent)
        val bgColor = ResourceUtils.getColor(R.color.hs_foreground)
        val textColor = ResourceUtils.getColor(R.color.hs_text_primary)
        // As the app bar collapses, vOff is zero or negative, so abs gives the distance scrolled.
        val scroll = kotlin.math.abs(vOff).toFloat()

        // Example: at 3x density the threshold is 486px. A scroll of 243 gives a fraction of 0.5,
        // so the background and title are halfway between transparent and their final colors. Any
        // scroll beyond 486 gets the solid colors directly.
        if (scroll <= threshold) {
            val fraction = scroll / threshold
            val bg = evaluator.evaluate(fraction, transparent, bgColor) as Int
            val txt = evaluator.evaluate(fraction, transparent, textColor) as Int

            binding.titleBar.setBackgroundColor(bg)
            binding.tvTitle.setTextColor(txt)
        } else {
            binding.titleBar.setBackgroundColor(bgColor)
            binding.tvTitle.setTextColor(textColor)
        }
    }

    private lateinit var pagerAdapter: FragmentPagerAdapter

    /**
     * Keeps the three page instances in a fixed HK, US, CN order, which the tab indexes in
     * initView rely on. getItem returns these same stored objects rather than new ones.
     */
    private class GridPagerAdapter(
        manager: FragmentManager,
        stockCode: String?
    ) : FragmentPagerAdapter(manager) {
        private val fragments = ArrayList<GridStockPoolListFragment>()

        init {
            fragments.add(
                GridStockPoolListFragment.newInstance(
                    markType = "HK",
                    stockCode = stockCode,
                )
            )
            fragments.add(
                GridStockPoolListFragment.newInstance(
                    markType = "US",
                    stockCode = stockCode
                )
            )
            fragments.add(
                GridStockPoolListFragment.newInstance(
                    markType = "CN",
                    stockCode = stockCode
                )
            )
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Every time this fragment becomes visible, including the first time, a grid-condition view
     * event is reported. Its type is converted from dataType, which may be null.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        ConditionOrderTracker.instance.reportGridCondView(
            CondStatisticsUtil.toStatType(dataType)
        )
    }

    @Instrumented
    private class HelpDialog(context: Context
    ) : BaseDialog(context, com.wq.controls.R.style.widget_custom_dialog) {

        /**
         * Makes the dialog content 80 percent of the screen width; for example, a 1080px screen
         * gives 864px. It is then added with match-parent width and wrap-content height.
         */
        init {
            window!!.setWindowAnimations(com.wq.controls.R.style.dialogWindowAnim)
            val mContentView = DialogGridStockPoolExplainBinding.inflate(LayoutInflater.from(context));
            val root = mContentView.root;
            mContentView.knowTextView.setOnClickListener { onCloseClick(it) }

            val p = UiUtil.getScreenWidth(context)
            val width = (p * 0.8).toInt()
            root.layoutParams = LinearLayout.LayoutParams(width, 2)

            addContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        @SensorsDataInstrumented
        private fun onCloseClick(v: View) {
            MethodInfo.onClickEventEnter(v, HelpDialog::class.java)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
    }
}
