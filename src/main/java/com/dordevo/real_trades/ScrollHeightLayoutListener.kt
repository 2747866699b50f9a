/*
 * Sets the auto-scrolling list's scroll step once, from the first child's height plus an 8 dp gap,
 * and then unregisters itself.
 */
package com.dordevo.real_trades

import android.view.View
import android.view.ViewGroup
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.AutoPollRecyclerView

/**
 * 根据第一个子项的高度设置滚动高度
 */
class ScrollHeightLayoutListener(val recycler: AutoPollRecyclerView) :
  View.OnLayoutChangeListener {
  override fun onLayoutChange(
    v: View?, left: Int, top: Int, right: Int, bottom: Int,
    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
  ) {
    val view = (v as ViewGroup).getChildAt(0)
    view?.let {
      // A height of zero means the child is not measured yet, so the listener waits for a later
      // layout pass.
      if (it.height > 0) {
        recycler.scrollHeight = it.height + 8.dpToPxInt()
        recycler.removeOnLayoutChangeListener(this)
      }
    }
  }
}
