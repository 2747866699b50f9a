/*
 * Searches stocks from a search screen that keeps its own history key. After the view is created,
 * three market type codes are added to a list. Each search passes that list to
 * StockDao.searchByTypes together with fixed extra arguments.
 */
package com.draledor.stock.ui.market.form;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import base.presenter.Presenter;

import com.draledor.base.view.IView;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.ui.market.BaseSearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FormSearchFragment extends BaseSearchFragment<Presenter<IView>> {

    /**
     * Filled in onViewCreated; search reads it, so a search that runs before the view exists sees
     * no types.
     */
    private final ArrayList<Integer> marketTypes = new ArrayList<>();

    @NonNull
    @Override
    protected String getSearchHistoryKey() {
        // Keeps this screen's search history separate from the history of other search fragments.
        return "QT_FORM_SEARCH_HISTORY";
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        marketTypes.add(10000);
        marketTypes.add(30000);
        marketTypes.add(20000);
    }

    @NonNull
    @Override
    protected List<StockBean> search(String content) {
        return StockDao.searchByTypes(content, marketTypes, "P", "K", "SZSE", "SSE");
    }
}
