/*
 * Applies a confirmed picker choice to PureTimeCondFragment: the day label is mapped back to its
 * trade date and joined with hour, minute and second. The result is parsed as the new
 * selectedDate, and the label, halfDay flag and out-of-hours warning are updated.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.puretimecond

import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.draledor.controls.picker.OptionsSinglePickerView
import com.draledor.stock.ext.setVisible

class TimePickerListener(
    private val dates: List<TradeDayDataVoListBean.TradeDayDataVoBean>,
    private val times: ArrayList<String>,
    private val fragment: PureTimeCondFragment
) : OptionsSinglePickerView.OnOptionsSelectListener<String> {
    override fun cancel() {
    }

    override fun onOptionsSelect(
        options1: String,
        option2: String,
        options3: String,
        options4: String
    ) {
        // times has one entry per trade date, with "" for days left off the wheel, so the label's
        // index in it selects the matching date.
        val dateBean = dates[times.indexOf(options1)]
        if (dateBean != null) {
            val dateTime = fragment.joinDateTime(dateBean.date, option2, options3, options4)
            fragment.selectedDate = TimeCondTimeUtil.parserDateAndHandleEnglish(
                fragment.getViewModel().stockType,
                dateTime,
                "yyyy-MM-dd HH:mm:ss"
            )

            val timeStr =
                TimeCondTimeUtil.getFieldTimeStr(
                    fragment.getViewModel().stockType,
                    fragment.selectedDate,
                    "MM月dd日HH:mm:ss"//选择时间确定后的文案格式
                )

            // halfDay must be set before isOutOfTradeTime so the half-day range applies.
            fragment.halfDay = dateBean.isHalf
            fragment.mBinding.preMarketWarnGroup.setVisible(
                fragment.isOutOfTradeTime(fragment.selectedDate, fragment.halfDay)
            )
            fragment.mBinding.timeText.text = timeStr
        }
    }

}
