/*
 * Shows a pop-up list of sectioned base-price choices and passes the tapped choice to the caller.
 * `BasePriceListAdapter` draws the rows and receives the current selection. Each tap goes through
 * `onBeanClicked`, which runs the callback for data rows and then closes the window. The
 * background follows the light or night theme. The height is capped, and both display methods
 * shift the window by the same offsets.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.widget

import android.content.Context
import android.view.View
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.BasePriceListAdapter
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.CellShowInfoBean
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.SectionInfoBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.common.tools.UiUtil
import app.quotes.ThemeMode

/**
 * The width handed to the parent is 56 pixels wider than the one requested.
 */
open class BasePricePopWindow(context: Context,
              width:Int,
              data: Collection<SectionInfoBean>,
              selectSeq: Int?,
              onClickFun: (CellShowInfoBean) -> Unit) :
  TradeRecyclerPopWindow<SectionInfoBean>(context, width + 56) {

  private val selectSeq: Int?

  override fun initBackground(context: Context?) {
    setBackgroundDrawable(ResourceUtils.getDrawable(context, if (ThemeMode.isLightTheme())
      R.drawable.trans_pop_window_bg else R.drawable.trans_pop_window_bg_night))
  }

  /**
   * The parent computes the height first. Then 10dp plus 60 pixels are added, and the result is
   * clamped.
   */
  override fun adjustHeight() {
    super.adjustHeight()
    height += 10.dpToPxInt() + 60
    // The cap is 40% of the screen height minus 25dp. For example, on a 2000-pixel screen where
    // 25dp is 75 pixels, the cap is 800 − 75 = 725 pixels.
    var maxHeight = UiUtil.getScreenHeight(context) * 0.8 / 2 - 25.dpToPxInt()
    if (height > maxHeight) {
      height = maxHeight.toInt()
    }
  }

  init {
    // Taps outside the window do not close it. It closes after a row is tapped.
    isFocusable = true
    setOutsideDismissEnabled(false)

    this.selectSeq = selectSeq
    // The adapter uses the same `selectSeq` to mark the current choice, and every row tap is
    // routed through `onBeanClicked`.
    val adapter = BasePriceListAdapter(data, selectSeq) { onBeanClicked(onClickFun, it)}
    recyclerView.adapter = adapter

    // This 10dp bottom padding matches the 10dp that `adjustHeight` adds.
    recyclerView.setPadding(0, 0, 0, 10.dpToPxInt())
  }

  /**
   * Both display paths move the window 26 pixels left and 20 pixels up from the requested spot.
   */
  override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
    super.showAsDropDown(anchor, xoff - 26, yoff - 20)

  }

  override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
    super.showAtLocation(parent, gravity, x - 26, y - 20)
  }

  // Passes a clicked cell (headers carry none) to the callback, then always closes the window
  private fun onBeanClicked(onClickFun: (CellShowInfoBean) -> Unit, data: SectionInfoBean) {
    val bean = data.t
    if (bean != null) {
      onClickFun.invoke(bean)
    }
    dismiss()
  }
}
