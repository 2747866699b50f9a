/*
 * Shows the detail of one combination condition order: a header with tag counts, status, times and
 * action buttons, above a two-page ViewPager2 holding a grid of the order's conditions and a list
 * of its entrusted orders. ARouter injection in onAttach fills the routed fields, and
 * initViewModel passes the two ids to an activity-scoped CondDetailVM. Each time the fragment
 * becomes visible, it loads data and registers for EventBus. Each result from condInfoBeanLD ends
 * the pull-to-refresh and is forwarded to CombinationCondDetailVM. Only type 16 results rebind the
 * header. The grid's column count decides whether the pager may be swiped.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.combination.CombinationCondDetailVM
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.combination.widget.GridSwitchLayoutView
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOderJsonFeatureCombinationBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.mycond.vm.CondDetailVM
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListCallbacks
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setSize
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.jvm.JvmField
import trade.binding.CondDetailCombinationFragmentBinding
import trade.binding.CondFlowRecordBinding
import app.bus.event.EnabledFlag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description：组合条件单详情页面
 */
class CombinationCondDetailFragment : HsPullLoadFragment<CondDetailVM>() {

    companion object Launcher {

        @Deprecated("不推荐直接调用")
        fun start(
            context: Context?,
            exchangeType: String?,
            conditionId: String?,
            isHistory: Boolean
        ) {
            // Nothing is opened when either id is null or empty; isHistory needs no check because
            // it is a plain Boolean.
            if (exchangeType.isNullOrEmpty() || conditionId.isNullOrEmpty()) return
            val bundle = Bundle().apply {
                putString("exchangeType", exchangeType)
                putString("conditionId", conditionId)
                putBoolean("isHistory", isHistory)
            }
            CommonActivity.start(context, CombinationCondDetailFragment::class.java, bundle)
        }
    }

    private lateinit var binding: CondDetailCombinationFragmentBinding

    private lateinit var topBinding: CondFlowRecordBinding

    /**
     * The defaults here stay in place when the argument is absent; isHistory true hides the modify
     * and revoke buttons in bindButtons.
     */
    @JvmField
    @Autowired(name = "isHistory")
    var isHistory = false

    @JvmField
    @Autowired(name = "exchangeType")
    var exchangeType = ""

    @JvmField
    @Autowired(name = "conditionId")
    var conditionId = ""

    /**
     * Holds the latest value from condInfoBeanLD, of any order type or null; every button handler
     * does nothing while it is null.
     */
    private var condInfo: CondInfoBean? = null

    /**
     * Set only from a result whose condOrderType is 16, so updateUserInput checks isInitialized
     * before reading it.
     */
    private lateinit var combinationBean: CondOderJsonFeatureCombinationBean

    private lateinit var pagerAdapter: MyPagerAdapter

    private lateinit var detailViewModel: CombinationCondDetailVM

    /**
     * The same instance is page 0 of the pager and the source of columnCount in onPageSelected.
     */
    private lateinit var gridFragment: CombinationCondGridFragment


    /**
     * 格式化时间戳: yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
     */
    private fun formatDateTime(dateTime: String?): String {
        // The first 14 characters split as 4-2-2 for the date and 2-2 for hours and minutes;
        // substring(12) keeps every remaining character as seconds, so longer input passes its
        // tail through unchanged.
        if (dateTime.isNullOrEmpty() || dateTime.length < 14) return ""
        return "${dateTime.substring(0, 4)}-${dateTime.substring(4, 6)}-${dateTime.substring(6, 8)} " +
                "${dateTime.substring(8, 10)}:${dateTime.substring(10, 12)}:${dateTime.substring(12)}"
    }

    private fun buildTagsTitle(bean: CondOderJsonFeatureCombinationBean): String {
        // Lists that are null or empty count as absent: with sizes 2, empty and 3, tagSize is 2
        // and the result is the two-tag string followed by "(2+3)"; with none present it is just
        // "()".
        val tagSize = listOf(bean.condOrders1, bean.condOrders2, bean.condOrders3)
            .count { !it.isNullOrEmpty() }
        return StringBuilder().apply {
            append(
                when (tagSize) {
                    1 -> getString(R.string.ts_one_tages)
                    2 -> getString(R.string.ts_two_tages)
                    3 -> getString(R.string.ts_three_tages)
                    else -> ""
                }
            )

            append("(")
            append(listOf(bean.condOrders1, bean.condOrders2, bean.condOrders3)
                .mapNotNull { it?.takeIf { list -> list.isNotEmpty() }?.size }.joinToString("+"))
            append(")")
        }.toString()
    }

    private fun buildStatusText(status: Int?): Spannable {
        // getStatusName returns a pair of string resource id and color; the span paints the whole
        // label in that color.
        val statusName = CondModelUtil.getStatusName(status)
        val nameResId = statusName.first
        val color = statusName.second
        val label = SpannableStringBuilder()
        label.append(getString(nameResId))
        label.setSpan(
            ForegroundColorSpan(color),
            0,
            label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return SpannableString.valueOf(label)
    }

    /**
     * Status and times come from condInfo, not from bean, so condInfo must already hold the same
     * result; the observer assigns it first.
     */
    private fun bindTopInfo(bean: CondOderJsonFeatureCombinationBean?) {
        bean ?: return
        topBinding.tvFlowName.text = buildTagsTitle(bean)
        bindStatus(condInfo)
        topBinding.tvCreateTime.text = formatDateTime(condInfo?.orderTime)

        // For the market that isPMarket recognises, a time-zone label string is appended after the
        // end time; the create time never gets it.
        if (CodeConverter.isPMarket(condInfo?.exchangeType)) {
            val endTimeStr = formatDateTime(condInfo?.endTime) + " " +
                    ResourceUtils.getStringById(R.string.ts_us_time)
            topBinding.tvEffectiveTime.text = endTimeStr
        } else {
            topBinding.tvEffectiveTime.text = formatDateTime(condInfo?.endTime)
        }
        bindButtons(bean)
    }

    private fun bindStatus(info: CondInfoBean?) {
        info ?: return
        topBinding.tvFlowStatus.text = buildStatusText(info.status)
        bindErrorMsg(info.errorMsg)
    }

    private fun bindErrorMsg(errorMsg: String?) {
        // The tip text and its divider are always shown or hidden together.
        if (errorMsg.isNullOrEmpty()) {
            topBinding.tvFlowTip.visibility = View.GONE
            topBinding.vDivider.visibility = View.GONE
        } else {
            // 提示原因
            val tip = StringUtils2.formatChinese(
                ResourceUtils.getStringById(R.string.ts_reasons), errorMsg
            )
            topBinding.tvFlowTip.text = tip
            topBinding.tvFlowTip.visibility = View.VISIBLE
            topBinding.vDivider.visibility = View.VISIBLE
        }
    }

    private fun bindButtons(b: CondOderJsonFeatureCombinationBean?) {
        // In history mode the early return also skips enabling; the copy button stays visible and
        // keeps its layout state.
        if (isHistory) {
            topBinding.tvModify.visibility = View.GONE
            topBinding.tvRevoke.visibility = View.GONE
            return
        }
        // With no condInfo, modify and revoke fall back to enabled while copy is disabled; their
        // handlers still do nothing until condInfo arrives.
        topBinding.tvModify.isEnabled = condInfo?.isCanBeModify ?: true
        // 再来一单： 都能点
        topBinding.tvCopy.isEnabled = condInfo != null
        topBinding.tvRevoke.isEnabled = condInfo?.isCanBeCancel ?: true
    }

    // 网格处于最后一列时才允许 ViewPager 左右滑动
    private fun updateUserInput(columns: Int) {
        if (!::combinationBean.isInitialized) return
        val b = combinationBean
        val size2 = b.condOrders2?.size ?: 0
        val size3 = b.condOrders3?.size ?: 0
        // Swiping is allowed only when the grid shows its last filled column: columns 1 with
        // condOrders2 empty enables it, while columns 2 with four entries in condOrders3 disables
        // it so horizontal drags reach the grid; any other count disables it.
        val enabled = when (columns) {
            1 -> size2 == 0
            2 -> size3 == 0
            3 -> true
            else -> false
        }
        binding.viewPager.setUserInputEnabled(enabled)
    }

    /**
     * With condInfo null, the reported status is the text "null", because toString is called on a
     * null Int?.
     */
    private fun trackButtonClick(btnName: String) {
        ConditionOrderTracker.reportPageButtonClick(
            status = condInfo?.status.toString(),
            position = "按钮位",
            buttonName = btnName
        )
    }

    private fun setupListeners() {
        topBinding.tvModify.onMultiClickWithDefaults {
            // from = 7 is passed unchanged as the entry source for the new-order page.
            condInfo?.let { ConditionManager.startNewCondPageByModify(activity, it, from = 7) }
            trackButtonClick("改单")
        }
        topBinding.tvCopy.onMultiClickWithDefaults {
            condInfo?.let { ConditionManager.startNewCondPageByCopy(activity, it, from = 7)
            trackButtonClick("再来一单")}

        }
        topBinding.tvRevoke.onMultiClickWithDefaults {
            condInfo?.let {
                // The block handed to TradeUtil.create finishes the host activity; the cancel uses
                // the order's own exchangeType and id, not the routed fields.
                TradeUtil.create(context) {
                    activity.finish()
                }.startConditionCancel(true, it.exchangeType, it.id)
                trackButtonClick("撤单")
            }
        }

        // On each page change, the floating switch view is shown only for the grid page and the
        // tab is synced. Swiping is re-derived from the grid's column count on page 0 and always
        // enabled on page 1.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchView.visibility = if (position == 0) View.VISIBLE else View.GONE

                binding.tabLayout.selectTab(position)
                if (position == 0) {
                    updateUserInput(gridFragment.columnCount)
                } else {
                    binding.viewPager.setUserInputEnabled(true)
                }
            }
        })

        binding.tabLayout.setOnTabClickListener { position ->
            switchView.visibility = if (position == 0) View.VISIBLE else View.GONE
            // Jumping without animation still triggers onPageSelected, which reapplies the swipe
            // rule and the tab selection.
            binding.viewPager.setCurrentItem(position, false)
        }

        gridFragment.setLocalBaseCellListener { }
    }

    private fun observeOwnViewModel() {
        // 观察条件单详情数据
        viewModel.condInfoBeanLD.observe(viewLifecycleOwner) {
            (if (it?.condOrderType == 16) it else null)?.let { bean ->
                condInfo = bean
                combinationBean = bean.orderCombinationBean
                bindTopInfo(combinationBean)
            }
            condInfo = it
            binding.refreshLayout.finishRefresh()
            detailViewModel.condInfoBean = it
            detailViewModel.refreshData()
        }
    }

    /**
     * Has a fixed two pages: page 0 returns the shared grid instance, and page 1 builds a new
     * CondDetailEntrustOrderFragment with argument 2 and a fresh OrderListCallback each time the
     * adapter creates it.
     */
    private class MyPagerAdapter(
        fragment: Fragment,
        val gridFragment: Fragment
    ) : FragmentStateAdapter(fragment) {

        companion object {}

        override fun getItemCount(): Int = 2

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> gridFragment

                else -> {
                    val listener = OrderListCallback()
                    CondDetailEntrustOrderFragment.newInstance(2, listener)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CondDetailCombinationFragmentBinding.inflate(inflater)
        // The header is bound to the same root view, so its views live inside this fragment's
        // layout.
        topBinding = CondFlowRecordBinding.bind(binding.root)
        return binding.root
    }

    /**
     * Runs on the main thread; when the flag reports disabled and the tab is unlocked, it opens
     * trade login at most once per fragment instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        if (!transLogin.isEnabled && !transLoginHandled && TransLoginPreferenceManager.isTabUnlock) {
            transLoginHandled = true
            TradeLoginActivity.start(activity, null)
        }
    }

    fun initView() {
        hsTitleBar?.setTitleText(getString(R.string.condition_detail_title))

        // The switch view is added to the activity's content root, above the whole screen rather
        // than inside this fragment's layout; onPageSelected hides it off the grid page.
        switchView = GridSwitchLayoutView(activity)
        switchView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        switchView.setButtonPaddingBottom(15.dpToPxInt())
        val rootLayout = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        rootLayout.addView(switchView)

        gridFragment = CombinationCondGridFragment.newInstance(5)
        gridFragment.switchLayoutView = switchView
        // The !! throws if the grid ever reports a null column count.
        gridFragment.setColumnChangeCallback {
            updateUserInput(it!!)
        }
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pagerAdapter = MyPagerAdapter(this, gridFragment)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setUserInputEnabled(true)
        binding.viewPager.setNestedScrollingEnabled(true)

        binding.tabLayout.setTabs(
            ResourceUtils.getStringById(R.string.ts_condition_content),
            ResourceUtils.getStringById(R.string.entrust_order)
        )
        binding.viewPager.setCurrentItem(0)

        binding.refreshLayout.setEnableLoadMore(false)
        // Load-more is off, so pull-to-refresh is the only trigger and it calls onLoadMore on the
        // view model.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.onLoadMore()
        }
    }

    override fun initViewModel(): CondDetailVM {
        // The view model is scoped to the activity, so other fragments in the same activity share
        // it and its condition ids.
        val vm = ViewModelProvider(requireActivity())[CondDetailVM::class.java].apply {
            setCondition(exchangeType, conditionId)
        }
        // Also activity-scoped; observeOwnViewModel feeds it every result from condInfoBeanLD.
        detailViewModel = requireActivity().createVM(CombinationCondDetailVM::class.java)
        return vm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because setupListeners reads the lateinit gridFragment and
        // switchView it creates.
        initView()
        setupListeners()
        observeOwnViewModel()
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        // Load-more is disabled here as well, so it stays off whichever of this and initView runs
        // first.
        binding.refreshLayout.setEnableLoadMore(false)
        return binding.refreshLayout
    }

    override fun onAttach(context: Context) {
        // Injection runs before super so the routed fields are filled before the base class's
        // attach work.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Unregistering on each invisible call pairs with registering in notifyVisible, so events
        // arrive only while the page is visible.
        EventBus.getDefault().unregister(this)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventBus.getDefault().register(this)
        // Data is reloaded every time the page becomes visible, not only the first time.
        viewModel.loadData()
    }

    /**
     * Never reset in this class, so the login page opens once per fragment instance.
     */
    private var transLoginHandled = false

    private lateinit var switchView: GridSwitchLayoutView

    /**
     * Forwards entrust-list actions to OrderListCallbacks and reports tracking events under the
     * "委托列表" position, with the labels exactly as written here.
     */
    private class OrderListCallback : OrderListAdapter.OnFunctionCallBack {

        private fun trackEntrustClick(positionName: String) {
            ConditionOrderTracker.reportPageButtonClick(position = "委托列表", buttonName = positionName)
        }

        override fun onDetail() {
            OrderListCallbacks.onDetail(this)
            trackEntrustClick("改单")
        }

        override fun onQuotation() {
            OrderListCallbacks.onModify(this)
        }

        override fun onRevoke() {
            OrderListCallbacks.onCancel(this)
            trackEntrustClick("撤单")
        }

        override fun onChangeBuy() {
            OrderListCallbacks.onDetail(this)
            trackEntrustClick("行情")
        }

    }

    /**
     * Lazy loading is off, so the base class does not wait for first visibility before starting.
     */
    override fun isLazyLoadEnabled(): Boolean {
        return false;
    }

}
