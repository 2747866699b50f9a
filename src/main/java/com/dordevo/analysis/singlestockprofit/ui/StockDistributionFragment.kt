/*
 * Shows a list of DistributionBean groups either as a pie chart with floating label views or as a
 * bar histogram, switched by a radio group and by the group type in the ViewModel. onCreateView
 * inflates the binding, onViewCreated builds the chart and then starts observing group type,
 * distribution list and eye state. Each data or eye change goes through updateViews, which refills
 * chartData and the histogram and then calls refreshChart to drop old labels and redraw. The
 * renderer reports each entry's position through onEntryLabel, which adds or reuses a label view
 * in pieRootLayout. pieSelected and rotationEnabled are shared between the tap listener and the
 * label code, and eyeCtrlVM is assigned in initViewModel, so that must run before observation.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.analysis.R
import com.dordevo.analysis.gray.ui.stock.StocksProfitLossFragmentGray
import com.dordevo.analysis.singlestockprofit.bean.DistributionBean
import com.dordevo.analysis.singlestockprofit.ui.widget.CustomPieChartRenderer
import com.dordevo.analysis.singlestockprofit.ui.widget.DistributionPieChart
import com.dordevo.analysis.singlestockprofit.ui.widget.ProfitDistributionPieData
import com.dordevo.analysis.singlestockprofit.vm.EyeCtrlVM
import com.dordevo.analysis.singlestockprofit.vm.StockDistributionVM
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import app.ui.binding.AccountAnalysisDistributionFragmentBinding

/**
 * 单只股票盈亏 - 分布页
 */
class StockDistributionFragment : HsInitLoadFragment<StockDistributionVM>(), CustomPieChartRenderer.OnEntryLabelListener {
    /**
     * Assigned in onCreateView; being lateinit, any access before that throws instead of returning
     * null.
     */
    private lateinit var mBinding: AccountAnalysisDistributionFragmentBinding
    private lateinit var eyeCtrlVM: EyeCtrlVM
    /**
     * Flipped on each slice tap while rotationEnabled; true means one group is highlighted, every
     * label line is drawn, and small entries keep their labels.
     */
    private var pieSelected = false
    /**
     * Holds the result of loadDistribution; when false, taps are ignored, rotation is off and
     * initProductsLabel leaves labels unfilled.
     */
    private var rotationEnabled = false
    /**
     * This is set in setupChart because it needs the current mBinding, which exists only after onCreateView.
     */
    private lateinit var renderer: CustomPieChartRenderer
    /**
     * Built once on first access in setupChart; the same instance is refilled by loadDistribution
     * on every update.
     */
    private val chartData by lazy { createChartData() }
    /**
     * Read once when the fragment is constructed; when true, the radio group and count text are
     * hidden and only the bar chart is offered.
     */
    private val grayScaleEnabled = GrayScaleManager.instance.checkGrayScale("107")


    /**
     * Observers are tied to viewLifecycleOwner, so they stop with the view; LiveData delivers its
     * current value on observe, so updateViews can run right away.
     */
    private fun observeViewModel4() {
        viewModel.let {
            it.groupTypeLD.observe(viewLifecycleOwner) { type: Int? ->
                onGroupTypeChanged(type)
            }

            it.distributionLD.observe(viewLifecycleOwner) { list: List<DistributionBean?>? ->
                onDistributionChanged(list)
            }
            eyeCtrlVM.eyeLD.observe(viewLifecycleOwner) {
                onEyeChanged(it)
            }
        }
    }

    /**
     * Type 1 shows only the pie with the radio group hidden; type 2 restores the saved chart
     * choice; null or any other value is ignored.
     */
    private fun onGroupTypeChanged(integer: Int?) {
        if (integer != null && integer == 1) {
            showPieChartOnly()
        } else if (integer != null && integer == 2) {
            updateRadioState()
        }
    }

    private fun onDistributionChanged(distributionBeans: List<DistributionBean?>?) {
        updateViews(distributionBeans)
    }

    /**
     * The argument is not used; the current list is re-rendered so isEyeOpen masks or unmasks
     * counts and profits.
     */
    private fun onEyeChanged(b: Boolean?) {
        updateViews(viewModel.distributionLD.value)
    }

    /**
     * Uses the chart's own animator and viewPortHandler, so it needs the binding that exists only
     * after onCreateView.
     */
    private fun createRenderer(): CustomPieChartRenderer {
        return mBinding.pieChart.run {
            CustomPieChartRenderer(this, this.animator, this.viewPortHandler)
        }
    }

    private fun createChartData(): ProfitDistributionPieData {
        return ProfitDistributionPieData.create()
    }

    private fun initViews() {
        // When nested in StocksProfitLossFragmentGray the root background is removed.
        if(parentFragment is StocksProfitLossFragmentGray){
            mBinding.root.background = null
        }

        setupChart()

        mBinding.rgChart.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            onRadioChecked(group, checkedId)
        }
    }

    private fun trackBlockClick(name: String) {
        // Each event carries the chart kind and the marketCode derived from exchangeType.
        EventTracker2.logEventWithMap(
            "AccountAnalysis_IndividualStocksBlock2Clicks",
            "个股盈亏模块点击数",
            map = mapOf("name" to name, "type" to marketCode)
        )
    }

    private fun setupChart() {
        mBinding.pieChart.apply {
            setData(chartData)

            // Kept in the field so the selection listener can later toggle setDrawAllLines on the
            // same renderer.
            this@StockDistributionFragment.renderer = createRenderer()
            this@StockDistributionFragment.renderer.setLabelListener(this@StockDistributionFragment)
            setRenderer(this@StockDistributionFragment.renderer)

            setUsePercentValues(true)
            description.isEnabled = false
            setExtraOffsets(0f, 15f, 0f, 15f)
            dragDecelerationFrictionCoef = 0.95f

            isDrawHoleEnabled = true
            setHoleColor(ResourceUtils.getColor(R.color.transparent))
            setTransparentCircleColor(ResourceUtils.getColor(R.color.transparent))
            setTransparentCircleAlpha(255)

            // Both radii are percentages of the pie radius.
            holeRadius = 75.0f
            transparentCircleRadius = 25.0f

            setDrawCenterText(true)

            setRotationEnabled(true)
            isHighlightPerTapEnabled = true
            getLegend().isEnabled = false

            // With rotation on, taps alternate: the first tap on a slice highlights its group, the
            // next tap on any slice restores all slices.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight) {
                    if (rotationEnabled) {
                        pieSelected = !pieSelected
                        if (e != null) {
                            this@StockDistributionFragment.renderer.setDrawAllLines(pieSelected)
                            if (!pieSelected) {
                                chartData.showAllSlices()
                                refreshChart()
                            } else {
                                chartData.highlightGroup(e)
                                refreshChart()
                            }
                        }
                    }
                }

                override fun onNothingSelected() {
                    // Tapping outside the slices only resets when a group is currently
                    // highlighted.
                    if (pieSelected && rotationEnabled) {
                        pieSelected = false
                        this@StockDistributionFragment.renderer.setDrawAllLines(false)
                        chartData.showAllSlices()
                        refreshChart()
                    }
                }
            })
        }
    }

    private fun onRadioChecked(group: RadioGroup?, checkedId: Int) {
        // The bar choice is tracked and saved only without gray scale; the pie choice is always
        // tracked and saved as true.
        if (checkedId == R.id.radioBar) {
            //柱状图
            if (!grayScaleEnabled) {
                trackBlockClick("bar")
                AppSettings.setAccountAnalysisDistributinCheck(false)
            }
            showBarChart()
        } else if (checkedId == R.id.radioLoop) {
            //圆饼图
            trackBlockClick("pie")
            AppSettings.setAccountAnalysisDistributinCheck(true)
            showPieChart()
        }
    }

    private fun refreshChart() {
        // 移除饼图之外的标签视图，每次重新读取子视图数量
        var childCount = mBinding.pieRootLayout.childCount
        while (childCount > 1) {
            childCount--
            val childAt = mBinding.pieRootLayout.getChildAt(childCount)
            if (childAt !is DistributionPieChart) {
                mBinding.pieRootLayout.removeView(childAt)
            }
            childCount = mBinding.pieRootLayout.childCount
        }
        // Redraws with a 600 ms ease-in-out Y animation; labels removed above return only through
        // onEntryLabel.
        mBinding.pieChart.animateY(600, Easing.EasingOption.EaseInOutQuad)
        mBinding.pieChart.notifyDataSetChanged()
        mBinding.pieChart.invalidate()
    }

    private fun updateViews(list: List<DistributionBean?>?) {
        // A missing group type counts as 1 here, unlike isGroupByType.
        val groudType: Int = viewModel.groupTypeLD.value ?: 1

        var titleRes =
            if (groudType == 1) R.string.txt_type_nums_sum else R.string.txt_hangye_nums_sum
        // count is an Int or the mask string, so toString covers both: three items with the eye
        // open gives "3", a null list gives "0".
        var count = if (eyeCtrlVM.isEyeOpen()) list?.size ?: 0 else "******"
        mBinding.industryCountTV.text =
            ResourceUtils.getFormattedString(titleRes, count.toString())

        mBinding.histogramView.setCloseEye(!eyeCtrlVM.isEyeOpen())
        mBinding.histogramView.setData(list, viewModel.exchangeType)


        // Refills the shared chartData; its boolean result decides rotation, tap selection and
        // label filling.
        rotationEnabled = chartData.loadDistribution(marketCode, groudType, list)

        mBinding.pieChart.setRotationEnabled(rotationEnabled)
        mBinding.pieChart.notifyDataSetChanged()
        refreshChart()
    }

    private fun showBarChart() {
        mBinding.pieChart.visibility = View.GONE
        mBinding.histogramView.visibility = View.VISIBLE
        // Hides the pie, shows the histogram and calls toShow on it.
        mBinding.histogramView.toShow()
    }

    private fun updateRadioState() {
        mBinding.industryCountTV.visibility = if (!grayScaleEnabled) View.VISIBLE else View.GONE
        mBinding.rgChart.visibility = if (!grayScaleEnabled) View.VISIBLE else View.GONE
        if (grayScaleEnabled) {
            // clearCheck first makes the group report -1 and then the new id, so onRadioChecked
            // runs and shows the right chart even if that button was already checked; -1 matches
            // no branch.
            mBinding.rgChart.clearCheck()
            mBinding.radioBar.isChecked = true
            return
        }
        // Without gray scale the persisted choice picks the pie or the bar.
        if (AppSettings.isAccountAnalysisDistributinCheck()) {
            mBinding.rgChart.clearCheck()
            mBinding.radioLoop.isChecked = true
        } else {
            mBinding.rgChart.clearCheck()
            mBinding.radioBar.isChecked = true
        }
    }

    private fun showPieChart() {
        mBinding.pieChart.visibility = View.VISIBLE
        mBinding.histogramView.visibility = View.GONE
    }

    private fun showPieChartOnly() {
        // The radio group is always hidden here; the count text still depends on gray scale.
        mBinding.industryCountTV.visibility = if (!grayScaleEnabled) View.VISIBLE else View.GONE
        mBinding.rgChart.visibility = View.GONE
        showPieChart()
    }

    /**
     * Called by the renderer with an entry index and its label anchor point; out-of-range indexes
     * and empty entries are ignored.
     */
    override fun onEntryLabel(entryIndex: Int, x: Float, y: Float) {
        val entries = chartData.entries
        if (entries == null || entries.isEmpty()) return
        if (entryIndex < 0 || entryIndex >= chartData.entries.size) return

        val entry = chartData.entries[entryIndex]

        // Offset by one because child 0 of pieRootLayout is the chart itself.
        val pieIndex = entryIndex + 1
        // A label is reused from the child after the pie chart at the entry's position, and a new
        // one is inserted at that same index, so labels stay in entry order.
        var child = mBinding.pieRootLayout.getChildAt(pieIndex)
        // Entries whose data is not a DistributionBean get no label view at all.
        val dataObj = entry.data as? DistributionBean ?: return

        var labelView: LinearLayout? = null
        if (child == null) {
            labelView = layoutInflater
                .inflate(R.layout.distribution_label, mBinding.pieRootLayout, false) as LinearLayout
            mBinding.pieRootLayout.addView(labelView, pieIndex)
        } else {
            // Any existing child at that index is assumed to be a label LinearLayout; the cast
            // throws otherwise.
            child = child as LinearLayout
            labelView = child
        }
        // Entries with a value of 1 or less are hidden unless a group is selected; nothing here
        // sets them VISIBLE again, so visible labels come from fresh inflation after refreshChart.
        if (entry.value <= 1f && !pieSelected) {
            labelView.setVisibility(View.GONE)
        }

        initProductsLabel(labelView, x, y, dataObj)
    }

    fun initProductsLabel(label: LinearLayout, x: Float, y: Float, bean: DistributionBean) {
        // With rotation off the label keeps its inflated or previous content and position.
        if (!rotationEnabled) return
        val tvGroupName = label.findViewById<TextView>(R.id.groupName)
        val tvTotalProfit = label.findViewById<TextView>(R.id.totalProfit)
        val labelRoot = label.findViewById<LinearLayout>(R.id.label_root)

        val eyeOpen = eyeCtrlVM.isEyeOpen()
        tvGroupName.text = bean.groupName

        // Profit is shown only when grouped by type 1, masked while the eye is closed and coloured
        // by its sign.
        if (isGroupByType()) {
            tvTotalProfit.text = if (eyeOpen) StringUtils2.formatSignedTwoDecimals(bean.totalProfit) else "******"
            tvTotalProfit.setTextColor(ChartColors.getPercentColor(bean.totalProfit.toString()))
        } else {
            tvTotalProfit.text = " " //显示一个空格，用于占位
        }

        // Measuring with UNSPECIFIED gives measuredWidth and measuredHeight before layout, which
        // the placement below needs.
        label.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The cast requires pieRootLayout to be a FrameLayout.
        val layoutParams = label.layoutParams as FrameLayout.LayoutParams
        var placeX = x
        // Labels right of the centre end at x and align right. Example: width 400, x 300, label
        // width 120 gives placeX 180; otherwise the label starts at x.
        if (x > mBinding.pieChart.width / 2.toFloat()) {
            //如果x坐标大于圆心的x坐标
            placeX = (x - label.measuredWidth.toFloat())
            labelRoot.gravity = Gravity.END
            tvGroupName.gravity = Gravity.END
            tvTotalProfit.gravity = Gravity.END
        } else {
            labelRoot.gravity = Gravity.START
            tvGroupName.gravity = Gravity.START
            tvTotalProfit.gravity = Gravity.START
        }
        // Centres the label vertically on y: y 200 with height 40 gives a top of 180.
        var placeY = (y - (label.measuredHeight / 2.toFloat()))
        layoutParams.setMargins(placeX.toInt(), placeY.toInt(), 0, 0)
        // marginStart mirrors the left margin so start-relative layout puts the label in the same
        // place.
        layoutParams.marginStart = placeX.toInt()
        layoutParams.marginEnd = 0
        label.layoutParams = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = AccountAnalysisDistributionFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * initViews runs before observing so chart, renderer and radio listener exist when the first
     * LiveData value arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel4()
    }

    /**
     * True only for group type 1; a null type gives false.
     */
    fun isGroupByType(): Boolean {
        viewModel.groupTypeLD.value?.let {
            return it == 1
        }
        return false
    }

    private val marketCode: String
        get() {
            // Maps exchangeType to a market code for tracking and loadDistribution: "P" gives
            // "us", "v,t" gives "cn", anything else, null included, gives "hk".
            return when (viewModel.exchangeType) {
                "P" -> "us"
                "v,t" -> "cn"
                else -> "hk"
            }
        }

    override fun initViewModel(): StockDistributionVM {
        // eyeCtrlVM is created with the activity as owner; the distribution ViewModel uses the
        // parent fragment when there is one, otherwise the activity.
        eyeCtrlVM = createVM(activity, EyeCtrlVM::class.java)
        return parentFragment?.run {
            createVM(this, StockDistributionVM::class.java)
        } ?: createVM(
            activity, StockDistributionVM::class.java
        )
    }
}
