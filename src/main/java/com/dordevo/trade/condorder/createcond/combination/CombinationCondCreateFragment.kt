/*
 * Runs the screen for building a combination condition order from a grid of cells, in create mode
 * or modify mode. It inflates the main layout and a guide layout, puts a GridSwitchLayoutView
 * overlay on the window's content root, and embeds a CombinationCondGridFragment in flGrid.
 * Touches on svCreate are also sent to the grid's horizontal scroll view. The next button runs a
 * chain of checks over the view model's cell list and order groups before it opens the validity
 * dialog. LiveData observers enable the next button, toggle the title's question icon and handle
 * the submit result. A first-run guide overlay takes the user through a swipe and then a pinch.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import trade.binding.CombinationCondCreateBinding
import trade.binding.CombinationCondCreateGuideBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.combination.widget.GridSwitchLayoutView
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.mycond.ui.CondOrderListFragment
import com.dordevo.trade.condorder.utils.StyleControlUtil
import com.dordevo.trade.placeorder.entrust.WebBottomDialogFragment
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.activity.CommonActivity
import com.draledor.common.domain.Ro
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.setSize
import com.draledor.stock.ext.setVisible
import kotlinx.coroutines.launch
import router.ProviderHub
import textutil.TextViewUtil

@Instrumented
class CombinationCondCreateFragment : HsInitLoadFragment<CombinationCondCreateVM>() {

    companion object {

        /**
         * Holds the activity of the last attached instance so that start can finish it. onDetach
         * clears it only while it still points to this fragment's activity, so an older instance
         * detaching late cannot drop a newer one's reference.
         */
        var alreadyActivity: Activity? = null
            private set

        // 关闭已打开的页面后再打开新的页面
        fun start(
            context: Context,
            bundle: Bundle?
        ) {
            // Finishes the activity held by the last attached instance before launching, so a new
            // launch through start replaces the earlier screen instead of stacking on top of it.
            alreadyActivity?.finish()
            CommonActivity.ActivityBuilder()
                .setTargetClass(CombinationCondCreateFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(true)
                .start(context)
        }
    }

    private lateinit var binding: CombinationCondCreateBinding

    private lateinit var guideBinding: CombinationCondCreateGuideBinding

    private lateinit var gridSwitchLayout: GridSwitchLayoutView

    internal lateinit var gridFragment: CombinationCondGridFragment

    /**
     * Set in onAttach to 2 when the view model is in modify mode and to 0 otherwise; this fragment
     * never assigns 1. It must be set before onCreateView, because setupGridSwitch passes it to
     * CombinationCondGridFragment.newInstance.
     */
    private var gridType: Int = 0  // 0 : 普通样式 1 : 组合条件单变更条件单使用 2 : 组合变更组合使用

    /**
     * Only moves forward: 1 becomes 2 on a horizontal scroll step with distanceX over 10, and 2
     * becomes 3 when a pinch ends with a scale factor below 1.
     */
    private var guideStage = 1      // 新手引导步骤 1、 显示箭头滑动提示 2、滑动后显示捏合提示 3、捏合移动后整体消失

    override fun onAttach(context: Context) {
        super.onAttach(context)
        alreadyActivity = activity
        gridType =
            if (viewModel.isModifyOrder) 2 else 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Both bindings are inflated before initView runs, because setupGuide attaches
        // guideBinding's root and initView creates gridFragment, which the listeners and the guide
        // both use.
        binding = CombinationCondCreateBinding.inflate(inflater)
        guideBinding = CombinationCondCreateGuideBinding.inflate(inflater)
        initView()
        setupClickListeners()
        observeLiveData()
        return binding.getRoot()
    }

    override fun onDetach() {
        // The identity check leaves the field alone if another instance has attached since this
        // one did.
        if (alreadyActivity === activity) alreadyActivity = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initView() {
        setupTitleBar()
        setupGridSwitch()
        if (viewModel.isModifyOrder) {
            binding.tvTips.setVisible(false)
        } else {
            binding.tvTips.setVisible(true)
            TextViewUtil.setTextWithColor(
                binding.tvTips,
                ResourceUtils.getStringById(R.string.ts_combination_cond_create_tips),
                R.color.hs_text_primary
            )
        }
        // Has to come after setupGridSwitch, because the guide sets gridFragment.clickBlocked and
        // later calls gridSwitchLayout.showTip.
        setupGuide()    // 新手引导

        // Maps the cell count given in the arguments to a report code: 1 gives 2, 5 gives 3, 12
        // gives 1, and any other value gives null. For example, launching with cond_order_from set
        // to 5 reports 3.
        ConditionOrderTracker.reportNewCondView(
            when (viewModel.cellCountOverride) {
                1 -> 2
                5 -> 3
                12 -> 1
                else -> null
            }, CondStatisticsUtil.condTypeCode(16), !viewModel.isModifyOrder
        )      //组合条件单新增条件单页面

    }


    private fun setupGridSwitch() {
        gridSwitchLayout = GridSwitchLayoutView(activity)
        gridSwitchLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The overlay goes on the activity's content root rather than inside this fragment's
        // layout, so it can cover the whole window.
        val rootView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        rootView.addView(gridSwitchLayout)     // 直接把悬浮窗添加到整个窗口最顶层
        gridFragment = CombinationCondGridFragment.newInstance(gridType)
        // The grid fragment gets the overlay reference before it is switched into flGrid.
        gridFragment.switchLayoutView = gridSwitchLayout
        switchChildFragment(R.id.flGrid, gridFragment)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        binding.btnNext.onMultiClickWithDefaults {
            onNextClick(it)
        }
        // The same events reach the grid's horizontal scroll view, and dispatchGridTouch returns
        // false so svCreate still handles them too. One gesture can therefore scroll both
        // directions.
        binding.svCreate.setOnTouchListener { view, event ->
            return@setOnTouchListener dispatchGridTouch(view, event)
        }
    }

    /**
     * Checks run in this order, and the first failure stops the rest: the risk agreement (create
     * mode only), cell completeness, basic price references, group fill order, and the special
     * order check. Each failure shows a message dialog, records the message with the exchange name
     * and column text, and reports the click as failed. On success,
     * CombinationCondSetValidityFragment opens on parentFragmentManager and the click is reported
     * as successful.
     */
    private fun onNextClick(view: View) {
        lifecycleScope.launch {
            val exchange = viewModel.exchangeType?.exchangeTypeToIStockType()?.chineseName    // 使用chineseName
            // 上报埋点用的字段
            val columnText = CombinationCondGridFragment.getColumnName(gridFragment.columnCount)
            if (!viewModel.isModifyOrder) {         // 变更条件单时，不展示专项风险协议
                val signSuccess: Boolean = WebBottomDialogFragment.checkAndSignAgreement(
                    childFragmentManager,
                    "2025120400001",
                    "Conditional_Risk_Agreement"
                )
                // A failed or declined signing returns without any tracking report.
                if (!signSuccess) {
                    return@launch
                }
            }


            // 获取选中表格的条件单内容信息
            val conts = viewModel.contentLD.value
            var firstErrorIndex = -1
            var hasContentError = false
            conts?.apply {
                // Skips cells with no condInfoBean. A type 15 cell needs cond1ValueStr, and any
                // other type needs stockCode. For example, the list [empty cell, type 3 cell with
                // a blank stockCode] gives index 1.
                firstErrorIndex = indexOfFirst {
                    if (it.condInfoBean == null)
                        return@indexOfFirst false    // 表格内还没创建条件单的不校验
                    if (it.condType != 15)
                        return@indexOfFirst it.stockCode.isNullOrBlank()
                    return@indexOfFirst it.condInfoBean?.orderBean?.cond1ValueStr.isNullOrBlank()
                }
                if (firstErrorIndex != -1) {
                    hasContentError = true
                }
                // 对复合逻辑条件单中关联内容项中是否有不存在的条件单ID进行校验
                val basicPriceErrorIndex = indexOfFirst {
                    val condItemBean = it.condInfoBean?.orderBean
                    val condType = it.condType
                    val isEntrustBasicPrice =
                        condType == 3 && "2" == condItemBean?.basicPriceType

                    // "基准对象"字段中，【委托价格】时，"基准价格"字段需要选择一个子条件
                    isEntrustBasicPrice && (condItemBean!!.basicPrice.isNullOrBlank() || !conts.any {
                        it.condInfoBean?.id == condItemBean.basicPrice
                    })
                }
                if (basicPriceErrorIndex != -1) {
                    firstErrorIndex = basicPriceErrorIndex
                    hasContentError = true
                }
            }
            if (hasContentError) {
                val toastMsg = ResourceUtils.getStringById(R.string.ts_combination_cond_pelease_complete_content)
                DialogWidget(context).showMessage(toastMsg)
                // Highlights the offending cell in the grid, using the index chosen above.
                gridFragment.showMarkedContent(firstErrorIndex)

                ConditionOrderTracker.recordTypePositionTrack(exchange, columnText, toastMsg)
                ConditionOrderTracker.reportComboCondNextStepClick(false)

                return@launch
            }
            // Groups must be filled in order. Orders in the second group with an empty first group
            // are rejected here, and the next check does the same for the third group without the
            // second.
            if (viewModel.firstGroupOrders.isNullOrEmpty() && !viewModel.secondGroupOrders.isNullOrEmpty()) {
                val toast = ResourceUtils.getStringById(R.string.ts_combination_cond_can_not_over_one_set_two)
                DialogWidget(context).showMessage(toast)
                ConditionOrderTracker.recordTypePositionTrack(exchange, columnText, toast)
                ConditionOrderTracker.reportComboCondNextStepClick(false)
                return@launch
            }
            if (viewModel.secondGroupOrders.isNullOrEmpty() && !viewModel.thirdGroupOrders.isNullOrEmpty()) {
                val toast =
                    ResourceUtils.getStringById(R.string.ts_combination_cond_can_not_over_two_set_three)
                DialogWidget(context).showMessage(toast)
                ConditionOrderTracker.recordTypePositionTrack(exchange, columnText, toast)
                ConditionOrderTracker.reportComboCondNextStepClick(false)
                return@launch
            }
            // Rejects submission whenever the view model's hasSpecialCondOrder returns true.
            if (viewModel.hasSpecialCondOrder()) {
                val toastMsg = ResourceUtils.getStringById(R.string.ts_combination_last_stage_can_not_pure_cond)
                DialogWidget(context).showMessage(toastMsg)
                ConditionOrderTracker.recordTypePositionTrack(exchange, columnText, toastMsg)
                ConditionOrderTracker.reportComboCondNextStepClick(false)
                return@launch
            }
            CombinationCondSetValidityFragment.showDialog(parentFragmentManager)
            ConditionOrderTracker.reportComboCondNextStepClick(true)
        }
    }

    private fun dispatchGridTouch(v: View, event: MotionEvent): Boolean {
        // Forwards every event to the grid's scroller and returns false, so the caller's own
        // handling continues.
        gridFragment.getHorizontalScrollView().dispatchTouchEvent(event)
        return false
    }

    private fun observeLiveData() {
        viewModel.contentLD.observe(viewLifecycleOwner) { updateNextButton(it) }
        viewModel.condInvestStudyLD.observe(viewLifecycleOwner) { updateTitleRightView(it) }
        viewModel.condSubmitSuccessLD.observe(viewLifecycleOwner) { handleSubmitResult(it) }
    }

    private fun updateNextButton(it: List<CellContentBean>) {
        // Reads contentLD's current value rather than the parameter. The button is clickable only
        // when at least one cell holds a condition order, and a null list counts as none.
        val containCondFlag = viewModel.contentLD.value?.any {
            return@any it.condInfoBean != null
        } ?: false
        StyleControlUtil.setClickable(binding.btnNext, containCondFlag)
    }

    private fun updateTitleRightView(dataBean: ADImgesBean.DataBean?) {
        // The question icon is shown only for a non-empty redirectUrl. setupTitleBar hides it at
        // the start, so it appears only after data arrives.
        if (dataBean == null || TextUtils.isEmpty(dataBean.redirectUrl)) {
            hsTitleBar?.setRightViewVisibility(View.GONE)
        } else {
            hsTitleBar?.setRightViewVisibility(View.VISIBLE)
        }
    }

    private fun handleSubmitResult(ro: Ro?) {
        // Null results are ignored. On success, a toast shows first, and the activity finishes in
        // both modes.
        if (ro == null) return
        if (ro.ok) {
            if (viewModel.isModifyOrder) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_change_success))
            } else {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_condition_commit_success))
                // 提交条件单成功后，跳转到已生成的条件单
                if (viewModel.isSourceTypeZero() || (viewModel.isSourceTypeOne() && arguments?.getBoolean("finish_to_cond_list") == true)) {
                    CondOrderListFragment.start(activity, StringUtils2.NUL_CHAR, true, 1, false)
                }
            }
            activity.finish()
        } else if (!TransLoginManager.isLogoutCode(ro.respCode)) {
            DialogWidget(activity)
                .showMessageWithOk(StringUtils2.toStringOrEmpty(ro.respMsg)) { onDialogConfirm(it) }
        }
    }

    private fun onDialogConfirm(it: View) {
    }

    private fun setupTitleBar() {
        // Without a title bar, the title, back handler and question icon are all skipped.
        val titleBar = hsTitleBar ?: return
        val title = CondModelUtil.getCondTitle(16, viewModel.isModifyOrder)
        setTitle(title)

        // The back arrow is taken to be the first child of left_view, and its click is replaced
        // with onBackClick.
        val leftView = titleBar.findViewById<ViewGroup>(R.id.left_view).getChildAt(0)
        leftView.setOnClickListener(this::onBackClick)
        titleBar.addIconForRight(R.drawable.trans_cond_question) {
            onTipIconClick(titleBar, it)
        }
        titleBar.setRightViewVisibility(View.GONE)
    }


    private fun onTipIconClick(titleBar: HsTitleBar, view: View) {
        // The URL is read when the icon is tapped, so it reflects the latest condInvestStudyLD
        // value.
        val url = viewModel.condInvestStudyLD.value?.redirectUrl
        ProviderHub.openLiveUrl(titleBar.context, url)
    }

    private fun onBackClick(it: View) {
        // Modify mode closes right away, while create mode asks through the abandon dialog first.
        if (viewModel.isModifyOrder) {
            activity.finish()
        } else {
            CondDialogUtil.showAbandonTipsDialog(activity)
        }
    }


    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        ConditionOrderTracker.reportComboCondView()   // 触发可见事件时，打点
        // The first visibility is already reported by initView with a grid size code, so only
        // later visibilities send reportNewCondView, each with a null size code.
        if (!isFirst) {
            ConditionOrderTracker.reportNewCondView(
                null, CondStatisticsUtil.condTypeCode(16), !viewModel.isModifyOrder
            )      //组合条件单新增条件单页面
        }
    }

    /**
     * 新手引导图
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupGuide() {
        // The guide appears only for source type zero and only once. The flag is written before
        // the guide is shown, so leaving partway through never brings it back.
        if (!viewModel.isSourceTypeZero()) {
            return
        }

        if (!PreferenceStore.getDefault().getBoolean("combination_cond_guid")) {
            PreferenceStore.getDefault().putBoolean2("combination_cond_guid", true)
        } else {
            return
        }

        // Grid clicks stay blocked until the pinch stage hides the guide.
        gridFragment.clickBlocked = true

        val rootView = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        rootView.addView(guideBinding.getRoot())     // 直接把悬浮窗添加到整个窗口最顶层

        guideBinding.animationView.setRepeatCount(ValueAnimator.INFINITE)
        guideBinding.animationView.setAnimation("combination_cond_guide_slide.json")
        guideBinding.animationView.playAnimation()

        // 监听滑动，滑动后展示新的动画提示
        val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // A scroll step with distanceX over 10 moves stage 1 to the pinch prompt. Later
                // scrolls do nothing because the stage has changed.
                if (distanceX > 10f && guideStage == 1) {
                    guideStage = 2
                    guideBinding.animationView.setAnimation("combination_cond_guide_scale.json")
                    guideBinding.tipText.setText(ResourceUtils.getStringById(R.string.ts_two_finger_scale_change_stage_count))
                    guideBinding.animationView.playAnimation()
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        })
        // 监听捏合手势，捏合后整体消失
        val scaleDetector = ScaleGestureDetector(activity, object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Returning false tells the detector the event was not handled, so it keeps
                // accumulating. The scale factor read in onScaleEnd is then measured against the
                // span at the start of the pinch.
                return false
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Returning true lets the pinch continue, so onScaleEnd is called.
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // A factor below 1 means the fingers ended closer together than they started,
                // which is a pinch-in.
                if (detector.scaleFactor < 1f && guideStage == 2) {
                    guideStage = 3
                    // 停止动画
                    guideBinding.animationView.cancelAnimation()
                    // 隐藏整个指引
                    guideBinding.tipText.setVisible(false)
                    guideBinding.animationView.setVisible(false)
                    guideBinding.bodyLayout.setVisible(false)
                    gridFragment.clickBlocked = false
                    gridSwitchLayout.showTip()     // 新窗口显示提示
                }
            }
        })

        guideBinding.bodyLayout.setOnTouchListener { view, event ->
            return@setOnTouchListener onGuideTouch(gestureDetector, scaleDetector, view, event)
        }
    }

    private fun onGuideTouch(
        gestureDetector: GestureDetector,
        scaleDetector: ScaleGestureDetector,
        view: View,
        event: MotionEvent,
    ): Boolean {
        // The guide covers the window, so each event is passed to svCreate and the grid's scroller
        // before the detectors see it. Returning true keeps the rest of the gesture coming to this
        // overlay.
        binding.svCreate.onTouchEvent(event)
        gridFragment.getHorizontalScrollView().dispatchTouchEvent(event)

        gestureDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)

        return true
    }

    override fun initViewModel(): CombinationCondCreateVM {
        // A missing cond_source_type defaults to 0. A missing cond_order_from also yields 0, which
        // the report mapping in initView turns into null.
        val fromTypeInt = arguments?.getInt("cond_source_type", 0) ?: 0
        val viewModel = getScopeViewModel("combination_cond_create_vm_scope", CombinationCondCreateVM::class.java)
        viewModel.sourceType = fromTypeInt
        viewModel.condInfoBean = arguments?.getParcelable<CondInfoBean>("cond_trade_bean")
        viewModel.cellCountOverride = arguments?.getInt("cond_order_from") ?: 0
        return viewModel
    }
}
