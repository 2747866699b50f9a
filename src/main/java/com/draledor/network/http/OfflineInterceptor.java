/*
 * While a user is logged in, short-circuits every request whose path contains none of the allowed
 * fragments. It returns a synthetic JSON error instead of using the network, unless the request
 * carries the header offline-mode: 1.
 */
package com.draledor.network.http;

import androidx.annotation.NonNull;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.log.Logger;

import app.user.session.UserSession;

public class OfflineInterceptor implements Interceptor {

    /**
     * Matched as substrings of the encoded path, so any path containing a fragment passes, e.g.
     * /v2/member/autoLogin/x.
     */
    private final String[] allowedPaths = {
        "/member/autoLogin",//自动登录接口
        "/config/app-common/all/v1",
        "/member/deviceInfo",//上送设备信息
        "/hqBasic/queryCurrentSehkEpV2",
        "/hqBasic/queryCurrentPreIpoEpV2",
        "/user/action/add",
        "/resource/query",
        "/client/report",
        "/hq/querySelectionDetailByCodes",
        "/config/conn-point/query",
        "/receipt/push/huawei/internal/read",//推送
    };

    /**
     * Built once per interceptor instance from a string resource. ok is false, so HttpUtils.isOk
     * rejects the result.
     */
    private final String errorBody = "{\"data\":{},\"ro\":{\"respCode\":\"-10000\",\"respMsg\":\""+ ResourceUtils.getStringById(R.string.app_net_error)+"\",\"sid\":\"\",\"result\":{},\"ok\":false}}";
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (UserSession.getInstance().isLoggedIn()) {//只有登录状态才过滤
            //请求接口包含 headers 信息 offline-mode =1 的例外
            if(!"1".equals(request.headers().get("offline-mode"))){
                String api_path = request.url().encodedPath();
                for (String pair : allowedPaths) {
                    if (api_path.contains(pair)) {
                        return chain.proceed(request);
                    }
                }
                Logger.debug("OffLineRequestInterceptor","过滤离线接口");
                MediaType type = MediaType.parse("application/json;charset=UTF-8");
                ResponseBody body = ResponseBody.create(type, errorBody);
                // The status is 200, so callers parse the body as a normal reply rather than
                // seeing an HTTP failure.
                return new okhttp3.Response.Builder()
                        .request(request)
                        .body(body)
                        .code(200)
                        .message("OK")
                        .protocol(Protocol.HTTP_1_1)
                        .build();
            }
        }
        // Logged-out users and requests flagged offline-mode 1 pass through unchanged.
        return chain.proceed(request);
    }
}
