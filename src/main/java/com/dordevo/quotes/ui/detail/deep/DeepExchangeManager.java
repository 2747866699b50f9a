/*
 * Keeps a process-wide list of exchange codes the user may see depth data for, and writes the
 * level-2 flag in TradeFlags along with it. updatePermissions replaces the list from a permission
 * record, and updateExchangeSelection adds or drops one code at a time. An empty permission string
 * clears the flag but leaves the list as it was.
 */
package com.dordevo.quotes.ui.detail.deep;

import android.text.TextUtils;

import com.hs.kmp.biz.quote.permisson.bean.Real;

import java.util.ArrayList;
import java.util.Arrays;

import events.EventBusHelper;
import app.user.session.TradeFlags;
import tracker.ActivityTracker;

public class DeepExchangeManager {
    public static final Long REFRESH_INTERVAL_MS = 1000L;
    public static final Long MIN_REFRESH_MS = 100L;

    /**
     * updateExchangeSelection keeps this list free of duplicates, but updatePermissions copies the
     * split string as it is, so duplicates from there are kept.
     */
    public static ArrayList<String> selectedExchanges = new ArrayList<String>();

    public static void updateExchangeSelection(String exchangeId, boolean selected) {
        if (selected) {
            if (!selectedExchanges.contains(exchangeId)) {
                selectedExchanges.add(exchangeId);
            }
        } else {
            selectedExchanges.remove(exchangeId);
        }
        // 更新 hasLevel2 状态
        TradeFlags.hasLevel2Permission = !selectedExchanges.isEmpty();
    }

    public static void updatePermissions(Real real) {
        String depthOrderBookPermission = real.getDepthOrderBookPermission();
        if (TextUtils.isEmpty(depthOrderBookPermission)) {
            TradeFlags.hasLevel2Permission = false;
        } else {
            // The event is posted only when the flag changes from false to true, so repeated calls
            // with permissions post it once.
            if(!TradeFlags.hasLevel2Permission) {
                TradeFlags.hasLevel2Permission = true;
                EventBusHelper.post(new ActivityTracker());
            }
            // A value such as "ARCA,X" gives two codes; the entries are not trimmed.
            String[] permissionArray = depthOrderBookPermission.split(",");
            selectedExchanges.clear();
            ArrayList<String> permissions = new ArrayList<>(Arrays.asList(permissionArray));
            selectedExchanges.addAll(permissions);
        }
    }
}
