/*
 * Builds the chart's tab lists as KLinePeriodItem objects, each with a type, a title and an index.
 * getAllTag returns a fixed three-tab list for data type "20005". For any other data type it takes
 * the period tabs from getShowTag, minus the one at index 2, and appends session tabs from
 * getFirstTittle. Session tabs come from getTabTag, which maps a TradeSessionType to a fixed type
 * and index, or to null for types it does not handle. Period tabs use indexes 2 and 5 to 17 and
 * session tabs use 0 to 4, so only index 2 is shared.
 */
package com.dordevo.kchart.biz.tab

import com.hs.kmp.biz.quote.util.SessionTypeBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.market.chart.R
import app.entrust.KLinePeriodItem

object TabUtil {

    /**
     * The result holds the period tabs first, then the session tabs in TradeSessionUtil's order;
     * nothing here sorts by index. distinct() drops an item only when KLinePeriodItem's equals
     * treats it as equal to an earlier one.
     */
    fun getAllTag(code: String?, dataType: String?): List<KLinePeriodItem> {
        val list = ArrayList<KLinePeriodItem>()
        // This branch returns before any session lookup, so code plays no part and no session tabs
        // are added.
        if (dataType == "20005"){
            return getOptionShowTag()
        }
        // 去掉分时 tab，由交易时段 tab 补上
        list.addAll(getShowTag().filter { it.index!=2})

        list.addAll(getFirstTittle(code, dataType))

        return list.distinct()

    }

    /**
     * Keeps the session order and drops beans that getTabTag maps to null, so an empty or wholly
     * unhandled session list gives an empty list.
     */
    fun getFirstTittle(code: String?, dataType: String?): ArrayList<KLinePeriodItem> {
        val list = ArrayList<KLinePeriodItem>()
        TradeSessionUtil.getSessionList(code, dataType).forEach { bean ->
            val tabTag = getTabTag(bean)
            tabTag?.let {
                list.add(it)
            }
        }
        return list
    }


    /**
     * Uses the same type and index pairs as the first three entries of getShowTag, leaving out all
     * of the later period tabs.
     */
    fun getOptionShowTag(): ArrayList<KLinePeriodItem> {
        val list = ArrayList<KLinePeriodItem>()
        list.add(
            KLinePeriodItem().apply {
                setType(1)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_min))
                setIndex(2)
            }

        )
        list.add(
            KLinePeriodItem().apply {
                setType(3)
                setTitle(ResourceUtils.getStringById(R.string.qt_five_day))
                setIndex(5)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(4)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_day))
                setIndex(6)
            }
        )
        return list
    }


    /**
     * 获取所有的tab
     */
    fun getShowTag(): ArrayList<KLinePeriodItem> {
        // Each call builds new items and reads their titles from resources at that moment.
        val list = ArrayList<KLinePeriodItem>()

        //分时
        list.add(
            KLinePeriodItem().apply {
                setType(1)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_min))
                setIndex(2)
            }

        )
        list.add(
            KLinePeriodItem().apply {
                setType(3)
                setTitle(ResourceUtils.getStringById(R.string.qt_five_day))
                setIndex(5)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(4)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_day))
                setIndex(6)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(5)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_week))
                setIndex(7)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(6)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_month))
                setIndex(8)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                // Types are not in index order: season and year use types 14 and 15 at indexes 9
                // and 10, ahead of type 7 at index 11, so neither field can be derived from the
                // other.
                setType(14)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_season))
                setIndex(9)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(15)
                setTitle(ResourceUtils.getStringById(R.string.qt_k_year))
                setIndex(10)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(7)
                setTitle(ResourceUtils.getStringById(R.string.qt_one))
                setIndex(11)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(8)
                setTitle(ResourceUtils.getStringById(R.string.qt_three))
                setIndex(12)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(9)
                setTitle(ResourceUtils.getStringById(R.string.qt_five))
                setIndex(13)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(10)
                setTitle(ResourceUtils.getStringById(R.string.qt_fifteen))
                setIndex(14)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(11)
                setTitle(ResourceUtils.getStringById(R.string.qt_thirty))
                setIndex(15)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(12)
                setTitle(ResourceUtils.getStringById(R.string.qt_onehour))
                setIndex(16)
            }
        )
        list.add(
            KLinePeriodItem().apply {
                setType(13)
                setTitle(ResourceUtils.getStringById(R.string.qt_twohour))
                setIndex(17)
            }
        )

        return list
    }


    /**
     * 根据交易时段生成对应的 tab
     */
    fun getTabTag(sessionBean: SessionTypeBean): KLinePeriodItem? {
        // The title comes from the bean, while the type and index are fixed per session type. For
        // example, a NIGHT bean gets type 17 and index 0, the lowest index of any tab here.
        return when (sessionBean.type) {
            TradeSessionType.BEFORE ->
                KLinePeriodItem().apply {
                    setType(0)
                    setTitle(sessionBean.name)
                    setIndex(1)
                }

            TradeSessionType.ALLDAY ->
                KLinePeriodItem().apply {
                    setType(16)
                    setTitle(sessionBean.name)
                    setIndex(4)
                }

            TradeSessionType.AFTER ->
                KLinePeriodItem().apply {
                    setType(2)
                    setTitle(sessionBean.name)
                    setIndex(3)
                }

            TradeSessionType.INNER ->
                KLinePeriodItem().apply {
                    setType(1)
                    setTitle(sessionBean.name)
                    setIndex(2)
                }

            TradeSessionType.NIGHT ->
                KLinePeriodItem().apply {
                    setType(17)
                    setTitle(sessionBean.name)
                    setIndex(0)
                }

            else -> null

        }

    }

    /**
     * Picks a localized default name and delegates, so both overloads give the same type and index
     * for a session type.
     */
    fun getTabTag(sessionType: TradeSessionType): KLinePeriodItem? {
        val tabName = when (sessionType) {
            TradeSessionType.BEFORE -> ResourceUtils.getStringById(R.string.txt_before)
            TradeSessionType.ALLDAY -> ResourceUtils.getStringById(R.string.kChart_biz_all_day)
            TradeSessionType.AFTER -> ResourceUtils.getStringById(R.string.txt_after)
            TradeSessionType.INNER -> ResourceUtils.getStringById(R.string.txt_minute_hour)
            TradeSessionType.NIGHT -> ResourceUtils.getStringById(R.string.kChart_biz_night)
            else -> ""
        }
        return getTabTag(SessionTypeBean(sessionType, tabName))
    }

}
