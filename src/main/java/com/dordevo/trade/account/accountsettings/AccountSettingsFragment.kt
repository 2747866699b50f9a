/*
 * A settings screen that links its views to the presenter held by AccountSettingsVM. User taps and
 * checkbox changes are sent to the presenter. The presenter's flows push state back into the same
 * views. Collection starts in onViewCreated, after the listeners are attached, and runs in the
 * view lifecycle scope, so it stops with the view. Dialogs for account management, the default
 * account and tab sorting are built on demand from current presenter values and report choices
 * back through callbacks.
 */
package com.dordevo.trade.account.accountsettings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.quotes.AppConfig
import binding2.AccountSettingsBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.trade.account.accountsettings.domain.model.SwitchMode
import com.hs.kmp.trade.account.accountsettings.presentation.AccountSettingsPresenter
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.AccountManageDialog
import com.dordevo.trade.account.accountsettings.defaultaccount.DefaultAccountDialog
import com.dordevo.trade.account.accountsettings.tabsort.TabSortDialogFragment
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.draledor.activity.CommonActivity
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Instrumented
class AccountSettingsFragment : HsLoadDataFragment() {

    companion object {
        /**
         * Opens this fragment, with a title bar, inside a CommonActivity host; no arguments are
         * passed.
         */
        fun start(activity: Activity) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(AccountSettingsFragment::class.java)
                .setTitleBar(true)
                .start(activity)
        }
    }
    /**
     * Non-null only between onCreateView and onDestroyView; flow and dialog callbacks go through
     * _binding with safe calls so they do nothing once the view is gone.
     */
    private var _binding: AccountSettingsBinding? = null
    private val binding get() = _binding!!

    /**
     * Read through the view model on every access, so it lives as long as the view model rather
     * than the view.
     */
    private val presenter: AccountSettingsPresenter get() = viewModel.presenter

    override val viewModel: AccountSettingsVM by viewModels()

    /**
     * Mode currently drawn on screen; it is DROPDOWN until switchModeFlow emits.
     */
    private var switchMode: SwitchMode = SwitchMode.DROPDOWN

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AccountSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view tree be released while the fragment instance itself
        // is kept.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeUiState()
    }

    private fun observeUiState() {
        // An emission sets the field and redraws without calling presenter.updateSwitchMode, so
        // presenter values are not sent back to it.
        presenter.switchModeFlow.onEach { mode ->
            switchMode = mode
            updateSwitchModeUi()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        presenter.defaultAccountFlow.onEach { defaultAccountState ->
            _binding?.tvDefaultAccountValue?.text = defaultAccountState.currentDefaultOption.getDisplayName()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A change to isChecked made here also fires the checkbox listener set in setupViews,
        // which passes the new value to the presenter.
        presenter.showFunctionPositionFlow.onEach { enabled ->
            _binding?.cbQuickActions?.isChecked = enabled
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        presenter.showTradeLockFlow.onEach { enabled ->
            _binding?.cbTradeLock?.isChecked = enabled
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupViews() {
        getHsTitleBar()?.setTitleText(R.string.trade_app_10_172.toResStr())

        // 管理账户点击事件
        binding.layoutAccountManage.setOnClickListener {
            showAccountManageDialog()
        }

        // 默认账户点击事件
        binding.layoutDefaultAccount.setOnClickListener {
            showDefaultAccountDialog()
        }

        // 下拉切换按钮点击事件
        binding.layoutDropdownMode.setOnClickListener {
            setSwitchMode(SwitchMode.DROPDOWN)
        }

        // Tab切换按钮点击事件
        binding.layoutTabMode.setOnClickListener {
            setSwitchMode(SwitchMode.TAB)
        }

        // 模块排序按钮点击事件
        binding.layoutModuleOrder.setOnClickListener {
            showTabSortDialog()
        }

        // Runs for user taps and for isChecked changes made by showFunctionPositionFlow.
        binding.cbQuickActions.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.updateShowFunctionPosition(isChecked)
        }

        // 锁定模块
        binding.layoutTradeLock.isVisible = GrayScaleManager.instance.checkGrayScale("107")
        // The trade lock row is shown only when the gray-scale check passes; its checkbox then
        // forwards each change to the presenter.
        binding.cbTradeLock.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            presenter.updateShowTradeLock(isChecked)
        }
        // Shows a one-button dialog built from three string resources.
        binding.ivLockEdu.onMultiClick {
            // 弹窗
            OrderDialogUtil.showOneBtnAndTitleDialog(requireActivity(), R.string.trade_app_17_9.toResStr(), R.string.trade_app_17_10.toResStr(), R.string.trade_app_17_11.toResStr())
        }
    }

    /**
     * Choosing the mode already shown does nothing. For example, with TAB shown, a Tab tap is
     * ignored. A Dropdown tap stores DROPDOWN, redraws the options and notifies the presenter.
     */
    private fun setSwitchMode(mode: SwitchMode) {
        if (switchMode != mode) {
            switchMode = mode
            updateSwitchModeUi()
            presenter.updateSwitchMode(mode)
        }
    }

    /**
     * Draws the two options as mutually exclusive: one radio icon selected, one preview selected,
     * one label bold. It is skipped when there is no view.
     */
    private fun updateSwitchModeUi() {
        _binding?.let { binding ->
            // 更新单选框状态
            val isDropdownMode = switchMode == SwitchMode.DROPDOWN

            // 下拉模式单选框
            binding.ivDropdownMode.setImageResource(
                if (isDropdownMode) R.drawable.ic_radio_selected else R.drawable.ic_radio_unselected
            )

            // Tab模式单选框
            binding.ivTabMode.setImageResource(
                if (isDropdownMode) R.drawable.ic_radio_unselected else R.drawable.ic_radio_selected
            )

            // 更新预览图片的选中状态
            binding.ivDropdownModePreview.isSelected = isDropdownMode
            binding.ivTabModePreview.isSelected = !isDropdownMode

            // With DROPDOWN, the dropdown label is bold and the tab label light; with TAB, the
            // other way round.
            binding.tvDropdownModeLabel.setTextFontType(if (isDropdownMode) AppConfig.typefaceBold else AppConfig.typefaceLight)
            binding.tvTabModeLabel.setTextFontType(if (!isDropdownMode) AppConfig.typefaceBold else AppConfig.typefaceLight)
        }
    }

    private fun showAccountManageDialog() {
        // The dialog gets the value of allAccountsFlow at the time it opens; later emissions are
        // not passed to a dialog that is already open.
        val dialog = AccountManageDialog.newInstance()
        // 设置账户数据
        dialog.setAccounts(presenter.allAccountsFlow.value)
        // 设置回调
        dialog.setOnVisibilityChangedListener { accountKey, visible ->
            presenter.updateAccountVisibility(accountKey, visible)
        }
        // Visibility and order changes go only to the presenter; this fragment does not redraw
        // anything for them.
        dialog.setOnOrderChangedListener { accountKeys ->
            presenter.updateAccountOrder(accountKeys)
        }
        dialog.show(childFragmentManager, "AccountManageDialog")
    }

    private fun showDefaultAccountDialog() {
        // Options and the current selection come from the value defaultAccountFlow holds when the
        // dialog opens.
        val dialog = DefaultAccountDialog.newInstance()
        // 设置可选项
        dialog.setOptions(presenter.defaultAccountFlow.value.defaultAccountOptions)
        // 设置当前选中的默认账户
        dialog.setSelectedOption(presenter.defaultAccountFlow.value.currentDefaultOption)
        // 设置选择回调
        dialog.setOnOptionSelectedListener { option ->
            // 更新UI中的默认账户显示
            _binding?.tvDefaultAccountValue?.text = option.getDisplayName()
            // The label is set at once, before the presenter is told; a later defaultAccountFlow
            // emission writes the display name again.
            presenter.updateDefaultAccount(option.toAccountKey())
        }
        dialog.show(childFragmentManager, "DefaultAccountDialog")
    }

    private fun showTabSortDialog() {
        // Always opens the sort dialog for AccountType.SECURITY.
        val dialog = TabSortDialogFragment.newInstance(AccountType.SECURITY)
        dialog.show(childFragmentManager, "TabSortDialog")
    }
}
