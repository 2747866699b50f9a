/*
 * Shows a centered dialog that lists stock tips taken from its arguments, one inflated row per
 * tip. Each row's tipType picks its icon, title, description and whether it shows a date or a
 * calendar reminder toggle. Rows with a reminder time ask for calendar permissions on tap, then
 * add or remove a matching calendar event and update the button. Rows without a time but with a
 * redirect type open another screen through RedirectClickListener. initView must run first: it
 * reads stockName and dataType, which RedirectClickListener and the trackers also use, and it sets
 * the container that bindTips inflates rows into.
 */
package com.draledor.stock.ui.market.dialog

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.click.SingleClickListener
import app.ui2.PermissionHelper2
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.StockDetailTracker
import com.draledor.common.tools.CalendarReminder
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.CalendarReminderHelper.ResultCallback
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.BaseCenterDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.ProviderHub

/**
 * Expects the arguments "list" (parcelable TipBean list), "NAME" and "DATATYPE"; it reads them
 * once in initView.
 */
@Instrumented
class TipDialog : BaseCenterDialog() {
    /**
     * Set in initView. Calling bindTips before that throws UninitializedPropertyAccessException.
     */
    private lateinit var container: LinearLayout
    /**
     * Used in reminder titles as "<stockName> <title>". A blank value is replaced by "" in
     * bindTips, so the titles never contain the text "null".
     */
    internal var stockName: String? = null
    /**
     * Bundle.getInt yields 0 when "DATATYPE" is absent.
     */
    internal var dataType: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_tip
    }

    override fun initView(view: View) {
        val bundle = arguments
        // The arguments must be set before the view is built, or the !! throws.
        val list = bundle!!.getParcelableArrayList<TipBean>("list")
        stockName = bundle.getString("NAME")
        dataType = bundle.getInt("DATATYPE")
        container = view.findViewById(R.id.container)
        // Close and bottom both only dismiss. The MethodInfo enter and end calls bracket each
        // click for the instrumentation agent.
        view.findViewById<View>(R.id.close).setOnClickListener { clickedView: View? ->
            MethodInfo.onClickEventEnter(clickedView, TipDialog::class.java)
            dialog!!.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(
                clickedView
            )
            MethodInfo.onClickEventEnd()
        }
        view.findViewById<View>(R.id.bottom).setOnClickListener { clickedView: View? ->
            MethodInfo.onClickEventEnter(clickedView, TipDialog::class.java)
            dialog!!.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(
                clickedView
            )
            MethodInfo.onClickEventEnd()
        }
        bindTips(list)
    }

    /**
     * The dialog takes 85% of the screen width, truncated: 1080 px gives 918 px. Its height fills
     * the window.
     */
    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        lp.width = (widthPixels * 0.85).toInt()
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * Appends one row per tip to container. A null or empty list adds nothing, and null tips or
     * tips with a blank tipType are skipped. Rows are never cleared, so a second call adds
     * duplicates.
     */
    fun bindTips(data: List<TipBean?>?) {
        if (data != null && !data.isEmpty()) {
            for (tipBean: TipBean? in data) {
                if (tipBean != null) {
                    if (StringUtils2.isNonBlank(tipBean.tipType)) {
                        val tipType: String? = tipBean.tipType
                        // An unknown tipType leaves title empty. time stays empty unless the type
                        // copies remindDateTime, and that value later decides between reminder
                        // mode and redirect mode.
                        var title: String = ""
                        var time: String? = ""
                        // Defaults to the tip's own description. Only type 6 with a recognised
                        // warnType replaces it.
                        var featuredTip: String? = tipBean.showTipDesc
                        val itemView: View =
                            layoutInflater.inflate(R.layout.qt_item_tip, container, false)
                        val image: ImageView = itemView.findViewById(R.id.image)
                        val remind: TextView = itemView.findViewById(R.id.remind)
                        val more: TextView = itemView.findViewById(R.id.more)
                        val tittle: TextView = itemView.findViewById(R.id.tittle)
                        val showTimeText: TextView = itemView.findViewById(R.id.time)
                        val desc: TextView = itemView.findViewById(R.id.desc)
                        val code: TextView = itemView.findViewById(R.id.code)
                        if (tipType != null) {
                            when (tipType) {
                                "1" -> {
                                    title = ResourceUtils.getStringById(R.string.consult_Dividend)
                                    // Types 1, 2, 3, 4 and 9 take remindDateTime, which turns
                                    // their row into a reminder row if it is non-blank.
                                    time = tipBean.remindDateTime
                                    image.setBackgroundResource(R.drawable.qt_tip_fhpx)
                                }

                                "2" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_stock_split)
                                    time = tipBean.remindDateTime
                                    image.setBackgroundResource(R.drawable.qt_tip_cg)
                                }

                                "3" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_joint_stock)
                                    time = tipBean.remindDateTime
                                    image.setBackgroundResource(R.drawable.qt_tip_hg)
                                }

                                "4" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_earnings)
                                    time = tipBean.remindDateTime
                                    image.setBackgroundResource(R.drawable.qt_tip_cb)
                                }

                                "5" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_ipo_initial_price)
                                    image.setBackgroundResource(R.drawable.qt_tip_ipo)
                                    // Types 5, 6, 7, 8 and 11 show showDateStr as plain text and
                                    // keep time empty, so they can only act as redirect rows.
                                    showTimeText.text = tipBean.showDateStr
                                }

                                "6" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_position_change)
                                    image.setBackgroundResource(R.drawable.qt_tip_cwyd)
                                    // The change ratio with a percent sign appended, or "--" as
                                    // the fallback.
                                    val value = StringUtils2.appendPercentOrFallback(tipBean.changeRatio, "--")
                                    val warnType = tipBean.warnType
                                    if (warnType != null) {
                                        // Each known warnType fills its own format string with
                                        // value. Any other warnType keeps showTipDesc.
                                        when (warnType) {
                                            "D1" -> featuredTip = String.format(
                                                ResourceUtils.getStringById(R.string.deposit_rate),
                                                value
                                            )

                                            "T1" -> featuredTip = String.format(
                                                ResourceUtils.getStringById(R.string.transfer_rate),
                                                value
                                            )

                                            "D3" -> featuredTip = String.format(
                                                ResourceUtils.getStringById(R.string.three_days_total_transfer),
                                                value
                                            )
                                        }
                                    }
                                    showTimeText.text = tipBean.showDateStr
                                }

                                "7" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_stock_news)
                                    image.setBackgroundResource(R.drawable.qt_tip_news)
                                    showTimeText.text = tipBean.showDateStr
                                }

                                "8" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_stock_community)
                                    // Only the icon depends on this redirect type; title and
                                    // behaviour stay the same.
                                    if (StringUtils2.isEqualNonBlank(tipBean.redirectType, "63")) {
                                        image.setBackgroundResource(R.drawable.qt_tip_zb)
                                    } else {
                                        image.setBackgroundResource(R.drawable.qt_tip_community)
                                    }
                                    showTimeText.text = tipBean.showDateStr
                                }

                                "9" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_company_action)
                                    time = tipBean.remindDateTime
                                    image.setBackgroundResource(R.drawable.qt_tip_stock_tips)
                                }

                                "10" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_change_code)
                                    image.setBackgroundResource(R.drawable.qt_tip_change_code)
                                    // Type 10 puts the changed code in its own clickable text that
                                    // dispatches the redirect and reports the click directly. This
                                    // is why the "more" label is hidden for this type further
                                    // down.
                                    code.text = tipBean.stockChangeCode
                                    code.onMultiClickWithDefaults {
                                        ProviderHub.dispatchRedirect(
                                            activity, tipBean.redirectType, tipBean.redirectValue
                                        )
                                        StockDetailTracker.reportStockModuleClick(
                                            tipBean.stockCode,
                                            stockName,
                                            dataType,
                                            "个股动态",
                                            getParaByType(tipType)
                                        )
                                    }
                                }

                                "11" -> {
                                    title = ResourceUtils.getStringById(R.string.qt_Start_agency)
                                    image.setBackgroundResource(R.drawable.icon_ad_star_agency)
                                    showTimeText.text = tipBean.showDateStr
                                }
                            }
                        }
                        tittle.text = title
                        // Only position change tips flagged L1 get the parenthesised importance
                        // label before the description.
                        if (StringUtils2.isEqualNonBlank(tipType, "6")) {
                            if (StringUtils2.isEqualNonBlank(tipBean.warnLevel, "L1")) {
                                desc.text =
                                    "(" + ResourceUtils.getStringById(R.string.class_important) + ")" + featuredTip
                            } else {
                                desc.text = featuredTip
                            }
                        } else {
                            desc.text = featuredTip
                        }
                        if (StringUtils2.isBlank(stockName)) {
                            stockName = ""
                        }
                        // A non-blank time makes the row a reminder row: the remind button shows,
                        // "more" is hidden and the row gets no redirect listener.
                        if (StringUtils2.isNonBlank(time)) {
                            remind.visibility = View.VISIBLE
                            more.visibility = View.GONE
                            // The time string is parsed as yyyy-MM-dd HH:mm:ss.
                            // toggleCalendarRemind later uses the resulting pair as its start and
                            // end, indexes 0 and 1.
                            val pair: LongArray? = CalendarReminderHelper.getInstance().pairOf(
                                DateUtil2.parseMillis(
                                    time, "yyyy-MM-dd HH:mm:ss"
                                )
                            )
                            // Sets the starting state from whether a matching event already
                            // exists, with title, description and time range all matching. Note
                            // that isSelected is true when no reminder exists yet.
                            if (CalendarReminderHelper.getInstance().hasReminder(
                                    activity, stockName + " " + title, featuredTip ?: "", pair
                                )
                            ) {
                                remind.isSelected = false
                                remind.text = ResourceUtils.getStringById(R.string.qt_remind_cancel)
                            } else {
                                remind.isSelected = true
                                remind.text = ResourceUtils.getStringById(R.string.qt_remind)
                            }
                            // A val copy of title for the click listener, since title is a var.
                            val title1: String = title
                            remind.setOnClickListener(object : SingleClickListener() {
                                override fun onMultiClick(v: View) {
                                    // Permission is requested on every tap. The callback runs only
                                    // if permission is granted, so the button stays unchanged
                                    // after a denial.
                                    requestCalendarPermission(
                                        activity,
                                        stockName + " " + title1,
                                        featuredTip ?: "",
                                        pair!!
                                    ) { hasEvent: Boolean ->
                                        if (hasEvent) {
                                            // true means an event was just added, so the button
                                            // switches to its cancel state.
                                            remind.isSelected = false
                                            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_calender_add))
                                            remind.text =
                                                ResourceUtils.getStringById(R.string.qt_remind_cancel)
                                            EventTracker2.logEventArgs(
                                                "HQinfo_Clicks",
                                                "个股详情页-星河速递卡片点击",
                                                arrayOf("para", "提醒"),
                                                arrayOf("type", title1)
                                            )
                                        } else {
                                            // false means the existing event was deleted, so the
                                            // button returns to its add state.
                                            remind.isSelected = true
                                            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_calender_delete))
                                            remind.text = ResourceUtils.getStringById(R.string.qt_remind)
                                            EventTracker2.logEventArgs(
                                                "HQinfo_Clicks",
                                                "个股详情页-星河速递卡片点击",
                                                arrayOf("para", "取消提醒"),
                                                arrayOf("type", title1)
                                            )
                                        }
                                    }
                                }
                            })
                        } else {
                            // Rows without a time can only redirect, and only when a redirect type
                            // is present. Without one the row is static.
                            remind.visibility = View.GONE
                            if (StringUtils2.isNonBlank(tipBean.redirectType)) {
                                // Type 10 still gets the whole-row redirect listener below; only
                                // the "more" label is hidden.
                                if (tipType != "10") {
                                    more.visibility = View.VISIBLE
                                } else {
                                    more.visibility = View.GONE
                                }
                                itemView.setOnClickListener(
                                    RedirectClickListener(
                                        tipBean, this, title, tipType
                                    )
                                )
                            } else {
                                more.visibility = View.GONE
                            }
                        }
                        // Rows are added in list order, after all their views and listeners are
                        // set.
                        container.addView(itemView)
                    }
                }
            }
        }
    }

    /**
     * Asks for read and write calendar access with an explanation message, then passes the grant
     * result to toggleCalendarRemind along with the reminder details.
     */
    private fun requestCalendarPermission(
        context: Context?,
        title: String,
        desc: String,
        pair: LongArray,
        callback: ResultCallback?
    ) {
        val applyMsg: String = ResourceUtils.getStringById(R.string.qt_calendar_remind_permmision_desc)
        PermissionHelper2().requestPermissions(
            context,
            applyMsg,
            arrayOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
        ) { granted: Boolean ->
            toggleCalendarRemind(context, title, desc, pair, callback, granted)
        }
    }

    /**
     * Maps a tipType to the module label used in click reports. An unknown type returns an empty
     * string.
     */
    fun getParaByType(type: String): String {
        var para = ""
        when (type) {
            "1" -> para = "分红派息"
            "2" -> para = "股票拆分"
            "3" -> para = "股票合并"
            "4" -> para = "财报预告"
            "5" -> para = "新股上市"
            "6" -> para = "仓位异动"
            "7" -> para = "要闻速递"
            "8" -> para = "社区互动"
            "9" -> para = "公司行动"
            "10" -> para = "代码变更"
            "11" -> para = "明星机构"
        }
        return para
    }

    companion object {
        /**
         * 切换日历提醒的开关状态
         *
         * 已获得权限时检查是否存在指定的日历事件：存在则删除事件并回调 false，
         * 不存在则添加事件并回调 true。
         *
         * @param context 上下文
         * @param title 事件标题
         * @param description 事件描述
         * @param executeTime 事件时间区间，包含开始时间和结束时间
         * @param callback 回调接口，用于通知事件添加或删除的结果
         * @param rights 是否已获得日历权限
         */
        private fun toggleCalendarRemind(
            context: Context?,
            title: String,
            description: String,
            executeTime: LongArray,
            callback: ResultCallback?,
            rights: Boolean
        ) {
            // Without calendar rights nothing changes and the callback is never called.
            if (rights) {
                // Checking and then deleting or adding with the same title, description and range
                // lets repeated taps flip between the two states.
                if (CalendarReminder.hasEvent(
                        context, title, description, executeTime[0], executeTime[1]
                    )
                ) {
                    CalendarReminder.deleteEvents(
                        context, title, description, executeTime[0], executeTime[1]
                    )
                    if (callback != null) {
                        callback.onResult(false)
                    }
                } else {
                    CalendarReminder.addEvent(
                        context, title, description, executeTime[0], executeTime[1], 0
                    )
                    if (callback != null) {
                        callback.onResult(true)
                    }
                }
            }
        }
    }
}
