/*
 * Shows a full-width date picker pinned to the bottom of the screen and bounded by a start and end
 * time. Callers set the range, an optional current time and the two callbacks on this dialog.
 * initView then hands those field values to the picker builder when the view is set up. Changes
 * made after initView runs do not reach the picker.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.binding8.CalcDatePickerBinding
import callbacks.EventCallback
import datepicker.DatePickerController
import com.draledor.stock.ui.widget.dialogpop.BaseDialog

class CalcDateDialog : BaseDialog() {
    private var startTime: Long = 0
    private var currentTime: Long = 0
    private var endTime: Long = 0
    private lateinit var customTimePicker: DatePickerController
    private var dateSetListener: EventCallback? = null
    private var timePickerCallback: DatePickerController.DismissCallback? = null

    private lateinit var binding: CalcDatePickerBinding

    /**
     * Also seeds currentTime with the range start, so the picker's minimum date defaults to the
     * start unless setCurrentTime changes it later.
     */
    fun setTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
        setCurrentTime(startTime)
    }

    fun setCurrentTime(currentTime: Long) {
        // A zero value is ignored and the earlier current time is kept, for example the start set
        // by setTimeRange.
        if (currentTime != 0L) {
            this.currentTime = currentTime
        }
    }

    /**
     * There is no layout id because createView inflates the view through view binding instead.
     */
    override fun getLayoutId() = 0

    override fun createView(
        inflater: LayoutInflater,
        contentViewId: Int,
        container: ViewGroup?
    ): View {
        // binding is assigned here and read in initView, so createView has to run before initView.
        binding = CalcDatePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initLayoutParams(
        lp: WindowManager.LayoutParams,
        widthPixels: Int,
        heightPixels: Int
    ) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
    }

    override fun initView(view: View?) {
        // The builder copies startTime, currentTime, endTime and dateSetListener at this moment.
        // currentTime becomes the minimum selectable date.
        customTimePicker = DatePickerController.Builder2(binding.root)
            .setStartDate(startTime)
            .setMinDate(currentTime)
            .setMaxDate(endTime)
            .setItemCount(16)
            .setCyclic(false) //不循环的
            .setDateChangedListener(dateSetListener)
            .build()
        customTimePicker.setDismissCallback(timePickerCallback)
    }

    fun setOnDateSetListener(dateSetListener: EventCallback) {
        this.dateSetListener = dateSetListener
    }

    fun setTimePickerCallback(timePickerCallback: DatePickerController.DismissCallback) {
        this.timePickerCallback = timePickerCallback
    }

}
