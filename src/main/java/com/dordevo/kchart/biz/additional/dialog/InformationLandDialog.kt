/*
 * A centred dialog variant that shows the same company-event list from the same three argument
 * keys, "content", "date" and "type". It uses a landscape layout and a separate adapter, and has a
 * confirm button in place of the close button. Unlike the bottom sheet, it does not override
 * dismissal on an outside touch.
 */
package com.dordevo.kchart.biz.additional.dialog

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.ui.market.chart.R
import com.draledor.stock.ui.widget.BaseCenterDialog

@Instrumented
class InformationLandDialog : BaseCenterDialog() {

    override fun getLayoutId() = R.layout.kchart_biz_dialog_information_land

    override fun initView(view: View) {
        val recycle = view.findViewById<RecyclerView>(R.id.recycle)
        // The same precondition applies as in the portrait dialog: arguments must be set, or this
        // throws.
        val bundle = arguments!!
        val list = bundle.getStringArrayList("content")
        val date = bundle.getStringArrayList("date")
        val type = bundle.getStringArrayList("type")

        // Rows are matched by index across content, date and type, so all three lists should line
        // up.
        val pair = InformationLandDialogAdapter(list, date, type,this, activity, R.layout.kchart_biz_item_information_dialog_land)
        recycle.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = pair
        }
       // 设置标题 ：公司事件
        val title = view.findViewById<TextView>(R.id.tv_title)
        title.text = context?.resources?.getString(R.string.kChart_biz_company_event)
        //设置确定按钮
        val right = view.findViewById<TextView>(R.id.yes)
        right.text = context?.resources?.getString(R.string.confirm)
        right.setOnClickListener {
            // Dismisses through the fragment's Dialog instance, which must exist by the time the
            // button can be tapped.
            dialog!!.dismiss()
        }
    }


}
