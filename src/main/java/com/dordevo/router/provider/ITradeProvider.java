package com.dordevo.router.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dordevo.router.ITradeProviderAdapterNewLogic;
import com.dordevo.trade.positions.PositionService;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;

import java.io.File;
import java.util.Map;

import app.nav2.TradeNavigator;
import callback.ResultCallback;

/**
 * Implementations must satisfy TradeNavigator, IModuleProvider and ITradeProviderAdapterNewLogic.
 * A method declared in more than one of them needs only one implementation.
 */
public interface ITradeProvider extends TradeNavigator, IModuleProvider, ITradeProviderAdapterNewLogic {

    PositionService getCostOfPositions();

    /** True when the trade account is logged in; else opens the trade login, then target. */
    boolean loginOrRedirect(Context context, android.content.Intent target);

    boolean isTradeLoggedIn();

    /** Whether the account holds this stock (the hold icon beside a stock's name). */
    boolean hasHoldPosition(String stockCode, Integer dataType);

    /** Whether the stock has options the account may trade (the option icon beside its name). */
    boolean hasOptionPermission(String stockCode, Integer dataType);

    /** Whether the account has passed the derivatives evaluation. */
    boolean hasDerivativesEvaluation();

    void refreshTradeData();

    /**
     * Counts arrive through the callback as a map from String keys to Integer values.
     */
    void fetchPositionCounts(ResultCallback<Map<String, Integer>> callback);

    boolean isTradeAccount(String account);

    /**
     * The map's value type is unknown, so receivers read values as Object and cast them.
     */
    void getPositionFundInfo(Fragment fragment, String exchangeType, ResultCallback<Map<String, ? extends Object>> callback);

    void startTradeSettingFragment(Context context);

    void startBondDetails(Context context, StockBaseInfo stockBaseInfo);


    void setTradeLogin(boolean buy, String price);

    File getTodayIncomeScreenShotFile(Context context, String exchangeType, String todayIncome, String todayIncomeRate, int currentShareType);

    void setTradeMode(int mode);

    Fragment getMeTradeSettingFragment(Context context);

    void startTodayProfitShareFragment(Fragment fragment, String json, int requestCode, String argsTag);

    IQuotePageStockPositionPresenter getQuotePageStockPositionPresenter(String exchangeType);

    void openTradeGuide(Activity activity);

    void openTradeIntro(Activity activity);

    void openTradeHelp(Context ctx);

    /** Opens the page that resets a forgotten trade password. */
    void openResetPassword(Context ctx);

    void openTradeSettings(Context ctx, int dataType);

    void openTradeRecords(Context ctx);

    void createHistoryDealList(Fragment fragment, String exchangeType, String startDate, String endDate, String stockCode, ResultCallback<String> callback);

    void createHistoryEntrustList(Fragment fragment, String exchangeType, String startDate, String endDate, String stockCode, ResultCallback<String> callback);

    void openTradeAccount(Activity activity);

    void openTradeHome(Context ctx);

    void openTradeUrl(Context ctx, String url);

    void openTradeChart(Activity activity, int dataType, int index);

    /**
     * The callback is a raw ResultCallback, so its result type is unchecked and receivers must
     * cast.
     */
    void openOrderDialog(Activity activity, boolean needContinue, StockBean stockBean, String exchangeType, String entrustId, String entrustPrice, String entrustAmount, int fromSourceId, int fromSourceType, ResultCallback callback);

    void openTradeFormWithArgs(Activity activity, String stockCode, String stockName, int dataType, String stockStatus, String blockType, int from, boolean directToOpenPage);

    String buildTradeUrl(String dataType, String lastPrice, String spread);

    void logoutTrade();

    void openTradeTabAt(Activity activity, int filterId);

    void openTradeOrder(Activity activity, String dataType, String stockCode, String stockName, String grownIOFrom, int from);

    /**
     * Runs the order checks for the stock (board, trade limits, margin and account opening); each
     * check that fails shows its own alert. Nothing is opened.
     */
    void checkTradeAlert(Activity activity, String stockCode, String stockName, String stockStatus, String blockType, int from);

    void openTradeWithArgs(Context ctx, String path, Bundle data);

    boolean isTradeEnabled();


    void startGridBackTest(Activity activity, String stockCode, String stockName, int dataType);


    void gotoTradeTabEmbeddedPage(Activity activity, String redirectType, Bundle bundle);

    Fragment getStockDetailTradeFragment(StockBaseInfo stockBaseInfo);


    boolean checkTradePermission(Activity activity, int dataType, int flag);

    void startCoverStrategyMainFragment(FragmentManager fragmentManager, String stockCode, String stockName, String dataType, String lastPrice, String positionQuantityRaw, String costPriceRaw, Context context);

    /**
     * Returns Class<?>, so callers must cast before using it as a Fragment class.
     */
    Class<?> getGexSearchFragmentClass();

    /**
     * Also Class<?>, so the type must be checked before starting it as an activity.
     */
    Class<?> getTransLoginActivityClass();

    /**
     * Bounded to Fragment subtypes, so no cast is needed to treat the result as a Fragment class.
     */
    Class<? extends Fragment> getBondFilterFragment();


    void startOrderShareFragment(Fragment fragment, String json, int requestCode, String argsTag);

    /**
     * The Context may be null, but the LifecycleOwner and Observer are required.
     */
    void querySetInitTradePassword(LifecycleOwner owner, @Nullable Context context, boolean showSetDialog, Observer<Boolean> observer);

    /** Takes the result code of each API response of the shared network layer. */
    void handleResult(int code);

    /** Whether the shared network layer holds back a request to this URL. */
    boolean isBlocked(String url);

    /** The signature the shared network layer sends with a request of this scene. */
    String sign(String scene, String url, String body);

    /** The grid-trading stock pool page of this target. */
    void openGridStockPool(Activity activity, int targetId);
}
