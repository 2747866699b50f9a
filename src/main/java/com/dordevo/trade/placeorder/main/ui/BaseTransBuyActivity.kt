/*
 * Hosts a buy/sell screen: onCreate sets the layout, puts the fragment from newFragment into the
 * container, then refreshes stocks. A child registers an InterceptTouchCallback, and while that
 * callback returns true, dispatchTouchEvent returns false so no view receives the event. Back
 * presses reach the default handling only when BackPressHelper finds no back handler.
 */
package com.dordevo.trade.placeorder.main.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.navigation.InterceptTouchCallback
import app.navigation.TouchInterceptable
import app.stock.update.StockUpdater
import com.dordevo.trade.R
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.BackPressHelper
import com.draledor.stock.ext.setMarginTop

abstract class BaseTransBuyActivity : BaseActivity(), TouchInterceptable {
    /**
     * Only the most recently set callback is kept; while it is null, touches are never
     * intercepted.
     */
    private var touchInterceptor: InterceptTouchCallback? = null

    /**
     * 重写dispatchTouchEvent，在此处拦截 touch事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 调用子类的拦截函数，检查是否需要拦截当前的 touch 事件
        if (touchInterceptor?.shouldIntercept() == true) {
            // 如果拦截逻辑返回 true，则拦截事件，不分发给子视图
            return false
        }

        // 否则调用父类方法继续执行正常的事件分发逻辑
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Called on each onCreate with the launching intent; the result replaces whatever is in the
     * container.
     */
    protected abstract fun newFragment(intent: Intent): Fragment

    override fun onBackPressed() {
        // When a back handler exists, the default back behaviour is skipped entirely.
        if (!BackPressHelper.activityHasBackHandler(this)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_sell)

        // Must run after setContentView, since the container view comes from that layout.
        supportFragmentManager.beginTransaction()
            .replace(R.ViewIds.buySellContainer, newFragment(intent))
            .commit()

        StockUpdater.refreshStocks(mThis)
    }

    override fun setInterceptTouchCallback(interceptTouchChild: InterceptTouchCallback) {
        touchInterceptor = interceptTouchChild
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // Only on API levels from M up to, but not including, VANILLA_ICE_CREAM, the status bar is
        // applied and the container is pushed down by its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.applyStatusBar(mThis)
            findViewById<View>(R.ViewIds.buySellContainer).setMarginTop(StatusBarUtils.getStatusBarHeight(this), false)
        }
    }
}
