/*
 * Lists a stock's option positions in a dialog. setDataList stores the position beans and returns
 * the fragment for chaining. initView turns them into rows for OptionPositionAdapter, and
 * initLayoutParams sizes the window from the same data, so setDataList must be called before
 * either runs. In portrait the sheet sits at the bottom, with a height taken from the row count.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.bean.QuotePageStockPositionBean
import com.dordevo.quotes.R
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.widget.BaseCenterDialog
import kotlin.math.max
import kotlin.math.min

@Instrumented
class OptionPositionDialogFragment : BaseCenterDialog() {

    companion object {
    }

    /**
     * Empty until setDataList runs; it is converted to rows twice, once for the list and once for
     * the sheet height.
     */
    private var positions: List<QuotePageStockPositionBean> = emptyList()
    private val adapter = OptionPositionAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_option_chain_positions_dialog
    }

    override fun initView(mainView: View) {
        super.initView(mainView)
        val recyclerView = mainView.findViewById<RecyclerView>(R.id.bottom_recycle).apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
        }
        mainView.findViewById<View>(R.id.bottom_close).setOnClickListener { dismiss() }
        adapter.replaceData(positions.toPositionRows().toMutableList())
        recyclerView.adapter = adapter
    }

    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        if (widthPixels < heightPixels) {
            lp.gravity = Gravity.BOTTOM
            lp.width = widthPixels
            lp.height = computeSheetHeight(heightPixels)
        } else {
            lp.gravity = Gravity.CENTER
            // Only the width is set in landscape; the height keeps whatever value lp already
            // holds.
            lp.width = heightPixels
        }
    }

    // 60dp per row plus 92dp of chrome, capped at 70% of the screen and at least 400dp
    private fun computeSheetHeight(screenHeightPixels: Int): Int {
        // Example: one combo with two legs gives 3 rows = 180dp plus 92dp = 272dp, which is below
        // the floor, so 400dp is used; 10 rows give 692dp, which is kept unless 70% of the screen
        // is smaller.
        val rowsHeightDp = positions.toPositionRows().size * 60
        val decorHeight = dpToPxInt(92)
        val desiredHeight = decorHeight + dpToPxInt(rowsHeightDp)
        val maxHeight = (screenHeightPixels * 0.7f).toInt()
        val minHeight = dpToPxInt(400)
        // The floor is applied last, so on a screen where 70% of its height is under 400dp the
        // sheet is 400dp tall and exceeds the 70% cap.
        return max(min(desiredHeight, maxHeight), minHeight)
    }

    fun setDataList(positions: List<QuotePageStockPositionBean>) = apply {
        this.positions = positions
    }
}
