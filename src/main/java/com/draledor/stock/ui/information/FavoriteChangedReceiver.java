/*
 * Receives broadcasts announcing that an item's favorite state changed, reads the item id and the
 * new flag from the intent extras, and forwards them to the one listener set through
 * setOnFavoriteChangedListener. The analytics helper sees every broadcast first; other actions are
 * ignored, and nothing is forwarded while no listener is set.
 */
package com.draledor.stock.ui.information;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 收藏/取消收藏通知广播接收者<br>
 * 通过 setOnFavoriteChangedListener() 设置 OnFavoriteChangedListener 接收状态变化<br>
 */
public class FavoriteChangedReceiver extends BroadcastReceiver {

    // 收藏/取消收藏状态发生改变
    public static final String EXTRA_IS_ID = "com.draledor.stock.ui.information.FavoriteChangedReceiver.id";
    public static final String EXTRA_IS_FAVORITE = "com.draledor.stock.ui.information.FavoriteChangedReceiver.is_favorite";
    public static final String ACTION_FAVOTITE_CHANGED = "action_favorite_changed";

    private OnFavoriteChangedListener favoriteListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        switch (action) {
            // 收藏状态改变
            case ACTION_FAVOTITE_CHANGED:
                // The id is null when the sender left this extra out.
                String id = intent.getStringExtra(EXTRA_IS_ID);
                // A missing extra reads as false, so it is reported as not favorite.
                boolean isFav = intent.getBooleanExtra(EXTRA_IS_FAVORITE, false);
                if (null != favoriteListener) {
                    favoriteListener.onFavoriteChanged(id, isFav);
                }
                break;
        }
    }

    // 收藏/取消收藏状态改变监听器
    public interface OnFavoriteChangedListener {
        void onFavoriteChanged(String id, boolean isFavorite);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnFavoriteChangedListener(OnFavoriteChangedListener listener) {
        favoriteListener = listener;
    }

}
