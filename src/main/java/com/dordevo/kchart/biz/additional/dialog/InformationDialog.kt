/*
 * A bottom-sheet dialog that lists company events from three parallel string lists in its
 * arguments, under the keys "content", "type" and "date". It hands all three to
 * InformationDialogAdapter, which reads entry i of each list for row i. A close button dismisses
 * it, and so does a touch outside the sheet.
 */
package com.dordevo.kchart.biz.additional.dialog

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ui.market.chart.R

@Instrumented
class InformationDialog : BaseBottomDialog() {

    companion object {}

    override fun getLayoutId() = R.layout.kchart_biz_dialog_information

    override fun canDismissOnTouchOutside() = true

    override fun initView(view: View) {
        super.initView(view)
        val recycle = view.findViewById<RecyclerView>(R.id.recycle)
        // Arguments must be attached before the view is built, or this throws
        // NullPointerException.
        val bundle = arguments!!
        val list = bundle.getStringArrayList("content")
        val type = bundle.getStringArrayList("type")
        val date = bundle.getStringArrayList("date")


        // The dialog itself is passed in so the adapter can use the dialog's context to load
        // icons.
        val pair = InformationDialogAdapter(list, date, type, this, activity, R.layout.kchart_biz_item_information_dialog)
        recycle.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = pair
        }
        // 设置标题 ：公司事件
        val title = view.findViewById<TextView>(R.id.tv_title)
        title.text = context?.resources?.getString(R.string.kChart_biz_company_event)
        view.findViewById<View>(R.id.close).setOnClickListener {
           dismiss()
        }

    }
}
