package com.dordevo.app_core.loading;

import android.app.Activity;

/**
 * 启动流程入口
 */
public interface LoadingStarter {
    /**
     * @param activity 当前启动页面
     */
    void startLoading(Activity activity);
}
