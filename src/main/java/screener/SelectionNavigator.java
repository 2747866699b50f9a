/*
 * Opens the stock selection list screen and keeps the user's plan count in settings under a single
 * key. refreshPlanCount fetches the count from the API, or stores 0 when the user is logged out.
 * openSelectionList passes the stored count to the screen, so a refresh must finish before the
 * screen opens for it to see the new value.
 */
package screener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import callback.ResultObserver;
import com.dordevo.screener.StockSelectionListUI;
import com.dordevo.screener.net.APIKt;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.market.PageContentBundles;

import java.util.Map;

public class SelectionNavigator {
    static void savePlanCount(Context context, int value) {
        storePlanCount(context, value);
    }

    /**
     * Returns 0 until a count has been stored.
     */
    public static int getPlanCount(Context context) {
        return SettingsStore.getIntPref(context, "k_selection_plan_count", 0);
    }

    public static void openSelectionList(Context context, int stockType, Map<String, String> condition) {
        if (context == null) {
            return;
        }
        openSelectionListWithCount(context, stockType, getPlanCount(context), condition);
    }

    /**
     * Logged-out users get a count of 0 without a network call. Otherwise the count arrives
     * asynchronously and is stored when onResult runs.
     */
    public static void refreshPlanCount(Context context) {
        if (LoginStateUtil.isTokenEmpty()) {
            storePlanCount(context, 0);
            return;
        }
        if (context == null) {
            return;
        }
        APIKt.stockSelectionApi().getSchemeCount("1").subscribe(new ResultObserver<Integer>() {
            @Override
            public void onResult(Integer size) {
                savePlanCount(context, size);
            }
        });
    }

    private static void storePlanCount(Context context, int value) {
        SettingsStore.saveIntCommit(context, "k_selection_plan_count", value);
    }

    /**
     * Sends only the stock type as an intent extra, with no count or condition, unlike
     * openSelectionListWithCount.
     */
    public static void openStockTypeList(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, StockSelectionListUI.class);
        intent.putExtra("stock_type", type);
        context.startActivity(intent);
    }

    /**
     * The stock type, the count and the condition map, added through PageContentBundles.putMap, go
     * into one Bundle that becomes the intent's extras.
     */
    public static void openSelectionListWithCount(Context context, int stockType, int selectionCount, Map<String, String> condition) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, StockSelectionListUI.class);
        Bundle bundle = new Bundle();
        bundle.putInt("stock_type", stockType);
        bundle.putInt(StockSelectionListUI.SELECTION_COUNT, selectionCount);
        PageContentBundles.putMap(bundle, condition);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
