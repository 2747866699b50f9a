/*
 * Shows one schedule category as checkbox rows and saves each toggle through ScheduleSettingVM.
 * launch packs the category into a Bundle, parseArgs unpacks it and fills the fixed rows, and
 * onCreateView builds the view and subscribes to three view-model streams. On first visibility the
 * fragment loads the saved preferences, plus the stock groups for the "me_holding_position"
 * category, and replies with data can rebuild the rows in llContent. A toggle flips its checkbox
 * at once and sends an edited copy of the comma-joined eventCodes or stockRangeExt string; the
 * update reply either commits the pending copies or flips the last checkbox back.
 */
package com.dordevo.settings.schedule

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.common.utils.replace
import com.dordevo.quotes.bean.ScheduleEventPrefBean
import com.dordevo.quotes.bean.SubEventCodeBean
import com.dordevo.quotes.vm.ScheduleSettingVM
import com.dordevo.settings.R
import com.dordevo.settings.schedule.bean.ScheduleTypeBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.HsFragment
import com.draledor.stock.ext.setVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.settings.ui.QtFragmentScheduleSubSettingBinding
import java.util.Objects

@Instrumented
class ScheduleSubSettingFragment : HsFragment() {
    private lateinit var mBinding: QtFragmentScheduleSubSettingBinding
    /**
     * Category code from the launch Bundle; it selects the fixed rows in initData and the matching
     * parentsEventCode in bindEventCodes.
     */
    private lateinit var scheduleType: String
    private lateinit var scheduleName: String
    /**
     * Committed comma-joined event codes, e.g. "101,102"; isEventSelected checks rows against it
     * and both toggle handlers build new values from it.
     */
    private lateinit var eventCodes: String
    /**
     * Committed comma-joined stock group ids, the stock_range counterpart of eventCodes.
     */
    private lateinit var stockRangeExt: String
    /**
     * Checkbox of the latest toggle, kept so a failed update reply can flip it back; only the
     * newest one is remembered.
     */
    private var lastCheckBox: CheckBox? = null

    /**
     * Created on the first showProgress call and reused by every later call.
     */
    private var progressDialog: Dialog? = null

    private val viewModel: ScheduleSettingVM by viewModels()

    /**
     * Values sent with the latest update request, waiting for the updateData reply to copy them
     * into eventCodes and stockRangeExt.
     */
    private var pendingEventCodes = ""
    private var pendingStockRangeExt = ""
    /**
     * Rows for bindScheduleTypes: the fixed entries from initData followed by one entry per stock
     * group from stockGroupData.
     */
    private val scheduleTypes = mutableListOf<ScheduleTypeBean>()

    companion object {
        // Does nothing when context is null; the four keys must match the ones parseArgs reads.
        fun launch(
            context: Context?,
            scheduleType: String?,
            scheduleName: String?,
            eventCodes: String?,
            stockRangeExt: String?,
        ) {
            if (context != null) {
                val args = Bundle()
                args.putString("schedule_type", scheduleType)
                args.putString("schedule_name", scheduleName)
                args.putString("event_codes", eventCodes)
                args.putString("stock_range_ext", stockRangeExt)
                CommonActivity.ActivityBuilder().setTargetClass(ScheduleSubSettingFragment::class.java)
                    .setTitleBar(true)
                    .setBundle(args).start3(context)
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) {
            // Only this category loads stock groups, and its rows come from stockGroupData alone
            // because initData adds no fixed rows for it.
            if (TextUtils.equals(scheduleType, "me_holding_position")) {
                //持仓和自选股是个股，需要自己去查询
                reloadData()
            }
            // Every category loads the saved preferences once, on first visibility.
            viewModel.queryStockEventPref2()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // initView reads scheduleName, a lateinit field, so parseArgs must already have run or the
        // read throws.
        mBinding = QtFragmentScheduleSubSettingBinding.inflate(inflater, container, false)
        initView()
        return mBinding.root
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // getString with a default returns it for a missing or null entry, so a null string passed
        // to launch arrives here as "" and all four lateinit fields get set.
        scheduleType = args.getString("schedule_type", "");
        scheduleName = args.getString("schedule_name", "");
        eventCodes = args.getString("event_codes", "");
        stockRangeExt = args.getString("stock_range_ext", "");
        // A reply commits both pending values, so a field the request left alone keeps its value.
        pendingEventCodes = eventCodes
        pendingStockRangeExt = stockRangeExt
        // initData needs scheduleType, so it runs only after the fields above are read.
        initData()
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    /**
     * Fills the fixed rows for category codes "100" to "500", each sub-code sharing the category's
     * first digit, e.g. "200" gives "201", "202" and "203"; any other code leaves the list empty.
     */
    private fun initData() {
        // Clearing first means a repeated call replaces the rows instead of appending to them.
        scheduleTypes.clear()
        when (scheduleType) {
            "100" -> {
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_earnings_forecast),
                    "101"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_financial_report),
                    "102"))
            }
            "200" -> {
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_distribution_plan),
                    "201"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_share_consolidate),
                    "202"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_share_split),
                    "203"))
            }
            "300" -> {
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_share_change),
                    "301"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_share_placement),
                    "302"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_share_subscription),
                    "303"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_rights_issue),
                    "304"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_open_offer),
                    "305"))
            }
            "400" -> {
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_corp_acquisitions),
                    "401"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_corp_reorganisations),
                    "402"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_name_change),
                    "403"))
            }
            "500" -> {
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_ipo_init_price),
                    "501"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_symbol_change),
                    "502"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_suspend),
                    "503"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_resume),
                    "504"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_delisting),
                    "505"))
                scheduleTypes.add(ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_stock_tips),
                    "506"))
            }
            else -> {

            }
        }
    }

    private fun initView() {
        hsTitleBar?.setTitleText(scheduleName)
        // Retrying after a failed load repeats the stock group query; the MethodInfo and
        // SensorsDataAutoTrackHelper calls bracket the click for click tracking.
        mBinding.loadingView.setOnLoadingFailedListener { view ->
            MethodInfo.onClickEventEnter(view, ScheduleSubSettingFragment::class.java)
            reloadData()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
        // viewLifecycleOwner is available from onCreateView on, which is where initView is called.
        observeViewModel()
    }

    private fun reloadData() {
        // The dialog stays up until stockGroupData replies, and that observer dismisses it.
        showProgress()
        viewModel.queryStockGroupList2()
    }

    private fun showProgress() {
        // Lazy creation plus the isShowing check keep repeated calls from stacking dialogs.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }

        progressDialog?.let {
            if (!it.isShowing) { it.show() }
        }
    }

    private fun dismissProgress() {
        progressDialog?.let {
            it.dismiss()
        }
    }

    private fun observeViewModel() {
        // A null list means the load failed and shows the retry state without touching the rows;
        // an empty list still rebinds, which then shows just the fixed rows.
        viewModel.stockGroupData.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            if (it == null) {
                mBinding.loadingView.failed(null, null, true)
            } else {
                if (it.isEmpty()) {
                    mBinding.loadingView.empty()
                } else {
                    mBinding.loadingView.success()
                }
                // Each group becomes a row typed "stock_range" plus its id, e.g. id 7 gives
                // "stock_range7", which isEventSelected and updateStockRangeSelection later strip
                // back to "7".
                for (data in it) {
                    scheduleTypes.add(
                        ScheduleTypeBean(
                        data.name,
                        "stock_range" + "" + data.id,
                            id = data.id)
                    )
                }
                // This replaces everything in llContent, including rows from bindEventCodes, and
                // that method does the same in return, so whichever reply arrives last decides
                // what is shown.
                bindScheduleTypes(mBinding.llContent, scheduleTypes)
            }
        })

        // A null reply flips the last toggled checkbox back to where it was before the click; any
        // other reply commits both pending strings.
        viewModel.updateData.observe(viewLifecycleOwner, Observer {
            dismissProgress()
            if (null == it) {
                lastCheckBox?.let { checkBox ->
                    checkBox.isChecked = !checkBox.isChecked
                }
            } else {
                stockRangeExt = pendingStockRangeExt
                eventCodes = pendingEventCodes
            }
        })

        // Null replies are ignored, so the current rows stay.
        viewModel.scheduleEventPrefBean.observe(viewLifecycleOwner, Observer {
            it?.let {
                bindEventCodes(mBinding.llContent, it)
            }
        })
    }


    /**
     * Uses the eventCodeList entry whose parentsEventCode equals scheduleType; with no such entry
     * or no subEventCodes, llContent is left unchanged, otherwise every row is replaced by one row
     * per sub-event, tagged with its code and checked by isEventSelected.
     */
    private fun bindEventCodes(llContent: LinearLayout, bean: ScheduleEventPrefBean) {
        bean.eventCodeList?.let { list ->
            list.find { it.parentsEventCode == scheduleType }?.let { contentBean ->
                contentBean.subEventCodes?.let { subBeanList ->
                    llContent.removeAllViews()
                    val size = subBeanList.size
                    for (index in 0 until size) {
                        val subBean = subBeanList[index]
                        // Both branches inflate the same row layout unattached, so addView below
                        // is what puts it into llContent.
                        val itemView = if (!Objects.nonNull(layoutInflater)) {
                            layoutInflater.inflate(R.layout.me_item_setting_checkbox, llContent, false)
                        } else {
                            XMLParseInstrumentation.inflate(layoutInflater, R.layout.me_item_setting_checkbox,
                                llContent, false)
                        }
                        itemView.tag = subBean.subEventCode
                        itemView.findViewById<TextView>(R.id.tv_title)?.text = subBean.subEventName
                        itemView.findViewById<ImageView>(R.id.iv_setting)?.setVisible(false)
                        val cbDisplaySwitch = itemView.findViewById<CheckBox>(R.id.cb_display_switch)
                        cbDisplaySwitch?.isChecked = isEventSelected(subBean.subEventCode)
                        // The click target is view_switch rather than the checkbox, and the
                        // handler sets the checkbox state itself.
                        itemView.findViewById<View>(R.id.view_switch)?.onMultiClickWithDefaults {
                            onSubEventToggled(cbDisplaySwitch, subBean, it)
                        }

                        llContent.addView(itemView)
                    }
                }
            }
        }
    }

    /**
     * 显示所有的个股范围
     */
    private fun bindScheduleTypes(llContent: LinearLayout, listContent:  MutableList<ScheduleTypeBean>) {
        //更新布局
        llContent.removeAllViews()

        val size = listContent.size

        for (index in 0 until size) {
            val bean = listContent[index]
            val itemView = if (!Objects.nonNull(layoutInflater)) {
                layoutInflater.inflate(R.layout.me_item_setting_checkbox, llContent, false)
            } else {
                XMLParseInstrumentation.inflate(layoutInflater, R.layout.me_item_setting_checkbox, llContent, false)
            }

            // The tag holds the row type, either a fixed sub-code such as "201" or "stock_range"
            // plus a group id.
            itemView.tag = bean.type
            itemView.findViewById<TextView>(R.id.tv_title)?.text = bean.title
            itemView.findViewById<ImageView>(R.id.iv_setting)?.setVisible(false)
            val cbDisplaySwitch = itemView.findViewById<CheckBox>(R.id.cb_display_switch)
            cbDisplaySwitch?.isChecked = isEventSelected(bean.type)
            itemView.findViewById<View>(R.id.view_switch)?.onMultiClickWithDefaults {
                onTypeToggled(cbDisplaySwitch, bean, it)
            }

            llContent.addView(itemView)
        }
    }

    /**
     * 个股范围点击,其它的都是开关形式的
     */
    private fun onTypeToggled(cbDisplaySwitch: CheckBox, bean: ScheduleTypeBean, it: View) {
        // The checkbox still shows the old state here: isCheck is the state being left, result the
        // state being set.
        val isCheck = cbDisplaySwitch.isChecked
        val result = !isCheck
        lastCheckBox = cbDisplaySwitch
        // Flipped before the request so the row responds at once; updateData uses lastCheckBox to
        // flip it back on failure.
        cbDisplaySwitch.isChecked = result
        showProgress()
        bean.checked = result
        bean.type?.let { eventType ->
             if (!updateStockRangeSelection(eventType, result)) {
                 if (!isCheck) {
                     // Appends the code, e.g. eventCodes "101" plus "102" gives "101,102";
                     // starting from "" it gives ",102".
                     pendingEventCodes = "$eventCodes,$eventType"
                 } else {
                     // Removes the code text, e.g. "101,102" minus "102" gives "101,", leaving the
                     // trailing comma.
                     pendingEventCodes = eventCodes.replace(eventType, "") ?: ""
                 }
                 // Collapses a gap left in the middle, e.g. "101,,103" becomes "101,103"; a
                 // leading or trailing comma stays.
                 pendingEventCodes = pendingEventCodes.replace(",,", ",") ?: ""
                 // eventCodes takes the new value before the reply arrives, so the next toggle
                 // builds on it.
                 eventCodes = pendingEventCodes
                 viewModel.updateStockEventPref(eventCodes = pendingEventCodes)
             }
        }
    }


    /**
     * Same toggle flow as onTypeToggled, for a sub-event row from bindEventCodes; the bean itself
     * is left unchanged.
     */
    private fun onSubEventToggled(cbDisplaySwitch: CheckBox, bean: SubEventCodeBean, it: View) {
        val isCheck = cbDisplaySwitch.isChecked
        val result = !isCheck
        lastCheckBox = cbDisplaySwitch
        cbDisplaySwitch.isChecked = result
        showProgress()
        bean.subEventCode?.let { eventType ->
            if (!updateStockRangeSelection(eventType, result)) {
                if (!isCheck) {
                    pendingEventCodes = "$eventCodes,$eventType"
                } else {
                    pendingEventCodes = eventCodes.replace(eventType, "") ?: ""
                }
                pendingEventCodes = pendingEventCodes.replace(",,", ",") ?: ""
                eventCodes = pendingEventCodes
                viewModel.updateStockEventPref(eventCodes = pendingEventCodes)
            }
        }
    }

    /**
     * 返回true,目前只有个股的切用这个接口
     */
    private fun updateStockRangeSelection(eventType: String, result: Boolean) : Boolean {
        // Only stock_range types are handled here, and returning true tells both toggle handlers
        // to skip their event-code request.
        if (eventType.startsWith("stock_range")) {
            // e.g. "stock_range7" gives group id "7".
            val groupId = eventType.replace("stock_range", "") ?: ""
            if (result) {
                // Turning group 7 on with stockRangeExt "3" sends "3,7"; turning it off from "3,7"
                // sends "3,".
                pendingStockRangeExt = "$stockRangeExt,$groupId"
            } else {
                pendingStockRangeExt = stockRangeExt.replace(groupId, "") ?: ""
            }
            pendingStockRangeExt = pendingStockRangeExt.replace(",,", ",") ?: ""
            // Sends just the stock range fields; stockRangeExt itself changes only when updateData
            // commits the pending value.
            viewModel.updateStockEventPref(stockRangeType = "3",
                stockRangeExt = pendingStockRangeExt)
            return true
        }
        return false
    }

    private fun isEventSelected(eventType: String?) : Boolean {
        // A null type is never selected.
        eventType ?: return false
        if (eventType.startsWith("stock_range")) {
            //判断个股的选中，在另外一个字段，并且都是个股的eventCode
            val groupId = eventType.replace("stock_range", "")
            // A stock group counts as selected when StringUtils2.regexFind matches its id against
            // stockRangeExt; if not, the full type is still tried against eventCodes below.
            if (StringUtils2.regexFind(groupId, stockRangeExt)) {
                return true
            }
        }
        // Fixed codes and sub-event codes are matched against eventCodes the same way.
        if (StringUtils2.regexFind(eventType, eventCodes)) {
            return true
        }
        return false
    }
}
