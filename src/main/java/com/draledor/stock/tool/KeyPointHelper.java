/*
 * Tracks which key points (tasks identified by int ids) are lit, caching a per-task boolean in
 * UserSettings under KEY_KEY_POINT_ plus the id. isCreated reads only that cache; requestCreated
 * and markCreatedPoints query the key-point API and set flags for returned beans marked created;
 * createKeyPoint and reportKeyPoint set the flag locally first and then send a save request. No
 * path ever clears a flag.
 */
package com.draledor.stock.tool;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.trans.KeyPointBean;

import app.api2.ApiProvider;
import app.quotes.AppConfig;
import callback.ResultObserver;
import callback.ResultCallback;
import user.settings.UserSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 关键点的查询与上报
 */
public class KeyPointHelper {
    private static final String KEY_KEY_POINT = "KEY_KEY_POINT_";//存储已点亮关键点
    private static final int TYPE_APP = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    /**
     * Builds the settings key; for example, task id 12 gives "KEY_KEY_POINT_12".
     */
    static String getKey(String taskId) {
        return KEY_KEY_POINT + taskId;
    }

    /**
     * Returns the device id only for type 4, otherwise an empty string.
     */
    private static String getTypeCode(int type) {
        if (type == TYPE_APP) {
            return AppConfig.deviceId;
        }
        return "";
    }

    //查询是否已被创建
    public static boolean isCreated(int taskId) {
        return UserSettings.getInstance().getValue(getKey(TextFormatUtils.toStringOrEmpty(taskId)), false);
    }

    //同步关键点是否已创建
    public static void requestCreated(int taskId, ResultCallback<Boolean> callback) {
        // The task id is passed as the type, so the device id is sent only for task id 4.
        ApiProvider.getKeyPointApi().queryKeyPoints(String.valueOf(taskId), getTypeCode(taskId)).subscribe(new ResultObserver<List<KeyPointBean>>() {
            @Override
            public void onResult(@NonNull List<KeyPointBean> result) {
                if (!CollectionUtils2.isEmptyCollection(result)) {
                    for (KeyPointBean bean : result) {
                        if (bean.isCreated()) {
                            // Flags are keyed by each bean's type value, not by the requested id.
                            UserSettings.getInstance().putValue(getKey(bean.getType()), true);
                        }
                    }
                }
                if (callback != null) {
                    // The callback reports whether the request succeeded, not whether any point
                    // was created.
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    //同步关键点是否已创建
    public static void markCreatedPoints(int... taskId) {
        int count = taskId.length;
        if (count < 1) {
            return;
        }
        // Joins ids with commas; for example, (3, 5, 8) becomes "3,5,8".
        StringBuilder tasks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            tasks.append(taskId[i]);
            if (i < count - 1) {
                tasks.append(",");
            }
        }
        // No callback and no failure handler here; results only update the cache.
        ApiProvider.getKeyPointApi().queryKeyPoints(tasks.toString(), "").subscribe(new ResultObserver<List<KeyPointBean>>() {
            @Override
            public void onResult(@NonNull List<KeyPointBean> result) {
                if (!CollectionUtils2.isEmptyCollection(result)) {
                    for (KeyPointBean bean : result) {
                        if (bean.isCreated()) {
                            UserSettings.getInstance().putValue(getKey(bean.getType()), true);
                        }
                    }
                }
            }
        });
    }

    /**
     * 客户端主动点亮关键点
     *
     * @param taskId 关键点对应的taskId
     */
    public static void createKeyPoint(int taskId) {
        reportKeyPoint(taskId, "");
    }

    /**
     * 客户端主动触发关键点
     *
     * @param taskId  关键点对应的taskId
     * @param context 扩展内容
     */
    public static void reportKeyPoint(int taskId, String context) {
        //缓存关键点是否已被创建
        UserSettings.getInstance().putValue(getKey(TextFormatUtils.toStringOrEmpty(taskId)), true);
        // The flag is already cached before this request, so isCreated returns true even if the
        // save fails; the response is ignored.
        ApiProvider.getKeyPointApi().saveKeyPoint(taskId, context).subscribe(new ResultObserver<Object>() {
            @Override
            public void onResult(@NonNull Object result) {

            }
        });
    }
}
