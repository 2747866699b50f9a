/*
 * Binds one event row for the landscape dialog. The logic matches InformationDialogAdapter and
 * differs only in the dialog type held and the item layout supplied by the caller. Date and type
 * are looked up by row position in the parallel lists, with fallbacks for missing entries.
 */
package com.dordevo.kchart.biz.additional.dialog

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.dordevo.kchart.biz.additional.InformationMineKmpUtil
import com.draledor.stock.ui.market.chart.R

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

class InformationLandDialogAdapter(
        list: ArrayList<String>?,
        private val dates:ArrayList<String>?,//信息的日期
        private val type:ArrayList<String>?,//返回信息的类型
        private val dialog: InformationLandDialog, activity: FragmentActivity?, layoutId: Int) : HeaderFooterAdapter<String>(activity, list, layoutId) {


    //为适配器设置好控件显示情况
    override fun convert(helper: ItemViewHolder, item: String?) {
        val tv = helper.findView<TextView>(R.id.tv)
        val image = helper.findView<ImageView>(R.id.image)
        val title = helper.findView<TextView>(R.id.tittle)
        val date = helper.findView<TextView>(R.id.date)
        tv.text = item//描述
        // A row with no matching date entry, or a null date list, shows "--".
        date.text = dates?.getOrNull(helper.position) ?:"--"//日期
        title.text = InformationMineKmpUtil.getTittle(type?.getOrNull(helper.position)) //标题
        // The icon loads from the landscape dialog's context. A null context or an unknown or
        // missing type leaves the image empty.
        image.setImageDrawable(InformationMineKmpUtil.getEventIcon(dialog.context, type?.getOrNull(helper.position)))
        //图标
    }
}
