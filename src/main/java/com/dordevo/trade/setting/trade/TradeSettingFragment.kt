/*
 * Shows a trade-settings screen whose switches are read from and written back through
 * PreferencesSettingViewModel. onViewCreated creates the view model, registers its observers and
 * binds the click and check listeners. onResume then reloads the reminder preferences, re-runs the
 * whitelist visibility checks and refreshes the quick-trade and floating-ball switches. State that
 * comes from data is applied with setCheckedSilently, so loading values never triggers a save. The
 * shared checkedChangeListener saves user changes, and a failed reminder save reported back
 * through requestResultLiveData flips the box back.
 */
package com.dordevo.trade.setting.trade

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import trade.binding.TransSettingBinding
import app.ui.click.SingleClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.widget.dialog.QuickSettingGuideDialog
import com.dordevo.trade.floatball.TransFloatBallManager
import com.dordevo.trade.setting.PreferencesSettingViewModel
import com.dordevo.trade.setting.quick.QuickTradeSettingFragment
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2
import app.invest.InvestTipProvider
import app.loading.LoadingDialog
import app.model6.StringEntry
import base.presenter.Presenter
import router.ProviderHub
import app.api2.WhiteListManager
import com.dordevo.trade.account.positionset.ui.PositionSettingFragment

@Route(path = "/account/tradeSetting")
@Redirect(
    androidType = "/account/tradeSetting",
    redirectType = ["\n            tradeSetting\n            交易设置页\n            {}\n            androidValue\n            {\n                \"params\": [],\n                \"hasTitle\": true\n            }\n        "]
)
class TradeSettingFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView; reading it before the view exists throws.
     */
    lateinit var binding: TransSettingBinding
    /**
     * Stays null until initViewModel runs from onViewCreated, so the safe calls below do nothing
     * before that.
     */
    private var viewModel: PreferencesSettingViewModel? = null

    override fun getPageTitle(): String = "交易设置页"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TransSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        EventTracker2.logContextPageEnd(activity, "交易设置页页面")
    }

    override fun onResume() {
        super.onResume()
        // Results arrive asynchronously through the preferencesBeanLiveData observer registered in
        // initViewModel, so the boxes update after this returns.
        viewModel?.loadByType(3)
        EventTracker2.logContextPageStart(activity, "交易设置页页面")
        // Runs on every resume, so visibility follows the latest whitelist answer.
        observeVisibility()
        refreshSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.trans_set_info))
        initViewModel()
        bindListeners()
    }

    fun initViewModel() {
        viewModel = createVM(PreferencesSettingViewModel::class.java)
        // A value of "1" checks a box and any other value unchecks it; types that findCheckBox
        // does not map are ignored.
        viewModel?.preferencesBeanLiveData?.observe(viewLifecycleOwner) { preferences ->
            preferences?.forEach { bean ->
                findCheckBox(bean.type)?.setCheckedSilently(bean.value == "1")
            }
        }
        // Dismisses the loading dialog that checkedChangeListener showed for a reminder save; a
        // null result leaves the dialog up.
        viewModel?.requestResultLiveData?.observe(viewLifecycleOwner) { result ->
            result?.let {
                restoreCheckBox(it.type, it.result)
                LoadingDialog.dismiss()
            }
        }
    }

    /**
     * These codes must match the ones passed to setPre in checkedChangeListener, or loaded values
     * and failure rollbacks hit the wrong box.
     */
    private fun findCheckBox(type: Int): CheckBox? {
        return when (type) {
            71 -> binding.cbDemonstrateRemind
            72 -> binding.cbOptionRemind
            73 -> binding.cbRiskRemind
            else -> null
        }
    }

    // Reverts the check box when saving the preference failed.
    private fun restoreCheckBox(type: Int, success: Boolean) {
        // Inverts the current state, which relies on the box still showing the value the user
        // tried to save; for example, checking type 72 and failing returns it to unchecked.
        if (!success) {
            findCheckBox(type)?.let { checkBox ->
                checkBox.setCheckedSilently(!checkBox.isChecked)
            }
        }
    }

    // Changes the check state without notifying the listener.
    private fun CheckBox.setCheckedSilently(isChecked: Boolean) {
        // Without detaching, the setter would fire checkedChangeListener, showing a loading dialog
        // and saving the value again.
        setOnCheckedChangeListener(null)
        this.isChecked = isChecked
        // Always reinstalls checkedChangeListener, so calling this on ckFloatBall would add a
        // change listener it does not otherwise have.
        setOnCheckedChangeListener(checkedChangeListener)
    }

    private fun observeVisibility() {
        WhiteListManager.checkBiz73 {
            updateQuickTradeVisibility(it)
        }
        WhiteListManager.checkBiz74 {
            updateFloatBallVisibility(it)
        }
    }

    private fun updateQuickTradeVisibility(isVisible: Boolean) {
        if (isVisible) {
            // The spacer is shown when either feature is visible but is never hidden here, so it
            // stays visible once shown.
            binding.vQuickTransSpace.visibility = View.VISIBLE
        }
        binding.groupQuickTrade.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateFloatBallVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.vQuickTransSpace.visibility = View.VISIBLE
        }
        binding.groupFloatBall.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun refreshSettings() {
        viewModel?.let {
            val quickSetting = it.getQuickSetting()
            binding.ckQuickTrans.setCheckedSilently(quickSetting.isOpenQuick)
            // The hint appears only for an empty quick setting; null clears any earlier hint.
            binding.tvQuickTransParamsInfo.text = if (quickSetting.isEmpty()) {
                getString(R.string.ts_quick_setting_not_setting)
            } else {
                null
            }
            // Set directly because ckFloatBall reacts only to clicks, so a programmatic change
            // does not call setFloatBallEnabled.
            binding.ckFloatBall.isChecked = it.getRecord("key_trade_float_ball_V1") == "1"
        }
    }

    /**
     * Stores "1" or "0". For the three reminder boxes, the loading dialog shown here is dismissed
     * when requestResultLiveData delivers a result.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val value = if (isChecked) "1" else "0"
        LoadingDialog.showDataProcessing(activity)
        if (buttonView === binding.cbDemonstrateRemind) {
            viewModel?.setPre(71, value)
        } else if (buttonView === binding.cbOptionRemind) {
            viewModel?.setPre(72, value)
        } else if (buttonView === binding.cbRiskRemind) {
            viewModel?.setPre(73, value)
        } else if (buttonView === binding.ckQuickTrans) {
            viewModel?.let { handleQuickTradeSwitch(it, isChecked) }
        }
    }

    private fun handleQuickTradeSwitch(viewModel: PreferencesSettingViewModel, isChecked: Boolean) {
        // An empty quick setting cannot be switched on; the switch is forced off without
        // re-entering this listener, and the guide dialog is shown instead.
        if (viewModel.isQuickSettingEmpty) {
            QuickSettingGuideDialog.getInstance().show(parentFragmentManager, "QuickSettingGuideDialog")
            LoadingDialog.dismiss()
            binding.ckQuickTrans.setOnCheckedChangeListener(null)
            binding.ckQuickTrans.isChecked = false
            binding.ckQuickTrans.setOnCheckedChangeListener(checkedChangeListener)
        } else {
            // The change is made on a deep copy, so the view model's current setting is not
            // altered before saveQuickSetting receives the copy.
            val copy = viewModel.getQuickSetting().deepCopy()
            copy.setQuickTrade(isChecked)
            viewModel.saveQuickSetting(copy)
        }
        // Logged in both branches with the requested state, even when the empty-setting branch
        // forces the switch back off.
        EventTracker2.logWithSpans("SetFlashTradingSwitch", "设置页闪电交易开关点击", StringEntry("positionName_var", if (isChecked) "启用" else "未启用"))
    }

    /**
     * When enabling, saving "1" waits for the floating-ball manager's callback; when disabling,
     * the ball is hidden and "0" is saved at once.
     */
    fun setFloatBallEnabled(enabled: Boolean) {
        if (enabled) {
            TransFloatBallManager.setLoginCallback { onFloatBallEnabledChanged(it) }
            TransFloatBallManager.showFloatBallIfPermitted()
        } else {
            TransFloatBallManager.hideFloatBall()
            viewModel?.saveRecord("key_trade_float_ball_V1", "0")
        }
        SensorsTracker.trackEventWithPairs("TradingBallSwitch_Click", "交易悬浮球开关", arrayOf("Switch_Name", if (enabled) "开启" else "关闭"))
    }

    private fun onFloatBallEnabledChanged(permitted: Boolean) {
        if (!permitted) {
            // Unchecking here does not call setFloatBallEnabled again, because ckFloatBall has a
            // click listener and no change listener.
            binding.ckFloatBall.isChecked = false
        } else {
            viewModel?.saveRecord("key_trade_float_ball_V1", "1")
        }
        // Clears the callback so it handles only one outcome per enable attempt.
        TransFloatBallManager.setLoginCallback(null)
    }

    fun bindListeners() {
        binding.apply {
            tvPositionSetting.onMultiClickWithDefaults {
                activity?.let { PositionSettingFragment.launch(it) }
            }
            tvSubmitSetting.onMultiClickWithDefaults {
                activity?.let { SubmitSettingFragment.start(it) }
            }
            cbDemonstrateRemind.setOnCheckedChangeListener(checkedChangeListener)
            cbOptionRemind.setOnCheckedChangeListener(checkedChangeListener)
            cbRiskRemind.setOnCheckedChangeListener(checkedChangeListener)
            ckFloatBall.setOnClickListener {
                // Reads the checked state after the click has already toggled it.
                setFloatBallEnabled(ckFloatBall.isChecked)
            }
            ckQuickTrans.setOnCheckedChangeListener(checkedChangeListener)
            ivFloatBall.onMultiClickWithDefaults {
                EventTracker2.logWithSpans("SetTradingBallEducation", "设置页交易悬浮球投教按钮点击", StringEntry("positionName_var", ""))
                // Navigates only when a tip is returned; a null tip does nothing.
                InvestTipProvider.getInstance().queryTip(142) {
                    if (it != null) {
                        ProviderHub.openLiveUrl(activity, it.redirectUrl)
                    }
                }
            }
            ivQuickTrans.onMultiClickWithDefaults {
                EventTracker2.logWithSpans("SetFlashTradingEducation", "设置页闪电交易投教按钮点击数", StringEntry("positionName_var", ""))
                InvestTipProvider.getInstance().queryTip(141) {
                    if (it != null) {
                        ProviderHub.openLiveUrl(activity, it.redirectUrl)
                    }
                }
            }
            // One listener instance is shared by both the label and the info text, so tapping
            // either opens the quick-trade settings.
            val clickListener = object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    activity?.let { QuickTradeSettingFragment.start(it) }
                }
            }
            tvQuickTransParamsLabel.setOnClickListener(clickListener)
            tvQuickTransParamsInfo.setOnClickListener(clickListener)
        }
    }

    companion object {
        fun start(context: Context) {
            if (context is Activity) {
                // An Activity context opens the page only when checkTradePermission returns true,
                // while a non-Activity context opens it without that check.
                val activity = if (TransAccountManager.checkTradePermission(context, 10000, 0)) context else null
                activity?.let { CommonActivity.start(it, TradeSettingFragment::class.java) }
            } else {
                CommonActivity.start(context, TradeSettingFragment::class.java)
            }
        }
    }
}
