/*
 * Resolves integer redirect codes into native trade screens, statement downloads and EventBus
 * events: navigate switches on the code, reads the fields it needs from the JSON payload and calls
 * the matching router, launcher or provider. AutoService registers the class as an AbsRedirect
 * implementation so it can be found through the service loader. Every recognised code returns true
 * even when a login check, a null provider or a missing field means nothing opens, so callers
 * learn only whether the code was claimed; unknown codes reach the final return false. The class
 * declares no fields and works through the inherited activity.
 */
package com.dordevo.trade.common.redirect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.hs.kmp.biz.constant.ExchangeType;
import com.dordevo.app.HsModule;
import com.dordevo.router.provider.ITradeAnalysisProvider;
import com.dordevo.router.redirect.AbsRedirect;
import com.dordevo.trade.account.assetinfo.ui.AccountHomeFragment;
import com.dordevo.trade.garlalin.securitylist.GarlaLinListActivity;
import com.dordevo.trade.common.router.TradeRouter;
import com.dordevo.trade.condorder.ConditionManager;
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean;
import com.dordevo.trade.condorder.girdextension.widget.GridBackTestCondDialog;
import com.dordevo.trade.condorder.utils.UrlEncoderUtil;
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher;
import com.dordevo.trade.order.orderlist.ui.HistoryOrderListFragment;
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity;
import com.dordevo.trade.positions.account.bean.ShareOrderBean;
import com.dordevo.trade.positions.account.bean.SimulationOrderBean;
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment;
import com.dordevo.trade.statement.DownLoadStatementUtils;
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.LoginStateUtil;

import user.settings.UserSettings;

import org.greenrobot.eventbus.EventBus;

import app.trade.fund.TradeNavigator;

import app.launch.TradeAnalysisProviderHolder;

import router.ProviderHub;

import common.json.JsonParser;

import app.model4.StringPair;

import app.bus.FlagCount;

@AutoService(AbsRedirect.class)
public final class TsRedirectImpl extends AbsRedirect {

    @Override
    public boolean navigate(int type, @NonNull JSONObject object) {

        Intent intent = new Intent();
        switch (type) {
            // USD passes 1 as the first transfer argument; any other currency, blank or missing,
            // passes 0. The bundle is filled before the legacy web page receives it.
            case 62: {
                Bundle bundle = new Bundle();
                String currencyCode = object.getString("currencyCode");
                if (TextFormatUtils.isNonBlank(currencyCode) && currencyCode.equals("USD")) {
                    TradeNavigator.openTransferPage(bundle, 1, 1);
                } else {
                    TradeNavigator.openTransferPage(bundle, 0, 1);
                }
                ProviderHub.openLegacyWebPage(this.activity, "transaction", bundle);
                return true;
            }
            case 65: {
                String dataType = object.getString("dataType");
                String stockCode = object.getString("stockCode");
                String stockName = object.getString("stockName");
                String exchangeType = object.getString("exchangeType");
                // The buy page opens only when no login is needed; otherwise the code is still
                // claimed. dataType uses the zero fallback, so "2" gives 2 and a missing or
                // non-numeric value gives 0.
                if (!LoginStateUtil.needLogin()) {
                    TransBuyActivity.start(this.activity, TextFormatUtils.parseIntOrZero(dataType), stockCode, stockName, "\u5176\u4ed6", 0);
                }
                return true;
            }
            case 110: {
                // The payload is re-serialised to a JSON string so it can be parsed into
                // SimulationOrderBean with defaults, then converted into the bean the share page
                // takes.
                ShareOrderBean bean = ShareOrderBean.convert(JsonParser.parseObjectWithDefaults(object.toJSONString(),
                        SimulationOrderBean.class));
                OrderSharePageFragment.Companion.start(this.activity, bean);
                return true;
            }
            case 20: { //交易日结单
                if (!LoginStateUtil.needLogin()) {
                    String date = object.getString("date");
                    if (TextFormatUtils.isNonBlank(date)) {
                        // date is split by position: the first six characters form the month part
                        // and the rest the day, so an eight-digit value yields a six-digit month
                        // string and a two-digit day string.
                        String month = date.substring(0, 6);
                        String day = date.substring(6);
                        String exchangeType = object.getString("exchangeType");
                        DownLoadStatementUtils.getDailyStatement(this.activity, month, day, exchangeType, "");
                        // yearMothDay param format
                        // YYYYMM : day
                    }
                }
                return true;
            }
            case 21: { //交易月结单
                if (!LoginStateUtil.needLogin()) {
                    String month = object.getString("month");
                    String exchangeType = object.getString("exchangeType");
                    // Only a non-blank month starts the download; exchangeType is passed through
                    // even when absent.
                    if (TextFormatUtils.isNonBlank(month)) {
                        DownLoadStatementUtils.getMonthlyStatement(this.activity, month, exchangeType, "");
                    }
                }
                return true;
            }
            case 149:
                // Details open only when loginOrRedirect returns true, and the payload fields are
                // read only on that path.
                if (TransLoginManager.INSTANCE.loginOrRedirect(this.activity, null)) {
                    String exchangeType = object.getString("exchangeType");
                    String entrustId = object.getString("entrustId");
                    String sceneType = object.getString("scene");
                    Boolean flag = object.getBoolean("flag");
                    int hsDataFlag = 0;
                    // A missing or false flag leaves hsDataFlag at 0; only an explicit true sets
                    // 1.
                    if (flag != null && flag) {
                        hsDataFlag = 1;
                    }
                    String tradeDate = object.getString("tradeDate");
                    // tradeDate uses the zero fallback, so an absent or non-numeric value reaches
                    // the builder as 0.
                    int tradeDateInt = TextFormatUtils.parseIntOrZero(tradeDate);
                    String dataType = object.getString("dataType");
                    int dataTypeInt = TextFormatUtils.parseIntOrZero(dataType);
                    new OrderDetailLauncher.Builder(this.activity)
                            .withOrderId(entrustId)
                            .withExchangeType(exchangeType)
                            .withSceneType(sceneType)
                            .withHsDataFlag(hsDataFlag)
                            .withTradeDate(tradeDateInt)
                            .launch();
                }
                return true;
            case 115:
                ProviderHub.openTradeUnlockSetting(this.activity);
                return true;
            case 184:
                String exchangeType = object.getString("exchangeType");
                // Both payload strings are forwarded unchanged, null included.
                String starTime = object.getString("fundJourParentTypes");
                GarlaLinListActivity.start(this.activity, exchangeType, starTime);
                return true;

            case 116:
                String complexProductReason = object.getString("complexProductReason");
                String otherReasonStr = object.getString("otherReasonStr");
                // Posts the two reasons as one pair on the default EventBus; navigate does nothing
                // further, so any effect depends on the subscribers.
                EventBus.getDefault().post(new StringPair(complexProductReason, otherReasonStr));
                return true;
            case 117:
                // t is true only for marketType exactly "US"; the posted flag is its negation, so
                // "US" posts false and any other, blank or missing market posts true.
                boolean t = TextFormatUtils.isNonBlank(object.getString("marketType")) && "US".equals(object.getString("marketType"));
                EventBus.getDefault().post(new FlagCount(!t, 0));
                return true;

            case 128:
                // The dialog needs a FragmentActivity; with any other activity, or null, nothing
                // is shown but the code is still claimed. The whole payload goes to the dialog as
                // a JSON string.
                if (this.activity instanceof FragmentActivity) {
                    GridBackTestCondDialog.Companion.showDialog((FragmentActivity) this.activity, object.toJSONString());
                }
                return true;

            case 129:
                Bundle wealthArgs = new Bundle();
                // Opens the wealth module with an empty argument bundle.
                ProviderHub.openModule(this.activity, HsModule.WEALTH, null, wealthArgs);
                return true;
            // 账户数据
            case 77:
                TradeRouter.openAccountOverview(this.activity);
                return true;
            case 78:
                // Unlike the overview page above, analysis opens only when no login is needed.
                if (!LoginStateUtil.needLogin()) {
                    TradeRouter.openAccountAnalysis(this.activity, -1);
                }
                return true;
            //对账单
            case 96: {
                // getIntValue yields 0 for a missing tab, so 2 maps to "P", 3 to "A" and anything
                // else, missing included, to "K".
                int tab = object.getIntValue("tab");
                if (tab == 2) {
                    TradeRouter.openMyStatement(this.activity, "P");
                } else if (tab == 3) {
                    TradeRouter.openMyStatement(this.activity, "A");
                } else {
                    TradeRouter.openMyStatement(this.activity, "K");
                }
                return true;
            }

            case 19:
            case 55: {
                Bundle bundleFront = new Bundle();
                // Code 19 starts on function tab 2 and 55 on tab 0; the crypto branch below lowers
                // 19 to tab 1, so 19 with the crypto code ends on tab 1 while 55 stays 0 in every
                // branch.
                int tab1 = type == 19 ? 2 : 0;

                // dataType picks the market index written into the bundle; a blank or missing
                // value falls back to HK, and a non-blank value matching none of the HK, US,
                // FUTURE or CRYPTO_HBL codes falls to putAExtraIndex.
                if (TextFormatUtils.isNonBlank(object.getString("dataType"))) {
                    if (object.getString("dataType").equals(ExchangeType.HK.getCode())) {  //港股
                        AccountHomeFragment.putHKExtraIndex(bundleFront);
                    } else if (object.getString("dataType").equals(ExchangeType.US.getCode())) {  //美股
                        AccountHomeFragment.putUSExtraIndex(bundleFront);
                    } else if (object.getString("dataType").equals(ExchangeType.FUTURE.getCode())) {  //期货
                        AccountHomeFragment.putFuturesIndex(bundleFront);
                    } else if (object.getString("dataType").equals(ExchangeType.CRYPTO_HBL.getCode())) {  //数字货币
                        tab1 = type == 19 ? 1 : 0;
                        AccountHomeFragment.putCryptoIndex(bundleFront);
                    } else {  //沪深港通
                        AccountHomeFragment.putAExtraIndex(bundleFront);
                    }
                } else {
                    AccountHomeFragment.putHKExtraIndex(bundleFront);  //没标识就是港股
                }

                // The market put above and this tab put must both run before the check below,
                // which reads the tag and selected index back from bundleFront; a key never
                // written reads as null or 0.
                AccountHomeFragment.putFunctionIndex(bundleFront, tab1);
                // The same bundle serves the in-container switch and the fallback. The legacy web
                // page opens only when isEmbeddedPageShown returns false.
                boolean cancel = ProviderHub
                    .getTradeContainerProvider()
                    .isEmbeddedPageShown(
                        bundleFront.getString("transPageTag"),
                        bundleFront.getInt(AccountHomeFragment.Companion.getEXA_SELECT()),
                        tab1
                    );
                if (!cancel) {
                    ProviderHub.openLegacyWebPage(this.activity, "transaction", bundleFront);
                }
                return true;
            }
            case 49: {
                // currencyType is 1 only for marketType "US"; every other value, missing included,
                // keeps 0. Analysis opens only when the holder returns a provider.
                int currencyType = 0;
                if ("US".equals(object.getString("marketType"))) {
                    currencyType = 1;
                }
                // 跳转账户分析
                ITradeAnalysisProvider provider = TradeAnalysisProviderHolder.getInstance();
                if (provider != null) {
                    provider.startAccountAnalysis(
                        this.activity,
                        2,
                        currencyType,
                        0,
                        null,
                        null);
                }
                return true;
            }
            case 170:
                String exchangeType3 = object.getString("exchangeType");
                // A blank or missing exchangeType defaults to "K" before the history list
                // launches.
                if(TextFormatUtils.isBlank(exchangeType3)){
                    exchangeType3 = "K";
                }
                HistoryOrderListFragment.Companion.launch(this.activity, exchangeType3, null, null);
                return true;

            case 171:
                String quotePri = object.getString("exchangeType");
                // Maps exchangeType to the analysis index: "K" gives 0, "P" 1, the literal "v,t"
                // 2, anything else including null -1. For example "P" opens analysis mode 1 at
                // index 1 with the search and locating strings.
                int qPri = 0;
                if ("K".equals(quotePri)) {
                    qPri = 0;
                } else if ("P".equals(quotePri)) {
                    qPri = 1;
                } else if ("v,t".equals(quotePri)) {
                    qPri = 2;
                } else {
                    qPri = -1;
                }
                String pageType = object.getString("search");
                String isWhich = object.getString("locating");
                ITradeAnalysisProvider provider = TradeAnalysisProviderHolder.getInstance();
                if (provider != null) {
                    provider.startAccountAnalysis(this.activity, 1, qPri, 0, pageType, isWhich);
                }
                return true;
            case 95: {
                int tab = object.getIntValue("tab");
                String tabType = object.getString("type");
                Bundle bundle = new Bundle();
                // A type of "INDEX" in any letter case wins over tab; otherwise tab 2 passes 1 and
                // any other tab, missing included, passes 0, then the web page opens with the
                // filled bundle.
                if (!TextUtils.isEmpty(tabType) && tabType.equalsIgnoreCase("INDEX")) {
                    TradeNavigator.openDefaultTransfer(bundle);
                } else if (tab == 2) {
                    TradeNavigator.openTransferPage(bundle, 1, 0);
                } else {
                    TradeNavigator.openTransferPage(bundle, 0, 0);
                }
                ProviderHub.openLegacyWebPage(this.activity, "transaction", bundle);
                return true;
            }
            case 97: {
                String marketType = object.getString("type");
                // The tutorial flag is stored before branching, so it is set whichever page opens
                // below.
                if (TextUtils.equals("TUTORIALS_CONDITIONAL_ORDER_GRID", object.getString("from"))) {
                    UserSettings.getInstance().putValue("TUTORIALS_CONDITIONAL_ORDER_GRID", true);
                }
                if (TextUtils.equals(marketType, "TAB")) {
                    int tab0 = object.getIntValue("tab");
                    String exchangeTypeStr = object.getString("dataType");
                    String code = object.getString("stockCode");

                    String name = object.getString("stockName");
                    // The normalised code feeds only the pages built from discrete fields, not the
                    // appParams path.
                    String rightCode = StockCodeUtils.normalizeCodeByMarket(exchangeTypeStr, code);
                    String appParams = object.getString("appParams");
                    if(TextFormatUtils.isNonBlank(appParams)){
                        // appParams is first parsed as JSON; when that yields null it goes to
                        // UrlEncoderUtil's toBeanAndDecodeBase64Utf8 instead. Any exception from
                        // either parse or from opening the page drops to the field-based page, so
                        // a malformed appParams still opens a page.
                        try{
                            CondInfoBean condInfo = JsonParser.parseObjectWithDefaults(appParams,CondInfoBean.class);
                            if(condInfo == null) {
                                condInfo =  UrlEncoderUtil.Companion.toBeanAndDecodeBase64Utf8(CondInfoBean.class, appParams);
                            }
                            ConditionManager.startNewCondPage(this.activity,condInfo,false,9);
                        }catch (Exception ex){
                            ex.printStackTrace();
                            ConditionManager.startNewCondPage(this.activity, tab0, rightCode, name, TextFormatUtils.parseIntOrZero(exchangeTypeStr),false,9);
                        }
                    }else {
                        ConditionManager.startNewCondPage(this.activity, tab0, rightCode, name, TextFormatUtils.parseIntOrZero(exchangeTypeStr), false,9);
                    }
                } else if (TextUtils.equals(marketType, "TUTORIALS")) {
                    // TUTORIALS opens the strategy page on the given tab with an empty string
                    // argument; any other type, missing included, opens the condition centre.
                    int tab = object.getIntValue("tab");
                    ConditionManager.startCondStrategyPage(this.activity, tab, "");
                } else {
                    ConditionManager.startCondCenter(this.activity, null, 5);
                }
                return true;
            }
            // Unlisted codes leave the switch and reach return false, so the caller sees them as
            // unhandled.
            default:
        }
        return false;
    }

}
