/*
 * Shows the push-notification settings screen and keeps its check boxes in step with local
 * preferences and a member preference service. The notification bar, sound and vibrate boxes are
 * handled only locally: a click writes them to HeadsUpManager and PreferenceStore at once, and
 * onPause writes them again through saveSettings. The tagged boxes never toggle themselves. A
 * touch sends the opposite value to MemberApi.savePref under the box's tag, and
 * PushSettingCallback flips the box only when that call succeeds. On view creation the boxes are
 * filled from PreferenceStore and then overwritten by the server's batch query, matched by tag,
 * while onResume disables all switches whenever system notifications are off.
 */
package com.dordevo.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.api2.WhiteListManager
import app.network.BeanCallback
import app.settings.ui.MeFragmentMessagePushSettingBinding
import base.presenter.Presenter
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.settings.schedule.CorporateScheduleSetting
import com.dordevo.settings.sensor.SettingSensorManager
import com.dordevo.settings.widget.headsup.HeadsUpManager
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.utils.NotificationPermissionUtils
import net.ellazo.MemberApi
import com.dordevo.settings.bean.PushPreferencesBean

class MessagePushSettingFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Set by the whitelist check in onViewCreated and read by initViews to show or hide the
     * notice-remind entry and its divider.
     */
    private var showNoticeRemind = false
    /**
     * Set by the other whitelist check in onViewCreated and read by initViews for the smart-remind
     * entry and its divider.
     */
    private var showSmartRemind = false
    /**
     * Refreshed from the system permission on every onResume. The status label and its icon open
     * the notification settings only while this is false, and it decides whether the switches are
     * enabled.
     */
    private var notificationsEnabled = false
    /**
     * Assigned in onCreateView. Every method here reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding: MeFragmentMessagePushSettingBinding

    /**
     * Called from onPause. Copies the current checked state of these boxes into PreferenceStore so
     * loadSwitchStates can restore them next time, including server-backed boxes whose state came
     * from the last fetch or successful save.
     */
    private fun saveSettings() {
        PreferenceStore.getDefault().putBoolean2("show_notification", binding.cbShowNotificationBar.isChecked)
        PreferenceStore.getDefault().putBoolean2("sound", binding.cbSound.isChecked)
        PreferenceStore.getDefault().putBoolean2("vibrate", binding.cbVibrate.isChecked)

        PreferenceStore.getDefault().putBoolean2("stock_price_notification", binding.cbStockPriceRemind.isChecked)
        PreferenceStore.getDefault().putBoolean2("order_notification", binding.cbOrderRemind.isChecked)
        PreferenceStore.getDefault().putBoolean2("month_or_daily_order_notification", binding.cbDayMonthOrderRemind.isChecked)
        PreferenceStore.getDefault().putBoolean2("community_push", binding.cbCommunityPush.isChecked)
        PreferenceStore.getDefault().putBoolean2("weibo_fans_push", binding.cbWbFansPush.isChecked)
        PreferenceStore.getDefault().putBoolean2("", binding.cbIpoPush.isChecked)
        PreferenceStore.getDefault().putBoolean2("ipo_quota", binding.cbIpoQuota.isChecked)
        PreferenceStore.getDefault().putBoolean2("key_condition_remind", binding.cbConditionRemind.isChecked)
        PreferenceStore.getDefault().putBoolean2("key_share_trade_push", binding.cbShareTradePush.isChecked)
    }

    /**
     * Disabled boxes are also dimmed to 30% opacity so the locked state is visible, and enabling
     * restores full opacity.
     */
    private fun setCheckBoxEnabled(checkBox: CheckBox, enable: Boolean) {
        checkBox.isEnabled = enable
        if (enable) {
            checkBox.alpha = 1f
        } else {
            checkBox.alpha = .3f
        }

    }

    /**
     * One loading dialog shared by updatePreference, fetchPushPreferences and PushSettingCallback.
     * It is created lazily on first use and reused, so overlapping requests show a single dialog
     * and each completion dismisses that same dialog. It is internal so the callback can reach it.
     */
    internal var progressDialog: Dialog? = null

    /**
     * Shows the loading dialog, then sends prefValue for the key held in the box's tag. The box
     * itself stays unchanged until PushSettingCallback reports success, so a failed request leaves
     * the old state on screen.
     */
    private fun updatePreference(prefValue: String, checkBox: CheckBox) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
        // The tags come from initViews, and fetchPushPreferences uses the same strings to find the
        // box for each returned preference type.
        val prefKey = checkBox.tag.toString()
        MemberApi.savePref(prefKey, prefValue, PushSettingCallback(checkBox, this))
    }

    /**
     * Called from onResume with the system notification permission, so no switch can be changed
     * while notifications are off.
     */
    private fun setSwitchesEnabled(enabled: Boolean) {
        setCheckBoxEnabled(binding.cbShowNotificationBar, enabled)
        setCheckBoxEnabled(binding.cbVibrate, enabled)
        setCheckBoxEnabled(binding.cbSound, enabled)

        setCheckBoxEnabled(binding.cbStockPriceRemind, enabled)
        setCheckBoxEnabled(binding.cbOrderRemind, enabled)
        setCheckBoxEnabled(binding.cbDayMonthOrderRemind, enabled)
        setCheckBoxEnabled(binding.cbCommunityPush, enabled)
        setCheckBoxEnabled(binding.cbShareTradePush, enabled)

        setCheckBoxEnabled(binding.cbWbFansPush, enabled)
        setCheckBoxEnabled(binding.cbIpoPush, enabled)
        setCheckBoxEnabled(binding.cbIpoQuota, enabled)
        setCheckBoxEnabled(binding.cbWbAt, enabled)
        setCheckBoxEnabled(binding.cbWbComment, enabled)
        setCheckBoxEnabled(binding.cbWbLike, enabled)
        setCheckBoxEnabled(binding.cbConditionRemind, enabled)
    }

    /**
     * Gives a tagged box the server-backed toggle. On finger-up it requests the inverse of the
     * current state: a checked box sends "0" and an unchecked one sends "1".
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTapToggle(checkBox: CheckBox) {
        checkBox.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val newValue = if (checkBox.isChecked) "0" else "1"
                updatePreference(newValue, checkBox)
            }
            // Consuming every touch event keeps the CheckBox from toggling itself, so its state
            // changes only when the save succeeds.
            true
        }
    }

    /**
     * Fills every box from PreferenceStore and defaults to checked when a key was never stored.
     * For tagged boxes this is only a cached first view, which fetchPushPreferences then
     * overwrites.
     */
    private fun loadSwitchStates() {

        binding.cbShowNotificationBar.setChecked(PreferenceStore.getDefault().getBoolean("show_notification", true))
        binding.cbSound.setChecked(PreferenceStore.getDefault().getBoolean("sound", true))
        binding.cbVibrate.setChecked(PreferenceStore.getDefault().getBoolean("vibrate", true))
        binding.cbStockPriceRemind.setChecked(PreferenceStore.getDefault().getBoolean("stock_price_notification", true))
        binding.cbOrderRemind.setChecked(PreferenceStore.getDefault().getBoolean("order_notification", true))
        binding.cbDayMonthOrderRemind.setChecked(PreferenceStore.getDefault().getBoolean("month_or_daily_order_notification", true))
        binding.cbCommunityPush.setChecked(PreferenceStore.getDefault().getBoolean("community_push", true))
        binding.cbShareTradePush.setChecked(PreferenceStore.getDefault().getBoolean("key_share_trade_push", true))

        binding.cbWbFansPush.setChecked(PreferenceStore.getDefault().getBoolean("weibo_fans_push", true))
        binding.cbIpoPush.setChecked(PreferenceStore.getDefault().getBoolean("", true))
        binding.cbIpoQuota.setChecked(PreferenceStore.getDefault().getBoolean("ipo_quota", true))

        binding.cbWbAt.setChecked(PreferenceStore.getDefault().getBoolean("key_wb_at", true))
        binding.cbWbComment.setChecked(PreferenceStore.getDefault().getBoolean("key_wb_comment", true))
        binding.cbWbLike.setChecked(PreferenceStore.getDefault().getBoolean("key_wb_like", true))


        binding.cbConditionRemind.setChecked(PreferenceStore.getDefault().getBoolean("key_condition_remind", true))
    }
    /**
     * Runs at the end of initViews. The click handler is attached only in the visible case, so a
     * hidden entry has none.
     */
    private fun initSchedulePush() {
        //非白名单屏蔽入口
        if (WhiteListManager.isInWhiteList(WhiteListManager.BIZ_TYPE_46)) {
            binding.tvSchedulePush.visibility = View.VISIBLE
            binding.tvSchedulePush.onMultiClickWithDefaults{
                CorporateScheduleSetting.start(activity, "notify")
            }
        }else{
            binding.tvSchedulePush.visibility = View.GONE
        }
    }

    /**
     * Must run before fetchPushPreferences, because server preference types are matched against
     * the tags set here. The flags it reads must already hold their whitelist results.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        binding.smartRemind.visibility = if (showSmartRemind) View.VISIBLE else View.GONE
        binding.noticeRemind.visibility = if (showSmartRemind) View.VISIBLE else View.GONE
        binding.vDivider5.visibility = if (showSmartRemind) View.VISIBLE else View.GONE
        binding.noticeRemind.visibility = if (showNoticeRemind) View.VISIBLE else View.GONE
        binding.vDivider7.visibility = if (showNoticeRemind) View.VISIBLE else View.GONE
        // Each tag is the preference type string that updatePreference sends and that incoming
        // pref.type values are compared with, so changing one breaks both saving and loading for
        // that box.
        binding.cbStockPriceRemind.tag = "9"
        binding.cbOrderRemind.tag = "8"
        binding.cbDayMonthOrderRemind.tag = "10"
        binding.cbWbFansPush.tag = "27"
        binding.cbIpoPush.tag = "33"
        binding.cbIpoQuota.tag = "69"
        binding.cbConditionRemind.tag = "48"

        binding.cbWbAt.tag = "47"
        binding.cbWbComment.tag = "45"
        binding.cbWbLike.tag = "46"
        binding.cbCommunityPush.tag = "75"
        binding.cbShareTradePush.tag = "124"

        // Acts only while notifications are off; once they are enabled, tapping the status does
        // nothing.
        binding.systemNotificationStatus.onMultiClickWithDefaults {
            if (!notificationsEnabled) {
                NotificationPermissionUtils.openNotificationSettings(context)

            }
        }
        binding.ivSystemNotfication.onMultiClickWithDefaults {
            if (!notificationsEnabled) {
                NotificationPermissionUtils.openNotificationSettings(context)

            }
        }

        // These three boxes have no consuming touch listener, so they keep their own toggling. The
        // value read here goes to HeadsUpManager and is saved immediately instead of waiting for
        // onPause.
        binding.cbShowNotificationBar.onMultiClickWithDefaults {
            if (!binding.cbShowNotificationBar.isChecked) {
                EventTracker2.logContextEvent(activity,"suspending window","")
            }

            val isChecked = binding.cbShowNotificationBar.isChecked
            HeadsUpManager.getInstance(activity).setShowNotification(isChecked)
            PreferenceStore.getDefault().putBoolean2("show_notification", binding.cbShowNotificationBar.isChecked)
        }
        binding.cbSound.onMultiClickWithDefaults {
            val isChecked = binding.cbSound.isChecked
            HeadsUpManager.getInstance(activity).setSoundEnabled(isChecked)
            PreferenceStore.getDefault().putBoolean2("sound", binding.cbSound.isChecked)

        }

        binding.cbVibrate.onMultiClickWithDefaults {
            val isChecked = binding.cbVibrate.isChecked
            HeadsUpManager.getInstance(activity).setVibrateEnabled(isChecked)
            PreferenceStore.getDefault().putBoolean2("vibrate", binding.cbVibrate.isChecked)

        }
        // Same server-backed toggle as bindTapToggle, plus tracking. The box flips only in
        // PushSettingCallback, so unless that runs synchronously the isChecked test after
        // updatePreference sees the state before the tap. The event is therefore logged when the
        // reminder is being turned on.
        binding.cbStockPriceRemind.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val newValue = if (binding.cbStockPriceRemind.isChecked) "0" else "1"
                updatePreference(newValue, binding.cbStockPriceRemind)
                if (!binding.cbStockPriceRemind.isChecked) {
                    EventTracker2.logContextEvent(activity,"reminding of price","")
                }
            }
            true
        }
        binding.cbOrderRemind.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val newValue = if (binding.cbOrderRemind.isChecked) "0" else "1"
                updatePreference(newValue, binding.cbOrderRemind)
                if (!binding.cbOrderRemind.isChecked) {
                    EventTracker2.logContextEvent(activity,"reminding of orderdone","\u63a8\u9001\u8bbe\u7f6e\u5185\u5bb9\u9009\u62e9--\u8ba2\u5355\u6210\u4ea4\u63d0\u9192\u6253\u5f00")
                }
            }
            true
        }
        binding.cbDayMonthOrderRemind.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val newValue = if (binding.cbDayMonthOrderRemind.isChecked) "0" else "1"
                updatePreference(newValue, binding.cbDayMonthOrderRemind)
                if (!binding.cbDayMonthOrderRemind.isChecked) {
                    EventTracker2.logContextEvent(activity,"reminding of statement","\u63a8\u9001\u8bbe\u7f6e\u5185\u5bb9\u9009\u62e9--\u65e5\u6708\u7ed3\u5355\u63d0\u9192\u6253\u5f00")
                }
            }
            true
        }
        binding.cbCommunityPush.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val newValue = if (binding.cbCommunityPush.isChecked) "0" else "1"
                updatePreference(newValue, binding.cbCommunityPush)

            }
            true
        }
        // Server-backed like the boxes above, and isChecked is again read before the callback
        // flips the box.
        binding.cbShareTradePush.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                //1--开着--走关闭--0
                val newValue = if (binding.cbShareTradePush.isChecked) "0" else "1"
                updatePreference(newValue, binding.cbShareTradePush)
                if (binding.cbShareTradePush.isChecked) {
                    SettingSensorManager.trackOpenAppSwitch()
                } else {
                    SettingSensorManager.trackOffAppSwitch()
                }
            }
            true
        }

        // The remaining tagged boxes get the plain toggle, without tracking.
        bindTapToggle(binding.cbWbFansPush)
        bindTapToggle(binding.cbIpoPush)
        bindTapToggle(binding.cbIpoQuota)
        bindTapToggle(binding.cbConditionRemind)
        bindTapToggle(binding.cbWbAt)
        bindTapToggle(binding.cbWbComment)
        bindTapToggle(binding.cbWbLike)
        bindTapToggle(binding.cbCommunityPush)

        // Opens SmartRemindFragment in a CommonActivity with no title bar and logs the click.
        binding.smartRemind.onMultiClickWithDefaults {
            CommonActivity.ActivityBuilder().setTitleBar(false).setTargetClass(SmartRemindFragment::class.java).start3(activity)
            EventTracker2.logContextEvent(activity,"messagecenter_setting_priceclick","")
        }
        binding.noticeRemind.onMultiClickWithDefaults {

            // Unlike the other two entries, the notice page is opened with a title bar.
            CommonActivity.ActivityBuilder().setTitleBar(true).setTargetClass(NoticeRemindFragment::class.java).start3(activity)
        }
        binding.informationPushLl.onMultiClickWithDefaults {
            CommonActivity.ActivityBuilder().setTitleBar(false).setTargetClass(NewsPushFragment::class.java).start3(activity)
        }

        initSchedulePush()
    }

    override fun getPageTitle(): String? {
        return ""
    }

    /**
     * Inflated without a parent. The root is returned as the fragment's view, and the binding
     * serves all later lifecycle calls.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeFragmentMessagePushSettingBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Persists the current states each time the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        saveSettings()
    }

    /**
     * Re-reads the system permission on every resume, so returning from the settings screen opened
     * by the status label updates the label, the hint icon and the switches.
     */
    override fun onResume() {
        super.onResume()
        notificationsEnabled = NotificationPermissionUtils.isNotificationEnabled(context)
        if (notificationsEnabled) {
            // When enabled, the label is grey text at 14dp with no background and the hint icon is
            // hidden. When disabled, it is white text at 11dp on a red rounded background with the
            // icon visible.
            binding.systemNotificationStatus.setTextColor(resources.getColor(R.color.hs_font_color_666666))
            binding.systemNotificationStatus.setText(R.string.txt_has_opened)
            binding.systemNotificationStatus.setBackgroundResource(0)
            binding.ivSystemNotfication.visibility = View.GONE
            binding.systemNotificationStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        } else {
            binding.systemNotificationStatus.setTextColor(ResourceUtils.getColor(R.color.white))
            binding.systemNotificationStatus.setText(R.string.txt_has_closed)
            binding.systemNotificationStatus.setBackgroundResource(R.drawable.cm_radius_4dp_red_bg)
            binding.ivSystemNotfication.visibility = View.VISIBLE
            binding.systemNotificationStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        }
        setSwitchesEnabled(notificationsEnabled)

    }

    /**
     * Order matters. The whitelist flags come first, then initViews reads them and sets the tags,
     * then local states are loaded, and finally the server fetch overrides the tagged boxes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews reads these flags right below, so the entries get the right visibility only if
        // these callbacks have already run by then.
        WhiteListManager.checkBiz18 {
            showSmartRemind = it
        }
        WhiteListManager.checkBiz24 {
            showNoticeRemind = it
        }
        initViews()
        loadSwitchStates()
        fetchPushPreferences()
    }

    /**
     * Loads all server-side push preferences in one call and sets each box whose tag equals the
     * returned type. A null bean or an empty list leaves the locally loaded states in place.
     */
    private fun fetchPushPreferences() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
        MemberApi.batchQueryPref("", object : BeanCallback<PushPreferencesBean>(true) {
            override fun onResult(bean: PushPreferencesBean?) {
                bean?.let {
                    if (!CollectionUtils2.isEmptyCollection(it.data)) {
                        it.data.forEach {pref->
                            val view = binding.constraintLayout.findViewWithTag<View>(StringUtils2.toStringOrEmpty(pref.type))
                            if (view is CheckBox) {
                                // Only "1" checks the box, and any other value unchecks it. For
                                // example, type 9 with value "0" unchecks the stock price box.
                                view.setChecked("1" == pref.value)
                            }
                        }
                    }
                }
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
            }

            // Dismisses the dialog shown at the start of this method. It is created above, so it
            // is non-null here.
            override fun onComplete() {
                super.onComplete()
               progressDialog!!.dismiss()
            }
        })
    }


    /**
     * Applies FontManager's change to this fragment before the base class parses the arguments,
     * and returns the base result unchanged.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    companion object {

    }
}
