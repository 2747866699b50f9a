/*
 * Combines the half-ring chart with a horizontal legend list under one ConstraintLayout. setData
 * keeps the entries, hands them to the chart and rebuilds the legend. notifyValueChanged rebuilds
 * only the legend, using the stored entries and a new visibility flag. Item widths fit up to four
 * entries across the screen, and longer lists scroll sideways.
 */
package com.dordevo.analysis.gray.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionView
import com.dordevo.core.uikit.recyclerview.setupHorizontalTouchGuard
import com.draledor.stock.ext.dpToPxInt
import app.ui.binding.AccountGrayDistributionBinding
import app.ui.ScreenUtils
import kotlin.math.min

/**
 * 资产分布组件
 */
class AccountDistributionLayoutGray
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Created lazily on first access, which is the adapter assignment in init.
    private val adapter by lazy { createAdapter() }
    private val binding: AccountGrayDistributionBinding
    private var data: List<AccountDistributionView.Params>? = null
    private var valueVisible = true
    val rvStartMargin = 15.dpToPxInt()
    val rvEndMargin = 15.dpToPxInt()
    val itemMargin = 8.dpToPxInt()

    init {
        val inflater = LayoutInflater.from(context)
        binding = AccountGrayDistributionBinding.inflate(inflater, this, true)

        binding.legendList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.legendList.itemAnimator = null
        binding.legendList.adapter = adapter
        binding.legendList.isNestedScrollingEnabled = false
        binding.legendList.setupHorizontalTouchGuard()
    }

    private fun createAdapter() = Adapter()

    private fun submitData(data: List<AccountDistributionView.Params>?) {
        val dataSize = data?.size ?: 0
        val rvStartMargin = rvStartMargin // 列表初始内间距
        val rvEndMargin = rvEndMargin // 列表尾部内间距
        val itemMargin = itemMargin // item 水平外间距
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // The screen width minus outer margins and gaps is shared among at most four columns: on a
        // 1080px screen with 45px outer margins and 24px gaps, six entries give (1080 - 90 - 72) /
        // 4 = 229 after integer division, and two give (1080 - 90 - 24) / 2 = 483. With no data
        // the 80dp width goes unused because no items are built.
        val itemWidth =
                if (dataSize > 4) {
                    (screenWidth - rvStartMargin - rvEndMargin - itemMargin * (min(dataSize, 4) - 1)) / 4
                } else if (dataSize > 0) {
                    (screenWidth - rvStartMargin - rvEndMargin - itemMargin * (min(dataSize, 4) - 1)) / min(dataSize, 4)
                } else 80.dpToPxInt()
        // Maps the entry count to the first value handed to each item: 0 to 2 keep their count, 3
        // and 4 both give 3, and more than 4 give 4.
        val totalCount =
                when {
                    dataSize < 3 -> dataSize
                    dataSize <= 4 -> 3
                    else -> 4
                }
        val newItems =
                data?.mapIndexed { index, item ->
                    DistributionShowStyle(
                            totalCount,
                            itemWidth,
                            if (index == 0) rvStartMargin else itemMargin,
                            if (index == dataSize - 1) rvEndMargin else 0.dpToPxInt(),
                            valueVisible,
                            item
                    )
                }
                        ?: emptyList()
        adapter.submitList(newItems)
    }

    fun notifyValueChanged(show: Boolean) {
        valueVisible = show
        submitData(data)
    }

    // The data is stored before anything is submitted, so a later notifyValueChanged can rebuild
    // the legend from it.
    fun setData(data: List<AccountDistributionView.Params>?, anim: Boolean = true) {
        this.data = data
        submitData(data)
        binding.distributionChart.setData(data, anim)
    }
}
