/*
 * Runs the trade settings screen. It shows the lock time from a settings view model, opens the
 * unlock and password screens only after a trade-password check, and switches fingerprint unlock
 * on and off. Turning the switch on checks the password setup, then branches on fingerprint
 * availability: for 1 it asks for the trade password and passes it to the presenter, and for 3 it
 * reports that no fingerprint is enrolled. identify() then starts a scan, and the scan's result
 * goes to authCallback. notifyVisible builds a new authenticator before reading its availability,
 * and onInvisible2 releases it.
 */
package com.dordevo.trade.setting.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.ResultCallback
import com.dordevo.trade.R
import com.dordevo.trade.setting.PreferencesSettingViewModel
import com.dordevo.trade.tradelogin.login.vm.TransLoginErrTool
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.dialogpop.fingerprint.InputPasswordButtonDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.fingerprint.FingerprintAuth
import app.fingerprint.FingerprintCallback
import app.trade.fingerprint.FingerprintStrategy
import app.trade.fingerprint.StrategyBuilder
import app.trade.fingerprint.FingerprintCallback as StrategyCallback
import app.loading.LoadingDialog
import router.ProviderHub
import trade.binding.TransFragmentMeTradeSettingBinding
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 交易设置
 */
class MeTradeSettingFragment : LazyFragment<TradeSettingPresenter>(), TradeSettingView {
    private lateinit var binding: TransFragmentMeTradeSettingBinding

    /* 交易解锁指纹功能 */
    private var authenticator: FingerprintAuth? = null
    private var authUi: FingerprintStrategy? = null
    /**
     * Starts true and becomes false after the first identify() or when initAuthenticator replaces
     * an existing authenticator; while false, identify() rebuilds the authenticator before
     * scanning.
     */
    private val needsIdentify = AtomicBoolean(true)

    private val authCallback = object : FingerprintCallback {
        override fun onHelp(helpString: String) {
        }

        // This goes through checkedChangeListener, so an unchecked switch also calls
        // verifyFingerprint(true, null).
        override fun onError() {
            binding.cbFingerPrint.isChecked = false
        }

        override fun onFailed() {
        }

        override fun onSuccess() {
            // After a successful scan the trade session is marked logged in and the type-5
            // settings are reloaded to refresh the lock time text.
            presenter.markTradeLoggedIn()
            viewModel.loadByType(5)
        }

        // On cancel the scan is stopped, the presenter is sent password mode (true, null) and the
        // switch is turned off without firing the listener.
        override fun onCancel() {
            authenticator!!.cancel()
            presenter.verifyFingerprint(true, null)
            setFingerprintChecked(true)
        }
    }

    /**
     * Releases any previous authenticator and prompt UI, then builds a new pair, so repeated calls
     * never keep two live scanners.
     */
    private fun initAuthenticator() {
        authenticator?.let {
            it.release()
            needsIdentify.compareAndSet(true, false)
        }
        authUi?.let {
            it.release()
            authUi = null
        }
        authUi = StrategyBuilder()
            .setContext(activity)
            .setFragmentManager(childFragmentManager)
            .useSimpleStrategy()
            .setCallback(object : StrategyCallback {
                override fun onPasswordEntered(pwd: String?, isChange: Boolean) {

                }

                override fun onRetryRequested() {
                    initAuthenticator()
                    // initAuthenticator has just assigned authenticator, so the non-null assertion
                    // holds here.
                    authenticator!!.identify()
                }

                override fun onCancelled() {
                }
            }).build()

        authenticator = FingerprintAuth.newBuilder()
            .setCallback(authCallback)
            .setListener(authUi)
            .build(activity)
    }

    /**
     * Asks the trade provider whether a trade password has been set and passes that boolean to the
     * callback.
     */
    private fun checkTradePassword(callback: ResultCallback<Boolean>) {
        ProviderHub.getTradeProvider().let {
            it.querySetInitTradePassword(
                viewLifecycleOwner,
                activity,
                true
            ) { isSetThree ->
                callback.onResult(isSetThree)
            }
        }
    }

    private fun setFingerPrintVisible(isShow: Boolean) {
        binding.let {
            val visibility = if (isShow) View.VISIBLE else View.GONE
            it.tvFingerprintTitle.visibility = visibility
            it.tvFingerprintDesc.visibility = visibility
            it.cbFingerPrint.visibility = visibility
            it.vFingerprintBg.visibility = visibility
        }
    }

    /**
     * 设置指纹开关状态，不触发切换监听
     */
    override fun setFingerprintChecked(isPwd: Boolean) {
        // The listener is removed so this change does not restart verification. isPwd true means
        // password mode, so the switch shows off.
        binding.cbFingerPrint.setOnCheckedChangeListener(null)
        binding.cbFingerPrint.isChecked = !isPwd
        binding.cbFingerPrint.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * 切换开关
     *
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (isChecked) {
            // Turning the switch on needs a trade password; without one the switch goes back to
            // off.
            checkTradePassword { isSetThree ->
                if (isSetThree) {
                    when (authenticator!!.getAvailability()) {
                        1 -> {
                            //输入交易密码
                            InputPasswordButtonDialog.showDialog(
                                childFragmentManager,
                                getString(R.string.cm_input_trans_pwd)
                            ) { content, dialog ->
                                if (content.length < 6) {
                                    // Input shorter than six characters only shows a toast, and
                                    // the dialog stays open for another try.
                                    ToastUtil.showShortToast(R.string.cm_input_trans_pwd)
                                } else {
                                    dialog.dismiss()
                                    LoadingDialog.show(context)
                                    // The entered password goes to the presenter with false,
                                    // meaning fingerprint mode is being requested.
                                    presenter.verifyFingerprint(false, content)
                                }
                            }.setCloseListener { setFingerprintChecked(true) }
                        }
                        3 -> {
                            DialogWidget(context).let {
                                it.addTitledView(
                                    getString(R.string.cm_open_failed),
                                    getString(R.string.cm_fingerprint_empty),
                                    false
                                )
                                it.setRightButton(getString(R.string.txt_i_know)) { _ ->
                                    it.dismiss()
                                    // Unchecking here fires the listener, which sends
                                    // verifyFingerprint(true, null).
                                    binding.cbFingerPrint.isChecked = false
                                }
                                it.show()
                            }
                        }
                    }
                } else
                    binding.cbFingerPrint.isChecked = false
            }
        } else {
            // Turning the switch off sends the presenter password mode with no password.
            presenter.verifyFingerprint(true, null)
        }
        // Every change of the switch, on or off, is reported to the analytics click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    override fun showFloatBallShown() {
    }

    override fun showFloatBallHidden() {
    }

    override fun showKeepLoginTime(timeValue: Int) {

    }

    /**
     * The scanner and its prompt are released when the page is hidden; notifyVisible builds new
     * ones when it shows again.
     */
    override fun onInvisible2() {
        authenticator?.release()
        authUi?.release()

        super.onInvisible2()
    }

    override fun onTradeLoginEnabled() {
        // Reloads the type-5 settings so the lock time text is up to date.
        viewModel.loadByType(5)
    }

    override fun onErr(code: String, msg: String) {
        activity?.let {
            TransLoginErrTool.onLoginErr(it, code, msg, true, object :
                TransLoginErrTool.onStatusCallback {
                override fun onDialogShown() {
                }

                override fun onRetryLogin(retryLogin: Boolean) {
                    // Checking the switch again fires checkedChangeListener, which starts the
                    // whole enable flow over.
                    if (retryLogin) binding.cbFingerPrint.isChecked = true
                }
            })
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Order matters: initView reads the availability of the authenticator built on the line
        // before it.
        presenter.loadSettings()
        /* 初始化指纹识别 */
        initAuthenticator()
        initView()
    }

    override fun createPresenter() = TradeSettingPresenterImpl()

    private fun initViewModel() {
        // The view model is kept in the lateinit field below; it must exist before onResume or the
        // presenter callbacks use it.
        viewModel = createVM(this, PreferencesSettingViewModel::class.java)
        viewModel.mapLiveData.observe(viewLifecycleOwner, Observer {
            it?.run {
                // The lock time shown is the MAP_TYPE_TRADE_LOCK entry of the loaded map; a null
                // map leaves the text unchanged.
                binding.tvTime.text = get("MAP_TYPE_TRADE_LOCK") as CharSequence?
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The lock time may have changed on the unlock settings screen, so it is reloaded each
        // time the fragment resumes.
        viewModel.loadByType(5)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TransFragmentMeTradeSettingBinding.inflate(inflater)
        return binding.root
    }
    private lateinit var viewModel: PreferencesSettingViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar is hidden here.
        getHsTitleBar()?.visibility = View.GONE
        initViewModel()
        bindClickListeners()
    }

    /**
     * 点击事件
     */
    fun bindClickListeners() {
        binding.tvModifyUnlockMode.onMultiClickWithDefaults {
            checkTradePassword {
                if (it) {
                    ProviderHub.openTradeUnlockSetting(activity)
                }
            }
        }

        binding.tvTime.onMultiClickWithDefaults {
            checkTradePassword {
                if (it) {
                    ProviderHub.openTradeUnlockSetting(activity)
                }
            }
        }

        binding.cbFingerPrint.onMultiClickWithDefaults {
            // Logs the switch state as it is when the click handler runs, as open or closed.
            EventTracker2.logTriple("Trade_UnlockSetting_Ways", "解锁方式", if (binding.cbFingerPrint.isChecked) "开启" else "关闭")
        }

        // After this, every checked change goes through checkedChangeListener unless
        // setFingerprintChecked removes it for a moment.
        binding.cbFingerPrint.setOnCheckedChangeListener(checkedChangeListener)

        binding.tvModifyPwd.onMultiClickWithDefaults {
            checkTradePassword {
                if (it) {
                    ProviderHub.openTradeSection(activity)
                }
            }
        }
    }

    /**
     * Hides the loading dialog shown after password entry. If the flag is already false, a new
     * authenticator is built first, so every scan after the first uses a new instance.
     */
    override fun identify() {
        LoadingDialog.dismiss()
        if (!needsIdentify.get()) {
            initAuthenticator()
        }
        authenticator?.identify()
        needsIdentify.compareAndSet(true, false)
    }

    //检测是否支持指纹
    fun initView() {
        // 指纹不可用时隐藏相关UI
        if (authenticator?.getAvailability() == 0) {
            setFingerPrintVisible(false)
        } else {
            setFingerPrintVisible(true)
        }
    }

    override fun hideLoading() {
        // Closes the shared loading dialog.
        LoadingDialog.dismiss()
    }
}
