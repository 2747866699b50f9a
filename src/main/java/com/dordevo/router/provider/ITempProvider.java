/*
 * Declares the temp module's entry points: navigation to its home, tabs, web view, settings and
 * result pages, a login check and flag setter, and data clearing by block name. As an
 * IModuleProvider it also takes attach and getWebToNative.
 */
package com.dordevo.router.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dordevo.app.HsModule;
import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.HoldStockBean;

public interface ITempProvider extends IModuleProvider {
    void openTempHome(Context context);

    void openTempTab(Context context, String tab, int stockType, int oper);

    void openTempWebView(Context context, String url, String sid, String uid, String token);

    void openHoldStock(Context context, HoldStockBean stockBean);

    void openBeanDetail(Activity context, IBean bean);

    boolean isTempLoggedIn(Context context);

    void setTempFlag(boolean flag);

    void openTempSetting(Context context, int settingKey);

    void clearTempData(String blockName);

    void openTempDialog(Context context, String tab);

    void openTempList(Context context, int settingKey);

    void openModule(Context context, HsModule module, @Nullable String path, @Nullable Bundle data);

    void openTempPageWithArgs(Context ctx, String path, Bundle data);

    void openTempLink(Context context, String url);

    void openTempResult(Activity activity, int key, int tab);

    void closeTempPage(Activity activity);
}
