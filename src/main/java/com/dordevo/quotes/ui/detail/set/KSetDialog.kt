/*
 * Builds the K-line settings panel on top of BaseSetDialog. initSelf reads each stored setting to
 * preselect its control, then attaches a handler that writes the new choice back to storage,
 * passes it to the matching callback on listener and hands it to setPre with a numeric code. The
 * ex-right and gap radio groups, the option checkbox and the two tag rows for line type and Y axis
 * all follow this read-then-listen order. onPanelDismissed reads the same shared settings back and
 * sends them in one trackKLineSettingsView call.
 */
package com.dordevo.quotes.ui.detail.set

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dordevo.common.utils.enableString
import com.dordevo.kchart.biz.util.KChartSpKeys
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.dordevo.quotes.ui.detail.util.getEventCandleYaxisText
import com.dordevo.quotes.ui.detail.util.getKlineTypeIndex
import com.dordevo.quotes.ui.widget.LeftTittleCheckBox
import com.dordevo.widget.TittleImageView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.toInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.chart.util.SetUtil
import com.draledor.stock.ui.widget.kChart.utils.ChartIndicatorPrefs
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig

import user.settings.AppSettings
import router.ProviderHub

class KSetDialog : BaseSetDialog() {

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_k_set
    }

    override fun initSelf(view: View) {
        title?.text = ResourceUtils.getStringById(R.string.qt_k_more_set)

        /**
         * 缺口设置
         */
        val tittleNum = view.findViewById<TextView>(R.ViewIds.gap_tittle)
        val tittleCandle = view.findViewById<TextView>(R.ViewIds.tittle_k_line_y_axis)

        /**
         * 复权
         */
        val exRightGroup = view.findViewById<RadioGroup>(R.ViewIds.fuquan)
        // The stored value and the child order differ: 1 checks child 0, 2 checks child 1 and 0
        // checks child 2, so a stored "1" preselects the first button. Anything parseIntOrZero
        // turns into 0 lands on child 2, and any other number checks nothing. Checking happens
        // before the listener is attached, so preselection neither rewrites the setting nor fires
        // callbacks.
        when (TextFormatUtils.parseIntOrZero(IndicatorConfig.getExRightSetting())) {
            // 不复权
            0 -> exRightGroup.getChildAt(2).apply {
                (this as RadioButton).isChecked = true
            }

            // 前复权
            1 -> exRightGroup.getChildAt(0).apply {
                (this as RadioButton).isChecked = true
            }

            // 后复权
            2 -> exRightGroup.getChildAt(1).apply {
                (this as RadioButton).isChecked = true
            }
        }
        // Maps the checked id back to the stored code, with unknown ids falling to 0, then saves
        // it under "local_k_exright", invokes adjust and passes it to setPre with code 18.
        exRightGroup.setOnCheckedChangeListener { _, checkedId ->
            val value = when (checkedId) {
                    R.ViewIds.no_fuquan -> {
                        0
                    }

                    R.ViewIds.front_fuquan -> {
                        1
                    }

                    R.ViewIds.latter_fuquan -> {
                        2
                    }

                    else -> 0
                }

            ChartIndicatorPrefs.writeString(
                "local_k_exright",
                value.toString()
            )
            listener?.adjust?.invoke(value)
            setPre(18, value.toString())
        }

        val gap = view.findViewById<RadioGroup>(R.ViewIds.gap_num)
        // Here the stored value and the child index match one to one for 0 to 3; values outside
        // that range leave the group unchecked.
        when (TextFormatUtils.parseIntOrZero(AppSettings.getInstance().gap)) {
            // 缺口为0
            0 -> gap.getChildAt(0).apply {
                (this as RadioButton).isChecked = true
            }

            // 缺口为1
            1 -> gap.getChildAt(1).apply {
                (this as RadioButton).isChecked = true
            }

            // 缺口为2
            2 -> gap.getChildAt(2).apply {
                (this as RadioButton).isChecked = true
            }

            // 缺口为3
            3 -> gap.getChildAt(3).apply {
                (this as RadioButton).isChecked = true
            }
        }
        // A gap change updates the AppSettings string and ChartSettings.selectedIndex before the
        // gap callback runs, so both hold the new number when it fires; unknown ids store 0.
        gap.setOnCheckedChangeListener { _, checkedId ->
            val value = when (checkedId) {
                    R.ViewIds.gap0 -> {
                        0
                    }

                    R.ViewIds.gap1 -> {
                        1
                    }

                    R.ViewIds.gap2 -> {
                        2
                    }

                    R.ViewIds.gap3 -> {
                        3
                    }

                    else -> 0
                }
            AppSettings.getInstance().gap = value.toString()
            ChartSettings.selectedIndex = value
            listener?.gap?.invoke(value)
            setPre(43, value.toString())
        }


        // h5-跳转
        setH5InvestStudy(tittleNum!!, 66)
        // Both calls use !!, so initSelf throws if the layout lacks either title view.
        setH5InvestStudy(tittleCandle!!, 168)

        // 期权与对应的正股
        val optionLabel = view.findViewById<LeftTittleCheckBox>(R.ViewIds.option_label)
        optionLabel.setChecked(SetUtil.isEnabled)
        optionLabel.setCheckedChangeListener {
            // While login is needed the handler returns before anything is written, so
            // SetUtil.isEnabled and the QT_K_OPTION flag keep their old value.
            if (LoginStateUtil.needLogin()) return@setCheckedChangeListener
            val optionLabelDp = it.enableString()
            SetUtil.isEnabled = it
            AppSettings.getInstance().putFlag("QT_K_OPTION", it)
            setPre(105, optionLabelDp)
        }

        // K线类型的
        val clKlineType = view.findViewById<ConstraintLayout>(R.ViewIds.cl_kline_type)
        initCLChildView(clKlineType!!, SetUtil.kLineType)
        setCLChildViewClick(clKlineType, object : TagSelectListener {
            override fun onTagSelected(tag: String?) {
                // A null tag falls back to the candle type; SetUtil.kLineType is assigned first so
                // the stored and the sent value are the resolved one.
                SetUtil.kLineType = tag ?: SetUtil.k_type_candle
                KChartSpKeys.put("qt_k_line_type", SetUtil.kLineType)
                listener?.candleType?.invoke(SetUtil.kLineType)
            }
        })

        // K线Y轴的
        val clKlineYaxis = view.findViewById<ConstraintLayout>(R.ViewIds.cl_k_line_y_axis)
        initCLChildView(clKlineYaxis!!, SetUtil.kLineYAxis)
        setCLChildViewClick(clKlineYaxis, object : TagSelectListener {
            override fun onTagSelected(tag: String?) {
                // Same pattern as the line type row, with the normal axis as the null fallback and
                // its own storage key.
                SetUtil.kLineYAxis = tag ?: SetUtil.k_yaxis_normal
                KChartSpKeys.put("qt_k_line_yaxis", SetUtil.kLineYAxis)
                listener?.candleAxis?.invoke(SetUtil.kLineYAxis)
            }
        })

        val more = view.findViewById<TittleImageView>(R.ViewIds.more)
        more?.setOnMoreClickListener {
            // Navigation needs login; otherwise the quotes page opens in this dialog's activity
            // and the dialog closes itself.
            if (LoginStateUtil.needLogin()) return@setOnMoreClickListener
            ProviderHub.openQuotesPage(this@KSetDialog.activity)
            dismiss()
        }
    }

    /**
     * 关闭面板时处理的逻辑
     */
    override fun onPanelDismissed() {
        // 不复权时上报为3
        val k_exRights = IndicatorConfig.getExRightSetting()
            .let {
                // Only the stored "0" is rewritten for the event: "0" is sent as 3, while "1" and
                // "2" pass through, e.g. "2" is sent as 2.
                if (it == "0") {
                    "3"
                } else {
                    it
                }
            }

        // The null slots are the ones MinSetDialog fills for the minute chart; the last argument
        // reads "qt_k_sub_number" with "1" as the fallback.
        DetailEventStatistics.trackKLineSettingsView(
            "K线图设置",
            null,
            SetUtil.kLineYAxis.getEventCandleYaxisText(),
            SetUtil.kLineType.getKlineTypeIndex(),
            positionSetting.isLoading(),
            ChartSettings.flagThree,
            ChartSettings.flagFive,
            SetUtil.isEnabled,
            null,
            k_exRights.toInt(),
            AppSettings.getInstance().gap.toInt(),
            AppSettings.getInstance().getString("qt_k_sub_number", "1").toInt()
        )
    }


}
