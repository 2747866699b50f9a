/*
 * Shows a bottom dialog that checks three conditions for real trading in the Hong Kong or US
 * market: an open account, a deposit, and at least one trade. Callers go through dialogShow, which
 * builds the dialog from a market code and a JSON condition string and shows it through the
 * overridden show. After the view is created, the layout is bound, and bindContent parses the JSON
 * once and sets an icon, a label and a status chip for each check. Each unmet check gets a click
 * handler that opens a trade screen and logs a tracking event, and the close icon logs an event
 * and dismisses.
 */
package com.draledor.stock.weibo.usercenter.my

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.binding5.RealOpenAccountBinding
import app.quotes.ThemeMode
import com.dordevo.app.HsModule
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.weibo.api.bean.FirmPermissionBean
import common.json.JsonParser
import router.ProviderHub

/**
 * 描述: 实炒未开户提示弹窗
 */
class RealShareOpenDialog(private var marketType: String, private val firmOpenCondition: String) : BaseBottomDialog() {

    /**
     * Assigned in onViewCreated before bindContent runs, and every view update reads through it,
     * so touching it earlier throws.
     */
    private lateinit var binding: RealOpenAccountBinding
    /**
     * marketType is matched against these codes by string equality, and any value that matches
     * neither the Hong Kong nor the US code is treated as Hong Kong in bindContent.
     */
    private val hkMarketCode = "0" // 港股
    private val usMarketCode = "1" // 美股
    private val unsetMarketCode = "-1" // 未设置

    override fun getLayoutId(): Int {
        return R.layout.sc_dialog_real_open
    }

    override fun useDefaultStyle(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must happen before bindContent, since every view that method fills comes from this
        // binding.
        binding = RealOpenAccountBinding.bind(view)
        bindContent()
    }

    companion object {

        /**
         * 显示弹窗
         */
        fun dialogShow(marketType: String, firmOpenCondition: String, fragmentManager: FragmentManager) {
            // Uses a fixed tag and goes through the overridden show below, so a state exception
            // during showing is swallowed.
            RealShareOpenDialog(marketType, firmOpenCondition).show(fragmentManager, "realOpenDialog")
        }
    }

    /**
     * 绑定内容
     */
    private fun bindContent() {
        /******************************** 页面提示 **********************************/
        // 判断市场类型，未知类型按港股处理
        binding.openConditionText.text = if (marketType == hkMarketCode) {
            ResourceUtils.getStringById(R.string.sc_text_real_open_conform_condition_hk)
        } else if (marketType == usMarketCode) {
            ResourceUtils.getStringById(R.string.sc_text_real_open_conform_condition_us)
        } else {
            // Overwriting marketType keeps the later label choices consistent, because they test
            // hkMarketCode == marketType. For example, "-1" takes this branch and becomes "0", so
            // all three check labels use the Hong Kong text. Without this step, the condition line
            // would be Hong Kong while the check labels fell to US.
            marketType = hkMarketCode
            ResourceUtils.getStringById(R.string.sc_text_real_open_conform_condition_hk)
        }
        // The three checks below read only tradePermission, assets and tradeCount from this parsed
        // bean.
        val permissionBean = JsonParser.parseObjectWithDefaults(firmOpenCondition, FirmPermissionBean.PermissionBean::class.java)
        /******************************** 开户检测 **********************************/
        // 开户检测
        binding.openAccountIcon.setImageResource(if (permissionBean.tradePermission) R.drawable.sc_icon_tick_enable else R.drawable.sc_icon_tick_disable)
        // The Hong Kong label is chosen only when the code equals "0"; every other value gets the
        // US label, which is why the normalization above matters.
        binding.openAccountText.text = ResourceUtils.getStringById(if (hkMarketCode == marketType) R.string.sc_text_real_open_account_hk else R.string.sc_text_real_open_account_us)
        binding.openAccountResText.apply {
            // The met branch sets grey styling and no click listener, so only the unmet state is
            // actionable.
            if (permissionBean.tradePermission) {
                // 已开户
                text = ResourceUtils.getStringById(R.string.sc_text_real_open_conform)
                setTextColor(ResourceUtils.getColor(R.color.sc_real_open_condition))
                setBackgroundResource(R.drawable.sc_dee1e3_radius_8)
            } else {
                // 未开户
                text = ResourceUtils.getStringById(R.string.sc_text_real_open_go_account)
                setTextColor(ResourceUtils.getColor(R.color.sc_real_open_go))
                setBackgroundResource(R.drawable.sc_ff6600_radius_8)
                // Opens the trade home with the host activity, then logs the "go open account"
                // click.
                setOnClickListener {
                    // 跳转到交易开户
                    ProviderHub.openTradeHome(activity)
                    // 埋点-未验证弹窗-去开户点击
                    CommunityGrowingioManager.noneRealTradeClick("去开户")
                }
            }
        }
        /******************************** 入金检测 **********************************/
        binding.openAssetIcon.setImageResource(if (permissionBean.assets > 100) R.drawable.sc_icon_tick_enable else R.drawable.sc_icon_tick_disable)
        binding.openAssetText.text = ResourceUtils.getStringById(if (hkMarketCode == marketType) R.string.sc_text_real_open_asset_hk else R.string.sc_text_real_open_asset_us)
        binding.openAssetResText.apply {
            // The test is strictly greater than 100: assets of exactly 100 shows the deposit
            // prompt, and only values above 100 show the check as met. The icon above uses the
            // same test.
            if (permissionBean.assets > 100) {
                // 已入金
                text = ResourceUtils.getStringById(R.string.sc_text_real_open_conform)
                setTextColor(ResourceUtils.getColor(R.color.sc_real_open_condition))
                setBackgroundResource(R.drawable.sc_dee1e3_radius_8)
            } else {
                // 未入金
                text = ResourceUtils.getStringById(R.string.sc_text_real_open_go_deposit)
                setTextColor(ResourceUtils.getColor(R.color.sc_real_open_go))
                setBackgroundResource(R.drawable.sc_ff6600_radius_8)
                // Opens the trade module with null extra arguments; the unmet trade check below
                // opens the same target.
                setOnClickListener {
                    // 未入金状态跳转到交易模块
                    ProviderHub.openModule(activity, HsModule.TRADE, null, null)
                    // 埋点-未验证弹窗-去入金点击
                    CommunityGrowingioManager.noneRealTradeClick("去入金")
                }
            }
        }
        /******************************** 交易检测 **********************************/
        // 需要有真实交易
        binding.openCountIcon.setImageResource(if (permissionBean.tradeCount >= 1) R.drawable.sc_icon_tick_enable else R.drawable.sc_icon_tick_disable)
        binding.openCountText.text = ResourceUtils.getStringById(if (hkMarketCode == marketType) R.string.sc_text_real_open_count_hk else R.string.sc_text_real_open_count_us)
        binding.openCountResText.apply {
            // A tradeCount of 0 shows the trade prompt, and 1 or more counts as met, matching the
            // icon test above.
            if (permissionBean.tradeCount >= 1) {
                // 已交易
                text = ResourceUtils.getStringById(R.string.sc_text_real_open_conform)
                setTextColor(ResourceUtils.getColor(R.color.sc_real_open_condition))
                setBackgroundResource(R.drawable.sc_dee1e3_radius_8)
            } else {
                // 未交易
                text = ResourceUtils.getStringById(R.string.sc_text_real_open_go_trade)
                setTextColor(ResourceUtils.getColor(R.color.sc_real_open_go))
                setBackgroundResource(R.drawable.sc_ff6600_radius_8)
                // Same navigation as the deposit prompt; only the logged label differs.
                setOnClickListener {
                    // 未交易状态跳转到交易模块
                    ProviderHub.openModule(activity, HsModule.TRADE, null, null)
                    // 埋点-未验证弹窗-去交易点击
                    CommunityGrowingioManager.noneRealTradeClick("去交易")
                }
            }
        }
        /******************************** 关闭按钮 ************************************/
        // 关闭图标设置背景,有黑暗和白天模式设置
        binding.openCloseIcon.apply {
            // 设置黑暗白天模式的背景
            if (ThemeMode.isDarkTheme()) setBackgroundResource(R.drawable.sc_icon_close_white)
            else setBackgroundResource(R.drawable.sc_icon_close_black)
            // 点击关闭弹窗
            setOnClickListener {
                // 埋点-未验证弹窗-关闭监听
                CommunityGrowingioManager.noneRealTradeClick("关闭")
                // Dismisses only after the close event is logged, so the tracking call sees the
                // click even though the dialog goes away.
                dismiss()
            }
        }
    }

    /**
     * 重写展示方法
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // If super.show throws IllegalStateException, it is caught here and the dialog is silently
        // not shown; other exception types still propagate.
        try {
            super.show(manager, tag)
        } catch (exception: IllegalStateException) {
            // 忽略弹窗展示时的状态异常
        }
    }
}
