/*
 * Implements the screener presenter. Stock queries and plan saves go to a SelectionPlanManager
 * created in the constructor and wired to the two callbacks supplied there, while checked result
 * rows are turned into watchlist entries here. Flags kept on this object steer the flow:
 * hasKExchange, recomputed by updateExchangeFlag, makes adding to the watchlist stop at the login
 * dialog when no token is held. busy blocks repeat saves until setBusy(false) or start() is
 * called. loginPending records that the latest save stopped at the login dialog. attachView must
 * come before any call that reaches the view, and detachView drops both the view and the manager.
 */
package com.dordevo.screener;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.bean.SelectionStockBean;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.userstocks.helper.StockAddToGroupDialog;

import app.quotes.QuotesPermission;
import hr.ResultCallback;
import router.ProviderHub;
import screener.SelectionPlanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScreenerPresenterImpl implements ScreenerPresenter {

    /**
     * Null until attachView and again after detachView.
     */
    private ScreenerView view;
    private boolean started = false;
    /**
     * Guards saveSelection against overlapping requests; it is set there and cleared only through
     * setBusy(false) or start().
     */
    private boolean busy = false;
    /**
     * Runs plan and stock-list queries; it is null after detachView, which loadPickIndex checks
     * for.
     */
    private SelectionPlanManager presenter;
    private Context context;
    //选中的交易所类型是否为 K
    private boolean hasKExchange = false;
    /**
     * True only when the latest saveSelection call stopped to show the login dialog; each call
     * resets it first.
     */
    private boolean loginPending = false;

    public ScreenerPresenterImpl(Context context,
                                 SelectionPlanManager.PlanIdCallback planIdCallback,
                                 SelectionPlanManager.StockListCallback stockListCallback) {
        this.context = context;
        // The manager exists from construction on, so queries can be issued before a view is
        // attached.
        initPresenter(planIdCallback, stockListCallback);
    }

    /**
     * 请求后台，根据条件选取数据
     */
    @Override
    public void loadPickIndex(ArrayList<PickIndexEntry> selectedOptions,
                              int sector, String sortField, boolean asc) {
        // Returns silently once detachView has cleared the manager.
        if (presenter == null) return;
        presenter.queryStockPage(selectedOptions, sector,
                20, sortField, asc);
    }

    @Override
    public void addToWatchlist(ArrayList<SelectionStockBean> responseDatas,FragmentManager manager) {

        //登录验证
        if (hasKExchange() && isLoggedIn()) {
            // isLoggedIn() is true when the token is empty, so this branch runs when a K exchange
            // is selected and no token is held; the dialog gets an empty title and description.
            view.showLoginDialogForSave("","");
            return;
        }

        List<WatchlistBean> watchlists = toWatchlistBeans(responseDatas);
        // Null means there were no result rows and an empty list means none was checked; both
        // cases end with the no-selection toast.
        if (watchlists == null || watchlists.isEmpty()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.recommend_noselect_info));
            return;
        }

        WatchList.addStocks2("0", watchlists, new ResultCallback<Object>() {
            @Override
            public void onFailed(String code, String msg) {
                // A failed add only shows the returned message and leaves the checkboxes as they
                // were.
                ToastUtil.showShortText(msg);
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShortToast(R.string.recommend_add_ok_info);
                // The group dialog is offered only when a token is present; the view reset below
                // runs either way.
                if (!LoginStateUtil.isTokenEmpty()) {
                    showAddToGroupDialog(watchlists, manager,responseDatas);
                }

                if (view != null) {
                    view.checkAll(Boolean.FALSE);
                    view.showOptionalCheckBox(Boolean.FALSE);
                }
                // Unchecks the beans themselves, so a later toWatchlistBeans call on the same list
                // yields nothing until rows are checked again.
                setAllChecked(false,responseDatas);
            }

        }, false);
    }

    @Override
    public void openAccountHq(Activity activity) {
        // Opens the account page only when needLogin() is false and the configured URL is not
        // blank; otherwise the call does nothing.
        if (!LoginStateUtil.needLogin()) {
            String accountHqInfo = AppConfigBean.getH5Url().accountHqInfo;
            if (TextFormatUtils.isNonBlank(accountHqInfo)) {
                ProviderHub.openLiveUrl(activity,
                        AppConfigBean.getH5Url().accountHqInfo);
            }
        }
    }

    @Override
    public void setBusy(boolean flag) {
        this.busy = flag;
    }

    /**
     * Returns true when the login token is empty; callers treat true as the case that needs the
     * login dialog.
     */
    public boolean isLoggedIn() {
        return LoginStateUtil.isTokenEmpty();
    }

    /**
     * Builds watchlist entries from the checked rows and keeps the first row for each security
     * code. Example: rows A checked, A checked and B unchecked give one entry, for A. A null or
     * empty list returns null, and a list with nothing checked returns an empty list.
     */
    public List<WatchlistBean> toWatchlistBeans(ArrayList<SelectionStockBean> responseDatas) {
        if (responseDatas == null || responseDatas.isEmpty()) {
            return null;
        }

        // Serves only as a seen-set of security codes; the stored values are never read.
        HashMap<String, String> selectCodeHs = new HashMap<>();
        ArrayList<WatchlistBean> watchlists = new ArrayList<>();
        for (Iterator<SelectionStockBean> iter = responseDatas.iterator();
             iter.hasNext(); ) {
            SelectionStockBean stock = iter.next();
            if (stock.isChecked()
                    && !selectCodeHs.containsKey(stock.getSecurityCode())) {
                selectCodeHs.put(stock.getSecurityCode(),
                        stock.getSecurityCode());
                WatchlistBean watchlist = new WatchlistBean();
                watchlist.setName(stock.getName());
                watchlist.setSecurityCode(stock.getSecurityCode());
                // The bean's dataType text is converted to int through parseIntOrZero.
                watchlist.setDataType(TextFormatUtils.parseIntOrZero(stock.getDataType()));
                watchlists.add(watchlist);
            }
        }

        return watchlists;
    }

    public void initPresenter(SelectionPlanManager.PlanIdCallback planIdCallback,
                              SelectionPlanManager.StockListCallback stockListCallback) {
        // Calling this again replaces the manager and its callbacks with fresh ones.
        presenter = new SelectionPlanManager();
        presenter.setPlanCallback(planIdCallback);
        presenter.setStockListCallback(stockListCallback);
    }

    @Override
    public boolean hasKExchange() {
        return hasKExchange;
    }

    public void showAddToGroupDialog(List<WatchlistBean> stocks,
                                     FragmentManager fm, ArrayList<SelectionStockBean> responseDatas) {
        // Nothing is grouped when the list is empty.
        if (stocks.size() == 0) return;
        StockAddToGroupDialog.AddSuccessListener addSuccessListener =
                new StockAddToGroupDialog.AddSuccessListener() {
                    @Override
                    public void onAdded() {
                        // After the dialog reports success, the view's checkboxes are cleared and
                        // hidden and every bean is unchecked, as in the watchlist success path.
                        view.checkAll(Boolean.FALSE);
                        view.showOptionalCheckBox(Boolean.FALSE);
                        setAllChecked(false,responseDatas);
                    }
                };
        final StockAddToGroupDialog groupDialog =
                new StockAddToGroupDialog("0", true,
                        false, addSuccessListener);
        groupDialog.setStocks(stocks);
        FragmentTransaction ft = fm.beginTransaction();
        // Any exception from show is printed and swallowed, so a dialog that cannot be shown does
        // not propagate into the watchlist callback.
        try {
            groupDialog.show(ft, "optionDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveSelection(ArrayList<PickIndexEntry> selectedOptions,
                              String planid, String title, String desc,
                              String optionSensors) {
        loginPending = false;
        // With an empty token the save is deferred: the flag is raised and the view is asked to
        // log in, with the title and desc passed along for the dialog.
        if (isLoggedIn()) {
            loginPending = true;
            view.showLoginDialogForSave(title,desc);
            return;
        }

        // A save already in flight blocks this one; busy is not cleared here, so a caller must
        // reset it through setBusy(false) or start().
        if (busy) return;
        busy = true;
        // A non-blank planid updates that plan and forwards optionSensors; a blank or null one
        // creates a new plan, and optionSensors is not passed.
        if (TextFormatUtils.isNonBlank(planid)) {
            presenter.updatePlan(selectedOptions, planid,title, desc, optionSensors);
        } else {
            presenter.createPlan(selectedOptions,title, desc);
        }
    }

    @Override
    public void updateExchangeFlag(ArrayList<PickIndexEntry> selectedOptions) {
        // No options means no K exchange.
        if (selectedOptions == null) {
            hasKExchange = false;
            return;
        }

        // Only the first exchange-type option is examined, because the break ends the loop whether
        // or not it matched. Example: if its bean is checked with value "K" the flag becomes true;
        // if it is checked with any other value, or unchecked, control falls through to false.
        for (PickIndexEntry option : selectedOptions) {
            if (option.isExchangeType()) {
                SelectBean selectBean = option.findSelectBean();
                if (selectBean != null && selectBean.isChecked()
                        && selectBean.getVal().equals("K")) {
                    hasKExchange = true;
                    return;
                }
                break;
            }
        }

        hasKExchange = false;
    }

    @Override
    public void attachView(ScreenerView view) {
        this.view = view;
    }

    @Override
    public boolean isFeatureEnabled() {

        // Reflects the global realtime-quotes permission, not any state of this presenter.
        return QuotesPermission.instance.isRealtimeEnabled();
    }

    @Override
    public void detachView() {
        // With the manager dropped, later loadPickIndex calls do nothing.
        presenter = null;
        view = null;
    }

    @Override
    public void setAllChecked(boolean check,ArrayList<SelectionStockBean> responseDatas) {
        // Expects a non-null list; it changes each bean in place and does not refresh the view.
        for (SelectionStockBean data : responseDatas) {
            data.setChecked(check);
        }
    }

    @Override
    public void start() {
        // Clears both flags, so a save can be attempted again after a restart.
        this.started = false;
        this.busy = false;
    }

    @Override
    public boolean isLoginPending() {
        return loginPending;
    }
}
