/*
 * Renders the calendar's current rows into one image and hands it to share template two. share
 * shows a loading dialog and builds an off-screen layout. The layout gets a freshly created and
 * bound holder for each adapter position whose item belongs to one of the calendar bean's lists,
 * with the share-only views hidden. The layout is drawn to a bitmap, and the template gets a
 * header with the formatted date. The template's start action dismisses the dialog.
 */
package com.dordevo.calendar

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.lib.basekit.utils.DateUtils
import com.dordevo.share_business.api.entity.ShareADEntity
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.dordevo.share_business.template.two.IShareInfoTwo
import com.dordevo.share_business.widget.ShareCommonHeadView2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import app.loading.LoadingDialog
import share.ShareActionListener
import org.joda.time.DateTime
import java.util.Calendar

/**
 * 分享投资日历
 */
object CalendarShare {

    /**
     * Maps each view type from 1001 to 1008 to the matching list of the adapter's calendar bean
     * and reports whether the item at that position is in that list. Any other type gives false,
     * so the row is left out of the image.
     */
    private fun isItemInList(adapter: InformationCalendarAdapter, itemType: Int, position: Int): Boolean {
        val calendarBean = adapter.buildCalendarBean()
        @Suppress("CascadeIf")
        if (itemType == 1004) {
            // The cast must match the item class for this type. A null item passes the cast, and
            // contains(null) then decides.
            val item = adapter.getItemAt(position) as FinanceCalendarBean.EconomicDataListBean?
            return calendarBean.economicDataList.contains(item)
        } else if (itemType == 1005) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.HolidayDataListBean?
            return calendarBean.holidayDataList.contains(item)
        } else if (itemType == 1006) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.StockIpoDataListBean?
            return calendarBean.stockIpoDataList.contains(item)
        } else if (itemType == 1007) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.StockIpoUsDataListBean?
            return calendarBean.stockIpoUsDataList.contains(item)
        } else if (itemType == 1002) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.ReportHkDataListBean?
            return calendarBean.reportHkDataList.contains(item)
        } else if (itemType == 1003) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.ReportUsDataListBean?
            return calendarBean.reportUsDataList.contains(item)
        } else if (itemType == 1008) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.StockRightDataListBean?
            return calendarBean.stockRightList.contains(item)
        } else if (itemType == 1001) {
            val item = adapter.getItemAt(position) as FinanceCalendarBean.MatterDataListBean?
            return calendarBean.matterDataList.contains(item)
        }
        return false
    }

    /**
     * Holders take the RecyclerView only as the parent for inflation. Their item views are added
     * to the share layout, so the rows on screen are left untouched.
     */
    private fun buildShareView(recyclerView: RecyclerView, adapter: InformationCalendarAdapter): View {
        //构建分享内容
        val layout = XMLParseInstrumentation.inflate(recyclerView.context, R.layout.calendar_layout_share, null)
        val layoutContent = layout.findViewById<LinearLayout>(R.id.llContent)
        val itemCount = adapter.itemCount
        for (i in 0 until itemCount) {
            val type = adapter.getItemViewType(i)
            if (isItemInList(adapter, type, i)) {
                // A fresh holder for each row means binding here never reuses or changes a holder
                // that the RecyclerView is showing.
                val holder = adapter.onCreateViewHolder(recyclerView, type)
                adapter.onBindViewHolder(holder, i)
                when (holder) {
                    is InformationCalendarAdapter.CalendarHolder<*> -> {
                        // These views are hidden so they are absent from the shared image.
                        holder.binding.shareHiddenView.visibility = View.GONE
                    }

                    is InformationCalendarAdapter.StockRightHolder -> {
                        // 除权除息样式特殊处理
                        holder.binding.firstShareHiddenView.visibility = View.GONE
                        holder.binding.secondShareHiddenView.visibility = View.GONE
                    }
                }
                // Rows are appended in adapter order, so the image lists them as the screen does.
                layoutContent.addView(holder.itemView)
            }
        }
        return layout
    }

    /**
     * A null date gives an empty header subtitle. Otherwise the result is the month/day text, a
     * space, and the weekday name.
     */
    private fun formatDate(date: DateTime?): String {
        if (date == null) {
            return ""
        }
        val mdFormat = date.toString(
            if (LanguageUtils.isEnglishSelected()) {
                "MM/dd"
            } else {
                "MM月dd日"
            }
        )
        // DAY_OF_WEEK counts Sunday as 1, so the index runs from 0 for Sunday to 6 for Saturday.
        // The week array must have seven entries that start with Sunday; a Saturday, for example,
        // reads entry 6.
        val weekIndex = (DateUtils.toCalendar(date.toString("yyyy/MM/dd"), "yyyy/MM/dd")
            .get(Calendar.DAY_OF_WEEK)-1)
        val weekStr = ResourceUtils.getStringArray2(R.array.week)[weekIndex]
        return "$mdFormat $weekStr"
    }

    private fun applyAdvertise(ad: ShareADEntity?, panelBuilder: SharePanelBuilder) {
        panelBuilder.setAdvertise(ad)
    }

    /**
     * Dismisses the dialog shown at the start of share. It runs only as the template's start
     * action.
     */
    private fun startShareAction() {
        LoadingDialog.dismiss()
    }

    /**
     * @param dateTime 分享的日期
     * @param actionListener 分享结果回调
     * @param shareADEntity 广告
     */
    fun share(
        recyclerView: RecyclerView,
        adapter: InformationCalendarAdapter,
        dateTime: DateTime?,
        actionListener: ShareActionListener?,
        shareADEntity: ShareADEntity?,
    ) {
        // The dialog stays up until the template fires its start action.
        LoadingDialog.show(recyclerView.context)
        val shareView = buildShareView(recyclerView, adapter)
        // The rows are drawn here, on the main thread, their drawables at their end state: a picked row's check box
        // animates its check, and an animation runs only on a looper's thread (the template draws a view it is given
        // off the main thread).
        shareView.jumpDrawablesToCurrentState()
        // The bitmap is taken after the drawables have jumped to their end state, so check marks
        // appear fully drawn.
        val shareImage = ShareBitmapUtils.getBitmapFromView(shareView)
        ShareFactory.createTemplateTwo()
            .customHead(
                ShareCommonHeadView2.create(
                    ResourceUtils.getStringById(R.string.finance_calendar),
                    formatDate(dateTime)
                )
            )
            .setShareCode("CALENDAR")
            .withContent(shareImage)
            .withAppShareClickStatisticsContent(AppShareClickStatisticsBean("财经日历"))
            .customSharePanel {
                applyAdvertise(shareADEntity, this)
            }
            .customShareInfo(object : IShareInfoTwo() {
                // The caller's listener, which may be null, is given to the template as the share
                // drawer.
                override fun createShareDrawer(): ShareActionListener? {
                    return actionListener
                }
            })
            .withStartAction {
                startShareAction()
            }
            .build()
    }
}
