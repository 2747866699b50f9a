package com.dordevo.router.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.draledor.stock.tool.FeatureFlags;

import kotlin.Unit;

import callback.ResultCallback;

/**
 * Extends IProvider directly, not IModuleProvider, so it has no attach or getWebToNative.
 */
public interface IUserinfoProvider extends IProvider {

    String getUid();

    String getToken();

    String getSid();

    void refreshUserInfo();

    /**
     * Completion is signalled through a Unit callback, which carries no data.
     */
    void fetchUserInfo(ResultCallback<Unit> code);

    ILoginActions getLoginActions();

    FeatureFlags getAccountInfo();

    String getHsNo();
}
