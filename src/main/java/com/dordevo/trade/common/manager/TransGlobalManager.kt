/*
 * Routes app-wide EventBus events to trading features. Login changes, order commits and
 * revocations, position and asset changes, business notifications, risk reminders and quote status
 * updates each fan out to the float ball, login manager, customer info, coupon cache or position
 * cache. Nothing is received until register2 has run, and every handler runs on the main thread.
 */
package com.dordevo.trade.common.manager

import androidx.lifecycle.Lifecycle
import com.dordevo.trade.common.utils.ForceRefreshState
import com.dordevo.trade.common.utils.UserCustomerInfoUtil
import com.dordevo.trade.common.widget.dialog.RiskRemindHelper
import com.dordevo.trade.floatball.TransFloatBallManager
import com.dordevo.trade.order.OrderStub
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.positions.HoldManagerUtil
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.activity.ActivityLifecycleEvent
import com.draledor.stock.BusTradeCommit
import com.draledor.stock.bus.BizInfoAssetChangeBean
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.bus.trade.BusRiskRemind
import com.draledor.stock.tool.UserPrefStore
import app.bus.event.EnabledFlag
import app.bus.event.FlagCount
import app.api2.WhiteListManager.RefreshEvent
import app.bus.event.StockDeliverInfo
import app.json.JsonUtils2
import kotlin.jvm.JvmStatic
import app.log.Logger
import app.login2.PasswordChangeGuide
import app.model.Marker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.QuoteStatusEvent

object TransGlobalManager {
    /**
     * Registers this singleton as a subscriber. A second call throws, because EventBus refuses to
     * register the same subscriber twice.
     */
    @JvmStatic
    fun register2() {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityLifecycle(lifecycle: ActivityLifecycleEvent) {
        // Each activity creation passes the activity to the first-login password prompt. Other
        // lifecycle events and a null activity are ignored.
        when (lifecycle.event) {
            Lifecycle.Event.ON_CREATE -> {
                lifecycle.activity?.let {
                    PasswordChangeGuide.showFirstLoginPrompt(it)
                }
            }
            else -> {
                //DO NOTHING
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLoginChange(bus: EnabledFlag) {
        Logger.error(
            "悬浮球",
            "onTransLoginChange>" + bus.isEnabled
        )
        TransFloatBallManager.onTransLoginChange(bus.isEnabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusRevoked(busRevoked: OrderStub) {
        // Revocations and trade commits both make the float ball view model re-query today's
        // unfinished orders.
        TransFloatBallManager.getVM().queryTodayUnfinish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeCommit(busTradeCommit: BusTradeCommit) {
        TransFloatBallManager.getVM().queryTodayUnfinish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(info: FlagCount) {
        // On login, checkLogin runs only when count equals 5, while the float ball gray
        // observation, customer info and coupon refresh run on every login. Logout reverses these
        // by clearing login state, hiding the ball and dropping cached coupons and customer info.
        if (info.isFlag) {
            if (info.count == 5) {
                TransLoginManager.checkLogin()
            }
            TransFloatBallManager.observeBizGray()
            UserCustomerInfoUtil.onLogin()
            CouponVM.requestListAndCache()
        } else {
            TransLoginManager.setLoginState(false)
            TransFloatBallManager.hideFloatBall()
            CouponVM.clearCachedGiftList()
            UserCustomerInfoUtil.onLogout()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPrefInitOver(bus: RefreshEvent) {
        TransFloatBallManager.observeBizGray()
        DerivativesStudyUtil.preloadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPositionChange(bus: StockDeliverInfo) {
        // Positions are refreshed before the float ball is told about the new exchange type.
        refreshPositionData(bus.getExchangeType())
        TransFloatBallManager.onExchangeTypeChanged(bus.getExchangeType())
    }

    /**
     * 业务通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        when (bus.bizType) {
            "1" -> TransLoginManager.handleErrorCode("112110")
            "3" -> UserCustomerInfoUtil.onBizType3()
            "4" -> UserCustomerInfoUtil.onBizType4()
            "6" -> {
                // Business type 6 carries asset-change JSON. If parsing yields null, the exchange
                // type is null and positions are still refreshed.
                val assetChangeBean =
                    JsonUtils2.parseBean(bus.bizInfo, BizInfoAssetChangeBean::class.java)
                refreshPositionData(assetChangeBean?.exchangeType)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * 风险提醒弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRiskRemind(remind: BusRiskRemind) {
        // 牛熊证回收提醒开关
        val remindEnabled: Boolean =
            UserPrefStore.getInstance().getBooleanOrDefault(73, true)
        // Preference 73 defaults to true, so the reminder shows unless it has been turned off.
        Logger.debug("RiskRemindDialog", "onRiskRemind>牛熊证回收提醒开关=$remindEnabled")
        if (remindEnabled) {
            RiskRemindHelper.show(remind)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteStatusChanged(change: QuoteStatusEvent) {
        TransFloatBallManager.onAppLifeCycleChange(change)
    }

    private fun refreshPositionData(exchangeType: String?) {
        // The force-refresh flag and the cache clear come before Marker is posted, so both are
        // already in place when subscribers handle it.
        ForceRefreshState.setHoldingForceRefresh(true)
        HoldManagerUtil.getInstance().clearCache()
        EventBus.getDefault().post(Marker())
    }
}
