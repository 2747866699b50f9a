/*
 * Stock search screen for picking a stock to set a reminder on. Results are limited to the types
 * that support reminders, and history is stored under its own key. Picking a result opens
 * NewremindFragment in add mode and closes this screen.
 */
package com.draledor.stock.ui.remind;

import android.os.Bundle;

import androidx.annotation.NonNull;

import base.presenter.Presenter;

import com.draledor.base.view.IView;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.BaseSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class RemindSearchFragment extends BaseSearchFragment<Presenter<IView>> {

    /**
     * Built once when the fragment is created and reused for every search.
     */
    ArrayList<Integer> remindTypes = RemindTypeUtil.getSupportedRemindTypes();

    @Override
    protected void performClick(StockBean stockBase) {
        Bundle bundle = new Bundle();
        bundle.putString("stock_code", stockBase.getWindCode());
        bundle.putString("stock_type", String.valueOf(stockBase.getDataType()));
        bundle.putBoolean("add_remind", true);
        bundle.putBoolean("search_stock", true);
        // The extra "search_stock" flag lets the reminder editor know it was opened from search
        // rather than from an existing reminder.
        NewremindFragment.start(activity, bundle);
        // Finishing the host activity right after starting the editor keeps the search screen off
        // the back stack.
        activity.finish();
    }

    @NonNull
    @Override
    protected List<StockBean> search(String key) {
        return StockDao.searchByTypes(key, remindTypes);
    }

    @NonNull
    @Override
    protected String getSearchHistoryKey() {
        return "REMIND_SEARCH_HISTORY";
    }
}
