/*
 * A bottom dialog that shows a list of strings on a non-cyclic wheel, preselects an entry, and on
 * submit hands the chosen string and its index to a callback before dismissing. Callers chain
 * bindData and callback before the dialog is shown, because initView reads the list and the
 * selection once, when the view is built; cancel only dismisses.
 */
package com.dordevo.quotes_rankings.utils.timepicker

import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes_rankings.R
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.picker.lib.WheelView
import wheel.ListWheelAdapter as DataListWheelAdapter

/**
 *  日期选择 Dialog
 **/
class DaySelectedDialog : BaseBottomDialog() {

    private lateinit var mWheel: WheelView
    private var dataList: ArrayList<String>? = null
    private var selectedInfo: String? = null
    private var resultCallback: ResultCallback? = null


    fun bindData(infos: ArrayList<String>, selectInfo: String? = null): DaySelectedDialog = this.apply {
        dataList = infos
        selectedInfo = selectInfo
    }

    fun callback(callback: ResultCallback): DaySelectedDialog = this.apply {
        this.resultCallback = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.rankings_dialog_select_day
    }

    override fun initView(view: View?) {
        super.initView(view)

        if (view != null) {
            view.findViewById<View>(R.id.btnCancel).onMultiClickWithDefaults { onCancelClicked(it) }
            view.findViewById<View>(R.id.btnSubmit).onMultiClickWithDefaults { onSubmitClicked(it) }

            mWheel = view.findViewById<WheelView>(R.id.wv_data).apply {
                setCyclic(false)
                adapter = dataList?.let { DataListWheelAdapter(it) }

                // Selects the index of selectInfo in the list; a null selection or a null list
                // falls back to item 0.
                currentItem = selectedInfo?.let { dataList?.indexOf(it) } ?: 0
            }


        } else {
            // Without a view there is nothing to bind, so the dialog closes at once.
            dismiss()
        }
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onSubmitClicked(view: View) {
        // With no bound list, the callback still fires, with an empty string and the wheel's
        // current index.
        resultCallback?.onResult(dataList?.get(mWheel.currentItem) ?: "", mWheel.currentItem)
        dismiss()
    }

    interface ResultCallback {
        fun onResult(result: String, position: Int)
    }
}
