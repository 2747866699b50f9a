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
    void fetchPositionCounts(ResultCallback<Map<String, Integer>> list);

    boolean isTradeAccount(String account);

    /**
     * The map's value type is unknown, so receivers read values as Object and cast them.
     */
    void getPositionFundInfo(Fragment context, String protocol, ResultCallback<Map<String, ? extends Object>> list);

    void startTradeSettingFragment(Context context);

    void startBondDetails(Context context, StockBaseInfo stockBaseInfo);


    void setTradeLogin(boolean ok, String message);

    File getTodayIncomeScreenShotFile(Context fragment, String reportUrl, String imgUrl, String reportTitle, int progress);

    void setTradeMode(int mode);

    Fragment getMeTradeSettingFragment(Context fragment);

    void startTodayProfitShareFragment(Fragment fragmentActivity, String url, int layoutType, String s);

    IQuotePageStockPositionPresenter getQuotePageStockPositionPresenter(String arg);

    void openTradeGuide(Activity activity);

    void openTradeIntro(Activity activity);

    void openTradeHelp(Context ctx);

    /** Opens the page that resets a forgotten trade password. */
    void openResetPassword(Context ctx);

    void openTradeSettings(Context ctx, int flag);

    void openTradeRecords(Context ctx);

    void createHistoryDealList(Fragment parent, String account, String name, String type, String subtype, ResultCallback<String> block);

    void createHistoryEntrustList(Fragment parent, String account, String name, String type, String subtype, ResultCallback<String> block);

    void openTradeAccount(Activity activity);

    void openTradeHome(Context ctx);

    void openTradeUrl(Context ctx, String url);

    void openTradeChart(Activity activity, int tab, int position);

    /**
     * The callback is a raw ResultCallback, so its result type is unchecked and receivers must
     * cast.
     */
    void openOrderDialog(Activity activity, boolean b, StockBean stockBean, String protocol, String protocol_id, String myStockInfo, String accountName, int accountType, int i, ResultCallback requestCode);

    void openTradeFormWithArgs(Activity activity, String page, String arg, int arg_int, String a, String b, int limit, boolean fake);

    String buildTradeUrl(String param, String version, String protocol);

    void logoutTrade();

    void openTradeTabAt(Activity activity, int filterId);

    void openTradeOrder(Activity activity, String market, String arg, String str, String arg2, int type);

    /**
     * Runs the order checks for the stock (board, trade limits, margin and account opening); each
     * check that fails shows its own alert. Nothing is opened.
     */
    void checkTradeAlert(Activity activity, String stockCode, String stockName, String stockStatus, String blockType, int from);

    void openTradeWithArgs(Context ctx, String path, Bundle data);

    boolean isTradeEnabled();


    void startGridBackTest(Activity fragment, String code, String stock, int data);


    void gotoTradeTabEmbeddedPage(Activity context, String path, Bundle param);

    Fragment getStockDetailTradeFragment(StockBaseInfo stockBaseInfo);


    boolean checkTradePermission(Activity self, int key, int key1);

    void startCoverStrategyMainFragment(FragmentManager fragmentManager, String stockCode, String stockName, String currency, String positionSymbol, String accountId, String proJudg, Context parent);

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


    void startOrderShareFragment(Fragment fragmentManager, String disAlertValue, int array, String s);

    /**
     * The Context may be null, but the LifecycleOwner and Observer are required.
     */
    void querySetInitTradePassword(LifecycleOwner thisFragment, @Nullable Context activity, boolean isJoin, Observer<Boolean> observer);

    /** Takes the result code of each API response of the shared network layer. */
    void handleResult(int code);

    /** Whether the shared network layer holds back a request to this URL. */
    boolean isBlocked(String url);

    /** The signature the shared network layer sends with a request of this scene. */
    String sign(String scene, String url, String body);

    /** The grid-trading stock pool page of this target. */
    void openGridStockPool(Activity activity, int targetId);
}
