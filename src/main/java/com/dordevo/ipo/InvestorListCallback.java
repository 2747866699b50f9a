/*
 * Handles the reply to loadInvestors and opens the picker through openIndexBar whether the request
 * succeeds or fails. A successful list is copied into new Contact objects that hold only name and
 * id, serialized to JSON and committed to preferences under cornerstone_list. A failure reuses the
 * cached value, which defaults to an empty string.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.market.widget.scroll.Contact;

import java.util.ArrayList;
import java.util.List;

@Instrumented
class InvestorListCallback extends BaseFragment.ValueObserver<List<Contact>> {
    final CornerstoneStockFragment stockFragment;

    InvestorListCallback(CornerstoneStockFragment stockFragment) {
        // ValueObserver is an inner class of BaseFragment, so the qualified super call binds this
        // observer to the fragment as its enclosing instance.
        stockFragment.super();
        this.stockFragment = stockFragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        String cornerstoneList = UserTrackPreferences.getTrackValue(stockFragment.activity, "cornerstone_list", "");

        stockFragment.openIndexBar(cornerstoneList);
    }

    @Override
    public void onResult(@NonNull List<Contact> data) {
        List<Contact> result = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            Contact model = new Contact(data.get(i).getName());
            model.setId(data.get(i).getId());
            result.add(model);
        }

        String cornerstoneList = FastJsonInstrumentation.toJSONString(result);
        // When serialization yields a blank string, the cached list is used instead of overwriting
        // it.
        if (StringUtils2.isNonBlank(cornerstoneList)) {
            UserTrackPreferences.putValueCommit(stockFragment.activity, "cornerstone_list", cornerstoneList);
        } else {
            cornerstoneList = UserTrackPreferences.getTrackValue(stockFragment.activity, "cornerstone_list", "");
        }
        stockFragment.openIndexBar(cornerstoneList);
    }
}
