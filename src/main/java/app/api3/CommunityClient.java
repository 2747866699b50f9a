/*
 * Sends community requests (posting a live comment, a friend request and a user profile lookup)
 * through the shared INSTANCE. Each method builds its parameters with ParamsBuilder2 and passes
 * the caller's ResponseCallback straight through to sendRequestWithParams. The base URL comes from
 * the getBaseUrl override.
 */
package app.api3;

import android.text.TextUtils;

import com.dordevo.platformcomm.platform.bean.FriendshipBean;

import app.api2.BaseApi;
import callback.ResultCallback;
import app.network.ResponseCallback;
import app.quotes.AppConfig;

public class CommunityClient extends BaseApi {

    /**
     * The static methods all route through this single instance, because sendRequestWithParams is
     * an instance method inherited from BaseApi.
     */
    protected final static CommunityClient INSTANCE = new CommunityClient();

    /**
     * 创建评论
     *
     * @param comment 评论内容
     * @param id      主题ID
     * @param type    主题类型
     * @param subtype 主题子类型
     * @param picId   图片ID
     */
    public static void createComment(String comment, String id, String type, String subtype
            , String picId, String stockListJson, String stockCode, ResponseCallback callback) {
        ParamsBuilder2 params = ParamsBuilder2.create()
                .put("comment", comment)
                .put("type", type)
                .put("subType", subtype)
                .put("id", id);
        // Optional fields are added only when non-empty; TextUtils.isEmpty treats null and ""
        // alike, so either one leaves the key out.
        if (!TextUtils.isEmpty(picId)) {
            params.put("picId", picId);
        }
        if (!TextUtils.isEmpty(stockListJson)) {
            // stockListJson travels under the key emoticonName and stockCode under marketType.
            params.put("emoticonName", stockListJson);
        }
        if (!TextUtils.isEmpty(stockCode)) {
            params.put("marketType", stockCode);
        }
        INSTANCE.sendRequestWithParams("/live/videoLive/comment/create", params.getParams(), callback);
    }

    /**
     * 好友请求
     *
     * @param uid 要添加的好友ID
     */
    public static void addFriend(String uid, ResponseCallback<FriendshipBean> callback) {
        ParamsBuilder2 params = ParamsBuilder2.create()
                .put("uid", uid);
        INSTANCE.sendRequestWithParams("/forum-v2/user/friendship/create", params.getParams(), callback);
    }

    /**
     * 查看指定用户信息
     *
     * @param uid                 用户ID
     * @param shouldIncludeWechat 用户的screenName
     */
    public static void showUser(String uid, String shouldIncludeWechat, ResponseCallback callback) {
        // The shouldIncludeWechat argument is sent as screenName, so callers pass the screen name
        // here.
        ParamsBuilder2 params = ParamsBuilder2.create()
                .put("uid", uid)
                .put("screenName", shouldIncludeWechat);
        INSTANCE.sendRequestWithParams("/forum-v2/user/showOther", params.getParams(), callback);
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.deviceToken;
    }
}
