/*
 * Builds the mostly static menu and info-item lists shown for a futures account. The main menu
 * depends on whiteEnabled. At construction the init block asks WhiteListManager2 for the default
 * white list, and its callback stores the flag and posts a rebuilt list to menuItemListLiveData on
 * the UI scope. The frozen-funds, asset, buying-power and risk lists are each built once, lazily,
 * from string resources resolved at first access.
 */
package com.dordevo.trade.futures.vm

import android.app.Application

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData

import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.AccountInfoItem
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.dialog.ListDialogFragment
import com.draledor.common.domain.IBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.viewmodel.BaseVM

import app.api2.WhiteListManager2

import theme.ThemeManager

/**
 * 期货账户菜单 ViewModel
 */
class FuturesMenuVM(application: Application) : BaseVM(application) {

    /** 是否白名单用户（影响"换汇"按钮的展示） */
    var whiteEnabled = true
        private set

    companion object {
        /**
         * Sets the flag before rebuilding so buildMenuItems sees the new value; postValue hands
         * the list to the main thread, and within this class nothing else fills
         * menuItemListLiveData, so it stays empty until this callback runs.
         */
        private fun updateWhiteEnabled(vm: FuturesMenuVM, walletEnabled: Boolean) {
            vm.whiteEnabled = walletEnabled
            ScopeConfig.launchOnUI { vm.menuItemListLiveData.postValue(vm.buildMenuItems()) }
        }
    }

    /**
     * 构建菜单项（按当前 whiteEnabled 状态重新生成）
     */
    private fun buildMenuItems(): List<MenuItem> {
        // Both branches return five entries and differ only in the fourth: the currency-exchange
        // item when whiteEnabled is true, the capital-record item otherwise.
        return if (whiteEnabled) {
            listOf(
                MenuItem(MenuItem.ID_TRANS_ORDER, R.drawable.in_trans_order, R.string.ts_order),
                MenuItemLottie(
                    MenuItem.ID_CONDITION,
                    R.string.ts_cond_center,
                    lottieAssets.first,
                    lottieAssets.second
                ),
                MenuItem(MenuItem.ID_ZQ_EXCHANGE, R.drawable.ic_future_zq_exchange, R.string.ts_zq_exchange),
                MenuItem(MenuItem.ID_SWAP, R.drawable.in_currency_exchange, R.string.ts_currency_exchange),
                MenuItem(MenuItem.ID_MORE, R.drawable.trans_more, R.string.ts_more),
            )
        } else {
            listOf(
                MenuItem(MenuItem.ID_TRANS_ORDER, R.drawable.in_trans_order, R.string.ts_order),
                MenuItemLottie(
                    MenuItem.ID_CONDITION,
                    R.string.ts_cond_center,
                    lottieAssets.first,
                    lottieAssets.second
                ),
                MenuItem(MenuItem.ID_ZQ_EXCHANGE, R.drawable.ic_future_zq_exchange, R.string.ts_zq_exchange),
                MenuItem(MenuItem.ID_CAPITAL_RECORD, R.drawable.ts_fund_capital_icon, R.string.ts_capital_record),
                MenuItem(MenuItem.ID_MORE, R.drawable.trans_more, R.string.ts_more),
            )
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this and
     * lottieAssets are already set when the init block registers the callback that uses them.
     */
    private val menuItemList = MutableLiveData<List<MenuItem>>()

    /** 菜单项（随白名单开关动态构建） */
    val menuItemListLiveData: MutableLiveData<List<MenuItem>>
        get() = menuItemList

    /**
     * Picked once, from the night-mode setting at creation time; the pair is (image assets folder,
     * animation JSON file) fed into MenuItemLottie, so a later theme switch needs a new view model
     * to change it.
     */
    private val lottieAssets =
        if (ThemeManager.getInstance().isNightMode()) {
            "images_night" to "ts_ic_cond_order_night.json"
        } else {
            "images" to "ts_ic_cond_order.json"
        }

    init {
        WhiteListManager2.checkDefaultWhiteList { walletEnabled ->
            updateWhiteEnabled(this, walletEnabled)
        }
    }

    /**
     * Built on first access; strings resolved then are kept for the life of the view model, and
     * the ids 12, 13 and 18 are passed as given to the list dialog items.
     */
    val frozenFundsItemList: List<ListDialogFragment.Item> by lazy {
        buildFrozenFundsItems()
    }

    private fun buildFrozenFundsItems(): List<ListDialogFragment.Item> {
        val list = ArrayList<ListDialogFragment.Item>()
        list.add(ListDialogFragment.Item(12, R.string.ts_margin_freeze.toResStr()))
        list.add(ListDialogFragment.Item(13, R.string.ts_fee_freeze.toResStr()))
        list.add(ListDialogFragment.Item(18, R.string.ts_funds_transfer_freeze.toResStr()))
        return list
    }

    /**
     * Plain menu entry with a drawable icon; its companion ids are the values
     * FuturesStatisticsVM.trackMenuClick switches on when reporting clicks.
     */
    open class MenuItem(
            val id: Int,
            @DrawableRes val icon: Int,
            @StringRes open var name: Int
    ) : IBean {
        companion object {
            const val ID_TRANS_ORDER = 1         // 下单
            const val ID_ZQ_EXCHANGE = 2        // 证期互转
            const val ID_CAPITAL_RECORD = 3      // 资金记录
            const val ID_FUTURES_MARKET = 4     // 期货市场
            const val ID_MORE = 5                // 更多
            const val ID_CONDITION = 6           // 条件单中心
            const val ID_SWAP = 7                // 换汇
        }
    }

    /**
     * Passes 0 as the drawable icon, so its picture comes only from imageAssetsFolder and
     * animationJSON; name is overridden so the subclass can take it as its own property.
     */
    class MenuItemLottie(
        id: Int, @StringRes override var name: Int,
        val imageAssetsFolder: String,
        val animationJSON: String
    ) : MenuItem(id, 0, name)

    /** 资金信息项列表 */
    val infoAssertItemList: List<AccountInfoItem> by lazy { buildInfoAssetItems() }
    /** 购买力项列表 */
    val infoBuyingPowerItemList: List<AccountInfoItem> by lazy { buildInfoBuyingPowerItems() }
    /** 风险信息项列表 */
    val infoRiskItemList: List<AccountInfoItem> by lazy { buildInfoRiskItems() }

    /**
     * Items 3 and 4 pass null and false explicitly while 1 and 2 use the constructor defaults; ids
     * 1 to 8 run without overlap across the three info lists.
     */
    private fun buildInfoAssetItems(): List<AccountInfoItem> = listOf(
        AccountInfoItem(1, R.string.ts_unrealized_pl.toResStr()),
        AccountInfoItem(2, R.string.ts_realized_pl.toResStr()),
        AccountInfoItem(3, R.string.ts_available_capital.toResStr(), null, false),
        AccountInfoItem(4, R.string.ts_frozen_capital.toResStr(), null, false)
    )

    private fun buildInfoBuyingPowerItems(): List<AccountInfoItem> = listOf(
        AccountInfoItem(5, R.string.ts_max_enable_buy.toResStr())
    )

    private fun buildInfoRiskItems(): List<AccountInfoItem> = listOf(
        AccountInfoItem(6, R.string.ts_initial_margin.toResStr()),
        AccountInfoItem(7, R.string.ts_margin_requirements.toResStr()),
        AccountInfoItem(8, R.string.ts_margin_calls.toResStr())
    )
}
