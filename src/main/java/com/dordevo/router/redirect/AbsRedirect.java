/*
 * Resolves a redirect request by trying successive handlers until one consumes it. handle first
 * needs a current activity. It then tries the router navigation helper, then
 * AllRouterRedirectUtil. Finally it parses the JSON parameters, merges in the extra entries and
 * hands a numeric type to the subclass's navigate. The activity field is set at the start of each
 * handle call, so navigate works with the activity found for that request.
 */
package com.dordevo.router.redirect;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.router.redirect.arouter.RouterNavigationKt;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.global.AppGlobals;

import routing.RouteHandler;

import app.log.Logger;
import app.model6.StringEntry;
import common.json.JsonParser;

public abstract class AbsRedirect implements RouteHandler<AbsRedirect.RedirectRequest> {

    protected Activity activity;

    @Override
    public final boolean handle(RedirectRequest redirectData) {
        // Stored in the field before anything else so navigate sees this activity; with no
        // available activity the request is reported as not handled.
        activity = AppGlobals.getCurrentAvailableActivity2();
        if (activity == null) {
            return false;
        }
        if (RouterNavigationKt.navigation(activity, redirectData)) {
            return true;// 跳转arouter页面处理
        }
        // An exception from newRouter is logged and control falls through to the JSON path rather
        // than ending the request.
        try {// 跳转新的老的arouter页面处理
            boolean isHandled = AllRouterRedirectUtil.INSTANCE.newRouter(activity, redirectData);
            if (isHandled) {
                return true;
            }
        } catch (Exception e) {
            Logger.errorThrowable("AbsRedirect", "router error", e);
        }
        try {
            JSONObject data = JsonParser.parseObject(redirectData.paramsJson);
            // A null parse result becomes an empty object, so navigate is only ever called with a
            // non-null params object.
            if (data == null) data = new JSONObject();

            if (redirectData.entries != null) {
                for (StringEntry e : redirectData.entries) {
                    // put replaces existing keys, so an entry overrides a same-named key that came
                    // from paramsJson.
                    data.put(e.getKey(), e.getValue());
                }
            }
            int type = StringUtils2.parseIntOrZero(redirectData.code);
            return navigate(type, data);
        } catch (Exception e) {
            Logger.error("AbsRedirect", e.getMessage());
        }
        return false;
    }

    /**
     * @return 返回true表示消费
     */
    public abstract boolean navigate(int type, @NonNull JSONObject params);

    public static class RedirectRequest {
        public String code;
        public String paramsJson;
        @Nullable
        public StringEntry[] entries;

        public RedirectRequest(String code, String paramsJson, @Nullable StringEntry[] entries) {
            this.code = code;
            this.paramsJson = paramsJson;
            this.entries = entries;
        }
    }
}
