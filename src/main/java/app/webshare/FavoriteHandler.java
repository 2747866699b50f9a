/*
 * Toggles the favorite state of a web page from a share-menu item. onClick reads
 * webPage.menu.favorite and stops if any part of that path is null or a login is needed. It then
 * picks add or remove from the current favorite flag, and a back end from contentType: "3" and "4"
 * go through the forum API's observer, any other value through ContentFavoriteApi with a string
 * callback. On success, every path flips that same flag, sends a local "action_favorite_changed"
 * broadcast with the new state and id, and shows a toast. Because the flag only changes after a
 * successful reply, it sets the direction of the next click.
 */
package app.webshare;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordevo.common.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;

import app.api2.ApiProvider;
import app.api2.ContentFavoriteApi;
import callback.ResultObserver;
import http.HttpCallback;
import analytics2.NewsInteractionReporter;
import sharelistener.ShareMenuAction;

import okhttp3.Call;

public class FavoriteHandler implements ShareMenuAction {
    /**
     * Shared state: onClick reads menu.favorite.favorite to choose add or remove, and the success
     * callbacks overwrite it.
     */
    private final WebPageInfo webPage;
    private final BaseActivity activity;
    /**
     * Obtained once from the activity so each success callback can broadcast without looking it up
     * again.
     */
    private final LocalBroadcastManager broadcastManager;

    public FavoriteHandler(WebPageInfo webPage, BaseActivity activity) {
        this.webPage = webPage;
        this.activity = activity;
        broadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    @Override
    public void onClick() {
        // Every object on the path to the favorite must be present; otherwise the click does
        // nothing, not even event logging.
        if (webPage != null && webPage.menu!= null && webPage.menu.favorite!= null) {
            // When needLogin reports true, the click ends here, before any event is logged or any
            // request is sent.
            if (LoginStateUtil.needLogin()) {
                return;
            }
            // True means the page is already saved, so this click removes it.
            if (webPage.menu.favorite.favorite) {
                EventTracker2.logContextEvent(activity, "HS_CancelCollection","取消收藏");
                // Only content types "3" and "4" use the forum API; any other value, including
                // null, goes to the legacy ContentFavoriteApi, which also receives the type.
                if (TextUtils.equals(webPage.menu.favorite.contentType, "3") || TextUtils.equals(webPage.menu.favorite.contentType, "4")) {
                    removeFavoriteRemote();
                } else {
                    removeFavoriteLegacy();
                }
            } else {
                EventTracker2.logContextEvent(activity, "HS_Collection","添加收藏");
                if (TextUtils.equals(webPage.menu.favorite.contentType, "3") || TextUtils.equals(webPage.menu.favorite.contentType, "4")) {
                    // The request is only dispatched here; the post counter and trackCollect below
                    // run at once, so they record the tap whether or not the server later accepts
                    // it.
                    addFavoriteRemote();
                    if(TextUtils.equals(webPage.menu.favorite.contentType, "4")){
                        EventTracker2.logEventArgs("Post_Collection", "帖子收藏数", new String[][]{{"para", "长文"}});
                    }else if(TextUtils.equals(webPage.menu.favorite.contentType, "3")){
                        EventTracker2.logEventArgs("Post_Collection", "帖子收藏数", new String[][]{{"para", "动态"}});
                    }
                    trackCollect(webPage);
                } else {
                    // Legacy path for all other content types; trackCollect also runs right after
                    // dispatch here.
                    addFavoriteLegacy();
                    trackCollect(webPage);
                    if(TextUtils.equals(webPage.menu.favorite.contentType, "4")){
                        EventTracker2.logEventArgs("Post_Collection", "帖子收藏数", new String[][]{{"para", "动态"}});
                    }
                }
            }
        }
    }

    /**
     * Logs a collect event and reports an interaction from the page's share tracking data. Nothing
     * is sent if any object from the page down to trackData_V2_4_200 is null, or if its
     * topicLabels list is null; an empty list still logs, with an empty topic label.
     */
    private void trackCollect(WebPageInfo webPageInfo) {
        if (webPageInfo != null
                && webPageInfo.menu != null
                && webPageInfo.menu.share != null
                && webPageInfo.menu.share.exts != null
                && webPageInfo.menu.share.exts.trackData_V2_4_200 != null) {
            if (webPageInfo.menu.share.exts.trackData_V2_4_200.topicLabels != null) {
                String topicLabel = "";
                if (webPageInfo.menu.share.exts.trackData_V2_4_200.topicLabels.size() > 0) {
                    // Only the first topic label is reported; a list of three labels sends just
                    // the element at index 0.
                    topicLabel = webPageInfo.menu.share.exts.trackData_V2_4_200.topicLabels.get(0);
                }
                String contentTypeLabel = "";
                // Both SNS status types map to one content label and CMS_CONTENT to another; any
                // other or null contentType leaves the label empty.
                if ("SNS_STATUS_LONG".equals(webPageInfo.menu.share.exts.trackData_V2_4_200.contentType)
                        || "SNS_STATUS_FORUM".equals(webPageInfo.menu.share.exts.trackData_V2_4_200.contentType)) {
                    contentTypeLabel = "帖子";
                } else if ("CMS_CONTENT".equals(webPageInfo.menu.share.exts.trackData_V2_4_200.contentType)) {
                    contentTypeLabel = "资讯";
                }
                EventTracker2.logEventArgs(
                        "postCollect",
                        "内容收藏",
                        new String[] { "contentID_var", webPageInfo.menu.share.exts.trackData_V2_4_200.contentId },
                        new String[] { "contentName_var", webPageInfo.menu.share.exts.trackData_V2_4_200.contentName },
                        new String[] { "contentType_var", contentTypeLabel },
                        new String[] { "articleType_var", webPageInfo.getTypeName() },
                        new String[] { "topicLabel_var", topicLabel });
                // Reported with the same content id and name as the event above.
                NewsInteractionReporter.reportInteraction("", "",
                        webPageInfo.menu.share.exts.trackData_V2_4_200.contentId,
                        webPageInfo.menu.share.exts.trackData_V2_4_200.contentName,
                        "收藏", "");
            }
        }
    }

    /**
     * Adds the favorite through the forum API, sending only the favorite id; the outcome arrives
     * in onResult or onFailed.
     */
    private void addFavoriteRemote() {
        ApiProvider.getForumApi().addFavorite(
                webPage.menu.favorite.id
        ).subscribe(new ResultObserver<BaseBean>() {

            @Override
            public void onFailed(String code, String text) {
                // The base failure handling runs first, even when the activity is gone; only the
                // toast depends on the liveness check.
                super.onFailed(code, text);
                // Once the activity is no longer live, a late reply neither shows a toast nor
                // flips the flag.
                if(!activity.isLive()){
                    return;
                }
                ToastUtil.showShortToast(R.string.txt_add_favorite_failed);
            }

            @Override
            public void onResult(@NonNull BaseBean result) {
                if(!activity.isLive()){
                    return;
                }
                // Set before the intent is built because the is_favorite extra is read from this
                // flag, so receivers get true.
                webPage.menu.favorite.favorite = true;
                // A new intent carries the action and extras; the activity's own stays as it was.
                // Listeners for "action_favorite_changed" get the new state and the favorite id.
                Intent intent = new Intent();
                intent.setAction("action_favorite_changed");
                intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite", webPage.menu.favorite.favorite);
                intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.id", webPage.menu.favorite.id);
                broadcastManager.sendBroadcast(intent);
                ToastUtil.showIconToast(activity,
                        R.drawable.icon_succeed,
                        R.string.txt_add_favorite_succeeded);
            }
        });
    }

    /**
     * Adds the favorite through the legacy API with id and contentType; the reply arrives as a raw
     * string and is parsed here.
     */
    private void addFavoriteLegacy() {
        ContentFavoriteApi.addFavorite(
                webPage.menu.favorite.id,
                webPage.menu.favorite.contentType,
                null,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if(!activity.isLive()){
                            return;
                        }
                        // A transport failure shows the generic network error text, not the
                        // add-failed message, and leaves the flag unchanged.
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.app_net_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        if(!activity.isLive()){
                            return;
                        }
                        // A blank body counts as a failed add; the flag and broadcast are left
                        // untouched.
                        if (StringUtils2.isNonBlank(response)) {
                            BaseBean bean = JsonParseUtil.parseObject(response, BaseBean.class);
                            // Only response code "0000" counts as success; any other code shows
                            // the failure toast and keeps the flag false.
                            if (bean.ro.respCode.equals("0000")) {
                                webPage.menu.favorite.favorite = true;
                                Intent intent = new Intent();
                                intent.setAction("action_favorite_changed");
                                intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite", webPage.menu.favorite.favorite);
                                intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.id", webPage.menu.favorite.id);
                                broadcastManager.sendBroadcast(intent);
                                ToastUtil.showIconToast(activity,R.drawable.icon_succeed, R.string.txt_add_favorite_succeeded);
                            } else {
                                ToastUtil.showShortToast(R.string.txt_add_favorite_failed);
                            }
                        } else {
                            ToastUtil.showShortToast(R.string.txt_add_favorite_failed);
                        }
                    }
                }
        );
    }

    /**
     * Removes the favorite by id through the forum API, with the same steps as addFavoriteRemote
     * but the flag set to false and delete messages.
     */
    private void removeFavoriteRemote() {
        ApiProvider.getForumApi().deleteFavorite(webPage.menu.favorite.id).subscribe(new ResultObserver<BaseBean>() {

            @Override
            public void onFailed(String code, String text) {
                super.onFailed(code, text);
                if(!activity.isLive()){
                    return;
                }
                ToastUtil.showShortToast(R.string.txt_delete_favorite_failed);
            }

            @Override
            public void onResult(@NonNull BaseBean result) {
                if(!activity.isLive()){
                    return;
                }
                // Cleared before the broadcast so listeners receive is_favorite false together
                // with the id.
                webPage.menu.favorite.favorite = false;
                Intent intent = new Intent();
                intent.setAction("action_favorite_changed");
                intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite", webPage.menu.favorite.favorite);
                intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.id", webPage.menu.favorite.id);
                broadcastManager.sendBroadcast(intent);
                ToastUtil.showIconToast(activity,
                        R.drawable.icon_succeed,
                        R.string.txt_delete_favorite_succeeded);
            }
        });
    }

    /**
     * Legacy removal by id and contentType with the same rules as addFavoriteLegacy: a blank body
     * or a code other than "0000" shows the delete-failed toast, and a transport failure shows the
     * network error.
     */
    private void removeFavoriteLegacy() {
        ContentFavoriteApi.removeFavorite(webPage.menu.favorite.id, webPage.menu.favorite.contentType, null, new HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                if(!activity.isLive()){
                    return;
                }
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.app_net_error));
            }

            @Override
            public void onResponse(String response) {
                if(!activity.isLive()){
                    return;
                }
                if (StringUtils2.isNonBlank(response)) {
                    BaseBean bean = JsonParseUtil.parseObject(response, BaseBean.class);
                    if (bean.ro.respCode.equals("0000")) {
                        webPage.menu.favorite.favorite = false;
                        Intent intent = new Intent();
                        intent.setAction("action_favorite_changed");
                        intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite", webPage.menu.favorite.favorite);
                        intent.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.id", webPage.menu.favorite.id);
                        broadcastManager.sendBroadcast(intent);
                        ToastUtil.showIconToast(activity,R.drawable.icon_succeed, R.string.txt_delete_favorite_succeeded);
                    } else {
                        ToastUtil.showShortToast(R.string.txt_delete_favorite_failed);
                    }
                } else {
                    ToastUtil.showShortToast(R.string.txt_delete_favorite_failed);
                }
            }
        });
    }


}
