/*
 * Toggles the favorite state of one Status when its share-menu entry is clicked: onClick checks
 * login, then picks add or delete from favoriteFlag. The matching request, in its result callback,
 * updates favoriteFlag, sends a local broadcast carrying the new flag and the status id, and shows
 * a toast. The Status object comes from the caller and is mutated in place, so other holders of it
 * see the new flag.
 */
package app.weibo.view;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordevo.community.R;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;

import api.ApiServices;
import callback.ResultObserver;
import sharelistener.ShareMenuAction;

/*
 *   收藏操作
 */
public class FavoriteToggler implements ShareMenuAction {
    /**
     * Held and mutated in place; may be null, in which case onClick does nothing.
     */
    private final Status status;
    private final Activity activity;
    /**
     * Receivers registered for action_favorite_changed on this manager read the flag and id extras
     * sent by both requests.
     */
    private final LocalBroadcastManager broadcastManager;

    public FavoriteToggler(Activity activity, Status status) {
        this.status = status;
        this.activity = activity;
        this.broadcastManager = LocalBroadcastManager.getInstance(activity);
    }

    /**
     * 收藏
     */
    private void addFavorite2() {
        ApiServices.getSocialApi()
                .addFavorite(status.getId()).subscribe(new ResultObserver<BaseBean>() {
            @Override
            public void onResult(@NonNull BaseBean baseBean) {
                // Set only in the result callback, so the flag keeps its old value if the request
                // never reports a result.
                status.favoriteFlag = true;
                // A new Intent carries the action and extras, so the activity's own Intent is left
                // as it was.
                Intent intent2 = new Intent();
                intent2.setAction("action_favorite_changed");
                intent2.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite", status.favoriteFlag);
                intent2.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.id", status.getId());
                broadcastManager.sendBroadcast(intent2);
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_add_favorite_success));
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeFavorite() {
        ApiServices.getSocialApi()
                .deleteFavorite(status.getId())
                .subscribe(new ResultObserver<BaseBean>() {
                    @Override
                    public void onResult(@NonNull BaseBean baseBean) {
                        // Mirrors addFavorite2 with the flag cleared; the broadcast uses the same
                        // action and extra keys, so one receiver handles both directions.
                        status.favoriteFlag = false;
                        Intent intent2 = new Intent();
                        intent2.setAction("action_favorite_changed");
                        intent2.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite", status.favoriteFlag);
                        intent2.putExtra("com.draledor.stock.ui.information.FavoriteChangedReceiver.id", status.getId());
                        broadcastManager.sendBroadcast(intent2);
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_delete_favorite_cancel_success));
                    }
                });
    }

    @Override
    public void onClick() {
        // Returns early for a missing status or when LoginStateUtil.needLogin() reports true, so
        // no request is sent.
        if (status == null) {
            return;
        } else {
            if (LoginStateUtil.needLogin()) {
                return;
            }
        }
        final Status item = status;
        // A null flag counts as not favorited; writing false back lets the Boolean be unboxed in
        // the next test without a NullPointerException.
        if (item.favoriteFlag == null) {
            item.favoriteFlag = false;
        }
        if (item.favoriteFlag) {
            removeFavorite();
        } else {
            // Both tracking calls run when the add request is issued, before its result arrives,
            // and removal is not tracked.
            addFavorite2();
            EventTracker2.logEventArgs("Post_Collection", "帖子收藏数",
                    new String[][]{{"para", "动态"}});
            CommunityGrowingioManager.INSTANCE.trackPostCollect(status,"");
        }

    }
}
