/*
 * Shows the detail page of one bond. The launch intent supplies the codes, a name and an HK flag.
 * onCreate builds the quote view model, five child fragments and the views, and each resume or
 * pull-to-refresh queries the detail through one reused observer. That observer fills the private
 * fields through the static accessors at the end, sets the product id (which starts the
 * trade-rules query) and subscribes to the reference security's quote, whose updates feed the
 * single-detail fragment. Buying passes an access check, login, an optional complex-bond dialog
 * and a suitability check before the trade page opens.
 */
package com.dordevo.trade.bond.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.hs_ads.helper.MarqueeHelper;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.stock.core.WatchList;
import com.dordevo.trade.R;
import com.dordevo.trade.account.utils.AccountCleaner;
import com.dordevo.trade.bond.bean.BondAssessmentResultV2Bean;
import com.dordevo.trade.bond.bean.BondDetailBean;
import com.dordevo.trade.bond.bean.BondTradeRulesBean;
import com.dordevo.trade.bond.helper.BondAccountHelper;
import com.dordevo.trade.bond.trans.BondTransFragment;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.dordevo.trade.common.vm.SimpleQuotationVM;
import com.dordevo.trade.common.widget.dialog.ScrollTextDialog;
import com.dordevo.trade.common.widget.text.TittleView;
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.ext.VMExtKt;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.bus.KindCount;
import app.invest.InvestTipProvider;
import app.ui.click.SingleClickListener;
import router.ProviderHub;
import listener.SuccessFailCallback;

/**
 * 债券详情页
 */
@Route(path = "/bond/bondDetail")
@Redirect(
        androidType = "/bond/bondDetail", redirectType =
        "bondDetail\n" +
                "债券详情页\n" +
                "{\n" +
                "    \"bondId\": \"\",\n" +
                "}\n" +
                "androidValue\n" +
                "{\n" +
                "    \"params\": [\n" +
                "         {\n" +
                "            \"classType\": \"String\",\n" +
                "            \"key\": \"bondId\",\n" +
                "            \"value\": \"#{bondId}\"\n" +
                "        }\n" +
                "    ]\n" +
                "}")
public class BondDetailActivity extends BaseActivity implements MapProvider {
    /**
     * Request code used when launching this page and checked when results come back to it in
     * onActivityResult.
     */
    public static final int FINISH_CODE = 1003;
    private BondDetailBean bondDetail; //债券详情
    private String bondCode;
    private String inCode;
    private String bondName;
    private String stockName;
    private String stockCode;
    private String complexAttribute;
    private String refSecurityCode = ""; //标的证券代码
    private boolean firstLoad = true;
    private TittleView tittleView;
    private ViewGroup networkNoticeContainer;
    private TextView optionButton;
    private BondSingleDetailFragment singleDetailFragment;
    private BondInfoFragment infoFragment;
    private BondTradeRuleFragment tradeRuleFragment;
    private BondKLineFragment kLineFragment;
    private BondProductFilesFragment productFilesFragment;
    private boolean hkBond;
    private int dataType;
    public NestedScrollView scrollableLayout;
    protected PtrClassicFrameLayout mPtrFrame;
    private Map<String, String> extraParams;
    private BaseActivity.GenericObserver<BondDetailBean> detailCallback;
    private BaseActivity.GenericObserver<BondTradeRulesBean> tradeRulesCallback;
    private BondModel bondModel;
    private ScrollTextDialog dialog; //复杂债券提示框
    private boolean complexBond;
    private boolean descriptionPending;
    private SimpleQuotationVM quotationVM;
    private String displayName; //展示的名称

    private ScrollTextDialog.DialogClickListener dialogListener;

    /**
     * Gives true only for the currency code HKD in any case and false for null or empty input,
     * e.g. "hkd" gives true and "USD" gives false.
     */
    public static boolean isHK(String crncy) {
        if (TextUtils.isEmpty(crncy))
            return false;
        else
            return crncy.equalsIgnoreCase("HKD");
    }

    /**
     * Launches the page for a result under FINISH_CODE, and does nothing for a null context. isHK
     * only sets the starting buy label until the detail response recomputes it from the trade
     * currency.
     */
    public static void start(Activity context, String bondCode, String isCode, String bondName, boolean isHK) {
        if (context == null)
            return;
        Intent intent = new Intent(context, BondDetailActivity.class);
        intent.putExtra("bond_code", bondCode);
        intent.putExtra("bond_is_in_code", isCode);
        intent.putExtra("bond_name", bondName);
        intent.putExtra("bond_is_hk", isHK);
        context.startActivityForResult(intent, FINISH_CODE);
    }

    /**
     * Same as the other start, but merges any extras from bundle into the intent; onCreate later
     * turns all extras into the map returned by getMap.
     */
    public static void start(Activity context, String bondCode, String isCode, String bondName, boolean isHK, Bundle bundle) {
        if (context == null)
            return;
        Intent intent = new Intent(context, BondDetailActivity.class);
        intent.putExtra("bond_code", bondCode);
        intent.putExtra("bond_is_in_code", isCode);
        intent.putExtra("bond_name", bondName);
        intent.putExtra("bond_is_hk", isHK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, FINISH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded to this page's caller, and the page closes, only when it has
        // FINISH_CODE, RESULT_OK and the boolean extra date_time set to true; every other result
        // is ignored.
        if (requestCode == FINISH_CODE && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("date_time", false)) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.ts_activity_bond_detail);

        // The top bar is adjusted for the status bar only on API level VANILLA_ICE_CREAM and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(findViewById(R.id.top_view_bar));
        }

        // Registered here and unregistered in onDestroy, so onDetailClick gets KindCount events
        // for the whole life of the activity.
        EventBus.getDefault().register(this);

        // Extras must be read before initFragments, which passes bondCode to the K-line and
        // product files fragments.
        bondCode = getIntent().getStringExtra("bond_code");
        inCode = getIntent().getStringExtra("bond_is_in_code");
        bondName = getIntent().getStringExtra("bond_name");
        hkBond = getIntent().getBooleanExtra("bond_is_hk", false);
        extraParams = PageContentBundles.getMapFromBundle(getIntent().getExtras());

        // The model, the quote view model and the fragments must all exist before onResume calls
        // loadBondDetail, because the detail observer uses each of them.
        bondModel = new BondModel();

        observeQuotation();

        initFragments();

        initView();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Kind 0 opens the complex-bond dialog in description mode, so its confirm button only closes
     * it. Kind 1 opens the tip whose code is the event's count. Other kinds are ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailClick(KindCount kindCount) {
        if (kindCount.getKind() == 0) {
            descriptionPending = true;
            showComplexDialog();
        } else if (kindCount.getKind() == 1) {
            loadAdvertByCode(kindCount.getCount());
        }
    }

    private void initView() {
        findViewById(R.id.title_left_img).setOnClickListener(this::onBackClick);
        tittleView = findViewById(R.id.tittle);
        tittleView.setName(bondName);

        networkNoticeContainer = findViewById(R.id.network_notice_container);

        scrollableLayout = findViewById(R.id.scrollableLayout);
        mPtrFrame = findViewById(R.id.ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.disableWhenHorizontalMove(true);
        // Pull-to-refresh is offered only when the scroll view is at its top (scrollY of 0 or
        // less) and its content can be pulled down; otherwise the gesture scrolls the page.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                int scrollY = scrollableLayout.getScrollY();
                if (scrollY <= 0) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollableLayout, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh indicator is closed as soon as the request is issued, not when the
                // result arrives.
                loadBondDetail();
                mPtrFrame.refreshComplete();
            }
        });
        findViewById(R.id.qt_btn_bond_buy).setOnClickListener(this::onBuyButtonClick);
        // The buy label first uses the intent's HK flag and is updated again after the detail
        // response supplies the trade currency.
        updateBuyButton(hkBond);

        findViewById(R.id.bond_trading_risk_disclosure).setOnClickListener(this::onRiskDisclosureClick);

        optionButton = findViewById(R.id.qt_btn_option_bond);
        optionButton.setOnClickListener(this::onOptionClick);

        // Opens the full product files list on a separate page for the current bondCode; the
        // embedded fragment was created with a limit of 3.
        findViewById(R.id.bond_product_files_title).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("product_id", bondCode);
                new CommonActivity.ActivityBuilder().setBundle(bundle).setTargetClass(BondProductFilesFragment.class).setTitleBar(true).start(BondDetailActivity.this.getActivity());
            }
        });
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        //返回
        finish();
    }

    @SensorsDataInstrumented
    private void onBuyButtonClick(View v) {
        //购买点击
        onBuyClick();
    }

    @SensorsDataInstrumented
    private void onRiskDisclosureClick(View v) {
        //债券风险披露
        ProviderHub.openLiveUrl(this, AppConfigBean.getH5Url().BOND_RISK_DISCLOSURE);
        // Reports click kind 4 together with the current bondCode.
        ConditionOrderTracker.instance.reportBondPageClick(4, bondCode);
    }

    private void observeQuotation() {
        quotationVM = VMExtKt.createVM(this, SimpleQuotationVM.class);
        // Each quote update is matched to the reference security code set by the detail observer.
        // Before that code is known, or when the map has no entry for it, the update is ignored.
        quotationVM.getStockListLiveData_2().observe(this, new Observer<Map<String, StockEntity>>() {
            @Override
            public void onChanged(Map<String, StockEntity> stringStockEntityMap) {
                if (!TextUtils.isEmpty(refSecurityCode)) {
                    StockEntity isEntity = stringStockEntityMap.get(refSecurityCode);
                    if (isEntity == null)
                        return;
                    // This dataType is taken from the reference security's quote; the watch list
                    // entry for the bond itself uses 50000.
                    dataType = isEntity.getDataType();
                    stockCode = isEntity.getStockCode();
                    stockName = isEntity.name;
                    // The change limit is shown as its text with "%" appended, e.g. a value of 5.2
                    // is shown as "5.2%".
                    singleDetailFragment.bindStockQuote(
                            stockName,
                            isEntity.getLastPrice(),
                            isEntity.getHighAndLow(),
                            isEntity.getHighAndLowLimited() + "%",
                            dataType,
                            stockCode
                    );
                }
            }
        });
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // The detail reloads on every resume, which refreshes the watch state and restarts the
        // quote subscription that onPause stops.
        loadBondDetail();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        quotationVM.stopSubscription();
        ActivityInfo.endPauseActivity(getClass().getName());
    }


    @SensorsDataInstrumented
    private void onOptionClick(View v) {
        if (bondDetail == null) {
            //加载数据失败不响应点击事件
            return;
        }
        String isin = bondDetail.getIsin();
        String name = displayName;
        // The selected state set by updateOptionButton stands for watch-list membership: a
        // selected button deletes and an unselected one adds.
        if (v.isSelected()) {
            //取消关注
            WatchList.deleteStock(isin, 50000, new BondDetailCallback(this));
            // Favorite clicks are reported with 1 for a removal and 0 for an addition.
            ConditionOrderTracker.instance.reportBondPageFavoritedClick(1, bondCode);
        } else {
            // Adding needs a login token; without one the login page opens and nothing is
            // reported.
            if (!LoginStateUtil.isTokenEmpty()) {
                WatchList.addStock(isin, 50000, name,
                        new BondDetailActivity$AddWatchCallback(this, isin, 50000, name), true);
            } else {
                ProviderHub.getLoginActions().launchLoginByDefault(true);
                return;
            }
            ConditionOrderTracker.instance.reportBondPageFavoritedClick(0, bondCode);
        }
    }

    /**
     * favored sets both the label and the selected state that onOptionClick reads; it is the only
     * record of the watch state on this page.
     */
    private void updateOptionButton(boolean favored) {
        //更新自选按钮
        optionButton.setText(getString(favored ? R.string.set_option : R.string.add_option));
        optionButton.setSelected(favored);
    }

    /**
     * Runs when the access check reports back; a false result does nothing. When loginOrRedirect
     * returns false the flow also stops here.
     */
    private void onLoginChecked(boolean granted) {
        //登录结果的回调
        if (granted) {
            if (TransLoginManager.INSTANCE.loginOrRedirect(this, null)) {
                if (complexBond) {
                    //复杂债券的先提示
                    descriptionPending = false;
                    showComplexDialog();
                } else {
                    checkSuitabilityAndTrade();
                }
            }
        }
    }

    private void onBuyClick() {
        if (bondDetail == null) {
            return;
        }
        // The access check is told whether the client restriction type is "2", and its result goes
        // to onLoginChecked. The click is tracked whether or not the check runs.
        if (needsLogin()) {
            BondAccountHelper.checkProInvestorAccess(
                    this, hkBond,
                    TextUtils.equals(bondDetail.getClientRestrictType(), "2"),
                    this::onLoginChecked
            );
        }
        EventTracker2.logWithSpans("Quate_BuyButton", "债券详情-买入");
        String riskRating = bondDetail != null ? bondDetail.getRiskRating() : "";
        ConditionOrderTracker.instance.reportBondPageTradeClick(bondCode, riskRating);
    }

    private boolean needsLogin() {
        return !LoginStateUtil.needLogin();
    }

    /**
     * bondDetail must already be set; callers reach this only after onBuyClick's null check. The
     * ISIN and repayment coefficient are read before the async assessment so the success branch
     * can use them. On success the trade page opens with type 50000; on a mismatch only an event
     * is logged.
     */
    private void checkSuitabilityAndTrade() {
        //适合性评估
        String isin = bondDetail.getIsin();
        String coefficient = bondDetail.getDebtRepaymentCoefficient();
        BondAccountHelper.checkSuitability(this, isin, "0", 1, new SuccessFailCallback<BondAssessmentResultV2Bean, BondAssessmentResultV2Bean>() {
            @Override
            public void onFail(BondAssessmentResultV2Bean bean) {
                EventTracker2.logWithSpans("Quate_bondsuitabilityDetail", "债券-合适性评估不匹配-查看详情");
            }

            @Override
            public void onSuccess(BondAssessmentResultV2Bean result) {
                BondTransFragment.start(BondDetailActivity.this, true, bondCode, bondName, hkBond, isin, 50000, coefficient);
            }
        });
    }

    private void loadBondDetail() {
        // bondCode and inCode are passed as they stand; after the first response, bondCode holds
        // the product id set by setProductId.
        bondModel.queryBondDetail(bondCode, inCode, createDetailCallback());
    }

    /**
     * Keeps one observer for all detail queries and calls cancel on it before giving it to a new
     * query.
     */
    private BaseActivity.GenericObserver<BondDetailBean> createDetailCallback() {
        if (detailCallback == null) {
            detailCallback = new BondDetailActivity$DetailObserver(this);
        } else {
            detailCallback.cancel();
        }
        return detailCallback;
    }

    /**
     * The label becomes the buy text only when there is a local trade login and the account check
     * passes true; otherwise it invites the user to open a bond account.
     */
    private void updateBuyButton(boolean hkBond) {
        TextView button = findViewById(R.id.qt_btn_bond_buy);

        AccountCleaner.checkBondAccount(hkBond, aBoolean -> {
            if (TradeLoginHelper.INSTANCE.isLoginLocally() && aBoolean) {
                button.setText(R.string.qt_bond_market_detail_buy);
            } else {
                button.setText(R.string.ts_open_bond_account);
            }

        });
    }

    /**
     * The stored id is the bondCode that later clicks, reports and the trade page use. A null or
     * empty id updates bondCode but skips the trade-rules query.
     */
    public void setProductId(String productId) {
        this.bondCode = productId;
        if (!TextUtils.isEmpty(productId)) {
            bondModel.queryTradeRules(bondCode, createTradeRulesCallback());
        }
    }

    /**
     * Same reuse rule as createDetailCallback: one instance, with cancel called before each new
     * query.
     */
    private GenericObserver<BondTradeRulesBean> createTradeRulesCallback() {
        if (tradeRulesCallback == null) {
            tradeRulesCallback = new BondDetailActivity$TradeRulesObserver(this);
        } else {
            tradeRulesCallback.cancel();
        }
        return tradeRulesCallback;
    }

    /**
     * Called from onCreate. Each fragment is built once and all are added to their containers in
     * one transaction; after recreation the restored fragments are reused instead.
     */
    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // A BondSingleDetailFragment already in its container means the fragment manager restored
        // the set. The others are then found by container id, and only the K-line fragment gets
        // the product id again, since it is not passed through arguments.
        Fragment restored = fm.findFragmentById(R.id.bond_singledetail);
        if (restored instanceof BondSingleDetailFragment) {
            singleDetailFragment = (BondSingleDetailFragment) restored;
            infoFragment = (BondInfoFragment) fm.findFragmentById(R.id.bond_info);
            tradeRuleFragment = (BondTradeRuleFragment) fm.findFragmentById(R.id.bond_trading_rules);
            kLineFragment = (BondKLineFragment) fm.findFragmentById(R.id.bond_k_line);
            productFilesFragment = (BondProductFilesFragment) fm.findFragmentById(R.id.bond_product_files);
            if (kLineFragment != null) {
                kLineFragment.setProductId(bondCode);
            }
            return;
        }
        // The product files fragment gets product_id and a limit of 3 as arguments, so it is
        // recreated with them; the K-line fragment gets the id only through its setter.
        if (singleDetailFragment == null) {
            singleDetailFragment = new BondSingleDetailFragment();
            infoFragment = new BondInfoFragment();
            tradeRuleFragment = new BondTradeRuleFragment();
            kLineFragment = new BondKLineFragment();
            kLineFragment.setProductId(bondCode);
            productFilesFragment = new BondProductFilesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("product_id", bondCode);
            bundle.putInt("limit", 3);
            productFilesFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.bond_singledetail, singleDetailFragment);
        transaction.add(R.id.bond_info, infoFragment);
        transaction.add(R.id.bond_k_line, kLineFragment);
        transaction.add(R.id.bond_trading_rules, tradeRuleFragment);
        transaction.add(R.id.bond_product_files, productFilesFragment);
        transaction.commit();
    }

    private void showNoticeMarquee() {
        // Old children are removed so a reload shows only one marquee.
        if (networkNoticeContainer.getChildCount() > 0) {
            networkNoticeContainer.removeAllViews();
        }
        MarqueeHelper.showMarqueeWithListener(this, networkNoticeContainer, 197, null, true, View.GONE, null);
    }

    private void showComplexDialog() {
        // The dialog is built once with complexAttribute as it is at that moment, so a later
        // attribute change does not reach it. Later calls only show it again when it is not
        // visible.
        if (dialog == null) {
            String title = getString(R.string.qt_bond_bond_detail_complex_bond_description);
            String content = getString(R.string.qt_bond_bond_detail_complex_bond_description_content);
            String ruleName = getString(R.string.confirm);
            String attribute = complexAttribute;
            dialog = ScrollTextDialog.showDialog(getSupportFragmentManager(), title, content, ruleName, attribute)
                    .setListener(getDialogListener());
        } else if (!dialog.isVisible()) {
            dialog.show(getSupportFragmentManager());
        }
    }

    private ScrollTextDialog.DialogClickListener getDialogListener() {

        // One listener is created when first needed and is shared by every showing of the dialog.
        if (dialogListener == null) {
            dialogListener = new ScrollTextDialog.DialogClickListener() {
                @Override
                public void onTipClick(View widget) {
                    // The tip link goes through the same path as a KindCount event of kind 1 with
                    // count 106.
                    loadAdvertByCode(106);
                }

                @Override
                public void onConfirmClick(View widget) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Confirm goes on to the suitability check only when the dialog came from the
                    // buy flow; in description mode it only resets the flag for the next showing.
                    if (!descriptionPending) {
                        checkSuitabilityAndTrade();
                    } else {
                        descriptionPending = false;
                    }
                }
            };
        }
        return dialogListener;
    }

    private void loadAdvertByCode(int code) {
        // Opens the tip's redirect URL in the live page; a null tip is ignored.
        InvestTipProvider.getInstance().queryTip(code, new InvestTipProvider.TipCallback() {
            @Override
            public void onTip(ADImgesBean.DataBean data) {
                if (data == null) {
                    return;
                }
                ProviderHub.openLiveUrl(BondDetailActivity.this, data.getRedirectUrl());
            }
        });
    }

    /**
     * Reached through onWatchRemoved after a deletion succeeds; it shows a toast and sets the
     * button to unselected.
     */
    private void onWatchDeleted(Object result) {
        //我的自选删除回传
        ToastUtil.showShortText(getString(com.dordevo.search.base.R.string.deleteSuccess));
        updateOptionButton(false);
    }

    @Override
    public Map<String, String> getMap() {
        return extraParams;
    }

    /**
     * Static bridges like the ones below let the separate callback and observer classes read and
     * change this activity's private state.
     */
    public static void onWatchRemoved(BondDetailActivity activity, Object result) {
        activity.onWatchDeleted(result);
    }

    static BondDetailBean getBondDetail(BondDetailActivity activity) {
        return activity.bondDetail;
    }

    static void setBondDetail(BondDetailActivity activity, BondDetailBean bean) {
        activity.bondDetail = bean;
    }

    /**
     * Only updates the button's label and selected state; no field keeps the favored flag.
     */
    static void setOptionState(BondDetailActivity activity, boolean favored) {
        activity.updateOptionButton(favored);
    }

    static boolean isHkBond(BondDetailActivity activity) {
        return activity.hkBond;
    }

    static void setHkBond(BondDetailActivity activity, boolean hkBond) {
        activity.hkBond = hkBond;
    }

    static void refreshBuyButton(BondDetailActivity activity, boolean hkBond) {
        activity.updateBuyButton(hkBond);
    }

    static void setComplexAttribute(BondDetailActivity activity, String attribute) {
        activity.complexAttribute = attribute;
    }

    static void setComplexBond(BondDetailActivity activity, boolean complex) {
        activity.complexBond = complex;
    }

    static BondInfoFragment getInfoFragment(BondDetailActivity activity) {
        return activity.infoFragment;
    }

    static BondSingleDetailFragment getSingleDetailFragment(BondDetailActivity activity) {
        return activity.singleDetailFragment;
    }

    static BondTradeRuleFragment getTradeRuleFragment(BondDetailActivity activity) {
        return activity.tradeRuleFragment;
    }

    static BondKLineFragment getKLineFragment(BondDetailActivity activity) {
        return activity.kLineFragment;
    }

    static BondProductFilesFragment getProductFilesFragment(BondDetailActivity activity) {
        return activity.productFilesFragment;
    }

    static void setDisplayName(BondDetailActivity activity, String name) {
        activity.displayName = name;
    }

    static TittleView getTittleView(BondDetailActivity activity) {
        return activity.tittleView;
    }

    static void setRefSecurityCode(BondDetailActivity activity, String code) {
        activity.refSecurityCode = code;
    }

    static SimpleQuotationVM getQuotationVM(BondDetailActivity activity) {
        return activity.quotationVM;
    }

    /**
     * firstLoad starts true and is cleared by the detail observer after its first result, so the
     * page-view report is sent once.
     */
    static boolean isFirstLoad(BondDetailActivity activity) {
        return activity.firstLoad;
    }

    static void setFirstLoad(BondDetailActivity activity, boolean firstLoad) {
        activity.firstLoad = firstLoad;
    }

    static void showNoticeMarquee(BondDetailActivity activity) {
        activity.showNoticeMarquee();
    }
}
