/*
 * Sends follow and unfollow requests for a user id. Each static method wraps the uid in a
 * one-entry parameter map, posts it to its own forum path through a single shared instance, and
 * hands the response to the caller's callback.
 */
package com.dordevo.platformcomm.platform.attention;

import com.dordevo.platformcomm.platform.bean.FriendshipBean;

import app.api2.BaseApi;
import app.network.ResponseCallback;
import app.quotes.AppConfig;

public class FriendshipApi extends BaseApi {

    /**
     * Shared instance that lets the static helpers call the inherited request method.
     */
    protected static final FriendshipApi INSTANCE = new FriendshipApi();

    /**
     * 关注人
     */
    public static void createFriendship(String uid, ResponseCallback<FriendshipBean> callback) {
        ParamsBuilder2 params = ParamsBuilder2.create().put("uid", uid);
        INSTANCE.sendRequestWithParams("/forum-v2/user/friendship/create", params.getParams(), callback);
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.deviceToken;
    }

    /**
     * 取消关注
     */
    public static void cancelFriendship(String uid, callback.ResponseCallback callback) {
        ParamsBuilder2 params = ParamsBuilder2.create().put("uid", uid);
        INSTANCE.sendRequestWithParams("/forum-v2/user/friendship/cancel", params.getParams(), callback);
    }
}
