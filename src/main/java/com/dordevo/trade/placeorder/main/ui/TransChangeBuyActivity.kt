/*
 * Opens the screen for changing the price or quantity of an existing order. It passes the market
 * type, stock code, the order as JSON and the place it was opened from as intent extras, and sends
 * the user to trade login first when not logged in locally. The base activity gets its content
 * from newFragment, here the modify variant of PlaceOrderFragment. After creation, the price and
 * quantity edit layouts are registered with HideKeyboardHelper so that touching them keeps the
 * keyboard open. Every resume closes the screen if the local login is gone.
 */
package com.dordevo.trade.placeorder.main.ui

import android.content.Context
import app.json.JsonUtils2
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.common.ui.HideKeyboardHelper
import com.dordevo.trade.R
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity

/**
 * @desc 改价、改量。
 */
class TransChangeBuyActivity : BaseTransBuyActivity() {

    companion object {

        fun start(context: Context, stockType: Int, bean: EntrustOrderNewBean, from: Int) {
            val intent = Intent(context, TransChangeBuyActivity::class.java)
            intent.putExtra("data_type", stockType)
            intent.putExtra("stock_code", bean.stockCode)
            intent.putExtra("stock_info", JsonUtils2.toJsonString(bean))
            intent.putExtra("place_order_from", from)
            // When not logged in, the prepared intent is passed to TradeLoginActivity instead of
            // being started here.
            if (!TradeLoginHelper.isLoginLocally()) {
                TradeLoginActivity.start(context, intent)
            } else {
                context.startActivity(intent)
            }
        }

    }

    /**
     * Returns false whenever HideKeyboardHelper says this touch must not close the keyboard;
     * otherwise the base class decides.
     */
    override fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        if (HideKeyboardHelper.cannotHide(mThis, event)) {
            return false
        }

        return super.isShouldHideInput(v, event)
    }

    override fun newFragment(intent : Intent): Fragment {
        return PlaceOrderFragment.newInstanceForModify(intent.extras)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The views are looked up after super.onPostCreate, when the layout is set. Both
        // layout_price and countLayout must contain an editLayout child, or the non-null lookup
        // fails.
        HideKeyboardHelper.get(mThis).run {
            addIgnoreViews(this@TransChangeBuyActivity.findViewById<View>(R.ViewIds.layout_price).findViewById(R.ViewIds.editLayout))
            addIgnoreViews(
                this@TransChangeBuyActivity.findViewById<View>(R.ViewIds.countLayout).findViewById(
                    R.ViewIds.editLayout
                )
            )
        }
    }

    /**
     * Runs on every resume, so losing the local login while away from the screen closes it when
     * the user comes back.
     */
    override fun onResume() {
        super.onResume()
        if (!TradeLoginHelper.isLoginLocally()) {
            finish()
            return
        }
    }

}
