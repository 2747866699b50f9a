/*
 * Shows a screen of order-submission toggles and saves each change as a preference. On view
 * creation it creates the view model, observes its three LiveData streams, asks it to load current
 * values and then attaches listeners. Most toggles share one listener that shows a loading dialog
 * and calls setPre with a numeric type and "1" or "0", or calls setCondOrderDynamic for the two
 * condition-order toggles. The results come back through LiveData, which dismisses the dialog and
 * flips a box back on failure. The toggles for 155 and 157 skip the view model and write through
 * PrefManager in a coroutine.
 */
package com.dordevo.trade.setting.trade

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.pref.PrefManager
import com.dordevo.trade.R
import com.dordevo.trade.setting.PreferencesSettingViewModel
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import base.presenter.Presenter
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.createVM
import kotlinx.coroutines.launch
import trade.binding.SubmitSettingBinding
import app.loading.LoadingDialog

/**
 * 提交页面设置-委托设置界面
 *
 */
class SubmitSettingFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView, so every access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SubmitSettingBinding

    private var viewModel: PreferencesSettingViewModel? = null

    // 统一的开关监听器，按控件分发到对应的设置
    private val preferenceCheckedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        // 提交委托确认开关单独处理：关闭时弹窗确认，开启时直接保存
        if (buttonView == binding.ckSubmitOrderConfirm) {
            // The early return keeps the generic loading and save path from running, because this
            // toggle may need a confirmation dialog first.
            onSubmitOrderChecked(isChecked)
            return@OnCheckedChangeListener
        }
        val value = if (isChecked) "1" else "0"
        // 其余开关显示加载并立即发起请求
        LoadingDialog.showDataProcessing(activity)
        // These type codes must match getCheckBoxByType so that a failed result can find its box.
        // The two condition-order boxes are not in that map and get their state back through
        // condOrderResultLiveData instead.
        when (buttonView) {
            binding.ckCancelOrderConfirm -> viewModel?.setPre(83, value)
            binding.ckReplaceOrderConfirm -> viewModel?.setPre(84, value)
            binding.ckMarketRemind -> viewModel?.setPre(129, value)
            // 条件单资金不足（买入）/持仓不足（卖出）
            binding.ckFundNotEnough -> viewModel?.setCondOrderDynamic(true, isChecked)
            binding.ckPositionNotEnough -> viewModel?.setCondOrderDynamic(false, isChecked)
            binding.ckFuturesT1Support -> viewModel?.setPre(119, value)
        }
    }

    /**
     * 提交委托确认开关：关闭时二次确认后保存，取消则恢复开启；开启时直接保存
     */
    private fun onSubmitOrderChecked(isChecked: Boolean) {
        val value = if (isChecked) "1" else "0"
        if (isChecked.not()) {
            val dialogWidget = DialogWidget(activity)
            dialogWidget.addNoTitleView(getString(R.string.me_submit_order_confirm_tip), true)
            dialogWidget.setRightButton(getString(R.string.confirm)) {
                dialogWidget.dismiss()
                LoadingDialog.showDataProcessing(activity)
                // The loading dialog is shown only after the user confirms, so cancelling never
                // leaves it on screen.
                viewModel?.setPre(82, value)
            }
            dialogWidget.setLeftButton(getString(R.string.cancel)) {
                dialogWidget.dismiss()
                // 用户放弃关闭操作，开关回到开启（静默避免重复触发）
                setCheckBoxCheckedSilently(binding.ckSubmitOrderConfirm, true)
            }
            dialogWidget.show()
            return
        }
        LoadingDialog.showDataProcessing(activity)
        viewModel?.setPre(82, value)
    }

    private val duplicateOrderRemindListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            LoadingDialog.showDataProcessing(activity)
            // lifecycleScope ties the write to the fragment, so the coroutine is cancelled if the
            // fragment is destroyed first.
            lifecycleScope.launch {
                PrefManager.updateBatchPref(mapOf("155" to if (isChecked) "1" else "0"))
                LoadingDialog.dismiss()
                // Re-reading afterwards makes the box show what getMemoryOnePref returns after the
                // update, not just what was tapped.
                refreshDuplicateOrderRemind()
            }
        }

    private val comboLegRiskRemindListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            LoadingDialog.showDataProcessing(activity)
            lifecycleScope.launch {
                PrefManager.updateBatchPref(mapOf("157" to if (isChecked) "1" else "0"))
                LoadingDialog.dismiss()
                refreshComboLegRiskRemind()
            }
        }

    companion object {
        fun start(context: Context) {
            CommonActivity.start(context, SubmitSettingFragment::class.java)
        }
    }

    /**
     * 根据设置类型取对应的开关控件，未覆盖的类型返回 null
     */
    private fun getCheckBoxByType(type: Int): CheckBox? {
        // Types that are not listed return null, so echo and rollback skip them without error.
        return when (type) {
            83 -> binding.ckCancelOrderConfirm
            82 -> binding.ckSubmitOrderConfirm
            84 -> binding.ckReplaceOrderConfirm
            129 -> binding.ckMarketRemind
            119 -> binding.ckFuturesT1Support
            else -> null
        }
    }

    /**
     * 绑定 UI 事件
     */
    private fun bindListeners() {
        binding.ckCancelOrderConfirm.setOnCheckedChangeListener(preferenceCheckedListener)
        binding.ckSubmitOrderConfirm.setOnCheckedChangeListener(preferenceCheckedListener)
        binding.ckReplaceOrderConfirm.setOnCheckedChangeListener(preferenceCheckedListener)
        binding.ckMarketRemind.setOnCheckedChangeListener(preferenceCheckedListener)
        binding.ckFundNotEnough.setOnCheckedChangeListener(preferenceCheckedListener)
        binding.ckPositionNotEnough.setOnCheckedChangeListener(preferenceCheckedListener)
        binding.ckFuturesT1Support.setOnCheckedChangeListener(preferenceCheckedListener)
        // These two boxes take their state from PrefManager memory instead of the loadByType
        // result.
        refreshDuplicateOrderRemind()
        refreshComboLegRiskRemind()
    }

    private fun refreshComboLegRiskRemind() {
        val isChecked = PrefManager.getMemoryOnePref("157") != "0"
        // Detaching first stops the assignment from firing the listener and writing again. The
        // box's own dedicated listener is put back afterwards, not the shared one.
        binding.ckComboLegRiskRemind.setOnCheckedChangeListener(null)
        binding.ckComboLegRiskRemind.isChecked = isChecked
        binding.ckComboLegRiskRemind.setOnCheckedChangeListener(comboLegRiskRemindListener)
    }

    private fun refreshDuplicateOrderRemind() {
        val isChecked = PrefManager.getMemoryOnePref("155") != "0"
        binding.ckDuplicateOrderRemind.setOnCheckedChangeListener(null)
        binding.ckDuplicateOrderRemind.isChecked = isChecked
        binding.ckDuplicateOrderRemind.setOnCheckedChangeListener(duplicateOrderRemindListener)
    }

    /**
     * 设置普通偏好的保存结果：仅在失败时回滚视觉状态
     */
    private fun onPreferenceResult(type: Int, result: Boolean) {
        if (result.not()) {
            // 失败回滚到当前相反的视觉状态
            getCheckBoxByType(type)?.let {
                // When the save fails, the box already shows the new state, so inverting it
                // restores the old one. For example, a user unchecks ckMarketRemind, setPre(129,
                // "0") fails, and the box becomes checked again.
                setCheckBoxCheckedSilently(it, it.isChecked.not())
            }
        }
    }

    /**
     * 静默设置开关状态，避免触发监听器后又发起一次更新请求
     */
    private fun setCheckBoxCheckedSilently(checkBox: CheckBox, isChecked: Boolean) {
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = isChecked
        // This always reattaches preferenceCheckedListener, so it is only suitable for boxes that
        // use that shared listener.
        checkBox.setOnCheckedChangeListener(preferenceCheckedListener)
    }

    /**
     * 条件单配置回显：买入看「资金不足」、卖出看「持仓不足」，静默更新开关
     */
    private fun updateCondOrderCheckBoxes(isBuy: Boolean, isOpen: Boolean) {
        if (isBuy) {
            setCheckBoxCheckedSilently(binding.ckFundNotEnough, isOpen)
        } else {
            setCheckBoxCheckedSilently(binding.ckPositionNotEnough, isOpen)
        }
    }

    /**
     * 初始化 ViewModel 及观察者
     */
    private fun initViewModel() {
        viewModel = createVM(PreferencesSettingViewModel::class.java)
        viewModel?.preferencesBeanLiveData?.observe(viewLifecycleOwner) { list ->
            list?.forEach { bean ->
                getCheckBoxByType(bean.type)?.let {
                    // Only an exact "1" checks a box; every other value unchecks it.
                    setCheckBoxCheckedSilently(it, bean.value == "1")
                }
            }
        }
        viewModel?.requestResultLiveData?.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            onPreferenceResult(result.type, result.result)
            LoadingDialog.dismiss()
        }
        // 条件单资金/持仓不足开关回显
        viewModel?.condOrderResultLiveData?.observe(viewLifecycleOwner) { bean ->
            if (bean == null) return@observe
            updateCondOrderCheckBoxes(bean.isBuy, bean.isOpen)
            LoadingDialog.dismiss()
        }
        // The load starts only after all observers are registered.
        viewModel?.loadByType(2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SubmitSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set only when hsTitleBar is non-null.
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.cm_submit_setting))
        // The view model is created before the listeners are bound, so it already exists when the
        // first toggle fires.
        initViewModel()
        bindListeners()
    }
}
