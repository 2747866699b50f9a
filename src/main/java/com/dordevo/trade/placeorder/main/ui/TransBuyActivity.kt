/*
 * Opens the trade order screen and keeps it in step with the stock and market it is asked to show.
 * The companion launchers all go through one private routine, which checks app login and trade
 * permission and packs the order parameters into intent extras. It starts the screen through the
 * trade login screen when there is no local trade login. The screen builds its order fragment from
 * those extras. A later intent swaps in a new fragment only when the order parameters differ, and
 * the screen closes on resume if the local trade login is gone.
 */
package com.dordevo.trade.placeorder.main.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.annotation.Redirect
import com.dordevo.common.ui.HideKeyboardHelper
import com.dordevo.trade.R.ViewIds
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.eventstatitics.TransPageNameEnum
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.LoginStateUtil

@Route(path = "/trade/trade")
@Redirect(
    androidType = "/trade/trade",
    redirectType = ["""
            trade
            交易-下单页
            {
                "stockCode": "",
                "stockName": "",
                "dataType": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "stockCode",
                        "value": "#{stockCode}"
                    },
                     {
                        "classType": "String",
                        "key": "stockName",
                        "value": "#{stockName}"
                    },
                     {
                        "classType": "String",
                        "key": "dataType",
                        "value": "#{dataType}"
                    }
                ],
                "hasTitle": false
            }
        """]
)
class TransBuyActivity : BaseTransBuyActivity() {
    companion object {
        /**
         * Returns without doing anything when the app needs login. Nothing starts unless
         * checkTradePermission passes for this data type with argument 1. Without a local trade
         * login, the ready-built intent goes to TradeLoginActivity.start, so the login step
         * receives it. The extra keys set here are the ones newFragment and isOrderParamsChanged
         * read back.
         */
        private fun launchActivity(context: Context?, dataType: Int, stockCode: String?, stockName: String?, bundle: Bundle?, grownIOFrom: String?, from: Int) {
            if (LoginStateUtil.needLogin()) {
                return
            }
            val activity = context as Activity
            if (TransAccountManager.checkTradePermission(activity, dataType, 1)) {
                val intent = Intent(context, TransBuyActivity::class.java)
                intent.putExtra("data_type", dataType)
                intent.putExtra("stock_code", stockCode)
                intent.putExtra("stock_name", stockName)
                intent.putExtra("palace_order_extra", bundle)
                intent.putExtra("grown_io_from", grownIOFrom)
                intent.putExtra("place_order_from", from)
                if (!TradeLoginHelper.isLoginLocally()) {
                    TradeLoginActivity.start(context, intent)
                } else {
                    activity.startActivity(intent)
                }
            }
        }

        @JvmStatic
        fun start(context: Context?, dataType: Int, stockCode: String?, stockName: String?, grownIOFrom: String?, from: Int) {
            launchActivity(context, dataType, stockCode, stockName, null, grownIOFrom, from)
        }

        /**
         * Leaves stock code and name null and takes the data type from
         * DataTypeStrategy.defaultType.
         */
        fun startWithDefaultType(context: Context?, grownIOFrom: String?, from: Int) {
            start(context, DataTypeStrategy.defaultType, null, null, grownIOFrom, from)
        }

        fun start(context: Context, dataType: Int, stockCode: String?, stockName: String?, grownIOFrom: String?, args: Bundle?, from: Int) {
            launchActivity(context, dataType, stockCode, stockName, args, grownIOFrom, from)
        }

        /**
         * startA, startHK and startUS differ only in the fixed data type they pass: 30000, 10000
         * and 20000.
         */
        fun startA(context: Context, grownIOFrom: String?, from: Int) {
            start(context, 30000, null, null, grownIOFrom, from)
        }

        fun startHK(context: Context, grownIOFrom: String?, from: Int) {
            start(context, 10000, null, null, grownIOFrom, from)
        }

        fun startUS(context: Context, grownIOFrom: String?, from: Int) {
            start(context, 20000, null, null, grownIOFrom, from)
        }

        /**
         * The stock's windCode becomes the stock code. The quantity string goes in the extra
         * bundle under entrust_quantity, and grownIOFrom is always empty.
         */
        fun startWithEntrustQuantity(context: Context?, stockBean: StockBean, count: String?, from: Int) {
            launchActivity(
                context,
                stockBean.dataType,
                stockBean.windCode,
                stockBean.stockName,
                bundleOf("entrust_quantity" to count),
                "",
                from
            )
        }
    }

    override fun getPageTitle(): String? {
        return TransPageNameEnum.TransBuyActivity.toString()
    }

    /**
     * Returns false, keeping the keyboard up, when HideKeyboardHelper reports the touch cannot
     * hide it; otherwise the base class decides.
     */
    override fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        return if (HideKeyboardHelper.cannotHide(mThis, event)) {
            false
        } else super.isShouldHideInput(v, event)
    }

    override fun newFragment(intent: Intent): Fragment {
        // The fragment receives every intent extra, including the nested order bundle.
        return PlaceOrderFragment.newInstance(intent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Reuses the current fragment unless isOrderParamsChanged reports a difference. In that case
     * the old fragment is removed and a fresh one fills the container. setIntent makes the new
     * intent the reference for the next comparison.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val fm = supportFragmentManager
        val fragment = fm.findFragmentById(ViewIds.buySellContainer)
        val curPlaceOrderFragment = fragment as? PlaceOrderFragment
        val curStock = curPlaceOrderFragment?.getCurrentStock()
        val needReCreate = isOrderParamsChanged(intent, curStock)
        if (needReCreate) {
            // 需要重新创建交易页
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commit()
            }
            val newFragment = newFragment(intent)
            if (newFragment != null) {
                fm.beginTransaction().replace(ViewIds.buySellContainer, newFragment).commit()
            }
            setIntent(intent)
        }
    }

    /**
     * Reports a change when any of these holds: there is no current stock; the data type differs;
     * the stock code differs; or the show_buy_btn flag differs. A missing data type extra reads as
     * 10000. The stock code is compared only when the current windCode is non-null.
     */
    private fun isOrderParamsChanged(intent: Intent, curStock: StockBean?): Boolean {
        if (curStock == null) {
            return true
        }
        val newDataType = intent.getIntExtra("data_type", 10000)
        if (curStock.dataType != newDataType) {
            return true
        }
        val curStockCode = curStock.windCode
        val newStockCode = intent.getStringExtra("stock_code")
        if (curStockCode != null && curStockCode != newStockCode) {
            return true
        }
        // A missing order bundle counts as empty, so the flag defaults to true. For example, a
        // current intent with no bundle and a new one with show_buy_btn false gives true != false,
        // so the screen is rebuilt.
        val curShowBuyBtn =
            ((this.intent.getBundleExtra("palace_order_extra") ?: Bundle()).getBoolean("show_buy_btn", true))
        val newShowBuyBtn =
            ((intent.getBundleExtra("palace_order_extra") ?: Bundle()).getBoolean("show_buy_btn", true))
        if (curShowBuyBtn != newShowBuyBtn) {
            return true
        }
        return false
    }

    /**
     * Marks the edit areas inside the price and count layouts as ignored, so touches there keep
     * the keyboard open. The lookup runs after super.onPostCreate, once the layout is in place.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val helper = HideKeyboardHelper.get(mThis)
        helper.addIgnoreViews(findViewById<View>(ViewIds.layout_price).findViewById<View>(ViewIds.editLayout))
        helper.addIgnoreViews(findViewById<View>(ViewIds.countLayout).findViewById<View>(ViewIds.editLayout))
    }

    override fun onResume() {
        super.onResume()
        // Closes the screen whenever the local trade login has been lost while it was in the
        // background.
        if (!TradeLoginHelper.isLoginLocally()) {
            finish()
        }
    }
}
