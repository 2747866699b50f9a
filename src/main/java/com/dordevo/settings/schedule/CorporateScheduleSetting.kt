/*
 * Shows and edits a user's schedule event preferences, either as display settings or as
 * push-notification settings depending on the "setting_type" argument read in parseArgs.
 * onCreateView builds a master switch, a single-choice row per market range and a switch row per
 * event type, then observes the view model. Each visible call queries the stored preferences, and
 * the result is copied onto the views by applyPrefBean. Toggles flip the views at once and send
 * one field to updateStockEventPref; a null update result rolls back the control remembered in
 * selectedCheckBox and selectedImage.
 */
package com.dordevo.settings.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.forEachIndexed
import androidx.fragment.app.viewModels
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.common.utils.replace
import com.dordevo.quotes.bean.ScheduleEventPrefBean
import com.dordevo.quotes.vm.ScheduleSettingVM
import com.dordevo.settings.R
import com.dordevo.settings.schedule.bean.ScheduleTypeBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.HsFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import app.settings.ui.QtFragmentScheduleDisplaySettingBinding

/**
 * 公司日历
 */
class CorporateScheduleSetting : HsFragment() {

    companion object{
        @JvmOverloads
        fun start(
            context: Context?,
            settingType: String,
            bundle: Bundle? = null
        ) {
            // Nothing is launched when login is still required or the context is null, and no
            // error is reported to the caller.
            if (!LoginStateUtil.needLogin() && context != null) {
                val args = Bundle().apply {
                    putString("setting_type", settingType)
                }
                CommonActivity.ActivityBuilder()
                    .setTargetClass(CorporateScheduleSetting::class.java)
                    .setBundle(args)
                    .setTitleBar(true)
                    .start3(context)
            }
        }
    }

    /**
     * The last switch the user toggled and its sub-setting icon, kept so the updateData observer
     * can undo the toggle if the update returns null.
     */
    private var selectedCheckBox: CheckBox? = null
    private var selectedImage: ImageView? = null
    private lateinit var binding: QtFragmentScheduleDisplaySettingBinding
    private var progressDialog: Dialog? = null
    /**
     * Index into timeRangeItems; the default 4 selects the fifth item, the 30-day label.
     */
    private var timeRangeIndex = 4
    private val viewModel: ScheduleSettingVM by viewModels()
    /**
     * Set to timeRangeIndex + 1 when a time range comes back in onActivityResult.
     */
    private var timeType: Int = 1
    /**
     * Zero-based index of the chosen market row; the default 1 preselects the second row until
     * stored preferences arrive.
     */
    private var stockRangeIndex = 1
    /**
     * Holds "show" for the display-settings mode; any other value selects the notification mode.
     */
    private var switchType =""
    /**
     * Comma-separated event codes built up while an event switch is toggled, then sent in full to
     * the view model.
     */
    private var eventCodes = ""
    /**
     * Order matters: an index i here stands for the stored timeType i + 1.
     */
    private val timeRangeItems = arrayListOf(
        ResourceUtils.getStringById(R.string.qt_schedule_1d),
        ResourceUtils.getStringById(R.string.qt_schedule_3d),
        ResourceUtils.getStringById(R.string.qt_schedule_7d),
        ResourceUtils.getStringById(R.string.qt_schedule_15d),
        ResourceUtils.getStringById(R.string.qt_schedule_30d),
    )
    /**
     * The type strings are the event codes sent to the server, and they also tag each inflated row
     * so applyPrefBean can find it.
     */
    private val eventTypeList = arrayListOf(
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_earnings),"100", true),
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_diviends), "200", true),
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_equities), "300", true),
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_actions),  "400", true),
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_schedule_transactions),  "500", true)
    )

    /**
     * Row position i is sent as stockRangeType i + 1; only the third row gets a sub-setting button
     * and also sends group IDs.
     */
    private val marketTypeList = arrayListOf(
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_all_market), "me_market_all", checked = false),
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_position),"me_holding", checked = false),
        ScheduleTypeBean(ResourceUtils.getStringById(R.string.me_holding_position),"me_holding_position")
    )

    private fun observeViewModel() {
        // The loading dialog is dismissed even when the result is null, so a failed query does not
        // leave it on screen.
        viewModel.scheduleEventPrefBean.observe(viewLifecycleOwner) { data ->
            dismissProgressDialog()
            data ?: return@observe
            applyPrefBean(data)
        }
        viewModel.updateData.observe(viewLifecycleOwner) { data ->
            dismissProgressDialog()
            // A null update result is taken as failure: the remembered checkbox is flipped back
            // and its icon dimmed to match. When that checkbox is the master switch, every row is
            // re-enabled or disabled as well.
            data ?: run {
                selectedCheckBox?.let {
                    it.isChecked = !it.isChecked
                    setViewEnabled(selectedImage, it.isChecked)
                    if (it == binding.cbDisplaySwitch) {
                        updateAllEnabled(it.isChecked)
                    }
                }
            }
        }
    }

    private fun applyPrefBean(data: ScheduleEventPrefBean?) {
        data?.let { bean ->
            // 开关 1-开 0-关
            val switchValue =  if (isShowSetting()) bean.isShowSwitch() else bean.isPushSwitch()
            binding.cbDisplaySwitch.isChecked = switchValue
            // 时间类型 1-1天 2-3天 3-7天 4-15天 5-30天
            timeRangeIndex = bean.timeType - 1
            if (timeRangeIndex >= timeRangeItems.size) {
                timeRangeIndex = timeRangeItems.size - 1
            }
            if (timeRangeIndex < 0) {
                timeRangeIndex = 0
            }
            binding.tvTime.text = timeRangeItems[timeRangeIndex]
            // 股票范围类型，从1开始
            stockRangeIndex = TextFormatUtils.parseIntOrZero( bean.stockRangeType ) - 1
            if(stockRangeIndex < 0){
                stockRangeIndex = 0
            }
            selectChildAt(stockRangeIndex, binding.llEventContent1 )

            // 股票事件开关
            bean.eventCodeList?.forEach {
                // Codes with no matching row are skipped.
                val child = binding.llEventContent2.findViewWithTag<View>(it.parentsEventCode ) ?: return@forEach
                child.findViewById<ImageView>(R.id.iv_setting).apply {
                    // The sub-setting icon is usable only when both the master switch and this
                    // event's own switch are on.
                    setViewEnabled(this, switchValue && it.isSwitch())
                }
                child.findViewById<CheckBox>(R.id.cb_display_switch).apply {
                    isChecked = it.isSwitch()
                    setViewEnabled(this, switchValue)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val title = getHsTitleBar()
        if(title != null){
            if(isShowSetting()){
                title.setTitleText(ResourceUtils.getStringById(R.string.me_schedule_setting))
            }else{
                title.setTitleText(ResourceUtils.getStringById(R.string.me_schedule_notify))
            }
        }

        binding.run {
            // The listener returns true for every event, so the CheckBox never toggles itself; the
            // state is flipped by hand on ACTION_UP. The new state shows before the server
            // answers, and the updateData observer undoes it if the update fails.
            cbDisplaySwitch.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_UP) {
                        selectedCheckBox = binding.cbDisplaySwitch
                        selectedImage = null
                        val checked = !binding.cbDisplaySwitch.isChecked
                        binding.cbDisplaySwitch.isChecked = checked
                        updateAllEnabled(checked)
                        if(isShowSetting()){
                            updatePushSwitch(checked)
                        }else{
                            updateShowSwitch(checked)
                        }
                    }
                    return true
                }

            } )
            // Starts checked so the rows look enabled until the stored preferences arrive.
            cbDisplaySwitch.isChecked = true
            // Display mode hides the market range section; notification mode relabels the header
            // and description and hides the time range group instead.
            if(isShowSetting()){
                tvEventType1.visibility = View.GONE
                llEventContent1.visibility = View.GONE
            }else{
                tvRemindDisplay.text = ResourceUtils.getStringById(R.string.me_schedule_notify)
                tvSwitchDesc.text = ResourceUtils.getStringById(R.string.me_schedule_notify_desc)
                groupTimeRange.visibility = View.GONE
                tvEventType1.visibility = View.VISIBLE
                llEventContent1.visibility = View.VISIBLE
            }

            viewMoreTime.onMultiClickWithDefaults {
                openTimeRangeSetting(it)
            }

            // Both row groups are inflated here, so the tag lookups in applyPrefBean and
            // updateItemsState depend on this having run first.
            addSingleSelectItems(llEventContent1, marketTypeList)
            addCheckboxItems(llEventContent2, eventTypeList)
        }
    }

    private fun isShowSetting() : Boolean{
        return TextUtils.equals("show", switchType)
    }
    private fun updateShowSwitch(checked: Boolean) {
        showProgressDialog()
        // From the calls in this class, the first argument carries the display flag, the second
        // the event codes, the third the range type, the fourth group IDs and the fifth the push
        // flag; null leaves a field out.
        viewModel.updateStockEventPref(  if(checked) "1" else "0", null,null,  null,  null, null)
    }

    private fun updatePushSwitch(checked: Boolean) {
        showProgressDialog()
        viewModel.updateStockEventPref(  null, null,null,  null, if(checked) "1" else "0", null)
        // The push flag is also stored locally under "qt_key_tips", before the server confirms it.
        PreferenceStore.getDefault().putBoolean2("qt_key_tips", checked)
    }

    /**
     * items contain type/title/subSetting/checked
     * */
    private fun addCheckboxItems(llContent: LinearLayout, listContent: List<ScheduleTypeBean>) {
        llContent.removeAllViews()
        listContent.forEachIndexed { index, item ->
            val view = layoutInflater.inflate(R.layout.me_item_setting_checkbox, llContent, false)
            // The tag is the event code, which is how applyPrefBean and updateItemsState find this
            // row later.
            view.tag = item.type
            view.findViewById<TextView>(R.id.tv_title)?.text = item.title
            val subSetting = view.findViewById<ImageView>(R.id.iv_setting)
            subSetting?.setVisible(item.subSetting == true)
            subSetting?.onMultiClickWithDefaults {
                ScheduleSubSettingFragment.launch(activity, item.type, item.title, viewModel.scheduleEventPrefBean.value?.eventCodes, viewModel.scheduleEventPrefBean.value?.stockRangeExt)
            }
            val switch = view.findViewById<CheckBox>(R.id.cb_display_switch)
            switch?.isChecked = item.checked == true
            val switchView = view.findViewById<View>(R.id.view_switch)
            switchView?.onMultiClickWithDefaults {
                // Taps are ignored while the master switch is off.
                if(!binding.cbDisplaySwitch.isChecked){
                    return@onMultiClickWithDefaults
                }
                selectedCheckBox = switch
                selectedImage = subSetting
                val checked = !switch.isChecked
                switch.isChecked = checked
                item.checked = checked
                setViewEnabled(subSetting, checked)
                // The code list starts from the last loaded preferences, not from earlier local
                // edits. Example: loaded "100,300" and enabling "200" sends "100,300,200".
                val eventCodes = viewModel.scheduleEventPrefBean.value?.eventCodes ?: ""
                this.eventCodes = eventCodes
                val code = item.type
                code?.let {
                    showProgressDialog()
                    if (checked) { // add
                        if(this.eventCodes.isEmpty()){
                            this.eventCodes = code
                        }else{
                            this.eventCodes += "," + code
                        }
                        if(this.eventCodes.startsWith(",")){
                            this.eventCodes = this.eventCodes.substring(1, this.eventCodes.length)
                        }
                    }else{  //  remove
                        if(this.eventCodes.startsWith(",")){
                            this.eventCodes = this.eventCodes.substring(1, this.eventCodes.length)
                        }
                        // Removing "300" from "100,300,200" leaves "100,,200", which the next line
                        // turns into "100,200".
                        this.eventCodes =  this.eventCodes.replace(code,"") ?: ""
                        this.eventCodes = this.eventCodes.replace(",,", ",") ?: ""
                    }
                    viewModel.updateStockEventPref(null, this.eventCodes,null,  null, null, null  )
                }
            }
            // Rows are added in list order, so row order matches eventTypeList.
            llContent.addView(view)
        }
    }

    /**
     * 添加单选item, 包含设置按钮
     */
    private fun addSingleSelectItems(llContent: LinearLayout, listContent: List<ScheduleTypeBean>) {
        llContent.removeAllViews()
        listContent.forEachIndexed { i, item ->
            val view = layoutInflater.inflate(R.layout.qt_item_setting_single_select, llContent, false)
            view.tag = item.type
            view.findViewById<TextView>(R.id.tv_title)?.text = item.title
            var subSetting = view.findViewById<ImageView>(R.id.iv_setting)
            // Only the third market row gets a sub-setting button; on other rows the icon keeps
            // its layout visibility.
            if(2 == i){
                subSetting.setVisible(true)
                subSetting?.onMultiClickWithDefaults {
                    ScheduleSubSettingFragment.launch(activity, item.type, item.title, viewModel.scheduleEventPrefBean.value?.eventCodes, viewModel.scheduleEventPrefBean.value?.stockRangeExt)
                }
            }
            val select = view.findViewById<ImageView>(R.id.iv_select)
            // Initial selection uses stockRangeIndex as it stands when the rows are built, before
            // stored preferences arrive.
            val selected = stockRangeIndex == i
            select.isSelected = selected
            setViewEnabled(subSetting,  selected)
            view.onMultiClickWithDefaults {
                if(!binding.cbDisplaySwitch.isChecked){
                    return@onMultiClickWithDefaults
                }
                // Cleared so a failed range update rolls nothing back; the new selection stays on
                // screen.
                selectedCheckBox = null
                stockRangeIndex = i
                updateSingleSelectState(it, llContent)
                // The range sent is one-based, so the third row sends "3", and only that value
                // also passes every group ID from the view model.
                val stockRangeType = TextFormatUtils.toStringOrEmpty(stockRangeIndex+1)
                if(TextUtils.equals(stockRangeType, "3")){
                    viewModel.updateStockEventPref(null, null, stockRangeType, viewModel.getAllGroupIDs(), null, null)
                }else{
                    viewModel.updateStockEventPref(null, null, stockRangeType, null, null,null)
                }
            }
            llContent.addView(view)
        }
    }

    /**
     * 通过[index]选中对应的item
     */
    private fun selectChildAt(index: Int, llContent: LinearLayout){
        // An index with no child, such as a stored range beyond the row count, leaves the
        // selection unchanged.
        llContent.getChildAt(index)?: return
        updateSingleSelectState(llContent.getChildAt(index), llContent)
    }

    /**
     * Marks exactly one row as selected, compared by identity, and enables that row's icons only
     * while the master switch is on; all other rows are dimmed.
     */
    private fun updateSingleSelectState(target: View, llContent: LinearLayout) {
        llContent.forEachIndexed { childIndex, selectView ->
            val select = selectView.findViewById<ImageView>(R.id.iv_select)
            val subSetting = selectView.findViewById<ImageView>(R.id.iv_setting)
            val checked = selectView === target
            select?.isSelected = checked
            setViewEnabled(subSetting, checked && binding.cbDisplaySwitch.isChecked)
            setViewEnabled(select, checked && binding.cbDisplaySwitch.isChecked)
        }
    }

    /**
     * 更新分类下的所有item是否可点击
     */
    private fun updateItemsState(enable: Boolean, llContent: LinearLayout, listContent: List<ScheduleTypeBean>) {
        // Each row is found by the tag set when it was inflated. A control is enabled only when
        // enable is true and the item is marked checked; missing rows or views are skipped because
        // setViewEnabled ignores null.
        listContent.forEachIndexed { index, item ->
            val view = llContent.findViewWithTag<View>(item.type)
            val subSetting = view?.findViewById<View>(R.id.iv_setting)
            setViewEnabled(subSetting,enable && item.checked == true)
            val checkBoxSwitch = view?.findViewById<View>(R.id.cb_display_switch)
            setViewEnabled(checkBoxSwitch,enable && item.checked == true)
            val select = view?.findViewById<View>(R.id.iv_select)
            setViewEnabled(select,enable && item.checked == true)
        }
    }

    /**
     * Applies the master switch state to both row groups and the time range row in one pass.
     */
    private fun updateAllEnabled(enable: Boolean) {
        updateItemsState(enable, binding.llEventContent1, marketTypeList)
        updateItemsState(enable, binding.llEventContent2, eventTypeList)
        setViewEnabled( binding.viewMoreTime,enable)
    }

    private fun setViewEnabled(view: View?, enable: Boolean){
        // Disabled views are dimmed to 30% opacity as well as made non-interactive; a null view is
        // ignored.
        view?.alpha = if(enable) 1.0f else 0.3f
        view?.isEnabled = enable
    }

    private fun openTimeRangeSetting(it: View) {
        // The current index is handed to the time range screen; the chosen index comes back
        // through onActivityResult under "time_range".
        ScheduleTimeRangeSetting.start(this, timeRangeIndex)
    }

    private fun showProgressDialog() {
        // One dialog is created lazily and reused, and it is shown only if not already showing, so
        // repeated requests do not stack dialogs.
        if(progressDialog == null){
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        progressDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    protected override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Preferences are reloaded on every visibility change, but the loading dialog only appears
        // the first time.
        if (isFirst) {
            viewModel.queryStockEventPref2()
            showProgressDialog()
        } else {
            viewModel.queryStockEventPref2()
        }
        // The stock group list is also requested on every visibility change.
        viewModel.queryStockGroupList2()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A result without "time_range" falls back to index 0, the 1-day label.
            timeRangeIndex = data.getIntExtra("time_range", 0)
            timeType = timeRangeIndex + 1
            binding.tvTime.text = timeRangeItems[timeRangeIndex]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before initView and the observers, because both read it.
        binding = QtFragmentScheduleDisplaySettingBinding.inflate(inflater, container, false)
        initView()
        observeViewModel()
        return binding.root
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing "setting_type" falls back to "show", the display-settings mode.
        switchType = args.getString("setting_type", "show")
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

}
