/*
 * Builds the minute-chart settings panel. initSelf preselects the entrust checkbox and the Y-axis
 * tag row from shared settings, then each handler stores the new choice and passes it to listener
 * or setPre. onPanelDismissed sends the resulting state in one trackKLineSettingsView call.
 */
package com.dordevo.quotes.ui.detail.set

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordevo.common.utils.enableString
import com.dordevo.kchart.biz.util.KChartSpKeys
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.getEventYaxisScaleText
import com.dordevo.quotes.ui.detail.widget.MoreSetTittleView
import com.dordevo.quotes.ui.widget.LeftTittleCheckBox
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.chart.util.SetUtil
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings

import user.settings.AppSettings
import router.ProviderHub

class MinSetDialog : BaseSetDialog() {

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_min_set
    }

    override fun initSelf(view: View) {
        title?.text = ResourceUtils.getStringById(R.string.qt_min_more_set)

        // 委托点设置
        val entrust = view.findViewById<LeftTittleCheckBox>(R.ViewIds.layout_entrust)
        val tittleMinYaxis = view.findViewById<TextView>(R.ViewIds.tittle_k_line_y_axis)
        entrust.setChecked(ChartSettings.flagFour)
        entrust.setCheckedChangeListener {
            // When login is needed nothing is written, so ChartSettings.flagFour and
            // "k_entrust_point" keep their previous value. Otherwise the flag is set in memory
            // first, and the same enableString text is both stored and passed to setPre.
            if (LoginStateUtil.needLogin()) return@setCheckedChangeListener
            val entrustDp = it.enableString()
            ChartSettings.flagFour = it
            AppSettings.getInstance().putString("k_entrust_point", entrustDp)
            setPre(54, entrustDp)
        }

        // 分时图Y轴的
        val clKlineYaxis = view.findViewById<ConstraintLayout>(R.ViewIds.cl_mins_yaxis)
        initCLChildView(clKlineYaxis!!, SetUtil.minYAxis)
        setCLChildViewClick(clKlineYaxis, object : TagSelectListener {
            override fun onTagSelected(tag: String?) {
                // A null tag falls back to the normal axis; SetUtil.minYAxis is updated before it
                // is stored under "qt_min_yaxis" and sent to minAxis.
                SetUtil.minYAxis = tag ?: SetUtil.min_yaxis_normal
                KChartSpKeys.put("qt_min_yaxis", SetUtil.minYAxis)
                listener?.minAxis?.invoke(SetUtil.minYAxis)
            }
        })

        // h5-跳转
        setH5InvestStudy(tittleMinYaxis!!, 169)

        // 更多设置
        val more = view.findViewById<MoreSetTittleView>(R.ViewIds.more)
        more?.setOnMoreClickListener {
            if (LoginStateUtil.needLogin()) return@setOnMoreClickListener
            ProviderHub.openQuotesPage(this@MinSetDialog.activity)
            dismiss()
        }
    }

    /**
     * 关闭面板时处理的逻辑
     */
    override fun onPanelDismissed() {
        // Fills the minute-chart slots, the Y-axis scale text and flagFour, and leaves the slots
        // KSetDialog uses for line type index, option flag, ex-right and gap as null or empty.
        DetailEventStatistics.trackKLineSettingsView(
            "分时图设置",
            SetUtil.minYAxis.getEventYaxisScaleText(),
            "",
            null,
            positionSetting.isLoading(),
            ChartSettings.flagThree,
            ChartSettings.flagFive,
            null,
            ChartSettings.flagFour,
            null,
            null,
            AppSettings.getInstance().getString("qt_k_sub_number", "1").toInt()
        )
    }

}
