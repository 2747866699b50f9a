/*
 * A callback interface that takes the AppConfigBean passed when the app configuration changes.
 */
package com.dordevo.global.application;

import com.draledor.stock.bean.AppConfigBean;

public interface AppConfigListener {

    void onAppConfigChanged(AppConfigBean bean);
}
