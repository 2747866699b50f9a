/*
 * Shows the screen that confirms creating or changing a combination conditional order. It reads
 * the title, source code and grid contents from a create view model shared through a named scope.
 * combinationCondCreateVM is assigned only in initViewModel, so that must run before onCreateView
 * uses it. Confirm submits through the shared view model: success closes the activity, a logout
 * code sends the user to log in, and any other failure also closes it. Login state comes in
 * through EventBus and the login callback methods, which switch the buy and unlock buttons and may
 * click confirm again.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.exchangeTypeToIStockType
import com.dordevo.trade.condorder.createcond.combination.widget.GridSwitchLayoutView
import com.dordevo.trade.condorder.mycond.ui.CombinationCondDetailDialog
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlocked
import com.draledor.activity.CommonActivity
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setSize
import trade.binding.CombinationCondConfirmBinding
import app.bus.event.EnabledFlag
import app.loading.LoadingDialog
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.onFinish
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 组合条件单单 确认创建组合条件单界面。
 */
@Instrumented
class CombinationCondConfirmFragment : HsInitLoadFragment<CombinationCondConfirmVM>(), IAndroidLoginCallback {

    private lateinit var binding: CombinationCondConfirmBinding

    /**
     * 网格布局 fragment。
     */
    private lateinit var gridFragment: CombinationCondGridFragment

    /**
     * 创建组合条件单共享VM
     */
    private lateinit var combinationCondCreateVM: CombinationCondCreateVM
    /**
     * Both are looked up by id in initView and stay null if the layout lacks them;
     * updateTradeButtons passes them to MarginRiskViewUtils.toggleViews.
     */
    private var buyInView: View? = null
    private var unlockView: View? = null

    companion object {

        /**
         * 跳转到组合条件单下单页面
         */
        fun start(context: Context) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(CombinationCondConfirmFragment::class.java)
                .setTitleBar(true)
                .start3(context)
        }
    }

    override fun onAttach(context: Context) {
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CombinationCondConfirmBinding.inflate(inflater)
        initView()
        bindConfirmButton()
        observeOwnViewModel()
        // This is paired with unregister in onDestroy rather than onDestroyView, so the
        // registration lasts for the whole fragment, not only its view.
        EntrustPriceUtil.register(this)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EntrustPriceUtil.unregister(this)
    }

    private fun bindConfirmButton() {
        binding.btnConfirm.onMultiClickWithDefaults {
            combinationCondCreateVM.submitCondOrder()
        }
    }

    /**
     * 观察ViewModel数据变化
     */
    private fun observeOwnViewModel() {
        // The shared view model can still hold a result from an earlier submit; clearing it first
        // stops the observer from firing at once and closing the activity.
        combinationCondCreateVM.condSubmitSuccessLD.value = null
        combinationCondCreateVM.condSubmitSuccessLD.observe(viewLifecycleOwner) { ro ->
            if (ro == null) {
                // Null is the value set just above, so it is ignored.
                return@observe
            }

            if (ro.ok) {
                activity.finish()
                ConditionOrderTracker.instance.reportComboCondConfirmClick(true)
            } else {
                // On a logout code the activity stays open and login starts; other failures close
                // the activity.
                if (TransLoginManager.isLogoutCode(ro.respCode)) {
                    TransLoginManager.loginOrRedirect(activity, null)
                } else {
                    activity.finish()
                }

                // ==================== 埋点 ====================
                ConditionOrderTracker.instance.recordModePositionTrack(
                    viewModel.exchangeType?.exchangeTypeToIStockType()?.getChineseName(),
                    CombinationCondGridFragment.getColumnName(gridFragment.columnCount),
                    ro.respMsg
                )
                ConditionOrderTracker.instance.reportComboCondConfirmClick(false)
                // 组合条件单-确认创建-返回创建失败
                // ================== 埋点 end ==================
            }
        }
        // 页面加载状态变化
        combinationCondCreateVM.loadStatusLiveData.observe(viewLifecycleOwner) { status ->
            showStatus(status!!)
        }
    }

    /**
     * 初始化 TitleBar。
     */
    private fun initTitleBar() {
        setTitle(getString(R.string.ts_condition_alert_title))
        // The first child of the title bar's left view is given a listener that finishes the whole
        // activity.
        with(getHsTitleBar()!!) {
            findViewById<FrameLayout>(R.id.left_view)
                .getChildAt(0)
                .setOnClickListener {
                    activity.finish()
                }
        }
    }

    /**
     * 初始化 View。
     */
    private fun initView() {
        initTitleBar()
        val activity = this.activity
        val gridSwitchLayoutView =
            GridSwitchLayoutView(activity).apply {
                setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        // The switch view is added to the activity's content root rather than this fragment's
        // layout, so it covers the whole window at full size.
        val contentView = this.activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        contentView.addView(gridSwitchLayoutView)

        // 4：修改条件单确认，3：创建条件单确认
        gridFragment = CombinationCondGridFragment.newInstance(
            if (viewModel.combinationCondCreateVM?.isModifyOrder == true) {
                4
            } else {
                3
            }
        )
        gridFragment.switchLayoutView = gridSwitchLayoutView
        switchChildFragment(R.id.flGrid, gridFragment)
        // The title comes from the order combination on the shared bean; if the bean is null the
        // text is cleared.
        binding.tvName.text = combinationCondCreateVM.condInfoBean?.orderCombinationBean?.getTitle()
        binding.tvValidate.text = combinationCondCreateVM.sourceCode

        buyInView = binding.root.findViewById(R.id.btn_buyIn)
        unlockView = binding.root.findViewById(R.id.trans_buy_biz_tv_unlock)
    }

    private fun updateTradeButtons(isUnlock: Boolean) {
        MarginRiskViewUtils.toggleViews(isUnlock,buyInView,unlockView)

    }
    override fun onInvisible2() {
        super.onInvisible2()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The buttons are set again on every visible event from the local unlock state, so a
        // change made on another screen shows up here.
        updateTradeButtons(!TradeLoginHelper.isUnlockLocally())
        // ==================== 埋点 ====================
        // 组合条件单-确认创建-展示
        ConditionOrderTracker.instance.reportComboCondView()
        // ================== 埋点 end ==================
    }

    override fun initViewModel(): CombinationCondConfirmVM {
        combinationCondCreateVM =
            getScopeViewModel("combination_cond_create_vm_scope", CombinationCondCreateVM::class.java)
        val activity = requireActivity()
        // The confirm view model is scoped to the activity and gets both the shared bean and a
        // reference to the create view model.
        val condOrderVM = activity.createVM(CombinationCondConfirmVM::class.java)
        condOrderVM.condInfoBean = combinationCondCreateVM.condInfoBean
        condOrderVM.combinationCondCreateVM = combinationCondCreateVM
        return condOrderVM
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 网格中已有条件单时，弹出条件单详情框
        val value = combinationCondCreateVM.contentLD.value
        // Only the first grid entry with a condInfoBean gets a detail dialog. For entries [none,
        // A, B], only A is shown, and no dialog appears if the create view model has no bean. The
        // dialog uses mode 2 when modifying and 1 when creating.
        if (value != null) {
            for (bean in value) {
                if (bean.condInfoBean != null) {
                    val condBean = combinationCondCreateVM.condInfoBean ?: break
                    CombinationCondDetailDialog.newInstance(
                        condBean, bean.condInfoBean!!,
                        if (combinationCondCreateVM.isModifyOrder) 2 else 1
                    ).show(activity.supportFragmentManager, "CondDetailDialog")
                    break
                }
            }
        }
    }

    override fun getLoginCallback(): ITransLoginCallback? {
       return loginCallback
    }

    /**
     * Kept only so getLoginCallback can return what setLoginCallback stored.
     */
    private var loginCallback: ITransLoginCallback? = null

    override fun getTransActivity(): FragmentActivity? {
       return getActivity()
    }

    override fun getUILifecycle(): Lifecycle? {
       return  lifecycle
    }

    /**
     * The login callbacks hand off to the app.login3 helpers, while the result and cancel
     * callbacks only close the loading dialog.
     */
    override fun onLoginFailed(code: String, message: String) {
        notifyFailed(code, message)
    }

    override fun onLoginResult(success: Boolean) {
        LoadingDialog.dismiss()
    }

    override fun onLoginSuccess() {
        notifySuccess()
    }

    override fun onUserCancel() {
        LoadingDialog.dismiss()
    }

    override fun setLoginCallback(loginCallback: ITransLoginCallback?) {
        this.loginCallback = loginCallback
    }

    override fun triggerLogin() {
        onFinish()
    }

    /**
     * 接收EventBus事件
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        priority = 10 // 非侵入式，不消费事件
    )
    fun onEventBus(transLogin: EnabledFlag) {

        // 页面不可见则无需处理
        if (!isResumed) {
            return
        }
        LoadingDialog.dismiss()
        // When the flag is off, the unlock flow starts with this fragment as its callback, and the
        // confirm button is left alone.
        if (!transLogin.isEnabled()) {
            executeIfUnlocked(getActivity(), false, this)
            return
        }

        // If the tab is not unlocked, the confirm click is replayed so that the submit interrupted
        // by login goes on. The buttons are then refreshed with false.
        if (!TransLoginPreferenceManager.isTabUnlock) {
            binding.btnConfirm.callOnClick()
        }
        updateTradeButtons(false)
    }
}
