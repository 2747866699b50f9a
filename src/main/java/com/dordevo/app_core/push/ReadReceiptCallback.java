/*
 * Logs a debug line when the read-receipt request returns a parsed result.
 */
package com.dordevo.app_core.push;

import app.log.Logger;

import com.draledor.common.domain.BaseBean;

import net.valnelor.JsonResponseCallback;

class ReadReceiptCallback extends JsonResponseCallback<BaseBean> {
    @Override
    public void onResult(BaseBean result) {
        Logger.debug("ThirdPush", "华为推送消息已读");
    }
}
