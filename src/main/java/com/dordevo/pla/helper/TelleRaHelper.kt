/*
 * Manages the two legend toggles and the tips icon above a chart, keeping at least one legend
 * selected and showing or hiding the matching data set in PanChartHelper. Each legend click also
 * reports the new state through TopCallback and writes tab values on PLAFragment before calling
 * reportStatistics. init must run before clicks take effect, since it fills legendViews and binds
 * the click listeners. updateData passes an OptionDataHelper to the chart helper and redraws it.
 * The stored period type is passed into touch-entity lookups.
 */
package com.dordevo.pla.helper

import android.view.View
import android.widget.ImageView
import app.pla.callbacks.ChartTouchCallback
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.dordevo.pla.bean.PLAPopEntity
import com.dordevo.pla.ui.LayerLineView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ui.market.optionchain.helper.OptionChainViewHelper

@Instrumented
class TelleRaHelper : View.OnClickListener {

  interface TopCallback {
    /**
     * 返回收起状态
     */
    fun onNoneUse()

    /**
     * 已经选中两个中的任意一个
     */
    fun onAllUse2()

    fun onExpState2(isSelected: Boolean)

    fun onIntraDayState2(isSelected: Boolean)

    /**
     * The three default methods pass this callback to TelleRaCallbackNotifier, so implementers
     * only need the abstract methods.
     */
    fun onAllUse() {
      TelleRaCallbackNotifier.startLoading(this)
    }

    fun onExpState(isSelected: Boolean) {
      TelleRaCallbackNotifier.finishLoading(this, isSelected)
    }

    fun onIntraDayState(isSelected: Boolean) {
      TelleRaCallbackNotifier.failLoading(this, isSelected)
    }
  }

  private var legendTextOne: CustomTextView? = null
  private var legendTextTwo: CustomTextView? = null
  private var tipsIcon: ImageView? = null
  private var tipsDialog: DialogWidget? = null
  private var dataHelper: OptionDataHelper? = null

  private var dataType = 0
  private var callback: TopCallback? = null
  private val curveTitle = ResourceUtils.getStringById(R.string.qt_pla_plate_curve)
  private var tipsText = ResourceUtils.getStringById(R.string.qt_pla_tips_2)
  private val confirmText = ResourceUtils.getStringById(R.string.qt_vol_open_int_confirm)
  /**
   * Filled by init in the order legend one, legend two; canToggle and findSingleSelected scan only
   * this list.
   */
  private val legendViews = ArrayList<CustomTextView?>()
  val chartHelper: PanChartHelper = PanChartHelper()
  /**
   * Starts at 1 and is passed unchanged to chartHelper.getTouchEntity.
   */
  private var periodType: Int = 1

  /**
   * target 未选中，或另有其他图例被选中时才可切换
   */
  private fun canToggle(textView: View?): Boolean {
    // An unselected target can always be turned on; a selected one may be turned off only if
    // another legend stays selected. With one legend selected, clicking it returns false and the
    // last selection remains.
    if (textView != null && !textView.isSelected) {
      return true
    }
    (0 until legendViews.size).forEach {
      val legendView = legendViews.getOrNull(it)
      if (legendView != null && legendView != textView && legendView.isSelected) {
        return true
      }
    }
    return false
  }

  private fun toggleSelection(textView: View?) {
    if (canToggle(textView) && textView != null) {
      textView.isSelected = !textView.isSelected
      OptionChainViewHelper.setViewsAlpha(textView)
      // isExp changes only when exactly one legend is left selected: true if it is legend one,
      // false if it is legend two. With both selected it keeps its previous value.
      findSingleSelected()?.let {
        PLAFragment.getCalParam().isExp = (it == legendTextOne)
      }
    }
  }

  private fun bindClickListeners() {
    legendTextOne?.setOnClickListener(this)
    legendTextTwo?.setOnClickListener(this)
    tipsIcon?.setOnClickListener(this)
  }

  private fun notifyCallback() {
    // Outside intra-day mode only onNoneUse is sent. Inside it, each non-null legend reports its
    // own selected state.
    if (chartHelper.isIntraDayMode()) {
      legendTextOne?.isSelected?.let {
        callback?.onExpState2(it)
      }
      legendTextTwo?.isSelected?.let {
        callback?.onIntraDayState2(it)
      }
    } else {
      callback?.onNoneUse()
    }
  }

  private fun findSingleSelected(): CustomTextView? {
    var total = 0
    var single: CustomTextView? = null
    (0 until legendViews.size).forEach {
      val legendView = legendViews.getOrNull(it)
      if (legendView != null && legendView.isSelected) {
        total++
        single = legendView
      }
    }
    // Two or zero selected legends both give null, so callers cannot tell those cases apart.
    return if (total == 1) {
      single
    } else {
      null
    }
  }

  fun getPeriodType(): Int {
    return periodType
  }

  fun getTouchEntity(index: Int): PLAPopEntity {
    return chartHelper.getTouchEntity(index, periodType)
  }

  fun clearChart() {
    chartHelper.refreshChart()
  }

  fun setPeriodType(newType: Int) {
    this.periodType = newType
  }

  fun init(
    lineView: LayerLineView,
    datatype: Int,
  ) {
    legendTextOne?.isSelected = true
    legendTextTwo?.isSelected = true
    dataType = datatype
    // Only datatype 20005 changes the tips text; any other value keeps qt_pla_tips_2.
    when (datatype) {
      20005 -> {
        tipsText = ResourceUtils.getStringById(R.string.qt_pla_tips_2_2)
      }
    }
    // Clearing first stops a repeated init from adding the legends twice.
    legendViews.clear()
    legendViews.add(legendTextOne)
    legendViews.add(legendTextTwo)
    chartHelper.init(lineView)
    bindClickListeners()
  }

  fun setCallback(callback: TopCallback?) {
    this.callback = callback
  }

  /**
   * 设置图表事件监听器
   */
  fun setChartCallback(callback: ChartTouchCallback?) {
    chartHelper.listener = callback
  }

  fun recycleChart() {
    chartHelper.refreshShadows()
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tv_pla_legend_1 -> {
        toggleSelection(v)
        // Read after toggleSelection, so the data set follows the new state; if the toggle was
        // refused, the legend stays selected and its data set is shown again.
        if (v!!.isSelected) {
          chartHelper.showExpDataSet()
        } else {
          chartHelper.hideExpDataSet()
        }
        //更新图标状态
        notifyCallback()
        //重置TAB状态
        callback?.onAllUse2()
        PLAFragment.let {
          it.subTab = 1
          it.mainTab = 4
          it.reportStatistics()
        }
      }
      R.id.tv_pla_legend_2 -> {
        toggleSelection(v)
        if (v!!.isSelected) {
          chartHelper.showIntraDayDataSet()
        } else {
          chartHelper.hideIntraDayDataSet()
        }
        //更新图标状态
        notifyCallback()
        //重置TAB状态
        callback?.onAllUse2()
        PLAFragment.let {
          it.subTab = 2
          it.mainTab = 4
          it.reportStatistics()
        }
      }

      R.id.iv_pla_tips -> {
        // Built once from the tips icon's context and reused on later clicks.
        if (tipsDialog == null) {
          tipsDialog = DialogWidget(this@TelleRaHelper.tipsIcon?.context)
          tipsDialog?.addTitledView(curveTitle, tipsText, false)
          tipsDialog?.setRightButton(confirmText) { tipsDialog?.dismiss() }
        }
        tipsDialog?.show()
      }
    }
  }

  fun updateData(helper: OptionDataHelper) {
    this.dataHelper = helper
    chartHelper.optionData = helper
    // The data helper is assigned before syncing so the sync uses the new data, and the refresh
    // runs last so the chart draws the updated sets.
    chartHelper.syncDataSets()
    chartHelper.matchZeros()
    // 更新图表
    chartHelper.refreshChart()
  }
}
