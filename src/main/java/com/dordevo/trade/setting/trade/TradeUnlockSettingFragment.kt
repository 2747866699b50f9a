/*
 * Drives a screen where the user picks one of two trade-unlock modes and a keep-login duration,
 * sends each choice to a TradeSettingPresenter, and shows the presenter's callbacks in the views.
 * onCreateView inflates the layout and wires views and listeners. onViewCreated then picks the two
 * footer texts from the fingerprint availability, and notifyVisible asks the presenter to load the
 * current settings. Every mode change, from taps or callbacks, goes through switchUnlockMode.
 * Picking the right-hand mode first goes through a risk dialog. Duration rows are found by minute
 * value, and selectedRow holds the single checked row.
 */
package com.dordevo.trade.setting.trade

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.fingerprint.FingerprintAuth
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.trade.R
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.text.LabelCheckBoxRow

/**
 * 交易解锁设置
 *
 * 布局来源：trans_trade_setting_fragment.xml
 */
@Route(path = "/account/tradeUnlockSetting")
@Redirect(
        androidType = "/account/tradeUnlockSetting",
        redirectType = ["""
            tradeUnlockSetting
            交易解锁设置页
            {}
            androidValue
            {
                "params": [],
                "hasTitle": true
            }
        """])
class TradeUnlockSettingFragment : LazyFragment<TradeSettingPresenter>(), TradeSettingView {

    // ==================== 控件 ====================

    /** 动画背景 */
    private var animLeft: LottieAnimationView? = null
    private var animRight: LottieAnimationView? = null
    private var leftBg: View? = null
    private var rightBg: View? = null

    /** 选项框 */
    private var leftCheckBox: CheckBox? = null
    private var rightCheckBox: CheckBox? = null

    /** 底部描述 */
    private var unlockModeText: TextView? = null
    private var leftIcon: View? = null
    private var rightIcon: View? = null

    /** 保持登录时间行 */
    private var row15: LabelCheckBoxRow? = null
    private var row30: LabelCheckBoxRow? = null
    private var row60: LabelCheckBoxRow? = null
    private var row120: LabelCheckBoxRow? = null
    private var row180: LabelCheckBoxRow? = null
    /**
     * Row currently shown as checked; null until showKeepLoginTime first finds a matching row.
     */
    private var selectedRow: LabelCheckBoxRow? = null
    /**
     * Maps a minute value from R.array.trade_keep_time to its row; showKeepLoginTime relies on
     * these keys to find the row to check.
     */
    private var timeRows: SparseArray<LabelCheckBoxRow>? = null

    /** 底部提示文本（左侧 / 右侧，根据可用状态切换） */
    private var pwdUnlockDesc: String? = null
    /**
     * Set in onViewCreated, after initView, so switchUnlockMode called before that point would put
     * null text in the footer.
     */
    private var touchUnlockDesc: String? = null

    // ==================== LazyFragment ====================

    override fun getPageTitle(): String =
        "交易解锁设置"

    override fun createPresenter(): TradeSettingPresenter {
        return TradeSettingPresenterImpl()
    }

    /**
     * Settings are requested on every visible notification, not just the first, so returning to
     * the page reloads them.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // 加载当前解锁设置
        presenter.loadSettings()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.trans_trade_setting_fragment, container, false)
        // initView uses non-null assertions on the found views, so a layout missing any of these
        // ids throws here.
        initView(view)

        EventTracker2.logPair("Trade_UnlockSetting_Visit", "交易解锁设置访问量")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(getString(R.string.cm_modify_unlock_mode))
        headerWidget?.setTitle(getString(R.string.cm_modify_unlock_mode))

        // 根据 FingerprintAuth 的可用状态设置底部提示文本
        val fpAuth = FingerprintAuth.newBuilder().build(activity)
        val availability = fpAuth.availability
        // An availability of 0 selects the plain password description strings, and any other value
        // selects the touch-and-password variants.
        if (availability == 0) {
            pwdUnlockDesc = getString(R.string.me_trade_setting_pwd_unlock_tab_desc)
            touchUnlockDesc = getString(R.string.me_trade_setting_pwd_unlock_add_order_desc)
        } else {
            pwdUnlockDesc = getString(R.string.me_trade_setting_touch_pwd_unlock_tab_desc)
            touchUnlockDesc = getString(R.string.me_trade_setting_touch_pwd_unlock_add_order_desc)
        }
        // The FingerprintAuth instance is only used to read availability, so it is released right
        // after.
        fpAuth.release()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onDetach() {

        super.onDetach()
    }

    // ==================== 视图初始化 ====================

    private fun initView(root: View) {
        // 动画背景
        animLeft = root.findViewById(R.id.trade_setting_animation_left)
        animRight = root.findViewById(R.id.trade_setting_animation_right)
        leftBg = root.findViewById(R.id.trade_setting_animation_left_bg)
        rightBg = root.findViewById(R.id.trade_setting_animation_right_bg)

        // 选项框
        leftCheckBox = root.findViewById(R.id.trade_setting_ckb_left)
        rightCheckBox = root.findViewById(R.id.trade_setting_ckb_right)
        leftCheckBox?.setOnClickListener(modeClickListener)
        rightCheckBox?.setOnClickListener(modeClickListener)

        // 底部描述
        unlockModeText = root.findViewById(R.id.trade_setting_tv_unlock_mode)
        leftIcon = root.findViewById(R.id.trade_setting_iv_left)
        rightIcon = root.findViewById(R.id.trade_setting_iv_right)

        // Must run after animLeft and animRight are assigned above, since it dereferences both
        // with !!.
        setupModeSwitch()

        // 保持登录时间行
        row15 = root.findViewById(R.id.trade_setting_row_time_15)
        row30 = root.findViewById(R.id.trade_setting_row_time_30)
        row60 = root.findViewById(R.id.trade_setting_row_time_60)
        row120 = root.findViewById(R.id.trade_setting_row_time_120)
        row180 = root.findViewById(R.id.trade_setting_row_time_180)

        timeRows = SparseArray(5)
        val rows = arrayOf(row15, row30, row60, row120, row180)

        // At most five values are used because only five rows exist; with fewer values, the extra
        // rows get no key, tag or click listener.
        val values = ResourceUtils.getIntArray2(R.array.trade_keep_time)
        val count = minOf(values.size, 5)
        for (i in 0 until count) {
            // Example: if the first array value is 15, row15 is stored under key 15 and tagged 15,
            // and timeRowClickListener later reads that tag back as the minute count.
            timeRows!!.put(values[i], rows[i]!!)
            rows[i]!!.tag = values[i]
            rows[i]!!.setOnClickListener(timeRowClickListener)
        }
    }

    private fun setupModeSwitch() {
        animLeft!!.setOnClickListener {
            switchUnlockMode(true)
        }
        // The right-hand mode is never switched to directly; the risk dialog decides between the
        // two modes.
        animRight!!.setOnClickListener {
            showRiskWarningDialog()
        }
        // 加载动画资源
        animLeft!!.setAnimation(R.raw.trans_tab_check_login)
        animRight!!.setAnimation(R.raw.trans_add_order_check_login)
    }

    /**
     * 选项选中切换动画
     *
     * @param toLeft true=切到左侧，false=切到右侧
     */
    private fun switchUnlockMode(toLeft: Boolean) {
        // 播放对应动画，选中则循环
        if (toLeft) {
            // The chosen animation loops while the other is cancelled and rewound, so only the
            // selected tile animates.
            playModeAnimation(animLeft!!, animRight!!)
        } else {
            playModeAnimation(animRight!!, animLeft!!)
        }
        // 背景高亮
        leftBg!!.setBackgroundResource(if (toLeft) R.drawable.me_shape_trade_login_mode_selected_bg else R.drawable.me_shape_trade_login_mode_bg)
        rightBg!!.setBackgroundResource(if (!toLeft) R.drawable.me_shape_trade_login_mode_selected_bg else R.drawable.me_shape_trade_login_mode_bg)
        // 更新选项框
        leftCheckBox!!.isChecked = toLeft
        rightCheckBox!!.isChecked = !toLeft
        // 更新底部图标和提示
        UiUtil.setGone(leftIcon, toLeft)
        UiUtil.setGone(rightIcon, !toLeft)
        // Footer text comes from the strings picked in onViewCreated, so its wording depends on
        // fingerprint availability.
        unlockModeText!!.text = if (toLeft) pwdUnlockDesc else touchUnlockDesc
        // Runs on every switch, including ones triggered by showFloatBallShown or
        // showFloatBallHidden, so a loaded setting is also sent back to the presenter.
        presenter.setFloatBallEnabled(toLeft)
    }

    // ==================== 事件 ====================
    private val modeClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.trade_setting_ckb_left -> switchUnlockMode(true)
            // Clicking a CheckBox toggles it before this listener runs. The dialog's buttons then
            // call switchUnlockMode, which sets both boxes explicitly and overrides that toggle.
            R.id.trade_setting_ckb_right -> showRiskWarningDialog()
        }
    }

    /**
     * 风险提示弹窗
     * 确认：切换到右侧
     * 取消：切换回左侧
     */
    private fun showRiskWarningDialog() {
        val dialog = DialogWidget(context)
        dialog.addTitledView(getString(R.string.me_risk_warning), getString(R.string.me_risk_warning_desc), true)
        // With dismissal disabled the user has to press one of the two buttons, so the mode always
        // ends in a defined state.
        dialog.setDismissable(false)
        // Cancelling reverts to the left mode, which also resets the right check box the user may
        // have just toggled.
        dialog.setLeftButton(getString(R.string.cancel)) { dialog.dismiss(); switchUnlockMode(true) }
        dialog.setRightButton(getString(R.string.confirm)) { dialog.dismiss(); switchUnlockMode(false) }
        dialog.show()
    }

    private fun playModeAnimation(play: LottieAnimationView, stop: LottieAnimationView) {
        stop.cancelAnimation()
        // Rewinding to progress 0 leaves the deselected animation on its first frame.
        stop.setProgress(0f)
        play.playAnimation()
        // Set after playAnimation; Int.MAX_VALUE repeats make the selected animation loop for as
        // long as the page is in practical use.
        play.repeatCount = Int.MAX_VALUE

    }

    /**
     * 保持登录时间切换
     */
    private val timeRowClickListener = View.OnClickListener { v ->
        val minutes: Int = (v as LabelCheckBoxRow).tag as Int
        // The row's tag holds the minute value set in initView. The presenter is told first, and
        // the view is then updated locally without waiting for a callback.
        presenter.setKeepLoginTime(minutes)
        val unit: String? = getString(R.string.unit_minute)
        // Example: 30 minutes gives "30 " followed by the R.string.unit_minute text, which fills
        // the toast's format argument.
        val timeText: String? = "$minutes $unit"
        ToastUtil.showShortText(getString(R.string.has_set_xx_min_after_login_next_time, timeText))
        showKeepLoginTime(minutes)
    }


    // ==================== View 讯息 ====================

    override fun setFingerprintChecked(isPwd: Boolean) {}

    fun showLoading() {}

    override fun showKeepLoginTime(timeValue: Int) {
        // A value with no matching row leaves the current selection unchanged.
        val target = timeRows!![timeValue] ?: return
        // Unchecking the previous row before checking the target keeps at most one row checked;
        // re-selecting the same row unchecks it and then checks it again.
        selectedRow?.setCheck(false)
        target.setCheck(true)
        selectedRow = target
    }

    override fun hideLoading() {}

    override fun showFloatBallShown() {
        // The presenter reports the float-ball state, and shown maps to the left-hand mode, hidden
        // to the right-hand one.
        switchUnlockMode(true)
    }

    override fun showFloatBallHidden() {
        switchUnlockMode(false)
    }

    override fun identify() {}

    override fun onTradeLoginEnabled() {}

    override fun onErr(errCode: String, msg: String) {}

    companion object
}
