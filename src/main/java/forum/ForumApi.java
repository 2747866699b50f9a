/*
 * Builds query parameters for forum, stock-guess and quote endpoints and sends them, with results
 * delivered through the caller's callback. Most methods fill a ParamsBuilder2 and pass a relative
 * path to sendRequestWithParams on the shared INSTANCE. The stock-guess, hot-content and quote
 * methods instead build the full URL themselves and post through HttpClientManager. Several unread
 * and user calls read a per-user timestamp from a stored map, keyed by "user_followers_weibo_id"
 * plus the AppSession forum user's id, and fall back to "0". Many paged calls treat a cursor of
 * "0" as the first page and leave the cursor parameter out.
 */
package forum;

import android.content.Context;
import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.platformcomm.platform.bean.Attitude;
import com.dordevo.platformcomm.platform.bean.FriendshipBean;
import com.draledor.common.domain.Ro;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.StringUtils;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.StringUtils2;
import com.draledor.stock.weibo.api.bean.CancelResult;
import com.draledor.stock.weibo.api.bean.CirclesUnreadInfo;
import com.draledor.stock.weibo.api.bean.FocusUnreadInfo;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.SpecialColumnMore;
import com.draledor.stock.weibo.api.bean.UserData;
import com.draledor.stock.weibo.api.bean.WeiboUsers;
import com.draledor.stock.weibo.bean.MessageUnread;
import com.draledor.stock.weibo.bean.VipTags;
import com.draledor.stock.config.AppSession;

import app.api2.BaseApi;
import app.network.BeanCallback;
import app.quotes.AppConfig;
import app.http.HttpClientManager;
import net.valnelor.JsonResponseCallback;
import app.log.Logger;
import callback.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is used only through static methods; its one object is the INSTANCE below, which
 * carries the inherited request machinery and the getBaseUrl override at the end of the class.
 */
@Instrumented
public class ForumApi extends BaseApi {

    /**
     * sendRequestWithParams is an instance method, so every static method that uses it goes
     * through this one shared object rather than creating its own.
     */
    protected static final ForumApi INSTANCE = new ForumApi();
    // 热门内容接口
    public static String hotContentUrl = "/forum-v2/hotContent/query";

    /**
     * 评论聚合
     */
    public static void loadTopComments(
            boolean isHot,
            String statusId,
            String weiboCursor,
            int size,
            ResponseCallback callback) {
        // isHot picks the sort key: true sends sort=hot and false sends sort=time, together with
        // the status id and the page size as limit.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("id", statusId)
                        .put("sort", isHot ? "hot" : "time")
                        .put("limit", size);
        // A cursor of "0" marks the first page and is left out. Any other value is sent, including
        // null, because TextUtils.equals(null, "0") is false.
        if (!TextUtils.equals(weiboCursor, "0")) {
            paramsBuilder.put("cursor", weiboCursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/comment/topShow", paramsBuilder.getParams(), callback);
    }

    /**
     * Same paging rule as loadTopComments, but against the plain comment endpoint and with no sort
     * key.
     */
    public static void loadComments(String statusId, String weiboCursor, int size, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("id", statusId).put("limit", size);
        if (!TextUtils.equals(weiboCursor, "0")) {
            paramsBuilder.put("cursor", weiboCursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/comment/show", paramsBuilder.getParams(), callback);
    }

    /**
     * Sends the last time forum messages were fetched for the current user, so that only messages
     * after it are counted. Without a logged-in forum user the timestamp stays "0".
     */
    public static void loadUnreadMessages(Context context, ResponseCallback callback) {
        String timestamp = "0";
        if (AppSession.forumUser != null) {
            Map<String, String> userLastGetForumMsgTimeMap =
                    StringUtils2.getMapValue(context, "user_last_get_forum_msg_time_map");
            if (userLastGetForumMsgTimeMap != null) {
                // get returns null when the stored map has no entry for this user's key. The check
                // below turns that null into "0".
                timestamp =
                        userLastGetForumMsgTimeMap.get("user_followers_weibo_id" + AppSession.forumUser.id);
            }
        }
        // The empty branch keeps a non-empty stored value as it is. A null or "" timestamp becomes
        // "0". For example, with no entry for user 42, get returns null and the request carries
        // timestamp=0.
        if (!TextUtils.isEmpty(timestamp)) {
        } else {
            timestamp = "0";
        }

        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("timestamp", timestamp).put("apiVersion", 2);
        INSTANCE.sendRequestWithParams("/forum-v2/message/unread", paramsBuilder.getParams(), callback);
    }

    /**
     * The group argument is sent as uid. The timestamp is read from a different stored map than
     * loadUnreadMessages uses, user_followers_last_vis_time_map, with the same per-user key.
     */
    public static void loadMemberFollowers(
            Context appContext, String group, int offset, int limit, ResponseCallback callback) {
        String timestamp = "0";
        if (AppSession.forumUser != null) {
            Map<String, String> userLastGetForumMsgTimeMap =
                    StringUtils2.getMapValue(
                            appContext, "user_followers_last_vis_time_map");
            if (userLastGetForumMsgTimeMap != null) {
                timestamp =
                        userLastGetForumMsgTimeMap.get("user_followers_weibo_id" + AppSession.forumUser.id);
            }
        }
        // Any timestamp that StringUtils.isBlank reports as blank is replaced by "0" before it is
        // sent.
        if (!StringUtils.isBlank(timestamp)) {
        } else {
            timestamp = "0";
        }

        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("uid", group)
                        .put("limit", limit)
                        .put("offset", offset)
                        .put("timestamp", timestamp);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/user/memberFollowers", paramsBuilder.getParams(), callback);
    }

    /**
     * uid is added only when weiboId is non-empty. Otherwise only the paging values go to the
     * server.
     */
    public static void loadFriends(String weiboId, int offset, int size, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("limit", size).put("offset", offset);
        if (!TextUtils.isEmpty(weiboId)) {
            paramsBuilder.put("uid", weiboId);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/user/friends", paramsBuilder.getParams(), callback);
    }

    public static void loadStockIndexStatuses(
            String sort,
            String stockCode,
            String stockName,
            String secondCode,
            int offset,
            int category,
            int size,
            String weiboCursor,
            ResponseCallback callback) {
        // Along with the stock and paging values, a fixed flag value "1" goes with every request
        // from this method.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("sort", sort)
                        .put("ignoreStockCode", stockCode)
                        .put("igonreQuotesInfo", "1")
                        .put("stockCode", stockName)
                        .put("stockName", secondCode)
                        .put("dataType", offset)
                        .put("limit", size);
        // The cursor rule is the same as in the comment loaders: "0" means the first page and
        // sends no cursor.
        if (!TextUtils.equals("0", weiboCursor)) {
            paramsBuilder.put("cursor", weiboCursor);
        }
        INSTANCE.sendRequestWithParams(
                "/forum-v2/status/stockIndex", paramsBuilder.getParams(), callback);
    }

    /**
     * A single lookup by id, with no paging and no optional keys.
     */
    public static void loadCmsDetail(String cmsId, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", cmsId);
        INSTANCE.sendRequestWithParams("/forum-v2/status/cms/detail", paramsBuilder.getParams(), callback);
    }

    public static void loadCmsComments(String cmsId, String cursor, int size, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", cmsId).put("limit", size);
        // A "0" cursor means the first page of CMS comments and is not sent.
        if (!TextUtils.equals(cursor, "0")) {
            paramsBuilder.put("cursor", cursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/comment/cmsShow", paramsBuilder.getParams(), callback);
    }

    /**
     * Paging here works by maxId plus offset rather than by cursor, so every argument is sent as
     * it is given.
     */
    public static void loadCommentMentions(
            String maxStatusId, int offset, int size, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("maxId", maxStatusId).put("offset", offset).put("limit", size);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/forum/comment/mentions", paramsBuilder.getParams(), callback);
    }

    /**
     * Unlike the other paged calls, cursor is always sent, even when it is "0". String.valueOf
     * turns a null cursor into the text "null".
     */
    public static void loadSpecialColumns(long forumUserId, long timestamp, String cursor, int size,
                                          ResponseCallback<SpecialColumnMore> callback) {
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("forumUserId", forumUserId)
                        .put("dateTime", timestamp)
                        .put("limit", size)
                        .put("cursor", String.valueOf(cursor));
        INSTANCE.sendRequestWithParams(
                "/forum-v2/hotSpecialColumn/queryList", paramsBuilder.getParams(), callback);
    }

    // 互动
    public static void loadMultipleMessages(int offset, int size, String type, ResponseCallback callback) {

        // apiVersion is sent as the string "1" here, while most other calls put an int.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create()
                .put("offset", offset)
                .put("apiVersion", "1")
                .put("limit", size);
        INSTANCE.sendRequestWithParams("/forum-v2/message/multiple", paramsBuilder.getParams(), callback);
    }

    /**
     * The caller's timestamp is sent as lastTime. No other state is read.
     */
    public static void loadStatusToast(long currentTimestamp, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("lastTime", currentTimestamp);
        INSTANCE.sendRequestWithParams("/forum-v2/forum/status/toast", paramsBuilder.getParams(),
                callback);
    }

    public static void loadOtherUserTimeline(int limit, int statusType, String cursor, String uid, ResponseCallback callback) {
        // statusType is fixed at 2 in the request, and the statusType argument travels as feature.
        // For example, statusType=3 yields statusType=2 and feature=3.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("limit", limit).put("statusType", 2).put("uid", uid).put("feature",
                        statusType);
        // A "0" cursor loads the first page and leaves the cursor out.
        if (!TextUtils.equals("0", cursor)) {
            paramsBuilder.put("cursor", cursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/status/userTimeLineOther",
                paramsBuilder.getParams(), callback);
    }

    /**
     * Looks up another user by uid only. loadOtherUserByScreenName below hits the same endpoint
     * and also sends a screen name.
     */
    public static void loadOtherUser(String uid, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("uid", uid);
        INSTANCE.sendRequestWithParams("/forum-v2/user/showOther", paramsBuilder.getParams(), callback);
    }

    public static void loadOtherUserByScreenName(String uid, String screenName, ResponseCallback callback) {
        // Both uid and screenName are sent as given, even if one of them is null or empty.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("uid", uid).put("screenName", screenName);
        INSTANCE.sendRequestWithParams("/forum-v2/user/showOther", paramsBuilder.getParams(), callback);
    }

    public static void loadOtherUserTimelineByType(int limit, int type, String nextCursor, String uid, ResponseCallback callback) {
        // Hits the same endpoint as loadOtherUserTimeline but fixes statusType at 4 instead of 2,
        // with the type argument sent as feature.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("limit", limit).put("uid", uid).put("statusType", 4).put("feature",
                        type);

        // A "0" cursor means the first page and is not sent.
        if (!TextUtils.equals("0", nextCursor)) {
            paramsBuilder.put("cursor", nextCursor);
        }

        INSTANCE.sendRequestWithParams("/forum-v2/status/userTimeLineOther",
                paramsBuilder.getParams(), callback);
    }

    public static void loadUserTimeline(String userWeiboId, int statusType, int size, String weiboCursor, ResponseCallback callback) {
        // Hits the userTimeLineOther endpoint as well, but sends no statusType key and adds
        // apiVersion 1.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("uid", userWeiboId).put("limit", statusType).put("feature",
                        size).put("apiVersion", 1);
        // The cursor is sent only when it is not "0".
        if (!TextUtils.equals("0", weiboCursor)) {
            paramsBuilder.put("cursor", weiboCursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/status/userTimeLineOther",
                paramsBuilder.getParams(), callback);
    }

    public static void loadToMeComments(String maxId, int offset, int size, ResponseCallback callback) {
        // Comments addressed to the current user, paged by maxId and offset, the same parameter
        // set as loadCommentMentions.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("maxId", maxId).put("offset", offset).put("limit", size);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/forum/comment/toMe", paramsBuilder.getParams(), callback);
    }
    // 赞
    public static void loadAttitudesToMe(String weiboId, int offset, int maxStatusId,
                                         ResponseCallback callback) {
        ParamsBuilder2
                paramsBuilder = ParamsBuilder2.create().put("maxId", weiboId).put("offset", offset)
                .put("limit", maxStatusId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/forum/attitude/toMe", paramsBuilder.getParams(), callback);
    }

    public static void loadRepostTimeline(String statusId, String nextCursor, int size,
                                          ResponseCallback callback) {
        // Reposts of one status, paged by cursor.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("id", statusId).put("limit", size);
        // This method omits the cursor only when it is null or empty. A "0" cursor is sent to the
        // server, unlike the comment loaders above.
        if (!TextUtils.isEmpty(nextCursor)) {
            paramsBuilder.put("cursor", nextCursor);
        }
        INSTANCE.sendRequestWithParams(
                "/forum-v2/status/repostTimeLine", paramsBuilder.getParams(), callback);
    }

    public static void loadMyComments(String sinceId, int offset, int size, ResponseCallback callback) {
        // Comments written by the current user. The sinceId argument is sent under the key maxId.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("limit", size).put("offset", offset).put("maxId", sinceId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/forum/comment/byMe", paramsBuilder.getParams(), callback);
    }

    public static void loadStockIndexWithVersion(
            String sort,
            String stockCode,
            String stockName,
            String secondCode,
            int category,
            int offset,
            int size,
            String cursor,
            ResponseCallback callback) {
        // Hits the same stockIndex endpoint as loadStockIndexStatuses. Here dataType comes from
        // category, apiVersion 1 is added, and no quotes flag is sent.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("sort", sort)
                        .put("ignoreStockCode", stockCode)
                        .put("stockCode", stockName)
                        .put("stockName", secondCode)
                        .put("dataType", category)
                        .put("limit", size)
                        .put("apiVersion", 1);
        // A "0" cursor is the first page and sends no cursor.
        if (!TextUtils.equals("0", cursor)) {
            paramsBuilder.put("cursor", cursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/status/stockIndex", paramsBuilder.getParams(), callback);
    }

    public static void loadFocusUnread(Context context, ResponseCallback<List<FocusUnreadInfo>> callback) {
        // Starts empty. If there is no forum user or the user has no id, the request goes out with
        // no parameters at all.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create();
        ForumUser forumUser = AppSession.forumUser;
        String lastFollowerTime;
        if (forumUser != null && forumUser.id != null) {
            // Assigns and tests at once. statusTime comes from a per-user string preference whose
            // key is the map name with the user id appended, and it is sent only when non-empty.
            if (!TextUtils.isEmpty(
                    lastFollowerTime =
                            SettingsStore.getStringPref(
                                    context, "user_last_get_forum_focus_time_map" + forumUser.id))) {
               paramsBuilder.put("statusTime", lastFollowerTime);
            }
            Map<String, String> userLastGetForumMsgTimeMap =
                    StringUtils2.getMapValue(context,
                            "user_last_get_forum_msg_time_map");
            // The variable is reused for the message timestamp, taken from the same stored map and
            // per-user key that loadUnreadMessages reads.
            lastFollowerTime =
                    userLastGetForumMsgTimeMap.get("user_followers_weibo_id" + forumUser.id);
            // messageTime, like statusTime, is added only when a non-empty value is stored, so
            // either key may be missing from the request.
            if (!TextUtils.isEmpty(lastFollowerTime)) {
                paramsBuilder.put("messageTime", lastFollowerTime);
            }
            // apiVersion 2 is sent only when a forum user with an id is present.
            paramsBuilder.put("apiVersion", 2);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/message/forum/unread", paramsBuilder.getParams(),
                callback);
    }

    public static void searchTopicStatuses(
            String title, String titleType, String sort, int offset, String maxId, ResponseCallback callback) {
        // Searches the statuses under a topic title, with the sort order and apiVersion 1.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2
                        .create()
                        .put("title", title)
                        .put("sort", sort)
                        .put("limit", offset)
                        .put("apiVersion", 1);
        // The maxId argument acts as the cursor. A value of "0" is the first page and is not sent.
        if (!TextUtils.equals("0", maxId)) {
            paramsBuilder.put("cursor", maxId);
        }
        // titleType is sent as ignoreCircleId only when it is not blank.
        if (StringUtils.isNotBlank(titleType)) {
            paramsBuilder.put("ignoreCircleId", titleType);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/topic/status", paramsBuilder.getParams(), callback);
    }

    // 总未读 气泡
    public static void loadTotalUnread(Context context, JsonResponseCallback<MessageUnread> callback) {
        // Derives the timestamp the same way loadUnreadMessages does, from the same map and key,
        // with "0" as the fallback.
        String timestamp = "0";
        if (AppSession.forumUser != null) {
            Map<String, String> userLastGetForumMsgTimeMap =
                    StringUtils2.getMapValue(context, "user_last_get_forum_msg_time_map");
            if (userLastGetForumMsgTimeMap != null) {
                timestamp =
                        userLastGetForumMsgTimeMap.get("user_followers_weibo_id" + AppSession.forumUser.id);
            }
        }
        if (!TextUtils.isEmpty(timestamp)) {
        } else {
            timestamp = "0";
        }

        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("timestamp", timestamp).put("apiVersion", 2);
        // Differs from loadUnreadMessages only in the total-unread endpoint and in its
        // JsonResponseCallback type.
        INSTANCE.sendRequestWithParams("/forum-v2/message/total/unread", paramsBuilder.getParams(), callback);
    }

    public static void loadCurrentUser(ResponseCallback callback) {
        String timestamp = "0";
        // Uses AppConfig.appContext instead of a caller's Context. It reads the same
        // followers-visit map as loadMemberFollowers.
        if (AppSession.forumUser != null) {
            Map<String, String> userLastGetForumMsgTimeMap =
                    StringUtils2.getMapValue(AppConfig.appContext, "user_followers_last_vis_time_map");
            if (userLastGetForumMsgTimeMap != null) {
                timestamp =
                        userLastGetForumMsgTimeMap.get("user_followers_weibo_id" + AppSession.forumUser.id);
            }
        }
        // A blank or missing timestamp falls back to "0", so the request always carries a
        // timestamp key.
        if (!StringUtils.isBlank(timestamp)) {
        } else {
            timestamp = "0";
        }
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("timestamp", timestamp);
        INSTANCE.sendRequestWithParams("/forum-v2/user/show", paramsBuilder.getParams(), callback);
    }

    public static void loadMyTimeline(
            int size, int statusType, String statusId, ResponseCallback callback) {
        // statusType is fixed at 2, and the statusType argument travels as feature, the same
        // mapping as loadOtherUserTimeline but with no uid.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("limit", size).put("statusType", 2).put("feature", statusType);
        // statusId doubles as the cursor. "0" means the first page and sends no cursor.
        if (!TextUtils.equals("0", statusId)) {
            paramsBuilder.put("cursor", statusId);
        }
        INSTANCE.sendRequestWithParams(
                "/forum-v2/status/userTimeLine", paramsBuilder.getParams(), callback);
    }

    public static void loadVipTags(ResponseCallback<VipTags> callback) {
        // No parameters. Only the endpoint path selects what comes back.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create();
        INSTANCE.sendRequestWithParams(
                "/forum-v2/user/tags/weiboVip", paramsBuilder.getParams(), callback);
    }

    public static void loadStatusById(
            String statusId, String secondStockCode, ResponseCallback callback) {
        // secondStockCode is sent as ignoreStockCode only when it is non-empty.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", statusId);
        if (!TextUtils.isEmpty(secondStockCode)) {
            paramsBuilder.put("ignoreStockCode", secondStockCode);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/status/showById", paramsBuilder.getParams(), callback);
    }

    public static void loadMemberFollowersPage(int offset, int size, ResponseCallback callback) {
        // Hits the same endpoint as loadMemberFollowers but sends only limit and offset, with no
        // uid or stored timestamp.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("limit", size).put("offset", offset);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/user/memberFollowers", paramsBuilder.getParams(), callback);
    }

    public static void loadStatusUnread(String statusId, String stockCode, String stockName, String type, ResponseCallback callback) {
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("stockName", stockName).put("dataType", type).put("stockCode", stockCode);
        // The statusId argument is sent as timestamp. Null or "" becomes "0", so for example
        // statusId=null sends timestamp=0.
        if (TextUtils.isEmpty(statusId)) {
            statusId = "0";
        }
        paramsBuilder.put("timestamp", statusId);
        INSTANCE.sendRequestWithParams("/forum-v2/status/unread", paramsBuilder.getParams(), callback);
    }

    public static void loadHotTopics(int offset, int size, ResponseCallback callback) {
        // Plain offset and limit paging, with no cursor.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("offset", offset).put("limit", size);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/topic/hot", paramsBuilder.getParams(), callback);
    }

    public static void loadMemberGuessList(int offset, int size, String stockCode, String category, ResponseCallback callback) {
        // Builds the full URL from AppConfig.deviceToken plus the path and posts directly through
        // HttpClientManager, passing an empty string as the request tag.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append("/forum-v2/stockGuess/queryMemberGuessList");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("offset", offset);
        params.put("limit", size);
        params.put("stockCode", stockCode);
        params.put("dataType", category);
        HttpClientManager.getInstance().postAsync(url.toString(), "", params, callback);
    }

    /**
     * Same direct-post pattern as loadMemberGuessList, with only offset and limit.
     */
    public static void loadHotGuessStocks(int offset, int size, ResponseCallback callback) {
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append("/forum-v2/stockGuess/queryHotStock");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("offset", offset);
        params.put("limit", size);
        HttpClientManager.getInstance().postAsync(url.toString(), "", params, callback);
    }
    // 获取热门内容
    public static void loadHotContent(String maxId, String secondRefresh, Object tag, ResponseCallback callback) {
        // The path comes from the static hotContentUrl, so reassigning that field changes where
        // this request goes.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append(hotContentUrl);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The cursor is sent only when maxId is non-empty. Here "0" is not treated as a first-page
        // marker.
        if (!TextUtils.isEmpty(maxId)) {
            params.put("cursor", maxId);
        }

        // circleLastRequestTime is added only when secondRefresh is non-empty.
        if (!TextUtils.isEmpty(secondRefresh)) {
            params.put("circleLastRequestTime", secondRefresh);
        }

        // Unlike the other direct posts, this one passes the caller's tag through to postAsync
        // instead of an empty string.
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, callback);
    }

    public static void loadSimpleQuotes(String stockCode, Object tag, ResponseCallback callback) {
        // This is the only call built on AppConfig.hqBaseUrl instead of deviceToken. The stockCode
        // argument is sent as securityCodes.
        StringBuffer url = (new StringBuffer()).append(AppConfig.hqBaseUrl).append("/hq/querySimpleBySecurityCodes");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("securityCodes", stockCode);
        HttpClientManager.getInstance().postAsync(url.toString(), tag, params, callback);
    }

    /**
     * Joins AppConfig.deviceToken and the path, the same prefix that getBaseUrl returns.
     * loadUserSuggestions uses it to get a full URL for its synchronous post.
     */
    protected static String buildUrl(String path) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppConfig.deviceToken);
        stringBuilder.append(path);
        return stringBuilder.toString();
    }

    public static void loadGuessStats(
            String stockCode, String category, ResponseCallback callback) {
        // Posts stockCode and dataType straight to the guess-stats endpoint with an empty tag.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append("/forum-v2/stockGuess/query");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("stockCode", stockCode);
        params.put("dataType", category);
        HttpClientManager.getInstance().postAsync(url.toString(), "", params, callback);
    }

    public static void cancelFriendship(String weiboId, ResponseCallback callback) {
        // Removes the follow of the given uid. createFriendship sends the same uid key to the
        // matching create endpoint.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("uid", weiboId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/user/friendship/cancel", paramsBuilder.getParams(), callback);
    }

    public static void loadDailyGuess(ResponseCallback callback) {
        // Sends an empty parameter map, so only the path determines the request.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append("/forum-v2/stockGuess/queryDaily");
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpClientManager.getInstance().postAsync(url.toString(), "", params, callback);
    }

    public static void destroyAttitude(
            String weiboId, String statusId, ResponseCallback<CancelResult> callback) {
        // weiboId goes in id and statusId goes in type, the same pairing createAttitude uses for
        // its create endpoint.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("id", weiboId)
                        .put("type", statusId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/attitude/destroy", paramsBuilder.getParams(), callback);
    }

    public static void loadGuessTotal(String stockCode, String category, ResponseCallback callback) {
        // Same parameters as loadGuessStats, posted to the total endpoint.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append("/forum-v2/stockGuess/queryTotal");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("stockCode", stockCode);
        params.put("dataType", category);
        HttpClientManager.getInstance().postAsync(url.toString(), "", params, callback);
    }

    public static void cleanUnreadMessages(ResponseCallback callback) {
        // No parameters. It asks the server to clear the unread message state.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create();
        INSTANCE.sendRequestWithParams(
                "/forum-v2/message/clean/unread/msg", paramsBuilder.getParams(), callback);
    }

    public static void loadStockKeywordStatuses(
            String stockCode, String stockName, int dataType, ResponseCallback callback) {
        // dataType is turned into a string before it is added, unlike the int dataType in the
        // stock index calls.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("stockCode", stockCode)
                        .put("stockName", stockName)
                        .put("dataType", String.valueOf(dataType));
        INSTANCE.sendRequestWithParams(
                "/forum-v2/status/stockKeyword", paramsBuilder.getParams(), callback);
    }

    public static void createFriendship(String weiboId, ResponseCallback<FriendshipBean> callback) {
        // Follows the given uid. The callback's FriendshipBean type describes the result the
        // caller expects.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("uid", weiboId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/user/friendship/create", paramsBuilder.getParams(), callback);
    }

    /**
     * The only method that returns its result instead of using a callback. It waits for the
     * response and returns the parsed users, or null.
     */
    public static List<ForumUser> loadUserSuggestions(String maxId, int offset) {
        // The full URL comes from buildUrl, because this call goes straight to HttpClientManager
        // and not through sendRequestWithParams.
        String url = buildUrl("/forum-v2/user/suggestions");
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create()
                        .put("q", maxId)
                        .put("limit", offset);
        // postSyncDefault returns the response body as a string, so this method does not return
        // until that body is available.
        String response = HttpClientManager.getInstance().postSyncDefault(url, "", paramsBuilder.getParams());
        // The request URL and the raw response are printed together through Logger.
        Logger.printStdout("response url " + url + "\n" + response);
        UserData data = JsonParseUtil.parseObject(response, UserData.class);
        // Returns data.data only when the parse produced an object whose ro is present with ok
        // set. Any other outcome, such as a null parse or ro.ok false, falls through to null.
        if (data != null) {
            Ro ro = data.ro;
            if (ro != null && ro.ok) {
                return data.data;
            }
        }

        return null;
    }

    public static void createAttitude(String weiboId, String statusId,
                                      JsonResponseCallback<Attitude> callback) {
        // The same id and type keys as destroyAttitude, posted to the create endpoint with a
        // JsonResponseCallback.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("id", weiboId).put("type", statusId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/attitude/create", paramsBuilder.getParams(), callback);
    }

    public static void submitGuess(
            String stockCode,
            int category,
            String stockName,
            String oppinion,
            String guessSource,
            String contentId,
            ResponseCallback callback) {
        // Posts the guess through HttpClientManager with an empty tag, and always adds apiVersion
        // 1 after the optional keys.
        StringBuffer url = new StringBuffer();
        url.append(AppConfig.deviceToken).append("/forum-v2/stockGuess/submit");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("stockCode", stockCode);
        params.put("dataType", category);
        params.put("stockNam", stockName);
        params.put("guessAnswer", oppinion);

        // statusId and guessSource are left out only when they are null. An empty string is still
        // sent.
        if (contentId != null) {
            params.put("statusId", contentId);
        }
        if (guessSource != null) {
            params.put("guessSource", guessSource);
        }
        params.put("apiVersion", 1);
        HttpClientManager.getInstance().postAsync(url.toString(), "", params, callback);
    }

    public static void destroyStatus(String contentId, ResponseCallback callback) {
        // Deletes a status by its id.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", contentId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/status/destroy", paramsBuilder.getParams(), callback);
    }

    public static void destroyForumComment(String commentId, ResponseCallback callback) {
        // Forum comments are deleted by cid through the forum path, while destroyComment below
        // uses id on a different endpoint.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("cid", commentId);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/forum/comment/destroy", paramsBuilder.getParams(), callback);
    }

    public static void destroyComment(String id, ResponseCallback callback) {
        // Deletes by id on the non-forum comment endpoint.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", id);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/comment/destroy", paramsBuilder.getParams(), callback);
    }

    public static void loadEmotions(ResponseCallback callback) {
        // No parameters. The emotion set comes back from a fixed endpoint.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create();
        INSTANCE.sendRequestWithParams(
                "/forum-v2/forum/common/emotions", paramsBuilder.getParams(), callback);
    }

    public static void checkAttitudeExists(String id, ResponseCallback callback) {
        // type is fixed at "0", and the single id argument is sent under the plural key ids.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("type", "0").put("ids", id);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/attitude/exists", paramsBuilder.getParams(), callback);
    }

    public static void loadAttitudes(String id, String cursor, int size, ResponseCallback callback) {
        // The cursor is left out only when it is null or empty. A "0" cursor is sent.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", id).put("limit", size);
        if (!TextUtils.isEmpty(cursor)) {
            paramsBuilder.put("cursor", cursor);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/attitude/show", paramsBuilder.getParams(), callback);
    }

    public static void loadVipTagUsers(
            String tagId, int offset, int size, ResponseCallback<WeiboUsers> callback) {
        // Users under one tag, paged by offset and limit.
        ParamsBuilder2 paramsBuilder =
                ParamsBuilder2.create().put("tagId", tagId).put("limit", size).put("offset", offset);
        INSTANCE.sendRequestWithParams(
                "/forum-v2/user/weiboVip/tag", paramsBuilder.getParams(), callback);
    }

    public static void loadCircleMembers(
            String topicId, String cursor, int size, ResponseCallback<WeiboUsers> callback) {
        // topicId is sent as circleId. The cursor follows the same empty-only omission rule as
        // loadAttitudes.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("limit", size).put("circleId", topicId);
        if (!TextUtils.isEmpty(cursor)) {
            paramsBuilder.put("cursor", cursor);
        }
        INSTANCE.sendRequestWithParams(
                "/forum-v2/circle/members", paramsBuilder.getParams(), callback);
    }

    public static void loadCircleUnread(String day, JsonResponseCallback<CirclesUnreadInfo> callback) {
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create();
        // circleLastRequestTime is added only for a non-empty day, so an empty day sends no
        // parameters.
        if (!TextUtils.isEmpty(day)) {
            paramsBuilder.put("circleLastRequestTime", day);
        }
        INSTANCE.sendRequestWithParams("/forum-v2/circle/status/unreadCount", paramsBuilder
                .getParams(), callback);
    }

    public static void loadCommentById(String commentId, ResponseCallback callback) {
        // A single comment fetched by id.
        ParamsBuilder2 paramsBuilder = ParamsBuilder2.create().put("id", commentId);
        INSTANCE.sendRequestWithParams("/forum-v2/comment/showById", paramsBuilder.getParams(),
                callback);
    }

    /**
     * Returns AppConfig.deviceToken, the same prefix that buildUrl and the direct
     * HttpClientManager calls put in front of each path.
     */
    @Override
    protected String getBaseUrl() {
        return AppConfig.deviceToken;
    }
}
