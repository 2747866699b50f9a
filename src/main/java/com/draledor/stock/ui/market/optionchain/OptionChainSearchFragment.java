/*
 * Searches the local stock database among the US stock types, restricted to market type "P", and
 * keeps a search history filtered to the same market type. Picking a result packs its localized
 * name, code and data type into an Intent and sets that Intent as the activity result with code 1.
 * The Intent is then either handed to a registered listener or followed by finishing the activity.
 */
package com.draledor.stock.ui.market.optionchain;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.base.view.IView;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.StockTypeCatalog;
import com.draledor.stock.ui.market.BaseSearchFragment;

import java.util.List;

import base.presenter.Presenter;
import common.json.JsonParser;

public class OptionChainSearchFragment extends BaseSearchFragment<Presenter<IView>> {
    private final List<Integer> searchDataTypes = StockTypeCatalog.getUsTypes();
    private OptionChainActivity.IntentCallback resultListener;

    @Override
    protected void loadHistory(String string) {
        // History is stored as JSON. Entries whose market type is not "P" are skipped, and an
        // empty list adds nothing.
        List<StockBean> stockHistory = JsonParser.parseArray(string, StockBean.class);
        if (!CollectionUtils2.isEmptyCollection(stockHistory)) {
            for (StockBean bean : stockHistory) {
                if ("P".equals(bean.getMarketType())) {
                    getSearchHistoryList().add(bean);
                }
            }
        }
    }

    @NonNull
    @Override
    protected String getSearchHistoryKey() {
        return "QT_OPTION_CHAIN_SEARCH_HISTORY";
    }

    @Override
    protected String getTitle() {
        return ResourceUtils.getStringById(R.string.title_option_chain_search);

    }

    @Override
    protected void performClick(StockBean record) {
        // The name defaults to getStockFtName, except when English or simplified Chinese is
        // selected, which use the English or Chinese name instead.
        String fullname = record.getStockFtName();
        if (LanguageUtils.isEnglishSelected()) {
            fullname = record.getStockEnName();
        } else if (LanguageUtils.isSimplifiedChineseSelected()) {
            fullname = record.getStockCnName();
        }
        Intent intent = new Intent();
        intent.putExtra("stock_name", fullname);
        intent.putExtra("stock_code", record.getWindCode());
        intent.putExtra("data_type", record.getDataType());
        // The result is set even when a listener handles it, but the activity is finished only
        // when no listener is registered.
        activity.setResult(1, intent);
        if (resultListener != null) {
            resultListener.accept(intent);
        } else {
            activity.finish();
        }
    }

    /**
     * Passing null restores the default behaviour of finishing the activity when a result is
     * picked.
     */
    public void setResultListener(OptionChainActivity.IntentCallback resultListener) {
        this.resultListener = resultListener;
    }

    @NonNull
    @Override
    protected List<StockBean> search(String trim) {
        // The trimmed query is matched only against searchDataTypes and market type "P", the same
        // market type loadHistory keeps.
        return StockDao.searchByTypes(trim, searchDataTypes, "P");
    }

}
