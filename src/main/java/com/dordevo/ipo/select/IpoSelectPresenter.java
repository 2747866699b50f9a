/*
 * Drives an IPO stock screener screen by turning screener criteria into paged list queries and
 * plan saves on a StockSelectionRepository, and turning checked result rows into watchlist
 * entries. The constructor creates the repository with callbacks from the caller, attachView sets
 * the view, and detachView clears both. Flags guard repeated actions: start clears detailOpening
 * and requesting, setBusy also sets requesting, and updateExchangeFlag sets kBoardSelected, which
 * addToWatchlist reads before adding anything.
 */
package com.dordevo.ipo.select;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.ipos.R;
import com.dordevo.screener.ScreenerPresenter;
import com.dordevo.screener.ScreenerView;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.bean.SelectionStockBean;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog;

import app.quotes.QuotesPermission;

import hr.ResultCallback;

import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;

public class IpoSelectPresenter implements ScreenerPresenter {
    private final Context context;
    private StockSelectionRepository model;
    private ScreenerView view;
    /**
     * Set when a detail page is opened and cleared only by start, so repeated taps before start
     * open a single page.
     */
    private boolean detailOpening = false;
    /**
     * True while a plan save is in flight; saveSelection ignores further saves until
     * setBusy(false) or start clears it.
     */
    private boolean requesting = false;
    private boolean kBoardSelected = false;
    private boolean loginPending = false;

    public IpoSelectPresenter(Context context, StockSelectionRepository.PlanSaveCallback callback, StockSelectionRepository.StockListCallback listCallback) {
        this.context = context;
        bindModel(callback, listCallback);
    }

    @Override
    public void start() {
        this.detailOpening = false;
        this.requesting = false;
    }

    /**
     * Returns true when the stored login token is empty, as reported by
     * LoginStateUtil.isTokenEmpty.
     */
    public boolean isLoggedIn() {
        return LoginStateUtil.isTokenEmpty();
    }

    @Override
    public void addToWatchlist(ArrayList<SelectionStockBean> list, FragmentManager fragmentManager) {
        // When the K exchange is selected and the token is empty, the login dialog is shown with
        // empty button text and type, and nothing is added.
        if (hasKExchange() && isLoggedIn()) {
            view.showLoginDialogForSave("", "");
            return;
        }
        List<WatchlistBean> watchlistBeans = toWatchlistBeans(list);
        // A null result means the list was null or empty, and an empty result means no row was
        // checked.
        if (watchlistBeans == null || watchlistBeans.isEmpty()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.recommend_noselect_info));
        } else if (LoginStateUtil.isTokenEmpty() || WatchList.getGroupSize() == 0) {
            WatchList.addStocks2("0", watchlistBeans, new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // On success the selection UI is reset: check-all is turned off, the
                    // checkboxes are hidden and every row is unchecked.
                    ToastUtil.showShortToast(R.string.recommend_add_ok_info);
                    view.checkAll(false);
                    view.showOptionalCheckBox(false);
                    setAllChecked(false, list);
                }

                @Override
                public void onFailed(String code, String msg) {
                    ToastUtil.showShortText(msg);
                }
            }, Boolean.FALSE);

        } else {
            showAddToGroupDialog(watchlistBeans,fragmentManager,list);
        }
    }


    public void openStockDetail(SelectionStockBean selectionStockBean) {
        if (detailOpening) {
            return;
        }
        detailOpening = true;
        StockBaseInfo stockBase = new StockBaseInfo();
        stockBase.stockCode = selectionStockBean.getSecurityCode();
        stockBase.stockName = selectionStockBean.getName();
        stockBase.dataType = StringUtils2.parseIntOrZero(selectionStockBean.getDataType());
        // Requires the context to be a FragmentActivity, because its page bundle map is forwarded
        // to the detail page.
        ProviderHub.openQuotesDetail(context, stockBase, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(((FragmentActivity) context))));
    }


    /**
     * Copies only checked rows, converting each dataType string with StringUtils2.parseIntOrZero;
     * for example, three rows with only the second checked give a one-element list.
     */
    public List<WatchlistBean> toWatchlistBeans(ArrayList<SelectionStockBean> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<WatchlistBean> toList = new ArrayList<>();
        for (SelectionStockBean fromStock : list) {
            if (fromStock.isChecked()) {
                WatchlistBean toStock = new WatchlistBean();
                toStock.setName(fromStock.getName());
                toStock.setSecurityCode(fromStock.getSecurityCode());
                toStock.setDataType(StringUtils2.parseIntOrZero(fromStock.getDataType()));
                toList.add(toStock);
            }
        }
        return toList;
    }

    public void bindModel(StockSelectionRepository.PlanSaveCallback planSaveCallback, StockSelectionRepository.StockListCallback callback) {
        this.model = new StockSelectionRepository();
        this.model.setPlanCallback(planSaveCallback);
        this.model.setListCallback(callback);
    }

    @Override
    public boolean hasKExchange() {
        return this.kBoardSelected;
    }

    public void showAddToGroupDialog(List<WatchlistBean> stocks, FragmentManager fragmentManager, ArrayList<SelectionStockBean> list) {
        // An empty list opens no dialog, so the selection stays as it is.
        if (stocks.size() == 0) {
            return;
        }
        StockAddToGroupDialog.AddSuccessListener addSuccessListener = new StockAddToGroupDialog.AddSuccessListener() {
            @Override
            public void onAdded() {
                view.checkAll(false);
                view.showOptionalCheckBox(false);
                setAllChecked(false,list);
            }
        };

        StockAddToGroupDialog dialogFragment = new StockAddToGroupDialog("0",true,false,addSuccessListener);
        dialogFragment.setStocks(stocks);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any exception from show is caught and printed, so the method returns without a dialog
        // and without resetting the selection.
        try {
            dialogFragment.show(ft, "optionDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loadPickIndex(ArrayList<PickIndexEntry> indexList, int skip, String type, boolean shouldReload) {
        if (this.model != null) {
            // Requests pages of 20 rows starting at skip; after detachView the model is null and
            // nothing is loaded.
            this.model.queryStockList(indexList, skip, 20, type, shouldReload);
        }
    }

    @Override
    public void openAccountHq(Activity activity) {
        if (!LoginStateUtil.needLogin() && StringUtils2.isNonBlank(AppConfigBean.getH5Url().accountHqInfo)) {
            ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().accountHqInfo);
        }
    }

    @Override
    public void saveSelection(ArrayList<PickIndexEntry> criteria, String planCode, String buttonText, String type, String currentPlanName) {
        // Cleared on every call, so isLoginPending reports only whether the latest save attempt
        // needed a login.
        this.loginPending = false;
        if (LoginStateUtil.isTokenEmpty()) {
            this.loginPending = true;
            this.view.showLoginDialogForSave(buttonText, type);
        } else if (!this.requesting) {
            this.requesting = true;
            // A non-blank planCode updates that plan, while a blank or null one creates a new plan
            // from the criteria.
            if (StringUtils2.isNonBlank(planCode)) {
                this.model.updatePlan(criteria, planCode, buttonText, type);
            } else {
                this.model.createPlan(criteria, buttonText, type);
            }
        }
    }


    @Override
    public boolean isLoginPending() {
        return loginPending;
    }

    @Override
    public void setBusy(boolean busy) {
        this.requesting = busy;
    }

    @Override
    public void setAllChecked(boolean checked, ArrayList<SelectionStockBean> list) {
        for (SelectionStockBean e : list) {
            e.setChecked(checked);
        }
    }

    @Override
    public void updateExchangeFlag(ArrayList<PickIndexEntry> entries) {
        if (entries == null) {
            kBoardSelected = false;
            return;
        }
        // Only the first exchange-type entry decides the flag, which is true only when that
        // entry's select bean is checked with value "K". For example, entries [price range,
        // exchange with K checked] give true, and a list without an exchange entry gives false.
        for (PickIndexEntry entry : entries) {
            if (entry.isExchangeType()) {
                SelectBean selectBean = entry.findSelectBean();
                if (selectBean != null && selectBean.isChecked() && selectBean.getVal().equals("K")) {
                    kBoardSelected = true;
                } else {
                    kBoardSelected = false;
                }
                return;
            }
        }
        kBoardSelected = false;
    }

    @Override
    public void attachView(ScreenerView screenerView) {
        this.view = screenerView;
    }

    @Override
    public boolean isFeatureEnabled() {
        return QuotesPermission.instance.isRealtimeEnabled();
    }

    @Override
    public void detachView() {
        // After this call loadPickIndex does nothing, since no model is bound.
        this.model = null;
        this.view = null;
    }


}
