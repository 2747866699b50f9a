/*
 * Caches a server-side white list of business types and answers whether a type is enabled. Callers
 * go through the checkBiz methods into checkWhiteList. For types outside asyAllowedBiz it answers
 * false without a request when no login token is held; otherwise it reads the cache once loaded,
 * or calls requestWhiteList. requestWhiteList fetches every key at once through GrayScaleManager,
 * answers the caller, then stores the list and sets the loaded flag. Storing a non-null list, or
 * clearing an existing one, posts a RefreshEvent on the default EventBus.
 */
package app.api2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hs.kmp.biz.gray.GrayScaleManager;
import com.hs.kmp.biz.gray.bean.GrayDataBean;
import com.dordevo.push.core.Param;
import com.draledor.stock.bean.whitelist.WhiteInfoBean;
import com.draledor.stock.net.api.WhiteListContant;
import com.draledor.stock.tool.LoginStateUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import common.json.JsonParser;

import org.greenrobot.eventbus.EventBus;

public class WhiteListManager {
    //白名单
    public static int BIZ_TYPE_81 = 81;
    /**
     * This value, like those of types 43, 42 and 86, is copied into asyAllowedBiz when the class
     * initialises, so reassigning the public field later does not change that list.
     */
    public static int BIZ_TYPE_12 = 12;

    public static int BIZ_TYPE_44 = 44;

    public static int BIZ_TYPE_86 = 86;

    /**
     * Shared cache written by setWhiteList and nulled by clearWhiteList; while it is null, the
     * sync readers such as isInWhiteList answer false.
     */
    private static List<WhiteInfoBean> whiteList = null;

    public static int BIZ_TYPE_53 = 53;

    public static int BIZ_TYPE_23 = 23;

    public static int BIZ_TYPE_65 = 65;

    public static int BIZ_TYPE_54 = 54;

    public static int BIZ_TYPE_72 = 72;

    public static int BIZ_TYPE_43 = 43;

    public static int BIZ_TYPE_42 = 42;

    //无需登录即可查询的业务类型
    private static final List<Integer> asyAllowedBiz = Arrays.asList(BIZ_TYPE_12,
            BIZ_TYPE_43,
            BIZ_TYPE_42,
            BIZ_TYPE_86
    );
    
    public static int BIZ_TYPE_99 = 99;

    // Switches the application reads at start; the server's white list decides them.
    public static int BIZ_TYPE_HUAWEI_PUSH = 100;

    public static int BIZ_TYPE_KPUSH = 101;

    public static int BIZ_TYPE_CONFIG_WHITE = 102;

    // Quotes of the stock type 10016 (StockTypeUtil); the server's white list decides it.
    public static int BIZ_TYPE_EXTRA_QUOTE = 103;

    public static int BIZ_TYPE_66 = 66;

    public static int BIZ_TYPE_41 = 41;

    public static int BIZ_TYPE_3 = 3;

    public static int BIZ_TYPE_52 = 52;

    public static int BIZ_TYPE_64 = 64;

    public static int BIZ_TYPE_5 = 5;

    public static int BIZ_TYPE_6 = 6;

    public static int BIZ_TYPE_68 = 68;

    public static int BIZ_TYPE_27 = 27;

    public static int BIZ_TYPE_13 = 13;

    public static int BIZ_TYPE_69 = 69;

    public static int BIZ_TYPE_58 = 58;

    public static int BIZ_TYPE_59 = 59;

    public static int BIZ_TYPE_62 = 62;

    public static int BIZ_TYPE_60 = 60;

    public static int BIZ_TYPE_18 = 18;

    public static int BIZ_TYPE_21 = 21;

    public static int BIZ_TYPE_24 = 24;

    public static int BIZ_TYPE_28 = 28;

    public static int BIZ_TYPE_31 = 31;

    public static int BIZ_TYPE_34 = 34;

    public static int BIZ_TYPE_73 = 73;

    public static int BIZ_TYPE_74 = 74;

    public static int BIZ_TYPE_78 = 78;

    public static int BIZ_TYPE_39 = 39;
    public static int BIZ_TYPE_33 = 33;

    public static int BIZ_TYPE_30 = 30;

    public static int BIZ_TYPE_46 = 46;

    public static int BIZ_TYPE_47 = 47;

    public static int BIZ_TYPE_26 = 26;

    public static int BIZ_TYPE_48 = 48;

    public static int BIZ_TYPE_87 = 87;

    public static int BIZ_TYPE_80 = 80;

    public static int BIZ_TYPE_82 = 82;

    public static int BIZ_TYPE_84 = 84;

    public static int BIZ_TYPE_85 = 85;

    public static int BIZ_TYPE_88 = 88;

    public static int BIZ_TYPE_94 = 94;

    public static int BIZ_TYPE_45 = 45;

    public static int BIZ_TYPE_61 = 61;
    // The search page's AI entry; the gray-scale key of the app's AI entries.
    public static int BIZ_TYPE_SEARCH_AI = 114;
    // Trading from a tap on the stock detail's order book (one of the keys allWhiteKeys fetches).
    public static int ORDER_BOOK_TRADE = 107;
    // The PLA tab of a US option's detail page (the fetched key "97" that nothing else reads).
    public static int BIZ_OPTION_PLA = 97;

    /**
     * Set only after a successful request has stored the list, and reset by clearWhiteList;
     * checkWhiteList trusts the cache only when this is true and whiteList is non-null.
     */
    private static boolean whiteListLoaded = false;

    public static void noop() {
    }

    /**
     * Type 12 is in asyAllowedBiz, so this is not refused for lack of a login token; with nothing
     * cached it triggers the fetch that fills the cache, and the answer is discarded.
     */
    public static void preloadWhiteList() {
        checkBiz12(result -> {
        });
    }

    /**
     * Clears the gray-scale state and the loaded flag on every call, but posts RefreshEvent only
     * when a list was cached.
     */
    public static void clearWhiteList() {
        GrayScaleManager.INSTANCE.clearGrayScale();
        whiteListLoaded = false;
        if (whiteList != null) {
            whiteList = null;
            postRefreshEvent();
        }
    }

    public interface ResultCallback {
        void onResult(boolean allow);
    }

    /**
     * Reads only the cache and never requests. It returns the flag of the first entry whose
     * bizType string equals the decimal form of the argument, so 65 matches "65", and false when
     * nothing is cached or nothing matches.
     */
    public static boolean isInWhiteList(int bizType) {
        if (whiteList == null) return false;
        for (WhiteInfoBean whiteInfoBean : whiteList) {
            if (whiteInfoBean != null)
                if (whiteInfoBean.getBizType().equals(String.valueOf(bizType))) {
                    return whiteInfoBean.isInWhiteList();
                }
        }
        return false;
    }

    /**
     * A null callback returns at once. Type 65 with no login token is answered false immediately,
     * while type 12 with no token goes on to the cache or a request.
     */
    private static synchronized void checkWhiteList(final int bizType, final ResultCallback resultCallback) {
        if (resultCallback == null) return;

        if (!asyAllowedBiz.contains(bizType) && LoginStateUtil.isTokenEmpty()) {
            resultCallback.onResult(false);
            return;
        }

        List<WhiteInfoBean> currentList = whiteList;
        if (currentList != null && whiteListLoaded) {
            checkInWhiteList(bizType, currentList, resultCallback);
        } else {
            requestWhiteList(bizType, resultCallback);
        }
    }

    public static void checkBiz65(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_65, resultCallback);
    }

    /**
     * Calls the callback exactly once: false for a null list or no matching entry, otherwise the
     * first matching entry's flag; null entries are skipped.
     */
    private static void checkInWhiteList(final int bizType, List<WhiteInfoBean> whiteList, @NonNull final ResultCallback resultCallback) {
        if (whiteList == null) {
            resultCallback.onResult(false);
            return;
        }
        for (WhiteInfoBean whiteInfoBean : whiteList) {
            if (whiteInfoBean != null)
                if (whiteInfoBean.getBizType().equals(String.valueOf(bizType))) {
                    resultCallback.onResult(whiteInfoBean.isInWhiteList());
                    return;
                }
        }
        resultCallback.onResult(false);
    }

    public static void checkBiz60(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_60, resultCallback);
    }

    public static void checkBiz44(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_44, resultCallback);
    }

    public static void checkBiz62(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_62, resultCallback);
    }

    public static void checkBiz59(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_59, resultCallback);
    }

    public static void checkBiz58(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_58, resultCallback);
    }

    public static void checkBiz6(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_6, resultCallback);
    }

    public static void checkBiz3(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_3, resultCallback);
    }

    public static void checkBiz52(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_52, resultCallback);
    }

    public static void checkBiz53(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_53, resultCallback);
    }

    public static void checkBiz23(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_23, resultCallback);
    }

    public static void checkBiz18(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_18, resultCallback);
    }

    public static void checkBiz24(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_24, resultCallback);
    }

    public static void checkBiz28(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_28, resultCallback);
    }

    public static void checkBiz31(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_31, resultCallback);
    }

    public static void checkBiz34(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_34, resultCallback);
    }

    public static void checkBiz73(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_73, resultCallback);
    }

    public static void checkBiz74(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_74, resultCallback);
    }

    public static void checkBiz47(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_47, resultCallback);
    }

    public static void checkBiz61(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_61, resultCallback);
    }

    public static void checkBiz81(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_81, resultCallback);
    }

    public static void checkBiz12(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_12, resultCallback);
    }

    public static void checkBiz42(ResultCallback resultCallback) {
        checkWhiteList(BIZ_TYPE_42, resultCallback);
    }

    public static void checkBiz72(ResultCallback resultCallback) {
        // The white-list answer is ignored. Whatever checkWhiteList reports, including the false
        // given without a login token or after a failed request, the caller gets
        // GrayScaleManager's answer for key "72", read once the check completes.
        checkWhiteList(BIZ_TYPE_72, new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                resultCallback.onResult(GrayScaleManager.INSTANCE.checkGrayScale(BIZ_TYPE_72 + ""));
            }
        });
    }

    /**
     * Answers once the white list is at hand: true when it is loaded (cached, or after a request
     * that stored it), false when the request failed. The request answers before it stores the
     * list, so the loaded flag is read on the main thread after it.
     */
    public static void whenWhiteListReady(final ResultCallback resultCallback) {
        if (whiteList != null && whiteListLoaded) {
            resultCallback.onResult(true);
            return;
        }
        // Skips the login check of checkWhiteList; the request's allow value is dropped, and only
        // whiteListLoaded decides the answer.
        requestWhiteList(BIZ_TYPE_12, allow -> new Handler(Looper.getMainLooper())
                .post(() -> resultCallback.onResult(whiteListLoaded)));
    }

    /**
     * Public, so it bypasses both the cache and the login check of checkWhiteList. On success the
     * caller is answered from the fresh items before they are stored, so code inside that callback
     * still sees the old cache; on failure it gets false and the cache and flag stay unchanged.
     */
    public static void requestWhiteList(final int bizType, final ResultCallback resultCallback) {
        String allWhiteKeys = WhiteListContant.INSTANCE.allWhiteKeys();
        GrayScaleManager.INSTANCE.requestGrayScale(allWhiteKeys, new Function1<List<GrayDataBean>, Unit>() {
            @Override
            public Unit invoke(List<GrayDataBean> list) {
                // GrayDataBean items become WhiteInfoBean items through a JSON round trip rather
                // than a field-by-field copy.
                String jsonString = JsonParser.toJsonString(list);
                List<WhiteInfoBean> items = JsonParser.parseArray(jsonString, WhiteInfoBean.class);
                checkListItem(bizType, items, resultCallback);
                setWhiteListItems(items);
                setWhiteListLoaded(true);
                return null;
            }
        }, new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String code, String msg) {
                resultCallback.onResult(false);
                return null;
            }
        });
    }
    /**
     * Sets the push white flag to "1" on every store, even of null, but posts RefreshEvent only
     * for a non-null list.
     */
    private static void setWhiteList(List<WhiteInfoBean> whiteList) {
        WhiteListManager.whiteList = whiteList;
        setWhiteFlag();
        if (WhiteListManager.whiteList != null) {
            postRefreshEvent();
        }
    }

    private static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }

    private static void setWhiteFlag() {
        Param.setWhiteFlag("1");
    }

    /**
     * Answers from GrayScaleManager's state for key "115" directly, without the white list or a
     * request.
     */
    public static boolean isGrayScaleEnabled() {
        return GrayScaleManager.INSTANCE.checkGrayScale("115");
    }

    /**
     * checkInWhiteList calls back synchronously, so the AtomicBoolean, used as a holder the method
     * reference can set, has the answer when read; with nothing cached it stays false.
     */
    public static boolean isWhiteListedSync(int bizId) {
        AtomicBoolean result = new AtomicBoolean(false);
        checkInWhiteList(bizId, WhiteListManager.whiteList, result::set);
        return result.get();
    }

    /**
     * Carries no data; subscribers query the manager again after receiving it.
     */
    public static class RefreshEvent {
    }

    /**
     * Package-level wrappers with raw List parameters, called from requestWhiteList's success
     * callback; no element type is checked on the way in.
     */
    static void setWhiteListItems(List map) {
        setWhiteList(map);
    }

    static void setWhiteListLoaded(boolean whiteListLoaded) {
        WhiteListManager.whiteListLoaded = whiteListLoaded;
    }

    static void checkListItem(final int bizType, List map, WhiteListManager.ResultCallback resultCallback) {
        WhiteListManager.checkInWhiteList(bizType, map, resultCallback);
    }
}
