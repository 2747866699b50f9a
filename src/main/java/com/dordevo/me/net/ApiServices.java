/*
 * Hands out the user-center service interfaces by passing each interface class to
 * ApiFactory.create. Nothing is cached in this class, so every getter call goes back to the
 * factory for its instance.
 */
package com.dordevo.me.net;

import app.api2.ApiFactory;

public final class ApiServices {
    public static VipLevelApi getVipLevelApi() {
        return ApiFactory.create(VipLevelApi.class);
    }

    public static UserCenterApi getMessageApi() {
        return ApiFactory.create(UserCenterApi.class);
    }
    public static FeedbackApi getFeedbackApi() {
        return ApiFactory.create(FeedbackApi.class);
    }
    public static ContentFavoriteApi getContentFavoriteApi() {
        return ApiFactory.create(ContentFavoriteApi.class);
    }

    public static UserProfileApi getUserProfileApi() {
        return ApiFactory.create(UserProfileApi.class);
    }
}
