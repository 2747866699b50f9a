/*
 * Shows grid back-test results for one stock: a header with the stock code and name, a collapsing
 * app bar whose title bar fades in as it scrolls, and a ViewPager with one tab per strategy. The
 * recommended strategy's tab comes first, followed by "my strategy" tabs. strategyBeans and the
 * pager adapter's fragments are kept parallel, index for index, and tab titles are always rebuilt
 * from strategyBeans. The activity-scoped ViewModel drives the flow through three observers:
 * recommended result, saved custom results, then (only when none are saved) the delete flag, which
 * decides whether a default custom strategy is added. Route arguments must be injected in
 * onAttach, because initViewModel and initView both read the injected stockBaseInfoBean.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.trade.R
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.girdextension.bean.BackTestAddStrategyBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultDeleteOperateBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestStockBaseInfoBean
import com.dordevo.trade.condorder.girdextension.ui.adapter.DynamicPagerAdapter
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestVM
import com.dordevo.trade.condorder.utils.ReplaceViewHelper
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.guide.NewbieGuide
import com.draledor.guide.core.Controller
import com.draledor.guide.listener.OnSimpleGuideChangeListener
import com.draledor.stock.tool.StockTypeCatalog
import app.ui.click.SingleClickListener
import app.user.session.TradeFlags
import com.draledor.common.tools.StatusBarUtils
import trade.binding.FragmentGridBackTestBinding
import kotlin.math.abs

@Instrumented
class GridBackTestFragment : HsInitLoadFragment<GridBackTestVM>() {
    /**
     * Holds the strategy tab fragments; position N here must match strategyBeans[N]. It is created
     * in onAttach, before any view exists.
     */
    private lateinit var pagerAdapter: DynamicPagerAdapter<GridBackTestStrategyTabFragment>

    /**
     * One entry per tab, in tab order. name is the tab title, strategyNameIndex numbers the next
     * custom strategy, and dbId is used to delete the stored strategy.
     */
    private val strategyBeans = arrayListOf<BackTestAddStrategyBean>()

    /**
     * Filled by ARouter injection from the "stock_base_info_bean" argument that the start
     * functions put in the bundle.
     */
    @Autowired(name = "stock_base_info_bean")
    lateinit var stockBaseInfoBean: BackTestStockBaseInfoBean
    private lateinit var binding: FragmentGridBackTestBinding
    @JvmField
    @Autowired(name = "is_from_order")
    var isFromOrder = false
    /**
     * Set through appointRecommendStrategyShareView and read by both guide calls; if a guide runs
     * before it is set, the lateinit access throws.
     */
    private lateinit var shareView: View

    companion object {
        /**
         * Request code for the stock search page; onActivityResult compares against it.
         */
        private var REQUEST_CODE_GRID_BACK_TEST_FRAGMENT = 1

        /**
         * 跳转个股网格回测
         * @param stockCode 股票代码
         * @param stockName 股票名称
         */
        fun start(context: Context, stockCode: String, stockName: String, dataType: Int, startDate: String?, endDate: String?, cyclicalLow: String?, cyclicalHigh: String?,
                  isFromOrder:Boolean = false) {
            // Opens this fragment in a translucent activity without a title bar; trigger rise/fall
            // are null and stepType is 0 on this path.
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                    .setTargetClass(GridBackTestFragment::class.java)
                    .setTitleBar(false)
                    .setBundle(Bundle().apply {
                        putParcelable("stock_base_info_bean", BackTestStockBaseInfoBean(stockCode, stockName, dataType, startDate, endDate, cyclicalLow, cyclicalHigh, null, null, 0))
                        putBoolean("is_from_order",isFromOrder)
                    })
                    .start(context)
        }

        /**
         * 跳转个股网格回测
         * @param stockCode 股票代码
         * @param stockName 股票名称
         */
        fun startFromOrder(fragment: Fragment, stockCode: String, stockName: String, dataType: Int, cyclicalLow: String?, cyclicalHigh: String?,triggerRise:String?, triggerFall:String?,stepType:Int) {
            // Unlike start, this path passes no date range, carries trigger and step values,
            // forces is_from_order to true, and returns a result to the caller fragment under
            // request code 101.
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                    .setTargetClass(GridBackTestFragment::class.java)
                    .setTitleBar(false)
                    .setBundle(Bundle().apply {
                        putParcelable("stock_base_info_bean", BackTestStockBaseInfoBean(stockCode, stockName, dataType, null, null, cyclicalLow, cyclicalHigh, triggerRise, triggerFall,stepType))
                        putBoolean("is_from_order",true)
                    })
                    .startFragmentForResult(fragment, 101)
        }
        /**
         * 跳转个股网格回测
         * @param stockCode 股票代码
         * @param stockName 股票名称
         */
        fun start(context: Context, stockCode: String, stockName: String, dataType: Int,isFromOrder:Boolean) {
            // Short form: no date range and no cyclical bounds.
            start(context, stockCode, stockName, dataType, null, null, null, null,isFromOrder)
        }
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach so the injected arguments and the adapter already exist when
        // the base class sets up the ViewModel.
        initPagerAdapter()
        super.onAttach(context)
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        // Valid only after onCreateView, since binding is assigned there.
        return binding.loadingStatusView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentGridBackTestBinding.inflate(inflater, container, false)
        // Shifts the title bar below the status bar, because the host activity is translucent.
        StatusBarUtils.adjustForStatusBar(binding.titleBar)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindClickListeners()
        observeOwnViewModel()
    }

    override fun showEmpty() {
        binding.loadingStatusView.empty(ResourceUtils.getStringById(R.string.ts_no_recommend_back_test))
    }

    /**
     * 初始化View
     *
     */
    private fun initView() {
        // Posted so the title bar has been measured; reading its height earlier would give 0.
        binding.appBarChildOne.post {
            updateHeaderHeight()
        }
        setupAppBarListener()
        // Removes the market suffix according to dataType; the same text is shown in the header
        // and in the search row.
        val stockCode = StockCodeUtils.stripSuffixByMarket(stockBaseInfoBean.dataType, stockBaseInfoBean.stockCode)
        binding.tvStockCode.text = stockCode
        binding.tvStockName.text = stockBaseInfoBean.stockName
        binding.tvSelectStockCode.text = stockCode
        binding.tvSelectStockName.text = stockBaseInfoBean.stockName
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        // For a VIX-type stock outside the all-US mode the strategy list entry is hidden; the same
        // condition later skips the delete-flag query.
        if (!TradeFlags.isAllUs() && StockTypeCatalog.isVixType(viewModel.stockBaseInfoBean.dataType)) {
            binding.flGoStrategyList.visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        binding.ivHelp.setOnClickListener { v ->
            ConditionManager.startCondStrategyPage(activity, 10)
        }
        binding.ivBack.setOnClickListener { v ->
            activity.finish()
        }
        binding.clStockSearch.setOnClickListener { v ->
            GridBackTestSearchStockFragment.startActivityForResult(this@GridBackTestFragment, REQUEST_CODE_GRID_BACK_TEST_FRAGMENT,isFromOrder )
        }
        // SingleClickListener filters rapid repeat taps. The dialog gets the live strategy list
        // and the current page; toggling removes a tab, tapping selects it, and confirming adds a
        // custom strategy and jumps to it.
        binding.flGoStrategyList.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                GridBackTestAddStrategyDialog.newInstance(strategyBeans, binding.viewPager.currentItem).apply {
                    setOnStrategyClickListener(object : GridBackTestAddStrategyDialog.StrategyClickListener {
                        override fun onItemToggled(position: Int) {
                            removeStrategyTab(position)
                        }

                        override fun onItemTapped(position: Int) {
                            binding.viewPager.currentItem = position
                        }

                        override fun onConfirmed() {
                            addCustomStrategy(true)
                        }

                    })
                }.show(childFragmentManager, null)
            }
        })
        binding.tvGoStockPool.setOnClickListener {
            GridStockPoolFragment.start(context)
        }
    }

    /**
     * 做数据监听
     * 推荐策略回测结果
     * */
    private fun observeOwnViewModel() {
        // A non-null recommended result puts the recommended tab first and hides the stock pool
        // link; null shows the link instead.
        viewModel.recommendBackTestResultLiveData.observe(viewLifecycleOwner) { bean ->
            if (bean != null) {
                //如果推荐策略存在
                addRecommendTab(bean)
                binding.tvGoStockPool.visibility = View.GONE
            } else {
                binding.tvGoStockPool.visibility = View.VISIBLE
            }
        }

        viewModel.customBackTestResultLiveData.observe(viewLifecycleOwner) { beans ->
            if (!NewbieGuide.hadShowGuide("G_grid_back_test")) {
                TradeGuideHelper.showGridBackTestGuideTwo(this, shareView)
            }
            // Saved strategies exist, so they become tabs and no default strategy is created.
            if (beans.isNotEmpty()) {
                addResultTabs(beans)
            } else {
                // When nothing is saved, this same VIX condition skips the delete-flag query.
                // deleteOperateLiveData then never fires, so no default custom strategy is added.
                if (!TradeFlags.isAllUs() && StockTypeCatalog.isVixType(viewModel.stockBaseInfoBean.dataType)) {
                    // 本地没有策略并且不美股vix，则不请求是否删除推荐策略标志
                } else {
                    viewModel.queryDeleteOperate()
                }
            }
        }

        // A missing record or isDelete false means the user has never deleted a strategy here, so
        // a default custom strategy is added. strategyBeans.size - 1 is that new tab, and the
        // second guide follows once the first guide is removed.
        viewModel.deleteOperateLiveData.observe(viewLifecycleOwner) { bean ->
            if (bean == null || !bean.isDelete) {
                addCustomStrategy(false)//添加自定义策略
                val tab = binding.tabLayout.getTabAt(strategyBeans.size - 1)
                TradeGuideHelper.showGridBackTestGuide(this, tab, object : OnSimpleGuideChangeListener() {
                    override fun onRemoved(controller: Controller) {
                        TradeGuideHelper.showGridBackTestGuideTwo(this@GridBackTestFragment, shareView)
                    }
                })
            }
        }
    }

    /**
     * 将查询到的回测结果加入Tabs
     * @param backTestResultBeans 回测结果
     * */
    private fun addResultTabs(backTestResultBeans: List<BackTestResultBean>) {
        // Each saved result becomes a tab titled "my strategy" plus its strategyNameIndex, keeping
        // its id as dbId; a null isResult is treated as false.
        repeat(backTestResultBeans.size) { index ->
            val backTestResultBean = backTestResultBeans[index]
            val gridBackTestStrategyTabFragment = GridBackTestStrategyTabFragment.newInstance(stockBaseInfoBean, backTestResultBean, backTestResultBean.isResult ?: false, false,isFromOrder)
            pagerAdapter.addFragment(gridBackTestStrategyTabFragment)
            strategyBeans.add(BackTestAddStrategyBean("${ResourceUtils.getStringById(R.string.ts_my_strategy)}${backTestResultBean.strategyNameIndex}", backTestResultBean.strategyNameIndex, backTestResultBean.id))
        }
        updateTabTitles(strategyBeans)
    }

    /**
     * 将查询到的推荐策略回测结果加入Tabs
     * @param backTestResultBean 回测结果
     * */
    private fun addRecommendTab(backTestResultBean: BackTestResultBean) {
        // Clears strategyBeans so the recommended entry sits at index 0 with name index 0. The tab
        // bar is then set to that single title.
        val gridBackTestStrategyTabFragment = GridBackTestStrategyTabFragment.newInstance(stockBaseInfoBean, backTestResultBean, true, true,isFromOrder)
        pagerAdapter.addFragment(gridBackTestStrategyTabFragment, true)
        strategyBeans.clear()
        strategyBeans.add(BackTestAddStrategyBean(ResourceUtils.getStringById(R.string.ts_recommend_strategy), 0, null))
        binding.tabLayout.setTabs(strategyBeans[0].name)
    }

    /**
     * 添加自定义策略
     * @param isToPage 是否要自动跳转页面
     *          YES 如果当前点击新增回测 新增当前策略并跳转此策略Item
     *          NO 新策略的跳转
     * */
    fun addCustomStrategy(isToPage: Boolean) {
        // Does nothing while strategyBeans is empty. The next index is the last entry's index plus
        // one, or 1 when it is null. Example: the last tab is "my strategy2" with index 2, so the
        // new one is index 3, titled "my strategy3"; after only the recommended tab (index 0) it
        // is 1.
        if (strategyBeans.size > 0) {
            val index = strategyBeans.last().strategyNameIndex?.plus(1) ?: 1
            val backTestResultBean = BackTestResultBean(stockCode = stockBaseInfoBean.stockCode, strategyNameIndex = index)
            val gridBackTestStrategyTabFragment = GridBackTestStrategyTabFragment.newInstance(stockBaseInfoBean, backTestResultBean, backTestResultBean.isResult ?: false, false,isFromOrder)
            pagerAdapter.addFragment(gridBackTestStrategyTabFragment)
            strategyBeans.add(BackTestAddStrategyBean("${ResourceUtils.getStringById(R.string.ts_my_strategy)}${index}", index, backTestResultBean.id))
            updateTabTitles(strategyBeans)
            // Persists the new strategy through the ViewModel after the tab is shown.
            viewModel.insertCustomStrategy(backTestResultBean)
            if (isToPage) {
                // The new tab is the last page, so jumping to fragments.size - 1 selects it.
                binding.viewPager.setCurrentItem(pagerAdapter.fragments.size - 1)
            }
        }
    }

    fun removeStrategyTab(position: Int) {
        // Out-of-range positions are ignored, which also covers an empty list.
        if (position >= strategyBeans.size) {
            return
        }
        // Only entries with a dbId have a stored row to delete; when it is null this step is
        // skipped.
        strategyBeans[position].dbId?.toLong()?.apply {
            viewModel.deleteCustomStrategy(this)
        }
        //策略删除时做标志记录
        viewModel.insertStrategyDeleteOperate(BackTestResultDeleteOperateBean(viewModel.stockBaseInfoBean.stockCode, true))
        // Captured before removal so it can be compared with the removed position.
        val currentIndex = binding.viewPager.currentItem
        pagerAdapter.removeFragment(position)
        strategyBeans.removeAt(position)
        updateTabTitles(strategyBeans)
        // If the visible tab was removed, the pager returns to the first page. Otherwise the tab
        // bar, rebuilt from the new titles, is re-selected to match the pager's current page.
        if (position == currentIndex) {
            binding.viewPager.currentItem = 0
        } else {
            binding.tabLayout.selectTab(binding.viewPager.currentItem)
        }
    }

    /**
     * 总高度适配
     */
    private fun updateHeaderHeight() {
        // Uses the title bar's height as the app bar child's minimum height, so collapsing stops
        // with the title bar still visible.
        binding.appBarChildOne.minimumHeight = binding.titleBar.height
    }

    /**
     * 创建页面适配器
     */
    private fun initPagerAdapter() {
        // Fills the @Autowired fields from the fragment arguments.
        ARouter.getInstance().inject(this)
        pagerAdapter = DynamicPagerAdapter(childFragmentManager)
    }

    private fun updateTabTitles(tabs: ArrayList<BackTestAddStrategyBean>) {
        // The !! throws if any strategy name is null.
        binding.tabLayout.setTabs(*tabs.map { it.name!! }.toTypedArray())
    }

    private fun setupAppBarListener() {
        val evaluator = ArgbEvaluator()
        // The fade runs over the first 162dp of collapse.
        val maxOffset = UiUtil.dipToPxInt(162)
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout, verticalOffset ->
            updateColors(maxOffset, evaluator, this, appBarLayout, verticalOffset)
        })
    }

    /**
     * Interpolates from transparent to the foreground color for the background and to the primary
     * text color for the text, in proportion to the scroll. Past maxOffset the end colors are
     * fixed.
     */
    private fun updateColors(maxOffset: Int, evaluator: ArgbEvaluator, gridBackTestFragment: GridBackTestFragment, appBarLayout: AppBarLayout, verticalOffset: Int) {
        val startColor = ResourceUtils.getColor(R.color.transparent)
        val endColor = ResourceUtils.getColor(R.color.hs_foreground)
        val textColor = ResourceUtils.getColor(R.color.hs_text_primary)
        val absOffset = abs(verticalOffset)
        if (absOffset <= maxOffset) {
            // Example: with maxOffset 486px and verticalOffset -243, progress is 0.5, so every
            // color is halfway between its start and end.
            val progress = absOffset.toFloat() / maxOffset
            val currentColor = evaluator.evaluate(progress, startColor, endColor) as Int
            val currentTextColor = evaluator.evaluate(progress, startColor, textColor) as Int
            binding.titleBar.setBackgroundColor(currentColor)
            binding.tvTitle.setTextColor(currentTextColor)
            binding.tvStockCode.setTextColor(currentTextColor)
            binding.tvStockName.setTextColor(currentTextColor)
        } else {
            // 已经滚动过最大偏移量，固定为结束颜色
            binding.titleBar.setBackgroundColor(endColor)
            binding.tvTitle.setTextColor(textColor)
            binding.tvStockCode.setTextColor(textColor)
            binding.tvStockName.setTextColor(textColor)
        }
    }

    /**
     * 把一个View 添加到自身
     * @param view 需要添加的View
     * */
    fun addViewToSelf(view: View) {
        //获取其父布局
        view.parent?.let {
            (it as ViewGroup).removeView(view)
            view.visibility = View.VISIBLE
            // The view takes the place of flBottomBtn in the layout.
            ReplaceViewHelper(activity).replaceView(binding.flBottomBtn, view)
        }
    }

    fun appointRecommendStrategyShareView(view: View) {
        // Must be called before either guide is shown.
        shareView = view;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result from the search page closes this page as well; other results keep it
        // open.
        if (requestCode == REQUEST_CODE_GRID_BACK_TEST_FRAGMENT && resultCode == Activity.RESULT_OK) {
            activity.finish()
        }
    }

    /**
     * Sets the offset back to 0, fully expanding the app bar. Nothing happens if the behavior is
     * not an AppBarLayout.Behavior.
     */
    fun resetAppBarOffset() {
        val appBarLayout = binding.appBar
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            val behaviorDragCallback: AppBarLayout.Behavior = behavior
            val verticalOffset = behaviorDragCallback.topAndBottomOffset
            if (verticalOffset != 0) {
                behaviorDragCallback.topAndBottomOffset = 0
            }
        }
    }

    fun setPagingEnabled(pagingEnabled: Boolean) {
        // The change is applied only while isLive is true.
        if (isLive){
            binding.viewPager.setPagingEnable(pagingEnabled)
        }
    }

    override fun initViewModel(): GridBackTestVM {
        // Scoped to the activity, so other fragments in the same activity get this instance. The
        // injected bean is copied into it here, which is why injection must come first.
        return ViewModelProvider(requireActivity()).get(GridBackTestVM::class.java).apply {
            this.stockBaseInfoBean = this@GridBackTestFragment.stockBaseInfoBean
        }
    }

}
