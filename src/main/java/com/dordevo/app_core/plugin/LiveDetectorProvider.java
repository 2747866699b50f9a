/*
 * Registers a router provider that returns LiveDetectActivity as the class for the
 * /app_core/live_detect_activity path; init does nothing, so no setup is needed before
 * getProviderClass.
 */
package com.dordevo.app_core.plugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.router.provider.base.IClassProvider;
import com.livedetect.LiveDetectActivity;

@Route(path = "/app_core/live_detect_activity")
public class LiveDetectorProvider implements IClassProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public Class<?> getProviderClass() {
        return LiveDetectActivity.class;
    }
}
