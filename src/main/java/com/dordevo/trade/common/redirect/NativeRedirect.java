/*
 * Maps string action names from a web bridge to native screens and data refreshes. startNative
 * returns true for each name it recognises and false for any other, so the caller can tell which
 * actions were handled. For US_SHARE it marks the call async before opening the US account flow,
 * then reports the outcome through dispatchEvent as a type label. The other names act at once and
 * dispatch no event.
 */
package com.dordevo.trade.common.redirect;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.hs.kmp.biz.pref.PrefManager;
import com.dordevo.router.provider.ITradeAnalysisProvider;
import com.dordevo.trade.account.function.more.SecuritiesFragment;
import com.dordevo.trade.common.manager.TransAccountManager;

import java.util.HashMap;
import java.util.Map;

import bridge.BridgeHandler;

import app.login2.PasswordChangeGuide;

import app.launch.TradeAnalysisProviderHolder;

import router.ProviderHub;

public final class NativeRedirect extends BridgeHandler {
    public NativeRedirect(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected boolean startNative(@NonNull String type, @NonNull JSONObject object) {
        switch (type) {
            case "US_SHARE": {
                markAsync();
                Activity activity = this.activity;
                // With no activity nothing opens and no event is dispatched, yet the name is still
                // reported as handled after markAsync.
                if (activity != null) {
                    TransAccountManager.showOpenUSAccount(activity, new PasswordChangeGuide.ResultCallback() {
                        // HashMap accepts a null key, so a null result maps to "cancel", true to
                        // "success" and false to "fail"; the label becomes the type field of the
                        // dispatched event.
                        private final Map<Boolean, String> statusLabels = new HashMap<Boolean, String>() {
                            {
                                put(null, "cancel");
                                put(true, "success");
                                put(false, "fail");
                            }
                        };

                        @Override
                        public void onResult(Boolean success) {
                            JSONObject result = new JSONObject();
                            result.put("type", statusLabels.get(success));
                            dispatchEvent(true, result);
                        }

                        // Only onResult reports back to the page; the primitive callback is left
                        // empty.
                        @Override
                        public void onBoolean(boolean changed) {
                        }
                    });
                }

                return true;
            }

            case "SECURITIES_BUSINESS":
                SecuritiesFragment.startHK(this.activity);
                return true;
            case "ACCOUNT_ANALYSIS":
                int dateType = object.getInteger("dateType");
                ProviderHub.getTempProvider().openTempResult(this.activity,-1,dateType);
                return true;
            case "ACCOUNT_IPO_ANALYSIS":
                int ipoDateType = object.getInteger("dateType");
                // The IPO analysis opens with the payload's dateType only when the holder returns
                // a provider; with none, the name is still claimed.
                ITradeAnalysisProvider provider = TradeAnalysisProviderHolder.getInstance();
                if (provider != null) {
                    provider.startAccountAnalysis(this.activity,2,0,ipoDateType, null, null);
                }
                return true;
            case "REFRESH_USER_PREFERENCE": {
                PrefManager.INSTANCE.queryAllPrefs(null);
                return true;
            }
            default:
                return false;
        }
    }
}
