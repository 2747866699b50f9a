/*
 * Manages WeChat push settings: a master switch tied to whether the account has bound WeChat, and
 * four reminder switches. onResume asks MemberApi for the bind state and the master preference of
 * type "32", and the first visible event batch-loads all preferences into the matching CheckBoxes.
 * On finger lift each listener sends the opposite of the switch's current state. Reminder switches
 * are flipped by PrefUpdateCallback after a save succeeds, while the master switch is reloaded
 * from the server. progressDialog is shared with PrefUpdateCallback, which dismisses it.
 */
package com.dordevo.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import base.presenter.Presenter

import com.dordevo.settings.bean.PrefAndBindBean
import com.dordevo.settings.bean.PushPreferencesBean
import com.dordevo.settings.sensor.SettingSensorManager
import com.draledor.base.view.IView
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.fragment.LazyFragment
import com.draledor.stock.config.getH5Url

import app.network.BeanCallback
import app.settings.ui.PushSettingBinding
import net.ellazo.MemberApi
import router.ProviderHub

class WxPushSettingFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: PushSettingBinding

    /**
     * Set from the server's bindStatus; it decides whether touching the master switch saves a
     * preference or offers the bind dialog.
     */
    private var isBound = false
    /**
     * Created by the first load or save and then reused; it is public so PrefUpdateCallback can
     * dismiss it.
     */
    var progressDialog: Dialog? = null

    private fun loadPrefs(prefType: String?, thirdType: String?, thirdAppType: String?) {
        // Switches change only when a non-null result arrives; errors go only to the base handler.
        MemberApi.queryThirdPref(prefType, thirdType, thirdAppType, object : BeanCallback<PrefAndBindBean>(true) {
            override fun onResult(content: PrefAndBindBean?) {
                content?.let { this@WxPushSettingFragment.applyBindState(it) }
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
            }
        })
    }

    private fun applyBindState(bindState: PrefAndBindBean) {
        try {
            // Status and value arrive as strings; only "1" counts as bound or on, so any other
            // value, such as "0", reads as false.
            val isBound = bindState.data.bindStatus == "1"
            if (isBound) {
                this.isBound = true
                val prefValue = bindState.data.prefValue == "1"
                binding.wbpushBindTypeCheckBox.isChecked = prefValue
                // Reminder switches can be used only while the master switch is on.
                setSwitchesEnabled(prefValue)
            } else {
                this.isBound = false
                binding.wbpushBindTypeCheckBox.isChecked = false
                setSwitchesEnabled(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setSwitchEnabled(checkBox: CheckBox, enabled: Boolean) {
        checkBox.isEnabled = enabled
        // Disabled switches are dimmed to 30% opacity.
        if (enabled) checkBox.alpha = 1.0f else checkBox.alpha = 0.3f
    }

    private fun setSwitchesEnabled(enabled: Boolean) {
        setSwitchEnabled(binding.stockPriceRemindCheckBox, enabled)
        setSwitchEnabled(binding.orderRemindCheckBox, enabled)
        setSwitchEnabled(binding.conditionRemindCheckBox, enabled)
        setSwitchEnabled(binding.shareTradeRemindCheckBox, enabled)
    }

    private fun initViews() {
        // Each switch's tag is the preference type it saves.
        binding.stockPriceRemindCheckBox.tag = "50"
        binding.orderRemindCheckBox.tag = "49"
        binding.conditionRemindCheckBox.tag = "51"
        binding.shareTradeRemindCheckBox.tag = "125"
        // The listeners consume the touch; a switch only flips once the server accepts the change.
        binding.wbpushBindTypeCheckBox.setOnTouchListener{ _, event ->
            if (!isBound) {
               // For an unbound account a tap only offers the bind dialog, and nothing is saved.
               if (event.action == MotionEvent.ACTION_UP) {
                   DialogWidget(context).apply {
                       addTitledView(
                           ResourceUtils.getStringById(R.string.dialog_title_tips),
                           ResourceUtils.getStringById(R.string.bindwx_dialog_info),
                           true
                       )
                       setLeftButton(ResourceUtils.getStringById(R.string.cancel)){
                           dismiss()
                       }
                       // Choosing to bind opens the bind page; when the fragment resumes, onResume
                       // reloads the bind state.
                       setRightButton(ResourceUtils.getStringById(R.string.but_tobind)){
                           dismiss()
                           openBindWechatPage()
                       }
                    }.show()
               }
            }else{
                if (event.action == MotionEvent.ACTION_UP){
                    // Sends the opposite of the current state, e.g. a checked box sends "0"; the
                    // box is then updated by loadPrefs after the save succeeds.
                    savePreference("32", if (binding.wbpushBindTypeCheckBox.isChecked) "0" else "1")
                }
            }
            true
        }
        binding.stockPriceRemindCheckBox.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                updatePreference(
                    if (binding.stockPriceRemindCheckBox.isChecked) "0" else "1",
                    binding.stockPriceRemindCheckBox
                )
            true
        }
        binding.orderRemindCheckBox.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                updatePreference(
                    if (binding.orderRemindCheckBox.isChecked) "0" else "1",
                    binding.orderRemindCheckBox
                )
            true
        }
        binding.conditionRemindCheckBox.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP)
                updatePreference(
                    if (binding.conditionRemindCheckBox.isChecked) "0" else "1",
                    binding.conditionRemindCheckBox
                )
            true
        }
        binding.shareTradeRemindCheckBox.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                updatePreference(
                    if (binding.shareTradeRemindCheckBox.isChecked) "0" else "1",
                    binding.shareTradeRemindCheckBox
                )
                // The box has not flipped yet, so a checked box here means the user is switching
                // it off.
                if (binding.shareTradeRemindCheckBox.isChecked) {
                    SettingSensorManager.trackOffWechatSwitch()
                }else{
                    SettingSensorManager.trackOpenWechatSwitch()
                }
            }
            true
        }
    }

    private fun updatePreference(prefValue: String?, switch: CheckBox?) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        // The dialog is shown only if it is not already showing, so overlapping saves share one
        // dialog.
        if (!progressDialog!!.isShowing && progressDialog != null) {
            progressDialog!!.show()
        }
        // For example, tapping an unchecked stock price switch saves type "50" with value "1", and
        // PrefUpdateCallback checks it on success.
        MemberApi.savePref(switch!!.tag.toString(), prefValue, PrefUpdateCallback(switch, this@WxPushSettingFragment))
    }

    private fun savePreference(prefType: String, prefValue: String) {
        MemberApi.savePref(prefType, prefValue, object : BeanCallback<BaseBean>(true) {
            override fun onResult(bean: BaseBean?) {
                // Reloading type "32" after the save refreshes the master switch and whether the
                // reminder switches are enabled.
                this@WxPushSettingFragment.loadPrefs("32", null, null)
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
            }
        })
    }

    private fun loadPushPreferences() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createLoadingDialog(activity, "")
        }
        if (!progressDialog!!.isShowing && progressDialog != null) {
            progressDialog!!.show()
        }
        MemberApi.batchQueryPref("", object : BeanCallback<PushPreferencesBean>() {
            override fun onResult(bean: PushPreferencesBean?) {
                if (null != bean) {
                    if (!CollectionUtils2.isEmptyCollection(bean.data)) {
                        for (preferencesBean in bean.data) {
                            val view: View? =
                                binding.skinRoot.findViewWithTag(TextFormatUtils.toStringOrEmpty(preferencesBean.type))
                            if (view is CheckBox) {
                                // Only "1" means on; any other value unchecks the switch.
                                view.isChecked =
                                    "1" == preferencesBean.value
                            }
                        }
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // The loading dialog shown at the start of this method is dismissed here, not in
                // onResult.
                progressDialog?.dismiss()
            }

            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                super.reportError(errorCode, msg, e)
            }
        })
    }

    override fun getPageTitle(): String? {
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PushSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the bind page picks up a new bind state.
        loadPrefs("32", null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The batch load runs only on the first visible event; later changes come through the
        // per-switch callbacks.
        if (isFirst) {
          loadPushPreferences()
        }
    }
    fun openBindWechatPage() {
        val bindWxUrl: String = getH5Url("BIND_WECHAT")
        // If no bind URL is configured, nothing opens.
        if (bindWxUrl.isNotEmpty()) {
            ProviderHub.openLiveUrl(requireContext(), bindWxUrl)
        }
    }

    companion object
}
