/*
 * Base activity for trade screens that holds the user to the trade login flow. On creation it
 * opens the trade login screen when no local trade login exists, then registers for bus events
 * until onDestroy. On resume it finishes itself if there is still no login. While resumed, a
 * disabled login flag with an unlocked tab sends the user to the login screen with this activity's
 * intent and closes this screen.
 */
package com.dordevo.trade.common.baseactivity;

import android.os.Bundle;

import app.bus.event.EnabledFlag;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager;
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;
import com.draledor.activity.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.EventBusHelper;

public class TransBaseActivity extends BaseActivity {
    /**
     * True between onResume and onPause, so only the foreground screen reacts to login events.
     */
    private boolean isResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
            TradeLoginActivity.start(mThis, null);
        }
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onTransLogin(EnabledFlag flag) {
        if (isResumed && !flag.isEnabled()) {
            if (TransLoginPreferenceManager.INSTANCE.isTabUnlock()) {
                // 当前 activity 为交易相关的且未登录，跳转到交易登录页
                TradeLoginActivity.start(mThis, getIntent());
                // Finishing after the login screen starts takes this trade screen off the back
                // stack.
                finish();
            }
        }
    }
}
