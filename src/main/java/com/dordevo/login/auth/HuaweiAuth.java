/*
 * Signs in through Huawei ID with an ID token requested, by launching the HMS sign-in intent under
 * request code 8888. Because isNeedActivity returns true, ThirdPartyAuth routes the flow through
 * ThirdAuthActivity, which calls auth and forwards its activity result here. The returned intent
 * is parsed into a ThirdLoginUserBean, and onAuthComplete is called for every result.
 */
package com.dordevo.login.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.draledor.stock.bean.ThirdLoginUserBean;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import app.tasks.Task;

import app.log.Logger;

import app.model6.IndexedLabel;

public class HuaweiAuth extends ThirdPartyAuth {

    public HuaweiAuth(String name) {
        super(name);
    }

    @Override
    protected void auth(@Nullable Activity activity) {
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).
                setIdToken().createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, authParams);
        // The code 8888 is checked again in onAuthActivityResult; a result with any other request
        // code is reported as a failure with an empty bean.
        activity.startActivityForResult(authService.getSignInIntent(), 8888);

    }

    @Override
    protected boolean isNeedActivity() {
        return true;
    }

    @Override
    protected void onAuthActivityResult(int requestCode, @Nullable Intent data) {
        super.onAuthActivityResult(requestCode, data);
        ThirdLoginUserBean bean = new ThirdLoginUserBean();
        boolean isSuccess = false;
        if (requestCode == 8888) {
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                Logger.info("HuaweiIdAuth", "idToken received");
                bean.setAccess_token(huaweiAccount.getIdToken());
                bean.setOpenId(huaweiAccount.getOpenId());
                // The open ID fills both the open ID field and the third-party user ID field.
                bean.setThirdUid(huaweiAccount.getOpenId());
                bean.setThirdUnionId(huaweiAccount.getUnionId());
                bean.setScreen_name(huaweiAccount.getDisplayName());
                bean.setImageUrl(huaweiAccount.getAvatarUriString());
                isSuccess = true;
            } else {
                // The failed task's exception is cast to ApiException to read its status code,
                // which becomes the bean's error index with an empty label.
                ApiException apiException = (ApiException) authHuaweiIdTask.getException();
                final int statusCode = apiException.getStatusCode();
                Logger.error("HuaweiIdAuth", "sign in failed : " +statusCode);
                bean.errorInfo = new IndexedLabel(statusCode, "");
            }
        }
        onAuthComplete(isSuccess, bean);

    }


}
