/*
 * Handles the option lot-size answer: reads its "lotSize" entry and stores it on the owning
 * fragment, which uses it to scale the turnover of pushed trades.
 */
package com.dordevo.quotes.ui.detail.k.right;

import androidx.annotation.NonNull;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;

import java.util.Map;

class LotSizeCallback extends BaseFragment.ValueObserver<Map<String, String>> {
    final USWeavesFragment outer;

    LotSizeCallback(USWeavesFragment fragment) {
        fragment.super();
        this.outer = fragment;
    }

    @Override
    public void onResult(@NonNull Map<String, String> data) {
        long value = TextFormatUtils.parseLongOrZero(data.get("lotSize"));
        // A missing or unparsable entry parses to zero and keeps the current lot size.
        if (value != 0) {
            USWeavesFragment.setLotSize(outer, value);
        }
    }
}
