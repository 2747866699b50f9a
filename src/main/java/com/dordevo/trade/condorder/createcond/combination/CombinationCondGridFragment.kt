/*
 * Shows a combination condition order as a grid of up to three stages, each with three condition
 * cells and two relation connectors, and restyles the whole grid for one, two or three visible
 * columns. The view model's stageLD, contentLD and relationLD each feed one bind method that fills
 * the fixed view lists by index; dataSetFinishLD then picks a column count and calls
 * applyColumnCount, which resizes and restyles every view and posts a redraw of the connecting
 * lines. Pinch gestures, single-finger swipes and the switch view change the column count or snap
 * the horizontal scroll to the nearest stage. Cell taps open editing, adding, deletion or the
 * base-price dialog, and most user actions are also reported to ConditionOrderTracker. mAdapter
 * must exist before initViewModel runs, and switchLayoutView must be assigned before onCreateView
 * for its column listener to be registered.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.animation.addListener
import androidx.core.os.bundleOf

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.condorder.createcond.combination.childcond.CombinationSelectCondFragment
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.combination.data.CellRelationBean
import com.dordevo.trade.condorder.createcond.combination.data.StageBean
import com.dordevo.trade.condorder.createcond.combination.widget.GridSwitchLayoutView
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMarginStart
import com.draledor.stock.ext.setMarginTop
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ext.setLayoutWidth
import com.draledor.viewmodel.InitLoadVM
import com.ogaclejapan.smarttablayout.SmartTabLayout2

import callback.ResultCallback
import trade.binding.ConditionBasePriceExplainBinding
import trade.binding.TsFragmentCombinationCondGridBinding
import app.display.DisplayUtil
import textutil.TextViewUtil
import app.quotes.ThemeMode

import kotlin.math.abs

/**
 * mAdapter is built in onAttach from the displayModel argument and supplies the view model, the
 * mode flags and the cond-type checks used throughout, so nothing that reads mAdapter may run
 * before onAttach.
 */
class CombinationCondGridFragment : HsInitLoadFragment<CombinationCondGridVM>() {

	companion object {

		/**
		 * onAttach reads the "displayModel" key stored here and falls back to 0 when the arguments
		 * or the key are absent.
		 */
		fun newInstance(displayModel: Int): CombinationCondGridFragment {
			return CombinationCondGridFragment().apply {
				arguments = bundleOf("displayModel" to displayModel)
			}
		}

		/**
		 * Maps 1, 2 or 3 to the Chinese column label sent with tracking events; any other value
		 * gives an empty string.
		 */
		fun getColumnName(column: Int) = when (column) {
			1 -> "一列"
			2 -> "两列"
			3 -> "三列"
			else -> ""
		}

		/**
		 * Returns a 1-based stage and a 0-based unit for a content index, with three cells per
		 * stage in the order of mContentViews. Index % 3 gives the unit, and ceilDivide(index + 1,
		 * 3) gives the stage, so if ceilDivide rounds up, index 4 maps to (2, 1). bindContentCells
		 * subtracts 1 from the stage before calling getUnitLocation.
		 */
		fun getContentCellPosition(index: Int): Pair<Int, Int> {
			val stageCount = DecimalUtils.ceilDivide(index + 1, 3)
			val unitCount = index % 3
			return Pair(stageCount, unitCount)
		}

		/**
		 * Same mapping with two relation views per stage, matching the order of mRelationViews;
		 * index 3 gives unit 3 % 2 = 1 and stage ceilDivide(4, 2).
		 */
		fun getRelationCellPosition(index: Int): Pair<Int, Int> {
			val stageCount = DecimalUtils.ceilDivide(index + 1, 2)
			val unitCount = index % 2
			return Pair(stageCount, unitCount)
		}

		/**
		 * Builds the tracking label from a 0-based stage and a 0-based unit: getUnitLocation(1, 0)
		 * gives "阶段二1". A stage outside 0..2 adds no numeral, which gives "阶段" followed by the
		 * unit number alone.
		 */
		fun getUnitLocation(groupIndex: Int, index: Int) = StringBuffer("阶段").apply {
			when (groupIndex) {
				0 -> append("一")
				1 -> append("二")
				2 -> append("三")
			}
			append(index + 1)
		}.toString()

	}

	private lateinit var mBinding: TsFragmentCombinationCondGridBinding

	private lateinit var mAdapter: CombinationGridAdapter

	/**
	 * Assigned from outside. The column listener is attached to it only inside initScaleGesture,
	 * so a view set after onCreateView never reports column choices, although applyColumnCount and
	 * onDataSetFinished still call it.
	 */
	var switchLayoutView: GridSwitchLayoutView? = null

	/**
	 * While true, onAddCellClick returns at once, so add cells ignore taps; nothing in this class
	 * sets it.
	 */
	var clickBlocked = false


	//条件单列数；---------------------------------------------------------------------------------------------
	var columnCount = 1


	//阶段视图
	private lateinit var mStageViews: List<View>

	//条件单元格视图
	private lateinit var mContentViews: List<View>

	//条件连接符号视图
	private lateinit var mRelationViews: List<View>

	/**
	 * Called with the new column count on every applyColumnCount call that gets past the zero
	 * check.
	 */
	private var columnChangeCallback: ResultCallback<Int>? = null

	/**
	 * Receives the number of pixels of a content cell that lie outside the visible area, measured
	 * by ensureCellVisible.
	 */
	private var baseCellInvisibleListener: ((Int) -> Unit)? = null

	/**
	 * Used for the relation tabs in three-column mode; the other modes use tabTitles.
	 */
	private val nanoTabTitles = arrayOf(ResourceUtils.getStringById(R.string.ts_and_nano), ResourceUtils.getStringById(R.string.ts_or_nano),)

	/**
	 * Index 0 is the label for relation 1 and index 1 the label for relation 0, matching the
	 * mapping in bindRelationTabs, onRelationTabSelected and the text branch of bindRelationCells.
	 */
	private val tabTitles = arrayOf(ResourceUtils.getStringById(R.string.ts_and), ResourceUtils.getStringById(R.string.ts_or))

	/**
	 * Reused output buffers for getLocationOnScreen, so scrollByOffset allocates no arrays on each
	 * swipe.
	 */
	private val stageLocations0 = IntArray(2)

	private val stageLocations1 = IntArray(2)

	private val stageLocations2 = IntArray(2)

	/**
	 * On-screen x of stages one to three, refreshed by scrollByOffset just before it searches for
	 * the nearest stage.
	 */
	private val stagePositions = IntArray(3)

	/**
	 * 30dp in pixels. Swipes shorter than this snap without regard to direction, and the value is
	 * also passed as the offset of switch-layout scrolls, where postLayoutScroll ignores it.
	 */
	private val scrollLimit = 30f.dpToPx()

	/**
	 * 1-based stage that the last snap landed on; switch-layout scrolls return to it after the
	 * column count changes.
	 */
	private var currentStageIndex = 1

	/**
	 * Reads mAdapter, so this relies on onAttach having run; the lateinit field throws if it is
	 * read earlier.
	 */
	override fun initViewModel() = mAdapter.getViewModel(requireActivity(), this)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflated without a parent; the fragment container attaches the returned root.
		mBinding = TsFragmentCombinationCondGridBinding.inflate(inflater)
		// The view lists must be filled before the observers start, because each bind method
		// indexes them.
		initView()
		initScaleGesture()
		// Observers come last so that values LiveData already holds are bound to views that exist.
		observeOwnViewModel()
		return mBinding.root
	}

	override fun onAttach(context: Context) {
		// Injection runs before the arguments are read, so any injected fields are set before
		// mAdapter is built.
		ARouter.getInstance().inject(this)
		// A missing bundle or key gives display model 0.
		val displayModel = arguments?.getInt("displayModel", 0) ?: 0
		mAdapter = CombinationGridAdapter(displayModel)
		// mAdapter is assigned before super.onAttach, so it already exists when anything after
		// this point reads it.
		super.onAttach(context)
	}

	/**
	 * Load status changes are ignored by this fragment.
	 */
	override fun showStatus(loadStatusBean: InitLoadVM.LoadStatus) {

	}

	/**
	 * Gives the cell a red border. Index must be 0..8 or the list lookup throws, and a later bind
	 * with displayType 1 resets the background to white.
	 */
	fun showMarkedContent(index: Int) {
		mContentViews[index].findViewById<View>(R.id.contentLayout).setBackgroundResource(R.drawable.ts_bg_red_stroke_white_solid_r8)
	}

	fun setColumnChangeCallback(callback: ResultCallback<Int>) {
		this.columnChangeCallback = callback
	}

	fun setLocalBaseCellListener(baseCellInvisibleListener: (Int) -> Unit) {
		this.baseCellInvisibleListener = baseCellInvisibleListener
	}

	/**
	 * Only collects view references; sizes and fonts are applied later by applyColumnCount.
	 */
	private fun initView() {
		initViewRefs()
	}

	/**
	 * The list order sets the index mapping: content index = (stage - 1) * 3 + unit and relation
	 * index = (stage - 1) * 2 + unit, which getContentCellPosition and getRelationCellPosition
	 * decode.
	 */
	private fun initViewRefs() {
		// 阶段
		mStageViews = listOf(mBinding.stageOne.root, mBinding.stageTwo.root, mBinding.stageThree.root)

		// 内容
		mContentViews = listOf(
			mBinding.contentOneOne.root, mBinding.contentOneTwo.root, mBinding.contentOneThree.root,
			mBinding.contentTwoOne.root, mBinding.contentTwoTwo.root, mBinding.contentTwoThree.root,
			mBinding.contentThreeOne.root, mBinding.contentThreeTwo.root, mBinding.contentThreeThree.root
		)

		// 连接符
		mRelationViews = listOf(
			mBinding.relationOneOne.root, mBinding.relationOneTwo.root,
			mBinding.relationTwoOne.root, mBinding.relationTwoTwo.root,
			mBinding.relationThreeOne.root, mBinding.relationThreeTwo.root
		)
	}

	/**
	 * Reads laid-out tops and rights, so it only gives correct numbers after layout, which is why
	 * applyColumnCount posts it. Each row height is the largest top of that row's cells across the
	 * three stages, plus fixed dp offsets (22 + 14 for the first row, 15 + 14 for the others).
	 */
	private fun updateDrawLines(gridBinding: TsFragmentCombinationCondGridBinding) {
		val oneMaxHeight = maxOf(gridBinding.contentOneOne.root.top, gridBinding.contentTwoOne.root.top, gridBinding.contentThreeOne.root.top)
		val twoMaxHeight = maxOf(gridBinding.contentOneTwo.root.top, gridBinding.contentTwoTwo.root.top, gridBinding.contentThreeTwo.root.top)
		val threeMaxHeight = maxOf(gridBinding.contentOneThree.root.top, gridBinding.contentTwoThree.root.top, gridBinding.contentThreeThree.root.top)
		// The right edge of a stage's first cell is passed only when stageCount reaches that
		// stage, and null for stages that do not exist, so the view model can leave out lines for
		// them.
		val coordinateList = viewModel.createDrawLineData(
			oneMaxHeight + 22.dpToPxInt() + 14.dpToPxInt(),
			twoMaxHeight + 15.dpToPxInt() + 14.dpToPxInt(),
			threeMaxHeight + 15.dpToPxInt() + 14.dpToPxInt(),
			if (viewModel.stageCount < 1) null else gridBinding.contentOneOne.root.right,
			if (viewModel.stageCount < 2) null else gridBinding.contentTwoOne.root.right,
			if (viewModel.stageCount < 3) null else gridBinding.contentThreeOne.root.right
		)
		// The coordinates go to flContent, which draws the connecting lines.
		gridBinding.flContent.setCoordinates(coordinateList)
	}

	/**
	 * Restyles every stage, content and relation view for 1, 2 or 3 columns. A column of 0 is
	 * ignored, which also covers callers that cap the value to a stageCount of 0. Only callers
	 * that pass setting = true persist the choice through setSavedColumn, which is read back by
	 * notifyVisible and onDataSetFinished.
	 */
	private fun applyColumnCount(column: Int, setting: Boolean = false) {
		if (column == 0) return
		if (setting) {
			mAdapter.setSavedColumn(column)
		}
		this.columnCount = column
		//设置单列、两列、三列回调
		columnChangeCallback?.onResult(column)
		//通知推拉按钮当前列数
		switchLayoutView?.close(column)
		// 阶段-------------------------------------------------------------------------
		mStageViews.forEach { stageView ->
			when (column) {
				// This branch is tested first, so a column count equal to stageCount fills the
				// screen evenly even when it is 1 or 2. On a 1080px screen at 3x with 3 columns,
				// the margins are 15dp * 3 + 15dp = 180px, so each stage is (1080 - 180) / 3 =
				// 300px. A count that matches no branch keeps its previous width.
				viewModel.stageCount -> {
					val screenWidth = DisplayUtil.getScreenWidth(activity)
					val marginsPx = 15.dpToPxInt() * column + 15.dpToPxInt()
					val size = (screenWidth - marginsPx) / column
					stageView.setLayoutWidth(size)
				}

				1 -> {
					stageView.setLayoutWidth(275.dpToPxInt())
				}

				2 -> {
					stageView.setLayoutWidth(155.dpToPxInt())
				}
			}
			// Every stage gets a 15dp start margin; the even-split sum above counts one such
			// margin per column plus one more.
			stageView.setMarginStart(15.dpToPxInt(), false)

			val tvName = stageView.findViewById<TextView>(R.id.tvName)
			val tvSubTitle = stageView.findViewById<TextView>(R.id.tvSubTitle)
			// Only the title sizes and spacing depend on the column count here; the width was set
			// above.
			when (column) {
				1 -> {
					//一列阶段标题字号:18，间距：5
					tvName.textSize = 18f
					tvSubTitle.textSize = 12f
					tvSubTitle.setMarginTop(5.dpToPxInt(), false)
				}

				2 -> {
					//两列阶段标题字号:16，间距：2
					tvName.textSize = 16f
					tvSubTitle.textSize = 12f
					tvSubTitle.setMarginTop(2.dpToPxInt(), false)
				}

				3 -> {
					//三列阶段标题字号:16，间距：2
					tvName.textSize = 16f
					tvSubTitle.textSize = 10f
					tvSubTitle.setMarginTop(2.dpToPxInt(), false)
				}
			}
		}

		// 内容-------------------------------------------------------------------------
		mContentViews.forEachIndexed { index, contentView ->
			val condType = viewModel.contentLD.value?.get(index)?.condType

			// The condType read above uses get(index) on the content list for each of the nine
			// views, so when contentLD holds a list it needs at least nine entries. In
			// single-column mode, the even split reserves 30dp + 15dp = 45dp because the cell gets
			// a 30dp start margin below: a 1080px screen at 3x gives 1080 - 135 = 945px.
			when (column) {
				viewModel.stageCount -> {
					//列数等于阶段数时按屏幕宽度均分
					val screenWidth = DisplayUtil.getScreenWidth(activity)
					val marginsPx = if (column == 1) 30.dpToPxInt() * column + 15.dpToPxInt() else 15.dpToPxInt() * column + 15.dpToPxInt()
					val size = (screenWidth - marginsPx) / column
					contentView.setLayoutWidth(size)
				}

				1 -> {
					//一列
					contentView.setLayoutWidth(260.dpToPxInt())
				}

				2 -> {
					//两列
					contentView.setLayoutWidth(155.dpToPxInt())
				}
			}
			// These views are looked up on every call because the same nine layouts are restyled
			// each time the column count changes.
			val contentLayout = contentView.findViewById<View>(R.id.contentLayout)
			val tvCondName = contentView.findViewById<TextView>(R.id.tvCondName)
			val tvStockCode = contentView.findViewById<TextView>(R.id.tvStockCode)
			val tvStockName = contentView.findViewById<TextView>(R.id.tvStockName)
			val ivWayOne = contentView.findViewById<TextView>(R.id.ivWayOne)
			val ivWayTwo = contentView.findViewById<TextView>(R.id.ivWayTwo)
			val tvEntrust = contentView.findViewById<TextView>(R.id.tvEntrust)
			val tvTrigger = contentView.findViewById<TextView>(R.id.tvTrigger)
			val tvAdd = contentView.findViewById<TextView>(R.id.tvAdd)

			when (column) {
				1 -> {
					//一列
					contentView.setMarginStart(30.dpToPxInt(), false)
					//四个边距为15
					contentLayout.setPadding(15.dpToPxInt(), 15.dpToPxInt(), 15.dpToPxInt(), 15.dpToPxInt())

					//条件名称字号:12
					tvCondName.textSize = 12f
					// Each cond-type check limits which parts of the cell are resized. A cell that
					// fails a check keeps the visibility bindContentCells gave it.
					if (mAdapter.isNotTimeCond(condType)) {
						tvStockName.setVisible(true)
						//股票代码、股票名称字号:14
						tvStockCode.textSize = 14f
						tvStockName.textSize = 14f
					}
					// Only one of the two buy/sell badges shows at a time: ivWayTwo in one column
					// and ivWayOne in two or three. bindContentCells binds both.
					if (mAdapter.isNotCondType13(condType)) {
						ivWayOne.setVisible(false)
						//下单方式文字字号:14,距离上方间距为8
						ivWayTwo.setVisible(true)
						tvEntrust.setMarginTop(8.dpToPxInt(), false)
						tvEntrust.textSize = 14f
					}
					if (mAdapter.isSupportedCondType(condType)) {
						tvTrigger.setVisible(true)
						tvTrigger.setMarginTop(8.dpToPxInt(), false)
						//触发条件文字字号:14
						tvTrigger.textSize = 14f
					}
					//新增按钮字号:14
					tvAdd.textSize = 14f
				}

				2 -> {
					//两列
					contentView.setMarginStart(15.dpToPxInt(), false)
					//四个边距为15
					contentLayout.setPadding(15.dpToPxInt(), 15.dpToPxInt(), 15.dpToPxInt(), 15.dpToPxInt())

					//条件名称字号:12
					tvCondName.textSize = 12f
					if (mAdapter.isNotTimeCond(condType)) {
						//隐藏股票名称
						tvStockName.setVisible(false)
						tvStockCode.textSize = 14f
						tvStockName.textSize = 14f
					}
					if (mAdapter.isNotCondType13(condType)) {
						ivWayOne.setVisible(true)
						//下单方式文字字号:14,距离上方间距为3
						ivWayTwo.setVisible(false)
						tvEntrust.setMarginTop(3.dpToPxInt(), false)
						tvEntrust.textSize = 14f
					}
					if (mAdapter.isSupportedCondType(condType)) {
						tvTrigger.setVisible(true)
						tvTrigger.setMarginTop(5.dpToPxInt(), false)
						//触发条件文字字号:12
						tvTrigger.textSize = 12f
					}
					//新增按钮字号:14
					tvAdd.textSize = 14f
				}

				3 -> {
					//三列
					contentView.setMarginStart(15.dpToPxInt(), false)
					//左右边距为12，上下边距为15
					contentLayout.setPadding(12.dpToPxInt(), 15.dpToPxInt(), 12.dpToPxInt(), 15.dpToPxInt())

					tvCondName.textSize = 12f
					if (mAdapter.isNotTimeCond(condType)) {
						tvStockName.setVisible(false)
						tvStockCode.textSize = 12f
						tvStockName.textSize = 12f
					}
					if (mAdapter.isNotCondType13(condType)) {
						ivWayOne.setVisible(true)
						ivWayTwo.setVisible(false)
						tvEntrust.setMarginTop(4.dpToPxInt(), false)
						tvEntrust.textSize = 12f
					}
					if (mAdapter.isSupportedCondType(condType)) {
						// With three columns, the trigger text of a supported cond type shows only
						// when isTimeOrPegCond is true.
						tvTrigger.setVisible(mAdapter.isTimeOrPegCond(condType))
						tvTrigger.textSize = 12f
					}
					tvAdd.textSize = 12f
				}
			}
		}

		// 连接符-------------------------------------------------------------------------
		mRelationViews.forEach { relationView ->
			val tabSelectRelation = relationView.findViewById<View>(R.id.tabSelectRelation) as SmartTabLayout2
			val tvRelation = relationView.findViewById<View>(R.id.tvRelation) as TextView

			when (column) {
				1 -> {
					//一列
					relationView.setPadding(0, 0, 0, 0)
					tabSelectRelation.setLayoutWidth(142.dpToPxInt())
					//阶段间的条件连接符号字号：13
					tvRelation.textSize = 13f
					// Changes the text of tabs that already exist; the tabs themselves are built
					// by bindRelationCells.
					updateTabTitles(false, tabSelectRelation)
				}

				2 -> {
					//两列
					relationView.setPadding(17.dpToPxInt(), 0, 0, 0)
					tabSelectRelation.setLayoutWidth(120.dpToPxInt())
					tvRelation.textSize = 12f
					updateTabTitles(false, tabSelectRelation)
				}

				3 -> {
					//三列
					relationView.setPadding(12.dpToPxInt(), 0, 0, 0)
					tabSelectRelation.setLayoutWidth(82.dpToPxInt())
					tvRelation.textSize = 12f
					updateTabTitles(true, tabSelectRelation)
				}
			}
		}


		//布局完成后重新计算连线坐标
		val binding = mBinding
		// Line coordinates depend on the new sizes, so they are computed in a post after this pass
		// rather than from the current tops.
		binding.root.post {
			updateDrawLines(binding)
		}
	}

	/**
	 * Entries beyond the three stage views are ignored. A stage with show false is hidden without
	 * its text being touched.
	 */
	private fun bindStageViews(stageList: List<StageBean>) {
		for ((index, stageInfoBean) in stageList.withIndex()) {
			if (index > mStageViews.lastIndex) break
			val stageView = mStageViews[index]
			if (stageInfoBean.show) {
				stageView.setVisible(true)
				val tvName = stageView.findViewById<TextView>(R.id.tvName)
				tvName.text = stageInfoBean.stageName
				val tvSubTitle = stageView.findViewById<TextView>(R.id.tvSubTitle)
				tvSubTitle.text = stageInfoBean.subTitle
				val tvOptional = stageView.findViewById<View>(R.id.tvOptional)
				// isStageEditable takes a 1-based stage, so the list index is offset by one.
				tvOptional.setVisible(mAdapter.isStageEditable(index + 1))
			} else {
				stageView.setVisible(false)
			}
		}
	}

	/**
	 * The displayType of each shown cell picks content (1), an add button (2) or an empty
	 * placeholder (3). Any other value makes the cell visible but leaves its three sub-layouts as
	 * they were. The tracking labels are computed first so that every click handler bound below
	 * captures them.
	 */
	private fun bindContentCells(contentList: List<CellContentBean>) {
		for ((index, contentCellBean) in contentList.withIndex()) {
			if (index > mContentViews.lastIndex) break
			val cellPosition = getContentCellPosition(index)
			//列表界面进行上报埋点
			val stockTypeName = contentCellBean.exchangeType?.let { it.exchangeTypeToIStockType() }?.chineseName
			val condName = CondStatisticsUtil.getCondNameForStatistics(contentCellBean.condType)
			val unitLocation = getUnitLocation(cellPosition.first - 1, cellPosition.second)
			val columnName = getColumnName(columnCount)

			val cellView = mContentViews[index]
			if (contentCellBean.show) {
				cellView.setVisible(true)

				val contentLayout = cellView.findViewById<View>(R.id.contentLayout)
				val addLayout = cellView.findViewById<View>(R.id.addLayout)
				val emptyLayout = cellView.findViewById<View>(R.id.emptyLayout)

				when (contentCellBean.displayType) {
					1 -> {
						//-----------------单元格显示内容-----------------

						val tvCondName = cellView.findViewById<TextView>(R.id.tvCondName)
						val tvStockName = cellView.findViewById<TextView>(R.id.tvStockName)
						val tvStockCode = cellView.findViewById<TextView>(R.id.tvStockCode)
						val ivWayOne = cellView.findViewById<TextView>(R.id.ivWayOne)
						val ivWayTwo = cellView.findViewById<TextView>(R.id.ivWayTwo)
						val tvTrigger = cellView.findViewById<TextView>(R.id.tvTrigger)
						val tvEntrust = cellView.findViewById<TextView>(R.id.tvEntrust)
						val ivDelete = cellView.findViewById<ImageView>(R.id.ivDelete)
						val ivStatus = cellView.findViewById<LottieAnimationView>(R.id.ivStatus)

						// All three sub-layouts are set on every bind because the same view can
						// move between display types.
						contentLayout.visibility = View.VISIBLE
						addLayout.setVisible(false)
						emptyLayout.setVisible(false)
						// Resets the border on each bind, clearing a red mark from
						// showMarkedContent or a yellow status border from an earlier bind; the
						// status switch below may set yellow again.
						contentLayout.setBackgroundResource(R.drawable.ts_bg_white_r8)

						//条件名称
						tvCondName.text = contentCellBean.condName

						//股票代码、股票名称
						if (mAdapter.isNotTimeCond(contentCellBean.condType)) {
							// A blank code shows the generic stock-code label in gray with the
							// name hidden; otherwise both code and name show in the primary color.
							if (contentCellBean.stockCode.isNullOrBlank()) {
								tvStockCode.setVisible(true)
								tvStockName.setVisible(false)
								tvStockCode.text = ResourceUtils.getStringById(R.string.txt_stock_code)
								tvStockCode.setTextColor(ResourceUtils.getColor(R.color.ts_text_gray_c9c9ca))
							} else {
								tvStockCode.setVisible(true)
								tvStockName.setVisible(true)
								tvStockCode.text = contentCellBean.getTxtStockCode()
								tvStockCode.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
								tvStockName.text = contentCellBean.getTxtStockName()
							}
						} else {
							tvStockName.setVisible(false)
							tvStockCode.setVisible(false)
						}

						//触发条件
						if (mAdapter.isSupportedCondType(contentCellBean.condType)) {
							tvTrigger.setVisible(true)
							if (contentCellBean.triggerCond.isNullOrBlank()) {
								TextViewUtil.setTextWithColor(tvTrigger, mAdapter.defaultTriggerCond(contentCellBean.condType), R.color.ts_text_gray_c9c9ca)
							} else {
								val triggerCond = contentCellBean.triggerCond
								if (triggerCond != null) {
									val basePriceText = ResourceUtils.getStringById(R.string.ts_cond_base_price)
									// The keyword check ignores case. The base-price part becomes
									// clickable only if some cell's seq equals this cell's follow
									// seq, and otherwise basePriceSeq stays null and
									// buildTriggerSpan draws it gray and inert.
									if (triggerCond.contains(basePriceText, ignoreCase = true)) {
										//基准价单元格存在时才允许点击查看
										var basePriceSeq: Int? = null
										viewModel.contentLD.value?.forEach { contentBean ->
											if (contentBean.seq == contentCellBean.getFollowSeq()) {
												basePriceSeq = contentCellBean.getFollowSeq()
												// This return only ends the current lambda call and
												// the scan goes on, but any later match assigns the
												// same value, so the result does not change.
												return@forEach
											}
										}
										tvTrigger.text = buildTriggerSpan(tvTrigger, triggerCond, basePriceText,
												basePriceSeq, stockTypeName, condName, unitLocation, columnName)
									} else {
										tvTrigger.text = triggerCond
									}
								}
							}
						} else {
							tvTrigger.setVisible(false)
						}

						//委托条件
						if (mAdapter.isNotCondType13(contentCellBean.condType)) {
							tvEntrust.setVisible(true)
							if (contentCellBean.entrustCond.isNullOrBlank()) {
								tvEntrust.text = ResourceUtils.getStringById(R.string.ts_entrust_price_multiply_entrust_count)
								tvEntrust.setTextColor(ResourceUtils.getColor(R.color.ts_text_gray_c9c9ca))
							} else {
								tvEntrust.text = contentCellBean.entrustCond
								tvEntrust.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
							}

							ivWayOne.setVisible(true)
							ivWayTwo.setVisible(true)
							// Both badges are bound with the same value; applyColumnCount decides
							// which one is visible.
							bindBuySellWay(ivWayOne, contentCellBean.buySellWay)
							bindBuySellWay(ivWayTwo, contentCellBean.buySellWay)
						} else {
							tvEntrust.setVisible(false)
							ivWayOne.setVisible(false)
							ivWayTwo.setVisible(false)
						}

						//策略状态图标
						if (mAdapter.isConfirmOrDetailMode) {
							// cancelAnimation stops any animation left from an earlier bind before
							// a static image or a new animation is set.
							ivStatus.setVisible(true)
							ivStatus.cancelAnimation()
							// Status 1 and 13 play the waiting animation for the current theme; 14
							// shows inactive; 2 and 23 add a yellow border, with condType 15 or 12
							// under status 2 sharing the "already triggered" icon with 23; every
							// other status shows the invalid icon.
							when (contentCellBean.status) {
								1 -> {
									if (ThemeMode.isLightTheme()) {
										ivStatus.setAnimation(R.raw.ts_combination_cond_cell_waiting)
									} else {
										ivStatus.setAnimation(R.raw.ts_combination_cond_cell_waiting_night)
									}
									ivStatus.playAnimation()
								}

								13 -> {
									if (ThemeMode.isLightTheme()) {
										ivStatus.setAnimation(R.raw.ts_combination_cond_cell_waiting)
									} else {
										ivStatus.setAnimation(R.raw.ts_combination_cond_cell_waiting_night)
									}
									ivStatus.playAnimation()
								}

								14 -> {
									ivStatus.setImageResource(R.drawable.ts_ic_combination_cond_cell_status_inactive)
								}

								2 -> {
									contentLayout.setBackgroundResource(R.drawable.ts_bg_yellow_stroke_white_solid_r8)
									when (contentCellBean.condType) {
										15, 12 -> {
											ivStatus.setImageResource(R.drawable.ts_ic_combination_cond_cell_status_already_trigger)
										}

										else -> {
											ivStatus.setImageResource(R.drawable.ts_ic_combination_cond_cell_status_trigger)
										}
									}
								}

								23 -> {
									contentLayout.setBackgroundResource(R.drawable.ts_bg_yellow_stroke_white_solid_r8)
									ivStatus.setImageResource(R.drawable.ts_ic_combination_cond_cell_status_already_trigger)
								}

								else -> {
									ivStatus.setImageResource(R.drawable.ts_ic_combination_cond_cell_status_invalid)
								}
							}
						} else {
							ivStatus.setVisible(false)
						}


						//点击单元格进入编辑
						if (mAdapter.isVisibleStatus(contentCellBean.status)) {
							// Only statuses accepted by isVisibleStatus get a tap handler. It
							// stores the index and sets interactive to true before delegating to
							// mAdapter; onAddCellClick sets interactive to false, so the flag
							// tells the two paths apart.
							contentLayout.onMultiClickWithDefaults {
								viewModel.selectedCellIndex = index
								viewModel.interactive = true
								mAdapter.clickContentCellSkip(activity, contentCellBean, viewModel.condInfoBean)
								//列表界面进行上报埋点
								when {
									mAdapter.isDetailMode -> {
										ConditionOrderTracker.instance.recordModeUnitStatusTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "查看")
									}

									mAdapter.isCreateMode -> {
										ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "编辑")
									}
								}
							}
						}

						//删除按钮
						if (mAdapter.isStartMode) {
							// The delete button appears only in start mode and asks for
							// confirmation before anything is removed.
							ivDelete.setVisible(true)
							ivDelete.onMultiClickWithDefaults {
								//删除确认弹窗
								showDeleteConfirm(stockTypeName, condName, unitLocation, columnName, index)
							}
						} else {
							ivDelete.setVisible(false)
						}
					}

					2 -> {
						//-----------------添加按钮显示-----------------

						contentLayout.visibility = View.INVISIBLE
						// The content layout is made INVISIBLE rather than gone so it keeps its
						// space, and add cells stay the same size as filled ones.
						addLayout.setVisible(true)
						emptyLayout.setVisible(false)

						addLayout.onMultiClickWithDefaults {
							onAddCellClick(index, stockTypeName, condName, unitLocation, columnName)
						}
					}

					3 -> {
						//-----------------空白占位符显示-----------------

						contentLayout.visibility = View.INVISIBLE
						// Placeholder cells get no click handler.
						addLayout.setVisible(false)
						emptyLayout.setVisible(true)
					}
				}
			} else {
				cellView.setVisible(false)
			}
		}
	}

	private fun bindRelationCells(relationList: List<CellRelationBean>) {
		for ((index, relationCellBean) in relationList.withIndex()) {
			if (index > mRelationViews.lastIndex) break
			val cellPosition = getRelationCellPosition(index)
			val cellView = mRelationViews[index]
			if (relationCellBean.show) {
				cellView.setVisible(true)
				when (relationCellBean.displayType) {
					1 -> {
						//显示 TabLayout
						val tabSelectRelation = cellView.findViewById<View>(R.id.tabSelectRelation) as SmartTabLayout2

						tabSelectRelation.setVisible(true)

						// The titles depend on columnCount at bind time; a later applyColumnCount
						// rewrites the same two tabs through updateTabTitles.
						val titles = when (columnCount) {
							3 -> nanoTabTitles  //三列显示nano版的and or
							else -> tabTitles   //单列、两列显示普通的and or
						}
						tabSelectRelation.setTabs(*titles)

						// Deferred with post so that selection and listeners are applied after the
						// current pass, once the tabs created by setTabs are in place.
						tabSelectRelation.post {
							bindRelationTabs(tabSelectRelation, relationCellBean, cellPosition)
						}
					}

					else -> {
						//显示文字
						val tvRelation = cellView.findViewById<View>(R.id.tvRelation) as TextView

						tvRelation.setVisible(true)
						// Read-only mode shows a single label: relation 0 shows tabTitles[1] and
						// any other value shows tabTitles[0].
						tvRelation.text = tabTitles[if (relationCellBean.relation == 0) 1 else 0]
					}
				}
			} else {
				cellView.setVisible(false)
			}
		}
	}

	private fun bindRelationTabs(tabSelectRelation: SmartTabLayout2, relationCellBean: CellRelationBean, cellPosition: Pair<Int, Int>) {
		// Relation 0 selects tab 1 and any other value selects tab 0; onRelationTabSelected
		// reverses this mapping.
		tabSelectRelation.selectTab(if (relationCellBean.relation == 0) 1 else 0)

		var isEntrust = true
		// Scans only the content cells of the same stage. For relation index 2 (stage 2), content
		// indices 3 to 5 are checked, and one cell of condType 13 is enough to disable the choice.
		viewModel.contentLD.value?.let { contentList ->
			for ((contentCellIndex, contentCellBean) in contentList.withIndex()) {
				if (cellPosition.first == getContentCellPosition(contentCellIndex).first) {
					//当前阶段包含条件类型13
					if (contentCellBean.condType == 13) {
						isEntrust = false
						break
					}
				}
			}
		}
		// The tabs are cast to TextView, which holds only if SmartTabLayout2 creates TextView
		// tabs.
		val leftTabView = tabSelectRelation.getTabAt(0) as TextView
		val rightTabView = tabSelectRelation.getTabAt(1) as TextView
		// When enabled, a tab click writes the new relation for the whole stage to the view model.
		if (isEntrust) {
			//允许选择&、|
			tabSelectRelation.setOnTabClickListener { index -> onRelationTabSelected(cellPosition, index) }
			rightTabView.setTextColor(ResourceUtils.getColorStateList(R.color.tab_text_color))
		} else {
			//不允许选择&、|，禁用 TabLayout 交互
			leftTabView.setOnClickListener(null)
			// When disabled, the left tab loses its click listener and the grayed right tab only
			// shows a toast explaining why the relation cannot be changed.
			rightTabView.setOnClickListener { onDisabledTabClick(it) }
			rightTabView.setTextColor(ResourceUtils.getColor(R.color.click_disable_text_color))
		}
	}

	private fun onContentChanged(contentList: List<CellContentBean>?) {
		contentList?.let {
			bindContentCells(it)
		}
	}

	private fun onStagesChanged(stageList: List<StageBean>?) {
		stageList?.let {
			bindStageViews(it)
		}
	}

	private fun onRelationsChanged(relationList: List<CellRelationBean>?) {
		relationList?.let {
			bindRelationCells(it)
		}
	}

	private fun onDataSetFinished(finish: Boolean) {
		// A false value is ignored.
		if (finish) {
			//设置推拉按钮数据
			switchLayoutView?.setTotalColumn(viewModel.stageCount)
			// editable is cleared at once, so only the first finished load picks the column count;
			// later loads reapply the current columnCount so newly bound cells get the current
			// styling.
			if (viewModel.editable) {
				viewModel.editable = false
				// A saved count of 0 means none was stored, and the default comes from
				// getSpanCount. Either value is capped at stageCount: a saved 3 with two stages
				// gives 2.
				var column = mAdapter.getSavedColumn()
				if (column == 0) {
					//未保存列数时使用默认列数
					column = mAdapter.getSpanCount(viewModel.stageCount)
				}

				if (column > viewModel.stageCount) column = viewModel.stageCount

				// Called without setting, so a default or capped count is not persisted.
				applyColumnCount(column)
				//获取第一个可点击的cell所在阶段
				val stage = mAdapter.indexOfFirstActiveCell(viewModel.contentLD.value)
				//滚动到该cell所在的阶段位置
				if (stage != 0) {
					// The scroll is posted so it runs after the new widths are laid out; a stage
					// of 0 means no scroll, which also keeps scrollToCurrentStage from indexing
					// stage 0.
					mBinding.scrollView.post {
						postScrollToStage(stage)
					}
				}
			} else {
				applyColumnCount(columnCount)
			}
		}
	}

	override fun notifyVisible(firstVisible: Boolean) {
		super.notifyVisible(firstVisible)
		// Each time the fragment becomes visible it reapplies the saved count, capped at
		// stageCount, without saving again; with no saved value the current layout is kept.
		mAdapter.getSavedColumn().takeIf { it != 0 }?.let {
			//列表页默认展示用户上次选择
			applyColumnCount(if (it > viewModel.stageCount) viewModel.stageCount else it, false)
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun initScaleGesture() {
		val binding = mBinding

		// Spreading two fingers lowers the column count by one and pinching raises it by one, up
		// to stageCount. Either way the scroll then returns to currentStageIndex.
		val scaleGestureDetector = ScaleGestureDetector(activity, object : ScaleGestureDetector.OnScaleGestureListener {

			// Returning false keeps the detector accumulating, so scaleFactor in onScaleEnd is the
			// total scale since the gesture began rather than the last step.
			override fun onScale(scaleDetector: ScaleGestureDetector) = false

			override fun onScaleBegin(scaleDetector: ScaleGestureDetector): Boolean {
				return true
			}

			override fun onScaleEnd(scaleDetector: ScaleGestureDetector) {
				// A factor of exactly 1 changes nothing.
				if (scaleDetector.scaleFactor > 1) {
					//双指放大
					if (columnCount > 1) {
						// Passing true saves the new count, so notifyVisible restores it later.
						applyColumnCount(columnCount - 1, true)
						when {
							mAdapter.isDetailMode -> {
								ConditionOrderTracker.instance.recordModeUnitStatusTrack(null, null, null, null, "手势缩放", "放大")
							}

							mAdapter.isCreateMode -> {
								ConditionOrderTracker.instance.recordModeUnitTrack(null, null, null, null, "手势缩放", "放大")
							}
						}
					}
					// The offset is ignored for switch-layout scrolls; only the stored stage index
					// is used.
					postLayoutScroll(scrollLimit, true)
				} else if (scaleDetector.scaleFactor < 1) {
					//双指缩小
					if (columnCount < viewModel.stageCount) {
						// The column count never goes above stageCount.
						applyColumnCount(columnCount + 1, true)
					}
					postLayoutScroll(scrollLimit, true)
					when {
						mAdapter.isDetailMode -> {
							ConditionOrderTracker.instance.recordModeUnitStatusTrack(null, null, null, null, "手势缩放", "缩小")
						}

						mAdapter.isCreateMode -> {
							ConditionOrderTracker.instance.recordModeUnitTrack(null, null, null, null, "手势缩放", "缩小")
						}
					}
				}
			}
		})

		// These locals persist across events because the listener lambda captures them; they track
		// one gesture at a time.
		var actionUpPositionX = 0f
		var actionDownPositionX = 0f
		var isMultiTouch = false

		// Every event goes to the scale detector first, so pinches are seen even though the scroll
		// view handles single-finger moves.
		binding.scrollView.setDispatchTouchEventListener { event ->
			scaleGestureDetector.onTouchEvent(event)
			when (event.action and MotionEvent.ACTION_MASK) {
				// Only the x of the first finger is kept; vertical movement plays no part.
				MotionEvent.ACTION_DOWN -> actionDownPositionX = event.x
				// Marks the gesture as multi-touch so the coming ACTION_UP does not snap, and so
				// the touch listener below keeps the scroll view from scrolling.
				MotionEvent.ACTION_POINTER_DOWN -> {
					isMultiTouch = true
					return@setDispatchTouchEventListener true
				}

				// After a single-finger lift the view snaps to a stage. distance = down x - up x,
				// so a finger moved left gives a positive distance (100 - 400 = -300 means a
				// rightward swipe).
				MotionEvent.ACTION_UP -> {
					if (!isMultiTouch) {
						actionUpPositionX = event.x
						val distance = actionDownPositionX - actionUpPositionX
						postLayoutScroll(distance, false)
						when {
							mAdapter.isDetailMode -> {
								ConditionOrderTracker.instance.recordModeUnitStatusTrack(null, null, null, null, "手势切换列", if (distance > 0) "向左滑" else "向右滑")
							}

							mAdapter.isCreateMode -> {
								ConditionOrderTracker.instance.recordModeUnitTrack(null, null, null, null, "手势切换列", if (distance > 0) "向左滑" else "向右滑")
							}
						}
					}
					// Reset on every final lift so the next gesture starts fresh.
					isMultiTouch = false
					actionDownPositionX = 0f
					actionUpPositionX = 0f
				}
			}

			// Other events return false.
			false
		}

		//多指操作时拦截滚动
		binding.scrollView.setOnTouchListener { _, _ -> isMultiTouch }

		// 监听推拉按钮的列数选择与开关
		switchLayoutView?.setColumnCheckListener(object : GridSwitchLayoutView.ColumnCheckListener {
			// A column picked on the switch view is saved and applied, then the scroll returns to
			// the current stage.
			override fun onColumnChecked(column: Int) {
				applyColumnCount(column, true)
				postLayoutScroll(scrollLimit, true)
				when {
					mAdapter.isDetailMode -> {
						ConditionOrderTracker.instance.recordModeUnitStatusTrack(null, null, null, null, "模式切换类型按钮", getColumnName(column))
					}

					mAdapter.isCreateMode -> {
						ConditionOrderTracker.instance.recordModeUnitTrack(null, null, null, null, "模式切换类型按钮", getColumnName(column))
					}
				}
			}

			// Opening or closing the switch view is only reported to the tracker.
			override fun onCloseChanged(close: Boolean) {
				when {
					mAdapter.isDetailMode -> {
						ConditionOrderTracker.instance.recordModeUnitStatusTrack(null, null, null, null, "模式切换按钮", if (close) "关闭" else "打开")
					}

					mAdapter.isCreateMode -> {
						ConditionOrderTracker.instance.recordModeUnitTrack(null, null, null, null, "模式切换按钮", if (close) "关闭" else "打开")
					}
				}
			}
		})
	}

	private fun observeOwnViewModel() {
		// All observers use viewLifecycleOwner, so they stop with the view and do not touch views
		// that have been destroyed.
		viewModel.stageLD.observe(viewLifecycleOwner) {
			onStagesChanged(it)
		}

		viewModel.contentLD.observe(viewLifecycleOwner) {
			onContentChanged(it)
		}

		viewModel.relationLD.observe(viewLifecycleOwner) {
			onRelationsChanged(it)
		}

		viewModel.dataSetFinishLD.observe(viewLifecycleOwner) {
			onDataSetFinished(it)
		}
	}

	/**
	 * The "delete" tracking event is recorded as soon as the dialog opens, before the user
	 * decides.
	 */
	private fun showDeleteConfirm(stockTypeName: String?, condName: String?, unitLocation: String?, columnName: String?, position: Int) {
		DialogWidget(activity).apply {
			addNoTitleView(ResourceUtils.getStringById(R.string.ts_confirm_delete_ask), true)
			setRightButton(ResourceUtils.getStringById(R.string.confirm)) {
				onDeleteConfirmClick(this@apply, position, stockTypeName, condName, unitLocation, columnName, it)
			}
			setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
				onDeleteCancelClick(this@apply, it)
			}
			show()
		}
		// This event is recorded through recordModeUnitTrack whatever the mode, unlike the
		// mode-dependent reporting elsewhere.
		ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "删除")
	}

	private fun onDeleteConfirmClick(dialog: DialogWidget, position: Int, stockTypeName: String?, condName: String?, unitLocation: String?, columnName: String?, v: View) {
		dialog.dismiss()
		// The dialog is dismissed first, and removal is left to the view model; the grid changes
		// only when contentLD emits again.
		viewModel.removeCondAt(position)
		//列表界面进行上报埋点
		ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "确认删除")
	}

	/**
	 * Cancel only closes the dialog.
	 */
	private fun onDeleteCancelClick(dialog: DialogWidget, v: View) {
		dialog.dismiss()
	}

	private fun onAddCellClick(position: Int, stockTypeName: String?, condName: String?, unitLocation: String?, columnName: String?) {
		// A blocked click records nothing and opens no dialog.
		if (clickBlocked) return
		val cellPosition = getContentCellPosition(position)
		// The column sent here is 1-based, one more than the unit from getContentCellPosition.
		ConditionOrderTracker.instance.reportComboCondAddClick(cellPosition.first, cellPosition.second + 1)

		viewModel.selectedCellIndex = position
		// false marks this as the add path; the content-cell tap sets true.
		viewModel.interactive = false

		//向前查找最近一个有内容的单元格，带入其证券信息
		var parentSecurityData: CondInfoBean? = null
		// Walks backward from the tapped index to 0 and copies security data from the nearest
		// content cell (displayType 1), skipping condType 15. Tapping index 4 with content at 3
		// uses cell 3; if cell 3 has condType 15, the scan moves on to 2. The list must hold an
		// entry at position or the lookup throws.
		viewModel.contentLD.value?.let { contentList ->
			for (cellIndex in position downTo 0) {
				val cellBean = contentList[cellIndex]
				if (cellBean.condType == 15) continue
				if (cellBean.displayType == 1) {
					parentSecurityData = CondInfoBean().apply {
						securityCode = cellBean.stockCode
						securityName = cellBean.stockName
						dataType = cellBean.dataType
					}
					break
				}
			}
		}
		// The parent fragment's arguments are used only on the first save and only when no cell
		// supplied data; requireParentFragment throws if this fragment has no parent.
		if (parentSecurityData == null && viewModel.firstSave) {
			val data = requireParentFragment().arguments
			val stockCode = data?.getString("stock_code", "")
			val stockName = data?.getString("stock_name", "")
			// dataType becomes 0 when the arguments are missing, and is turned into a string for
			// CondInfoBean.
			val dataType = data?.getInt("data_type") ?: 0
			if (!stockCode.isNullOrBlank()) {
				parentSecurityData = CondInfoBean().apply {
					securityCode = stockCode
					securityName = stockName
					this.dataType = TextFormatUtils.toStringOrEmpty(dataType)
				}
			}
		}
		// The chooser opens even when parentSecurityData is still null.
		CombinationSelectCondFragment.showDialog(childFragmentManager, parentSecurityData)
		ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "新增")
	}

	private fun onRelationTabSelected(cellPosition: Pair<Int, Int>, index: Int) {
		// Tab 0 gives relation 1 and tab 1 gives 0, reversing bindRelationTabs; the value applies
		// to the whole stage.
		val newRelation = when (index) {
			0 -> 1
			else -> 0
		}
		viewModel.setStageRelation(cellPosition.first, newRelation)  // 0 表示or，1 表示and
	}

	private fun onDisabledTabClick(v: View) {
		ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_the_same_stage_or_nonsupport_entrust_order))
	}

	/**
	 * Colors the first case-insensitive match of the keyword in triggerCond. Callers only pass
	 * text that contains it, so start is not -1. A null followSeq gives a gray, non-clickable
	 * span; otherwise a yellow span opens the base-price dialog.
	 */
	private fun buildTriggerSpan(textView: TextView, triggerCond: String, keyword: String, followSeq: Int?, stockTypeName: String?, condName: String?, unitLocation: String?, columnName: String?): SpannableStringBuilder {
		val spannableString = SpannableStringBuilder(triggerCond)
		val start = triggerCond.indexOf(string = keyword, startIndex = 0, ignoreCase = true)
		val end = start + keyword.length

		if (followSeq == null) {
			// Clearing the movement method turns off link handling that an earlier bind of this
			// reused TextView may have set.
			textView.movementMethod = null
			spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.ts_text_gray_c9c9ca)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
		} else {
			// ClickableSpan receives taps only when the TextView has LinkMovementMethod.
			textView.movementMethod = LinkMovementMethod.getInstance()
			val clickableSpan = object : ClickableSpan() {
				override fun onClick(widget: View) {
					// The cell is looked up by seq when the span is tapped rather than when it is
					// built, so the dialog uses the current list and index; if no cell matches,
					// only the tracking event is sent.
					viewModel.contentLD.value?.let { contentList ->
						for ((index, cellBean) in contentList.withIndex()) {
							if (cellBean.seq == followSeq) {
								showBasePriceDialog(activity, cellBean, index, stockTypeName, condName, unitLocation, columnName)
								break
							}
						}
					}
					when {
						mAdapter.isDetailMode -> {
							ConditionOrderTracker.instance.recordModeUnitStatusTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "查看基准价")
						}

						mAdapter.isCreateMode -> {
							ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "点击单元操作", "查看基准价")
						}
					}
				}

				// Does not call super, so the span gets neither the default link color nor an
				// underline, and the yellow from ForegroundColorSpan stays.
				override fun updateDrawState(ds: TextPaint) {
					ds.isUnderlineText = false
				}
			}
			spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.ts_text_yellow_f5a623)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
			spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
		}

		return spannableString
	}

	private fun updateTabTitles(isThreeColumn: Boolean, tabSelectRelation: SmartTabLayout2) {
		// Safe casts mean a tab that is missing or not a TextView is simply skipped.
		val firstTabTextView = tabSelectRelation.getTabAt(0) as? TextView
		val secondTabTextView = tabSelectRelation.getTabAt(1) as? TextView

		// 更新 Tab 文字
		if (isThreeColumn) {
			firstTabTextView?.text = nanoTabTitles[0]
			secondTabTextView?.text = nanoTabTitles[1]
		} else {
			firstTabTextView?.text = tabTitles[0]
			secondTabTextView?.text = tabTitles[1]
		}
	}

	/**
	 * A null buySellWay is treated as 0 for both the background and the text.
	 */
	private fun bindBuySellWay(textView: TextView, buySellWay: Int?) {
		textView.background = ResourceUtils.getDrawable(activity, SubmitButtonUtils.getBackgroundDrawable(buySellWay ?: 0))
		textView.text = SubmitButtonUtils.getActionButtonText(buySellWay ?: 0)
	}

	private fun showBasePriceDialog(activity: Activity, cellContentBean: CellContentBean, position: Int, stockTypeName: String?, condName: String?, unitLocation: String?, columnName: String?) {
		// Takes the stage from the target cell's index, so the dialog text and the later scroll
		// point at that cell's stage.
		val cellPosition = getContentCellPosition(position)
		DialogWidget(activity).apply {
			val binding = ConditionBasePriceExplainBinding.inflate(LayoutInflater.from(this@CombinationCondGridFragment.context))
			bindBuySellWay(binding.ivWay, cellContentBean.buySellWay)

			binding.tvStockCode.text = cellContentBean.getTxtStockCode()

			val stageName = CombinationCondGridVM.getStageName(cellPosition.first)
			// A space separates the stage name and the condition name only when English is
			// selected.
			binding.tvContent.text = ResourceUtils.getFormattedString(R.string.ts_some_one_transaction_price, String.format("%s%s%s", stageName, if (LanguageUtils.isEnglishSelected()) " " else "", CondModelUtil.getCompleteCondName(cellContentBean.condType)))

			binding.tvPrice.text = cellContentBean.getEntrustPriceForShow()
			showCustomView(ResourceUtils.getStringById(R.string.ts_base_price_explain), true, true, binding.root)
			// "View order" closes the dialog, scrolls to the stage of the base-price cell, checks
			// after 100 ms whether that cell is fully visible, and blinks its border.
			setRightButton(ResourceUtils.getStringById(R.string.ts_look_order)) {
				dismiss()

				//滚动到基准价条件所在单元格
				scrollToCurrentStage(cellPosition.first, position)
				// The position must be 0..8 because it indexes mContentViews directly.
				val contentLayout = mContentViews[position].findViewById<View>(R.id.contentLayout)
				// 背景透明度 0→1→0 闪烁提示，1秒一次，重复1次
				val animator = ValueAnimator.ofFloat(0f, 1f, 0f)
				// 更新背景的透明度
				animator.addUpdateListener {
					// Changes the alpha of whatever drawable is the background; onStart has
					// already set the red border drawable by then.
					contentLayout.background.alpha = ((it.animatedValue as Float) * 255).toInt()
				}
				animator.addListener(
					onEnd = {
						// 闪烁结束后按状态恢复单元格背景
						if (cellContentBean.status == 2 || cellContentBean.status == 23) {
							// At the end, status 2 or 23 restores the yellow border and any other
							// status restores white, as in bindContentCells.
							contentLayout.setBackgroundResource(R.drawable.ts_bg_yellow_stroke_white_solid_r8)
						} else {
							contentLayout.setBackgroundResource(R.drawable.ts_bg_white_r8)
						}
					},
					onStart = {
						contentLayout.setBackgroundResource(R.drawable.ts_bg_red_stroke_white_solid_r8)
					}
				)
				animator.duration = 1000
				// One repeat means the 0→1→0 fade runs twice, two seconds in all.
				animator.repeatCount = 1
				animator.start()

				//查看订单按钮-点击事件上报
				when {
					mAdapter.isDetailMode -> {
						ConditionOrderTracker.instance.recordModeUnitStatusTrack(stockTypeName, condName, unitLocation, columnName, "基准价弹窗", "查看订单")
					}

					mAdapter.isCreateMode -> {
						ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "基准价弹窗", "查看订单")
					}
				}
			}
			setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
				dismiss()
				//取消按钮-点击事件上报
				when {
					mAdapter.isDetailMode -> {
						ConditionOrderTracker.instance.recordModeUnitStatusTrack(stockTypeName, condName, unitLocation, columnName, "基准价弹窗", "取消")
					}

					mAdapter.isCreateMode -> {
						ConditionOrderTracker.instance.recordModeUnitTrack(stockTypeName, condName, unitLocation, columnName, "基准价弹窗", "取消")
					}
				}
			}
			show()
		}
	}


	/**
	 * 当前显示的列数
	 */
	fun getColumnCountValue() = columnCount


	/**
	 * 提供横向滚动视图
	 */
	fun getHorizontalScrollView(): HorizontalScrollView = mBinding.scrollView


	/**
	 * 聚焦目标的阶段位置
	 */
	private fun postScrollToStage(stageIndex: Int) {
		// Scrolls at once, with no post of its own; onDataSetFinished already calls it from inside
		// a post.
		scrollToCurrentStage(stageIndex, null)
	}

	/**
	 * 用于手势交互后校准阶段滚动位置
	 */
	private fun postLayoutScroll(offset: Float, isSwitchLayout: Boolean) {
		// Both paths post so that scrolling uses positions after any pending layout from a column
		// change; offset is used only when isSwitchLayout is false.
		if (isSwitchLayout) {
			// 延迟执行，确保布局刷新完成后再滚动
			mBinding.scrollView.post {
				scrollToCurrentStage()
			}
		} else {
			mBinding.scrollView.post {
				scrollByOffset(offset)
			}
		}
	}

	/**
	 * 恢复先前的滚动位置
	 */
	private fun scrollToCurrentStage() {
		// Goes back to the stage the last swipe snapped to, which keeps the same stage in view
		// after the column count changes.
		scrollToCurrentStage(currentStageIndex, null)
	}

	/**
	 * 计算距离最近的阶段并滚动到该阶段
	 */
	private fun scrollByOffset(offset: Float) {
		// Screen x of all three stage views is read even if some are hidden, then the stage
		// nearest the left edge of the screen (x = 0) is chosen.
		mStageViews[0].getLocationOnScreen(stageLocations0)
		stagePositions[0] = stageLocations0[0]

		mStageViews[1].getLocationOnScreen(stageLocations1)
		stagePositions[1] = stageLocations1[0]

		mStageViews[2].getLocationOnScreen(stageLocations2)
		stagePositions[2] = stageLocations2[0]

		//滑动距离小于30dp时不区分方向
		val nearestPosition = if (abs(offset) < scrollLimit) {
			// A swipe shorter than scrollLimit snaps to whichever stage is closest. A longer
			// leftward swipe (offset > 0) only considers stages at or right of the edge, and a
			// rightward one only stages at or left of it.
			findNearestPosition(0, stagePositions, null)
		} else {
			findNearestPosition(0, stagePositions, if (offset > 0f) true else false)
		}

		// With no stage on the required side, nothing scrolls and currentStageIndex is kept.
		nearestPosition?.let {
			// Leaves 15dp of space before the stage. With positions [-600, 300, 1200] and a 200px
			// leftward swipe at 3x, the candidates are 300 and 1200, so the view scrolls by 300 -
			// 45 = 255px and stage 2 becomes current.
			val scrollDistance = it - 15.dpToPxInt()
			// indexOf returns the first stage at that x, so if two stages share a position the
			// lower stage number is stored.
			mBinding.scrollView.smoothScrollBy(scrollDistance, 0)
			//更新当前滑动停留在第几个阶段上
			currentStageIndex = stagePositions.indexOf(it) + 1
		}
	}


	/**
	 * 滚动停留在index阶段
	 */
	private fun scrollToCurrentStage(stageIndex: Int, cellIndex: Int?) {
		// stageIndex is 1-based and must be 1..3; 0 would index -1 and throw.
		mBinding.scrollView.apply {
			// Sets scrollX directly with no animation, leaving the same 15dp gap as the swipe
			// snap.
			scrollX = mStageViews[stageIndex - 1].left - 15.dpToPxInt()
			cellIndex?.let { cellPosition ->
				//cell可视化检测单独检测
				postDelayed({
					// The visibility check waits 100 ms so it measures the cell after the new
					// scroll position is applied.
					ensureCellVisible(cellPosition)
				}, 100)
			}
		}
	}

	/**
	 * 检测cell是否可见
	 */
	private fun ensureCellVisible(cellIndex: Int) {
		val viewToCheck = mContentViews[cellIndex]
		val rect = Rect()
		// The visible rect is clipped by every ancestor, so its height falls short of the measured
		// height when the cell is partly scrolled out vertically.
		viewToCheck.getGlobalVisibleRect(rect)

		// 检查可见区域是否完全覆盖视图
		if (rect.height() < viewToCheck.measuredHeight) {
			// Reports the hidden part: a 300px cell with 180px visible passes 120.
			baseCellInvisibleListener?.invoke((viewToCheck.measuredHeight - rect.height()))
		}
	}


	/**
	 * 在数组中找到距离目标位置最近的值
	 */
	private fun findNearestPosition(target: Int, intArray: IntArray, isOffset: Boolean?): Int? {
		// An empty array gives 0 and a single value is returned unfiltered; neither case is ever
		// reached here because stagePositions always has three entries.
		if (intArray.isEmpty()) return 0
		if (intArray.size == 1) return intArray[0]

		// Keeps every value when isOffset is null, only values >= 0 when true, and only values <=
		// 0 when false.
		val filteredList = mutableListOf<Int>().apply {
			for (index in intArray.indices) {
				when (isOffset) {
					true -> if (intArray[index] >= 0) add(intArray[index])
					false -> if (intArray[index] <= 0) add(intArray[index])
					null -> add(intArray[index])
				}
			}
		}

		// No value on the requested side gives null, and the caller then skips the scroll.
		if (filteredList.isEmpty()) return null

		var nearestIndex = 0
		var minDiff = abs(filteredList[0] - target)

		for (index in 1 until filteredList.size) {
			val diff = abs(filteredList[index] - target)
			// The strict comparison keeps the earlier value on a tie, so with target 0, -100 wins
			// over 100 when it comes first.
			if (diff < minDiff) {
				minDiff = diff
				nearestIndex = index
			}
		}

		return filteredList[nearestIndex]
	}


}
