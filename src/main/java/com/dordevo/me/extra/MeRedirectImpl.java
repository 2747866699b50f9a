/*
 * Maps numeric scheme ids to user-center and quote screens, opening each through ProviderHub
 * providers or direct activity starts on the inherited activity. navigate returns true when it
 * handled the id and false for any id it does not list.
 */
package com.dordevo.me.extra;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.dordevo.router.redirect.AbsRedirect;
import com.draledor.common.tools.AppUtil;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.usercenter.SetFirstLoginPwdUI;
import com.draledor.stock.ui.usercenter.settting.ThirdPartySettingFragment;

import router.ProviderHub;

@AutoService(AbsRedirect.class)
public final class MeRedirectImpl extends AbsRedirect {
    @Override
    public boolean navigate(int schemeId, @NonNull JSONObject app) {
        new Intent();
        switch (schemeId) {
            case 98:
                ProviderHub.getMeProvider().openUserDetail(activity, AppSession.forumUser, false);
                break;
            case 99:
                AppUtil.startActivity(activity, SetFirstLoginPwdUI.class);
                break;
            case 111:
                ProviderHub.getTempProvider().closeTempPage(activity);
                break;
            case 122:
                ProviderHub.getQuotesProvider().openHotList(activity);
                break;
            case 123:
                // When login is needed the id still counts as handled and the PDF is not opened.
                if (LoginStateUtil.needLogin()) {
                    return true;
                }
                ProviderHub.getQuotesProvider().tryOpenPdf(activity);
                break;
            case 152:
                // exchangeType comes from the scheme's JSON payload and is passed on as read.
                String type = app.getString("exchangeType");
                ProviderHub.openSubscriptionRecords(activity, type);
                break;
            case 141:
                ThirdPartySettingFragment.Companion.start(activity);
                break;
            // Unlisted ids return false, the only path that reports an id as not handled.
            default:
                return false;
        }
        return true;
    }
}
