/*
 * Turns company-event data into chart markers: it maps event type codes to icons and titles,
 * groups fetched events by the K-line's trading dates, and drops event types whose switch in
 * CompanyActionManager is off. The method signatures chain together: request returns a list,
 * bindData keys that list by date, handleData picks one date's bucket, filterData thins that
 * bucket, and getDrawable picks its icon. Grouping, lookup, titles, summaries and fetching are all
 * passed through to InformationMineUtil. This object adds the Android Context and drawable
 * resources on top.
 */
package com.dordevo.kchart.biz.additional

import android.content.Context
import android.graphics.drawable.Drawable

import com.hs.kmp.biz.quote.biz.kchart.additional.bean.EventListBean
import com.hs.kmp.biz.quote.biz.kchart.additional.util.InformationMineUtil
import com.hs.kmp.biz.quote.biz.kchart.set.CompanyActionManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.chart.R
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd

object InformationMineKmpUtil {

    /**
     * 根据获取的后台数据参数来显示对应的事件
     * @param type String?
     * @return Drawable?
     */
    fun getEventIcon(context: Context?, type: String?): Drawable? {
        // A null context returns no icon rather than attempting a resource lookup.
        if (context == null) return null
        // Codes "0" and "1" share the split icon. Any other code, including null, falls to the
        // else branch and yields no icon.
        return when (type) {
            "2" -> {
                ResourceUtils.getDrawable(context, R.drawable.kchart_icon_dividend_d) //分红

            }

            "3" -> {
                ResourceUtils.getDrawable(context, R.drawable.kchart_biz_icon_repurchase) //回购

            }

            "4" -> {
                ResourceUtils.getDrawable(context, R.drawable.kchart_icon_report) //财报

            }

            "0","1" -> {
                ResourceUtils.getDrawable(context, R.drawable.kchart_icon_split) //拆股合股

            }

            else -> null
        }
    }
    /**
     * Reformats every trade entity's name to yyyyMMdd and groups the events against that date
     * list. If allKlineTradeEntities is null, the date list passed on is null too.
     */
    fun bindData(data: List<EventListBean>?, klineEntity: IndexCandleEntity): LinkedHashMap<String, ArrayList<EventListBean>>? {
        //将K线所有的date数据转化成“yyyyMMdd”格式，放到List中
        val dataList = klineEntity.allKlineTradeEntities?.map {
            it.name.kLine2yyyyMMdd()
        }
        return InformationMineUtil.groupEventsByDate(data, dataList)
    }
    fun filterData(list:ArrayList<EventListBean>): ArrayList<EventListBean>{
        val filtered = arrayListOf<EventListBean>()
        list.forEach {
            var add = false
            // Uses the same type codes as getEventIcon, and an unknown code is always dropped. The
            // switches are read on every call, so toggling one takes effect the next time a list
            // is filtered. The input order is kept.
            add = when (it.eventType) {
                //分拆
                "0", "1" -> CompanyActionManager.isSplitEnabled
                //分红
                "2" -> CompanyActionManager.isDividendEnabled
                //回购
                "3" -> CompanyActionManager.isRepurchaseEnabled
                //财报
                "4" -> CompanyActionManager.isReportEnabled
                else -> false
            }
            if (add) {
                filtered.add(it)
            }
        }
        return filtered
    }


    /**
     * 根据事件数据来显示对应的图标，多种事件时显示多种图标
     * @param context Context
     * @param it ArrayList<EventListBean>?
     * @return Drawable?
     */
    fun getDrawable(context: Context, it: ArrayList<EventListBean>?): Drawable? {
        // When the summary is null, no icon is returned. Otherwise isMulti picks the shared
        // multi-event icon whatever the type is, and only a single-type list falls through to
        // getEventIcon.
        val (isMulti, type) = InformationMineUtil.getEventTypeSummary(it) ?: return null

        return if (isMulti) {
            //多种
            ResourceUtils.getDrawable(context, R.drawable.kchart_biz_icon_multi)
        } else {
            getEventIcon(context, type)
        }
    }



    /**
    * 根据事件类型来获取对应的标题
    * @param type String?
    * @return String
    */
    fun getTittle(type: String?): String {
        return InformationMineUtil.getTitle(type)
    }

    /**
     * 查找日期对应的事件数据。
     *
     * @param newDate 原始日期。
     * @param map 按日期分组的事件数据。
     * @return 找到时返回日期和数据列表的Pair；否则返回null。
     */
    fun handleData(
        newDate: String,
        map: LinkedHashMap<String, ArrayList<EventListBean>>?
    ):  Pair<String, ArrayList<EventListBean>>?{
        return InformationMineUtil.handleData(newDate, map)
    }
     /**
      * A suspend function, so it must be called from a coroutine or another suspend function.
      */
     suspend fun request(securityCode:String?, dataType:String?, startTime:String?, endTime:String?): List<EventListBean>? {
        return InformationMineUtil.request(securityCode,dataType,startTime,endTime)
    }


}
