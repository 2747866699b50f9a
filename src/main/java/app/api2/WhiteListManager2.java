/*
 * Answers, through a callback, whether the current user is whitelisted for a given bizType. A
 * switch value can settle the answer first. Otherwise a logged-out user gets false, and a cached
 * list is consulted when present. With no cached list, the entries for a fixed set of types are
 * fetched from AccountApi, reported, and then kept in a static field until clearWhiteList.
 */
package app.api2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.ResponseCallback;

import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.WhiteListBean;
import com.draledor.stock.tool.LoginStateUtil;

import java.util.List;

/**
 * 白名单判断
 */
public class WhiteListManager2 {

    /**
     * Shared cache of the last fetched list. Null means it was never fetched or was cleared, which
     * sends the next check to the network.
     */
    private static List<WhiteListBean> whiteList;

    /**
     * Takes a raw List, so the elements are assumed to be WhiteListBean without a check.
     */
    static void setWhiteList(List whiteListData) {
        whiteList = whiteListData;
    }

    /** 列表为空时返回false，否则对每个匹配bizType的条目回调其结果 */
    private static void resolveWhiteList(int bizType, List<WhiteListBean> list, @NonNull BooleanCallback callback) {
        // Null, an empty list, or one with no entry for bizType yields false. Duplicate entries
        // call back once each.
        if (list == null) {
            callback.onResult(false);
        } else {
            // found stops the false fallback from firing once a matching entry has called back;
            // null entries are skipped.
            boolean found = false;
            for (WhiteListBean each : list) {
                if (each != null && each.getBizType() == bizType) {
                    found = true;
                    callback.onResult(each.isInWhiteList());
                }
            }
            if (!found) {
                callback.onResult(false);
            }
        }
    }

    /**
     * 先按开关值判断，必要时查询白名单
     */
    public static synchronized void checkWhiteListWithSwitch(Integer beforeFlag, int bizType, BooleanCallback callback) {
        if (callback == null) {
            return;
        }

        // 0: callback直接 false
        // 1: callback直接 true
        // 2或null: 走白名单流程
        // 其他值: 不回调
        if (beforeFlag != null && beforeFlag == 0) {
            callback.onResult(false);
            return;
        }
        if (beforeFlag != null && beforeFlag == 1) {
            callback.onResult(true);
            return;
        }
        // Example: beforeFlag 3 returns here without ever calling the callback.
        if (beforeFlag != null && beforeFlag != 2) {
            return;
        }

        // 如果Token为空，可直接得出结果，没在白名单
        if (LoginStateUtil.isTokenEmpty()) {
            // The token check runs before the cache, so a logged-out user gets false even when the
            // cached list says true.
            callback.onResult(false);
            return;
        }

        // 如果已经有了，可以直接判断
        final List<WhiteListBean> list = whiteList;
        // Read once into a local so the null check and the lookup see the same list even if
        // clearWhiteList runs in between.
        if (list != null) {
            resolveWhiteList(bizType, list, callback);
            return;
        }

        // On failure the callback gets false and nothing is cached, so the next check fetches
        // again. A bizType outside the requested list gets false.
        fetchWhiteList(new ResponseCallback<List<WhiteListBean>>() {
            @Override
            public void onResult(List<WhiteListBean> list) {
                // The caller is answered before the list is cached, so the cache is set only after
                // the callback returns.
                dispatchWhiteList(bizType, list, callback);
                // 白名单结果需要全局缓存
                setWhiteList(list);
            }

            @Override
            public void reportError(String api, String message, @Nullable Exception e) {
                callback.onResult(false);
            }
        }, 5, 7, 19, 13, 16, 17, 22, 21, 29, 4, 58);
    }

    /**
     * Joins the types with commas and drops the trailing one: 5, 7, 19 become "5,7,19", and no
     * types give an empty string.
     */
    private static void fetchWhiteList(ResponseCallback<List<WhiteListBean>> callback, int... types) {
        StringBuilder sb = new StringBuilder();
        for (int each : types) {
            sb.append(each).append(',');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        AccountApi.isInWhiteList(callback, sb.toString());
    }

    static void dispatchWhiteList(int bizType, List<WhiteListBean> list, BooleanCallback callback) {
        resolveWhiteList(bizType, list, callback);
    }

    /**
     * 按期货行情开关判断白名单（bizType 13）
     */
    public static void checkAppFutureHqSwitch(BooleanCallback callback) {
        // A null switch value falls through to the token and whitelist checks.
        checkWhiteListWithSwitch(AppConfigBean.getCommons().appFutureHqSwitch, 13, callback);
    }

    public static void checkDefaultWhiteList(BooleanCallback callback) {
        // No switch value is passed, so the answer always comes from the token and the list for
        // bizType 16.
        checkWhiteList(16, callback);
    }

    public static void checkWhiteList(int bizType, BooleanCallback callback) {
        checkWhiteListWithSwitch(null, bizType, callback);
    }

    /** 清掉缓存的白名单 */
    public static void clearWhiteList() {
        // The next check then fetches the list from the network again.
        whiteList = null;
    }

    public interface BooleanCallback {
        void onResult(boolean inWhiteList);
    }
}
