/*
 * Renders the summary panel of a quote detail screen: a price and change header, an expandable
 * grid of quote fields, an industry or residual-value row, and a row of feature icons.
 * onCreateView binds the views and calls loadDetailData. Its buildDetailItems lays out rows from
 * QuoteFieldHelper titles, wires clicks, schedules the industry request and loads basic data. The
 * overridden hooks bindBasicData and onBasicDataUpdated then fill the grid, and the latter defers
 * into pendingBasicData while the panel is hidden. Package observer classes write back through
 * static accessors, and onTimingTick polls according to the market category.
 */
package com.draledor.stock.ui.market;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.kmp.biz.util.StockDataTypeItem;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.basic.vm.StockRemindVM;
import com.dordevo.quotes.ui.detail.util.Detail;
import com.dordevo.quotes.util.TimeUpdateUtil;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scroll.ScrollStateProvider;
import com.draledor.stock.bean.SimpleIndustryBean;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.ToActivityBean;
import com.draledor.stock.bean.market.HqBasicBean;
import com.draledor.stock.bean.market.hq.HqNotPushBean;
import com.draledor.stock.bean.market.hsgt.SecurityDataBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.quotation.StockIconBean;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.MarketDisplayUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.market.detail.BaseStatisticsFragment;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.market.util.StockBasicUtil;
import com.draledor.stock.ui.widget.DetailView;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.market.ApiLocator;
import callback.ResultObserver;
import app.ui.click.SingleClickListener;
import handler.HandlerUtil;
import app.invest.InvestTipProvider;
import app.quotes.QuotesPermission;
import app.quote.labels.QuoteFieldHelper;
import router.ProviderHub;
import ui.scroll.ScrollableViewHost;
import user.settings.AppSettings;
import theme.ThemeUtils;

/**
 * icons, iconContainer, basicData, dataType and stockCode are inherited rather than declared here,
 * and the package callbacks read and change them through the owner reference.
 */
@Deprecated
@Instrumented
public class SingleDetailFragment extends BaseStatisticsFragment implements ScrollStateProvider.ScrollIdleListener, ScrollableViewHost {

    // ─── 字段声明 ───────────────────────────────────


    protected String aFlagValue = "";
    /**
     * Mirrors the persisted qt_vertical_scale flag: buildDetailItems seeds it, and the state
     * listener stores the inverse of each new expand state.
     */
    boolean verticalScaleExpanded = false;
    /**
     * Resolved once at construction; updateTradeStatusColor switches the status and delay texts
     * between these two colours.
     */
    int accentColor = ResourceUtils.getColor(R.color.hs_accent);
    int textSecondColor = ResourceUtils.getColor(R.color.hs_text_second);
    /**
     * buildIcons sets the bourse and currency flags when it adds those icons; MarginCallback sets
     * marginSupported when a margin ratio arrives.
     */
    protected boolean bourseIconShown, currencyIconShown, marginSupported;
    protected String bourse, currency, blockType;
    private ImageView residualImage, trendImage;
    private ToActivityListener toActivityListener;
    private TextView lastPriceText, highAndLowText;
    private TextView highAndLowLimitedText, industryNameText;
    private TextView industryRatioText, residualText;
    private TextView yanshiText, residualValueText;
    private LinearLayout hyPlaceLayout, turboPlaceLayout;
    private ExpandableLinearLayout expandLayout;
    private LinearLayout tradeStatusLayout;
    /**
     * Each flag is true only when its quote field equals "1" (grayFlag comes from HiddenUtil
     * instead). They are computed only for the data types named in buildIcons, and only on a build
     * that starts with an empty icon list.
     */
    protected boolean guFlag, casFlag, huFlag, shenFlag, rongFlag, grayFlag;
    /**
     * Keeps the gray-status flash in bindBasicData to a single run per fragment.
     */
    private boolean flickShown;
    /**
     * Filled by StockEntityCallback after loadRibbonData; while securityCode is blank, the
     * street-freight-ratio click loads data instead of navigating.
     */
    private String securityCode;
    private int relatedDataType;
    private String relatedStockName;
    /**
     * tagKeys drive the full bind in bindBasicData and basicTagKeys the push bind in
     * onBasicDataUpdated; both stay null, and both binds return early, until buildDetailItems
     * runs.
     */
    private String[] tagKeys, basicTagKeys;
    /**
     * Set by applyIndustryInfo and read by the industry row's click handler to open that
     * industry's detail.
     */
    private String industryCode;
    private int industryDataType;
    private String industryName;
    /**
     * Built only for CBBC types; while it is blank, loadRibbonData makes no request.
     */
    private String ribbonKey;
    /**
     * Set by MarginCallback; while it is false, each later buildIcons call requests margin data
     * again.
     */
    private boolean marginLoaded;
    /**
     * Scroll-host visibility reported through onVisibilityChanged; it starts true so data can bind
     * before the first report arrives.
     */
    private boolean scrollVisible = true;
    /**
     * The newest push received while hidden. Later pushes overwrite it, it is replayed when the
     * panel becomes visible, and it is cleared once applied.
     */
    private HqBasicBean pendingBasicData;

    /**
     * Both the scroll host and the fragment's own user-visibility must report visible.
     */
    private boolean isVisibleAndReady() {
        return scrollVisible && isVisibleToUser();
    }

    // ─── 工具方法 ───────────────────────────────────

    private String stripCommas(String value) {
        // Null or empty values are returned unchanged. Otherwise commas are removed, so "1,234.5"
        // becomes "1234.5", before updateRetIndicators compares the value with "0".
        if (TextUtils.isEmpty(value)) return value;
        return value.replaceAll(",", "");
    }

    private void refreshIfSpecial() {
        // Only US options reload the stock entity here; every other type does nothing.
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            loadStockEntity();
        }
    }

    @SuppressLint("CheckResult")
    private void subscribeResidual() {
        // The residual tip applies only to data type 10004. Tip 7 goes to showResidualImage, which
        // ignores a null result.
        if (dataType != 10004) return;
        InvestTipProvider.getInstance().queryTip(
                7,
                b -> showResidualImage(b)
        );
    }

    private void loadMarginData() {
        // The response is handled by MarginCallback, which sets marginLoaded and fills the margin
        // and short-selling icons.
        ApiLocator.getFuturesApi()
                .getMarginFinance(stockCode, dataType)
                .subscribe(new MarginCallback(this));
    }

    /**
     * These static accessors let the package's observer classes read and write private state, and
     * call private appliers, on a given fragment.
     */
    static LinearLayout getHyPlaceLayout(SingleDetailFragment fragment) {
        return fragment.hyPlaceLayout;
    }

    static void setMarginLoaded(SingleDetailFragment fragment, boolean loaded) {
        fragment.marginLoaded = loaded;
    }

    static void setSecurityCode(SingleDetailFragment fragment, String code) {
        fragment.securityCode = code;
    }

    static void setRelatedDataType(SingleDetailFragment fragment, int type) {
        fragment.relatedDataType = type;
    }

    static void setRelatedStockName(SingleDetailFragment fragment, String name) {
        fragment.relatedStockName = name;
    }

    /**
     * Only the option fields are applied, and only for US options.
     */
    static void applyHqBasic(SingleDetailFragment fragment, HqBasicBean bean) {
        fragment.applyOptionGreeks(bean);
    }

    static void applyIndustry(SingleDetailFragment fragment, SimpleIndustryBean bean) {
        fragment.applyIndustryInfo(bean);
    }

    // ─── 详情数据加载 ────────────────────────────────

    private StockBean queryStockBean() throws Exception {
        // Blocking lookup of the stored stock by code; loadDetailData runs it on a new thread.
        return StockDao.findByCode(baseInfo.stockCode);
    }

    private void onStockBeanLoaded(StockBean bean) {
        // A stored subtype replaces extraInfo. Without a bean or a subtype, the current extraInfo
        // is kept, and the item layout is built either way.
        if (bean != null && bean.getSubtype() != null) {
            extraInfo = bean.getSubtype();
        }
        buildDetailItems(extraInfo);
    }

    private void onRetTypeUpdate(ADImgesBean.DataBean dataBean) {
        // The ret type help marker appears only when tip 167 carries a redirect URL.
        if (dataBean != null && TextFormatUtils.isNonBlank(dataBean.getRedirectUrl())) {
            showWarnHelper(expandLayout, "ret_type_tag");
        }
    }

    @SensorsDataInstrumented
    private void onExpandClick(View view) {
        // The enter and end instrumentation calls bracket both the toggle and the click tracking.
        MethodInfo.onClickEventEnter(view, SingleDetailFragment.class);
        expandLayout.toggle();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void onRemindList(List list) {
        updateRemindIcons(list);
    }

    private void loadRibbonIfNeeded() {
        // Ribbon data exists only for CBBC types. The key must be built before loadRibbonData
        // runs, because that method skips a blank key.
        if (!StockTypeUtil.isCbbcType(dataType)) return;
        ribbonKey = StockUrlBuilder.buildUrl(dataType);
        loadRibbonData();

    }

    private void onResidualClick(ADImgesBean.DataBean dataBean, Object p) throws Exception {
        // Without a redirect URL the click does nothing and no event is logged.
        if (TextFormatUtils.isNonBlank(dataBean.getRedirectUrl())) {
            ProviderHub.openLiveUrl(getActivity(),dataBean.getRedirectUrl());
            EventTracker2.logContextEvent(getActivity(), "HS_RemValue_H5_Entrance_H", "每股剩余价值H5入口点击次数");
        }
    }

    private void showResidualImage(ADImgesBean.DataBean adImagBean) {
        if (adImagBean == null) return;
        // The image and a click handler are added only for a non-null tip; throttleFirst lets
        // through the first click in each one-second window.
        residualImage.setVisibility(View.VISIBLE);
        RxView.clicks(turboPlaceLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(p -> onResidualClick(adImagBean, p));
    }

    private void loadRibbonData() {
        // Requires a code and a live fragment. The response goes to StockEntityCallback, which
        // stores the related security used by the street-freight-ratio click.
        if (stockCode == null) return;
        if (!isLive()) return;

        if (!TextFormatUtils.isBlank(ribbonKey)) {
            ApiLocator.getBondApi()
                    .getStockDetail(ribbonKey, stockCode, dataType)
                    .subscribe(new StockEntityCallback(this));
        }
    }

    private void loadDetailData() {
        // Only data type 20000 looks up a stored subtype, on a new thread, before building; every
        // other type builds at once from extraInfo.
        if (20000 == baseInfo.dataType) {
            RxUtils.runOnNewThread(() -> queryStockBean(), b -> onStockBeanLoaded(b));
        } else {
            buildDetailItems(extraInfo);
        }
    }

    private void buildDetailItems(String extraInfo) {
        // Nothing is built without an activity, because each DetailView is created with it.
        if (activity == null) return;
        String[] tittle = QuoteFieldHelper.getInstance().getTitlesFor(baseInfo.dataType, extraInfo);
        tagKeys = QuoteFieldHelper.getInstance().getDisplayTagsFor(baseInfo.dataType, extraInfo);
        basicTagKeys = QuoteFieldHelper.getInstance().getTagKeys(baseInfo.dataType, extraInfo);

        // Each DetailView takes up to three titles, so the row count rounds up: 10 titles give
        // ceil(3.33) = 4 views, starting at offsets 0, 3, 6 and 9.
        int itemCount = (int) Math.ceil((tittle.length / 3d));

        // 动态添加item
        int titlePos = 0;
        for (int i = 0; i < itemCount; i++) {
            DetailView detailView = new DetailView(activity);
            expandLayout.addItem(detailView);
            detailView.setTittle(tittle, tagKeys, titlePos);
            titlePos += 3;
        }
        // Both branches seed the layout with the stored flag and then toggle it. This toggle runs
        // before bindClickListeners registers the state listener, so it does not rewrite the
        // stored flag.
        final boolean expand = AppSettings.getInstance().hasFlag("qt_vertical_scale");
        verticalScaleExpanded = expand;

        if (expand) {
            expandLayout.setExpand(true);
            expandLayout.toggle();
        } else {
            expandLayout.setExpand(false);
            expandLayout.toggle();
        }
        // Help markers are shown per type; the ret type marker for 50001 waits for tip 167 in
        // onRetTypeUpdate.
        showWarnHelper(expandLayout, "beta_tag");
        if (dataType == 10004) {
            showWarnHelper(expandLayout, "street_freight_ratio_tag");
        }
        if (dataType == 50001) {
            InvestTipProvider.getInstance().queryTip(
                    167,
                    b -> onRetTypeUpdate(b)
            );
        }
        showWarnHelper(expandLayout, "total_market_tag");
        // Order after layout: the ribbon key and request, click handlers on the rows just built,
        // the industry request 300 ms later, then basic data, whose bind needs the tag keys set
        // above.
        loadRibbonIfNeeded();
        bindClickListeners();
        HandlerUtil.postDelayed(() -> loadRibbonAndTurbo(), 300);
        loadBasicData();

    }

    private void bindClickListeners() {
        // residualValueTextClick wires every click and state handler of the panel, not only one
        // view.
        residualValueTextClick();
    }

    private void observeRemindList() {
        remindVM.getRemindListData().observe(
                getViewLifecycleOwner(), list -> onRemindList(list)
        );
    }

    private void residualValueTextClick() {
        // The industry row opens the detail of the industry last stored by applyIndustryInfo and
        // logs the jump with this stock's type and code.
        hyPlaceLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockBaseInfo baseInfo = new StockBaseInfo();
                baseInfo.stockName = industryName;
                baseInfo.stockCode = industryCode;
                baseInfo.dataType = industryDataType;
                Detail.INSTANCE.detail2detail(activity, baseInfo, null);
                EventTracker2.logEventArgs(
                        " HQ_Details_jumpto", "跳转相关标的",
                        new String[]{"datatype", dataType + ""},
                        new String[]{"code", stockCode},
                        new String[]{"para", "行业"});
            }
        });

        // 展开按钮点击
        expandLayout.setOnClickListener(this::onExpandClick);
        // Stores the inverse of the new state as qt_vertical_scale, so the next buildDetailItems
        // seeds the layout from it. It logs 展开 when the state is true and 收起 when it is false.
        expandLayout.setOnStateChangeListener(new ExpandableLinearLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean expandState) {
                verticalScaleExpanded = !expandState;
                AppSettings.getInstance().putFlag("qt_vertical_scale", verticalScaleExpanded);

                String para = expandState == true ? "展开" : "收起";
                EventTracker2.logEventArgs(
                        " HQ_Details_main_indicators",
                        "概要指标展开收起",
                        new String[]{"datatype", dataType + ""},
                        new String[]{"code", stockCode},
                        new String[]{"para", para});

            }
        });

        if (dataType == 10004) {
            setWarnHelperClickListener(expandLayout, "street_freight_ratio_tag", new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {

                    // Until StockEntityCallback has supplied a security code, a click only retries
                    // loadRibbonData; a later click opens the warrant screen with the related
                    // type, code and name.
                    if (TextFormatUtils.isBlank(securityCode)) {
                        loadRibbonData();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("stock_type", relatedDataType);
                    bundle.putString("stock_code", securityCode);
                    bundle.putString("name", relatedStockName);
                    ProviderHub.getWarrantProvider().openWarrantFromActivity(activity, bundle);

                }
            });
        }

        // Stock types get the beta help link. Tip 48 is fetched on each click and opened only when
        // it has a redirect URL.
        if (StockTypeUtil.isStockType(dataType)) {
            setWarnHelperClickListener(expandLayout, "beta_tag", new SingleClickListener() {
                private void openRedirect(ADImgesBean.DataBean b) {
                    if (b != null && TextFormatUtils.isNonBlank(b.getRedirectUrl())) {
                        ProviderHub.openLiveUrl(getActivity(), b.getRedirectUrl());
                    }
                }
                @Override
                public void onMultiClick(View v) {
                    InvestTipProvider.getInstance().queryTip(
                            48,
                            b -> openRedirect(b)
                    );
                    EventTracker2.logEventArgs("HQ_Details_Beta", "Beta投教");
                }
            });
        }

        // Data type 50001 gets the same redirect behaviour on the ret type marker, using tip 167.
        if (dataType == 50001) {
            setWarnHelperClickListener(expandLayout, "ret_type_tag", new SingleClickListener() {
                private void openRedirect(ADImgesBean.DataBean b) {
                    if (b != null && TextFormatUtils.isNonBlank(b.getRedirectUrl())) {
                        ProviderHub.openLiveUrl(getActivity(), b.getRedirectUrl());
                    }
                }
                @Override
                public void onMultiClick(View v) {
                    InvestTipProvider.getInstance().queryTip(167, b -> openRedirect(b));

                }
            });
        }


        setWarnHelperClickListener(expandLayout, "total_market_tag", new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The market cap dialog opens only when basicData passes isHqCapValid, the same
                // test bindBasicData uses to show this marker.
                if (StockBasicUtil.INSTANCE.isHqCapValid(basicData)) {
                    ProviderHub.getQuotesDetailProvider().showMarketCapDialog(getChildFragmentManager(), baseInfo, basicData.totalMarketCapOriginal, basicData.currency, null);
                }
            }
        });


        bindIconClick();
    }

    // ─── 自动刷新 ────────────────────────────────



    public void loadRibbonAndTurbo() {
        // Decides which types request the industry record. 20000, 20009, 10000 and 30000 do. 20002
        // shares the first case, but the inner test excludes it. Any other type requests nothing.
        switch (dataType) {
            case 20000:
            case 20009:
            case 20002:
                if (dataType == 20000 || dataType == 20009) {
                    loadTurboData();
                }
                break;

            case 10000:
                loadTurboData();
                break;

            case 30000:
                loadTurboData();
                break;
        }
    }

    private void loadTurboData() {
        // The result goes to IndustryCallback, which shows or hides the industry row.
        ApiLocator.getFuturesApi()
                .getSimpleIndustry(stockCode, dataType)
                .subscribe(new IndustryCallback(this));

    }

    private void syncToActivity(HqBasicBean hqBasicBean) {
        // Sends only change, change percent, last price and status; nothing is sent when there is
        // no listener or no bean.
        if (toActivityListener != null && hqBasicBean != null) {
            ToActivityBean toActivityBean = new ToActivityBean();
            toActivityBean.setZd(hqBasicBean.highAndLow);
            toActivityBean.setZdf(hqBasicBean.highAndLowLimited);
            toActivityBean.setZxj(hqBasicBean.lastPrice);
            toActivityBean.setStatus(hqBasicBean.status);
            toActivityListener.onToActivity(toActivityBean);
        }
    }

    // 美股期权的希腊值等字段
    private void applyOptionGreeks(HqBasicBean bean) {
        // Writes the six option tags only for US options with an attached activity; the bean comes
        // from HqUpdateCallback's merge.
        if (getActivity() != null && MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            QuoteFieldHelper.getInstance().setTagText(expandLayout, "yhbdl_tag", bean.yhbdl);
            QuoteFieldHelper.getInstance().setTagText(expandLayout, "delta_tag", bean.delta);
            QuoteFieldHelper.getInstance().setTagText(expandLayout, "gamma_tag", bean.gamma);
            QuoteFieldHelper.getInstance().setTagText(expandLayout, "rho_tag", bean.rho);
            QuoteFieldHelper.getInstance().setTagText(expandLayout, "vega_tag", bean.vega);
            QuoteFieldHelper.getInstance().setTagText(expandLayout, "theta_tag", bean.theta);
        }
    }


    private void applyIndustryInfo(SimpleIndustryBean bean) {
        // A blank code leaves earlier industry values in place. Otherwise the change is formatted
        // to two decimals, given a sign by signedIfPositive, and coloured through getTextColorOr
        // with hs_text_primary as the fallback.
        if (TextFormatUtils.isNonBlank(bean.getSecurityCode())) {
            industryCode = bean.getSecurityCode();
            industryName = bean.getIndustryName();

            industryDataType = bean.getDataTypeNew();
            String highAndLowApidLimited = bean.getHighAndLowLimited();
            industryNameText.setText(TextFormatUtils.orDoubleDash(industryName));
            industryRatioText.setText(
                    TextFormatUtils.signedIfPositive(
                            TextFormatUtils.formatPercentFixed(highAndLowApidLimited, 2), ""));
            industryRatioText.setTextColor(
                    ColorUtils2.getTextColorOr(getActivity(),
                            highAndLowApidLimited, R.color.hs_text_primary));
        }
    }


    /**
     * Builds the feature icon list in two modes. If icons already exist, it only requests margin
     * data while that is still unloaded, and adds or removes the PTP icon (type 10) to match
     * ptpFlag. If the list is empty, it derives the flags and builds every icon. A full build that
     * adds no icon leaves the list empty, so the next call runs the full build again.
     */
    private void buildIcons(HqBasicBean hqBasic) {
        // A local copy of the field; later code also reads this.dataType, which holds the same
        // value.
        int dataType = this.dataType;
        if(!icons.isEmpty()){
            if(!marginLoaded){
                loadMarginData();
            }

            if(TextUtils.equals("1",hqBasic.ptpFlag)){//如果是PTP,添加一个ptp icon
              StockIconBean iconBean=StockIconBean.getIconBean(icons,10);
              if(iconBean==null){
                  iconBean= StockIconBean.getInstance(10);
                  icons.add(iconBean);
                  addIconView(iconBean,iconBean.type);
              }
            }else{
                StockIconBean ptpIcon= StockIconBean.getIconBean(icons,10);
                if(ptpIcon!=null){
                   StockIconBean.removeItem(icons,ptpIcon);
                   zbLayoutRemove(ptpIcon);
                }
            }
        }else{
            // Flags come from different fields per group. The 20000 group reads only guFlag. The
            // 10000 and 30000 groups read emptyFlag into guFlag, plus the other flags. Any other
            // type keeps the current flag values.
            switch (dataType) {
                case 20000:
                case 20002:
                case 20009: {
                    guFlag = Objects.equals(hqBasic.guFlag, "1");
                }
                break;
                case 10000:
                case 10002:
                case 10005:
                case 10009:
                case 30000:
                case 30002: {
                    guFlag = Objects.equals(hqBasic.emptyFlag, "1");
                    casFlag = Objects.equals(hqBasic.casFlag, "1");
                    huFlag = Objects.equals(hqBasic.huFlag, "1");
                    shenFlag = Objects.equals(hqBasic.shenFlag, "1");
                    // An empty aFlag is treated as "0".
                    aFlagValue = TextFormatUtils.fallbackIfEmpty(hqBasic.aFlag, "0");
                    grayFlag = HiddenUtil.isGray(hqBasic.securityCode);
                    rongFlag = Objects.equals(hqBasic.rongFlag, "1");
                    blockType = hqBasic.block;
                }
            }

            // productType fills the descriptions below; the English rongzi and anpan texts receive
            // an empty string instead.
            String productType = MarketDisplayUtil.getProductTypeName(this.dataType);
            if (rongFlag) {
                StockIconBean iconBean = StockIconBean.getInstance(1);
                iconBean.description = LanguageUtils.isEnglishSelected() ? getString(R.string.rongzi, "") : getString(R.string.rongzi, productType);
                icons.add(iconBean);
            }
            if (guFlag) {
                StockIconBean iconBean = StockIconBean.getInstance(2);
                iconBean.description = getString(R.string.gukong, productType);
                icons.add(iconBean);
            }
            // aBuShare takes precedence over the hu and shen flags for icon type 4: aFlag "1"
            // selects hutong, "3" selects shentong, and any other value selects shenhutong.
            boolean aBuShare = StockCodeUtils.isThirdMarket(this.dataType) && StockTypeUtil.isBasicCategoryType(aFlagValue);
            if (aBuShare || huFlag || shenFlag) {
                StockIconBean iconBean = StockIconBean.getInstance(4);
                String shareholdingRatio = TextFormatUtils.orDoubleDash(hqBasic.shareholdingRatio);
                String description = null, descriptionDetail = null;
                if (aBuShare) {
                    if (aFlagValue.equals("1")) {
                        description = getString(R.string.hutong, productType);
                    } else if (aFlagValue.equals("3")) {
                        description = getString(R.string.shentong, productType);
                    } else {
                        description = getString(R.string.shenhutong, productType);
                    }
                    descriptionDetail = TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_hk_a_link_stock), shareholdingRatio, "--");
                } else if (huFlag || shenFlag) {
                    // Without aBuShare, both flags give shenhutong, hu alone gives hutong, and
                    // shen alone gives shentong.
                    if (huFlag && shenFlag) {
                        description = getString(R.string.shenhutong, productType);
                    } else if (huFlag) {
                        description = getString(R.string.hutong, productType);
                    } else {
                        description = getString(R.string.shentong, productType);
                    }
                    descriptionDetail = TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_sh_sz_hk_link_stock), shareholdingRatio, "--");
                }
                iconBean.description = description;
                iconBean.descriptionDetail = descriptionDetail;
                icons.add(iconBean);

            }
            if (casFlag) {
                StockIconBean iconBean = StockIconBean.getInstance(5);
                iconBean.description = getString(R.string.jingjia, productType);
                icons.add(iconBean);
            }

            if (grayFlag) {
                StockIconBean iconBean = StockIconBean.getInstance(6);
                iconBean.description = LanguageUtils.isEnglishSelected() ? getString(R.string.anpan, "") : getString(R.string.anpan, productType);
                icons.add(iconBean);
            }

            bourse = hqBasic.bourse;
            // Futures take their exchange icon from the data type's category and add it only when
            // that category maps to a non-zero icon; other types use the bourse code.
            if (FutureDataTypeUtil.isFutureDataType(dataType)) {
                StockDataTypeItem item = FutureDataTypeUtil.getDataTypeItemByKey(String.valueOf(dataType));
                if (item != null) {
                    StockIconBean iconBean = StockIconBean.getInstance(7);
                    int marketIcon = MarketDisplayUtil.getMarketIcon(item.getCategory());
                    int smallIcon = MarketDisplayUtil.getMarketSmallIcon(item.getCategory());
                    if (marketIcon != 0) {
                        iconBean.iconSmall = marketIcon;
                        String marketName = MarketDisplayUtil.getMarketName(item.getCategory());
                        iconBean.description = getString(R.string.qt_future_bourse_place, marketName);
                        iconBean.mainText = MarketDisplayUtil.getMarketShortName(item.getCategory());
                        iconBean.iconBig = smallIcon;
                        icons.add(iconBean);
                    }

                }
            } else {
                int iconRes = MarketDisplayUtil.getExchangeIcon(bourse);
                if (iconRes != 0) {
                    bourseIconShown = true;
                    StockIconBean iconBean = StockIconBean.getInstance(7);
                    int smallIcon = MarketDisplayUtil.getExchangeSmallIcon(bourse);
                    iconBean.iconSmall = iconRes;
                    iconBean.iconBig = smallIcon;
                    if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
                        iconBean.mainBackground = R.drawable.qt_bg_qiquan;
                        iconBean.textColor = R.color.qt_txt_qiquan;
                    }
                    iconBean.mainText = MarketDisplayUtil.getExchangeShortName(bourse);
                    String markets = MarketDisplayUtil.getExchangeName(bourse);
                    // Outside special product types, a board name is appended: exchange "X" with
                    // board "Y" gives "X·Y".
                    if (!MarketDisplayUtil.isSpecialProductType(dataType)) {
                        String board = MarketDisplayUtil.getBoardName(blockType);
                        if (TextFormatUtils.isNonBlank(board)) {
                            markets += "·" + board;
                        }
                    }
                    iconBean.description = getString(R.string.bourse_place, markets, productType);
                    // Text overrides: English US options show a fixed label, and USOTC stocks of
                    // type 20009 get an OTC description.
                    if (LanguageUtils.isEnglishSelected() && TextUtils.equals(bourse, "USOPTION") && MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType)))
                        iconBean.description = "US Options";
                    if (TextUtils.equals(bourse, "USOTC") && dataType == 20009) {
                        if (LanguageUtils.isEnglishSelected()) {
                            iconBean.description = "OTC Market Stock";
                        } else {
                            iconBean.description = getString(R.string.otc_bourse_place, markets, productType);
                        }
                    }

                    icons.add(iconBean);
                }
            }


            currency = hqBasic.currency;
            if (TextFormatUtils.isNonBlank(currency)) {
                int imageId = 0;
                String currencyCode = "";
                boolean isDefault = true;
                // currency holds a code and a name separated by "|": "AAA|Name" gives the code
                // "AAA" and the description name "Name". Without a "|", the split has one part,
                // imageId stays 0, and data[1] is never read.
                String[] data = currency.split("\\|");
                if (data.length > 1) {
                    currencyCode = data[0];
                    imageId = MarketDisplayUtil.getCurrencyIcon(currencyCode);
                    isDefault = MarketDisplayUtil.isDefaultCurrency(dataType, currencyCode);
                }
                // The currency icon shows only when an icon exists for the code and the code is
                // not the default for this type.
                if (imageId != 0 && !isDefault) {
                    currencyIconShown = true;
                    StockIconBean iconBean = StockIconBean.getInstance(8);
                    iconBean.iconSmall = imageId;
                    iconBean.mainText = currencyCode;
                    iconBean.description = getString(R.string.currency_type, data[1], productType);
                    icons.add(iconBean);
                }
            }

            // Gray-market stocks skip this icon refresh, as they do in refreshOnPermission and
            // notifyVisible.
            if (!grayFlag) {
                refreshIcons(Boolean.FALSE);
            }

            // On the full build the PTP icon is appended last; later builds add or remove it in
            // the first branch.
            if(TextUtils.equals("1",hqBasic.ptpFlag)){//如果是PTP,添加一个ptp icon
                StockIconBean iconBean= StockIconBean.getInstance(10);
                icons.add(iconBean);
            }

            // Once the views are rebuilt from the list, margin data may insert or update icons,
            // reminders are queried, and the connect-scheme detail is refined.
            rebuildIconViews();
            loadMarginData();
            remindVM.queryStockRemind(baseInfo.stockCode, TextFormatUtils.toStringOrEmpty(dataType));
            loadShareholdingIcon(aBuShare, hqBasic);
        }


    }

    private void loadShareholdingIcon(boolean aBuShare, HqBasicBean hqBasic) {
        // Maps the connect-scheme case to a query type. aBuShare with aFlag "1" gives 1, "3" gives
        // 3, and anything else gives 5. Otherwise both hu and shen give 6, hu alone 2, and shen
        // alone 4. No matching case leaves -1, and the method returns.
        int type = -1;
        if (aBuShare) {
            if (TextUtils.equals(aFlagValue, "1")) {
                type = 1;
            } else if (TextUtils.equals(aFlagValue, "3")) {
                type = 3;
            } else {
                type = 5;
            }
        } else if (huFlag || shenFlag) {
            if (huFlag && shenFlag) {
                type = 6;
            } else if (huFlag) {
                type = 2;
            } else {
                type = 4;
            }
        }
        if (type == -1) return;
        // The query uses the code before the first dot, so "ABC.XY" becomes "ABC".
        String[] splits = stockCode.split("\\.");
        String code = stockCode;
        if (splits != null && splits.length >= 1) {
            code = splits[0];
        }
        ApiLocator.getHsgtApi().queryActiveSecurityByCode("", type, code).subscribe(new ResultObserver<List<SecurityDataBean>>() {
            @Override
            public void onResult(@NonNull List<SecurityDataBean> data) {
                // Only an existing type 4 icon is updated; an empty result keeps the detail text
                // set in buildIcons.
                StockIconBean iconBean = StockIconBean.getIconBean(icons, 4);
                if (iconBean != null) {
                    if (data.isEmpty()) return;
                    // aBuShare is recomputed from the current fields when the response arrives.
                    boolean aBuShare = StockCodeUtils.isThirdMarket(dataType) && StockTypeUtil.isBasicCategoryType(aFlagValue);
                    String shareholdingRatio = TextFormatUtils.orDoubleDash(hqBasic.shareholdingRatio);
                    String netInAmount = "--";
                    // The net inflow comes from the entry whose code equals the full stockCode; if
                    // no entry matches, it stays "--".
                    for (SecurityDataBean bean : data) {
                        if (TextUtils.equals(bean.getSecurityCode(), stockCode)) {
                            netInAmount = QuoteBeanMapper.formatNetBuy(String.valueOf(bean.getFlowNetInAmount()));
                            break;
                        }
                    }
                    String description = "";
                    if (aBuShare) {
                        description = TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_hk_a_link_stock), shareholdingRatio, netInAmount);
                    } else if (huFlag || shenFlag) {
                        description = TextFormatUtils.formatChinese(ResourceUtils.getStringById(R.string.qt_sh_sz_hk_link_stock), shareholdingRatio, netInAmount);
                    }
                    iconBean.descriptionDetail = description;
                }
            }
        });
    }

    private void updateTradeStatusColor(HqBasicBean hqBasic) {
        // Extended category statuses show the status and delay texts in the accent colour; all
        // others use the secondary colour.
        if (StockTypeUtil.isExtendedCategoryType(hqBasic.status)) {
            statusView.setTextColor(accentColor);
            yanshiText.setTextColor(accentColor);
        } else {
            statusView.setTextColor(textSecondColor);
            yanshiText.setTextColor(textSecondColor);
        }
    }

    @Override
    protected void onEntrustRatioChanged(String ratioDisplay) {
        // The entrust ratio tag is written only for the listed stock types and for futures.
        if (getActivity() != null) {
            switch (dataType) {
                case 10000:
                case 10002:
                case 10005:
                case 10009:
                case 20000:
                case 20002:
                case 20009:
                case 30000:
                case 30002:
                    QuoteFieldHelper.getInstance().setTagText(expandLayout, "entrust_ratio_tag", ratioDisplay);
                    break;
            }

            if (FutureDataTypeUtil.isFutureDataType(dataType)) {
                QuoteFieldHelper.getInstance().setTagText(expandLayout, "entrust_ratio_tag", ratioDisplay);
            }
        }
    }


    @Override
    protected void refreshOnPermission() {
        // Gray stocks skip the icon refresh. Category D futures stop here, and US stocks recheck
        // real-time permission for the delay label and then reload basic data.
        if (basicData != null && !HiddenUtil.isGray(basicData.securityCode)) {
            refreshIcons(Boolean.TRUE);
        }
        if (FutureDataTypeUtil.isCategoryD(dataType)) return;
        if (StockCodeUtils.isUsMarket(dataType)) {
            if (KmpFunctionUtil.INSTANCE.checkRealTimePermission("" + baseInfo.dataType, baseInfo.stockCode, null)) {
                yanshiText.setVisibility(View.VISIBLE);
            } else {
                yanshiText.setVisibility(View.GONE);
            }
            loadBasicData();
        }

    }

    @Override
    protected void bindBasicData(HqBasicBean data) {
        // Needs an activity and the tagKeys from buildDetailItems. Every tagKeys field is bound,
        // followed by type-specific fields, colours, the activity payload and the icons.
        if (getActivity() == null || tagKeys == null) return;

        for (String key : tagKeys) {
            QuoteFieldHelper.getInstance().bindFieldText(expandLayout, key, data);
        }

        // High, open and low are coloured by comparison with the previous close; the water value
        // is shown without its minus sign and coloured by its change.
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "high_tag", data.highPrice, ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.highPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "open_tag", data.openPrice, ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.openPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "low_tag", data.lowPrice, ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.lowPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "water_tag", MarketDisplayUtil.stripMinusSign(data.water), MarketDisplayUtil.getChangeColor(getActivity(), data.water));
        updateRetIndicators(data);

        switch (dataType) {
            case 10004:
                // Type 10004 hides the residual row when the value is blank. Otherwise it
                // subscribes the residual tip, shows the residual row and hides the industry row.
                if (TextFormatUtils.isBlank(data.residual)) {
                    turboPlaceLayout.setVisibility(View.GONE);
                } else {
                    subscribeResidual();
                    turboPlaceLayout.setVisibility(View.VISIBLE);
                    hyPlaceLayout.setVisibility(View.GONE);
                    residualText.setText(data.residual);
                }
                break;
            case 10009:
                // Type 10009, and futures below, retitle the water field according to its value.
                View item = expandLayout.findViewWithTag(QuoteFieldHelper.titlePrefix + "water_tag");
                if (item instanceof TextView) {
                    ((TextView) item).setText(MarketDisplayUtil.getWaterTitle(data.water));
                }
                break;
            case 20000:
            case 20009:
                // Types 20000 and 20009 hide both the exchange ratio title and its value when the
                // rate is blank.
                if (TextFormatUtils.isBlank(data.exchangeRate)) {
                    View itemTitle = expandLayout.findViewWithTag(QuoteFieldHelper.titlePrefix + "exchange_ratio_tag");
                    if (itemTitle != null) {
                        itemTitle.setVisibility(View.GONE);
                    }
                    View itemBody = expandLayout.findViewWithTag("exchange_ratio_tag");
                    if (itemBody != null) {
                        itemBody.setVisibility(View.GONE);
                    }
                } else {
                    QuoteFieldHelper.getInstance().setTagText(expandLayout,"exchange_ratio_tag",data.exchangeRate);
                }
                break;
        }
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            View item = expandLayout.findViewWithTag(QuoteFieldHelper.titlePrefix + "water_tag");
            if (item instanceof TextView) {
                ((TextView) item).setText(MarketDisplayUtil.getWaterTitle(data.water));
            }
        }

        updatePriceColors(data);
        updateTradeStatusColor(data);

        // The activity receives the full flag set directly, unlike the reduced payload sent by
        // syncToActivity.
        if (toActivityListener != null) {
            ToActivityBean toActivityBean = new ToActivityBean();
            toActivityBean.setCasFlag(data.casFlag);
            toActivityBean.setEmptyFlag(data.emptyFlag);
            toActivityBean.setGuFlag(data.guFlag);
            toActivityBean.setHuFlag(data.huFlag);
            toActivityBean.setShenFlag(data.shenFlag);
            toActivityBean.setaFlag(data.aFlag);
            toActivityBean.setRongFlag(data.rongFlag);
            toActivityBean.setZd(data.highAndLow);
            toActivityBean.setZdf(data.highAndLowLimited);
            toActivityBean.setZxj(data.lastPrice);
            toActivityBean.setStockStatus(data.stockStatus);
            toActivityBean.setStatus(data.status);
            toActivityBean.setName(data.name);
            toActivityBean.setMarketType(data.marketType);
            toActivityBean.setSecurityCode(baseInfo.stockCode);
            toActivityBean.setCurrency(data.currency);
            toActivityBean.setBourse(data.bourse);
            toActivityBean.setBlockType(data.block);
            toActivityListener.onToActivityDirect(toActivityBean);
        }
        // The requested code overwrites the quote's securityCode before buildIcons runs, since its
        // gray check reads that field.
        data.securityCode = baseInfo.stockCode;
        buildIcons(data);
        // Gray stocks with status "7" flash the status row once. After 150 ms the background
        // animates from foreground to the flick colour and back over 1500 ms, and flickShown is
        // set inside the runnable.
        if (!flickShown && TextUtils.equals(data.status, "7") && HiddenUtil.isGray(stockCode)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int foreground = ResourceUtils.getColor(R.color.hs_foreground);
                    UiUtil.animateBackgroundColor(
                            tradeStatusLayout,
                            1500,
                            new int[]{
                                    foreground,
                                    ResourceUtils.getColor(R.color.single_flick),
                                    foreground
                            }
                    );
                    flickShown = true;
                }
            }, 150);
        }
        // The market cap help marker shows only when the cap data is valid.
        setWarnHelper(expandLayout, "total_market_tag", StockBasicUtil.INSTANCE.isHqCapValid(data));
    }

    @Override
    protected void onNotPushData(HqNotPushBean data) {
        // Not-push fields are written only for type 10003.
        switch (dataType) {
            case 10003:
                QuoteFieldHelper.getInstance().setTagText(expandLayout,"implied_volatility_tag",data.impliedVolatili);
                QuoteFieldHelper.getInstance().setTagText(expandLayout,"dcz_tag",data.dcz);
                break;
        }
    }


    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // When the panel becomes hidden, the reminder list is queried again and, for non-gray
        // stocks, the icons are refreshed.
        if (!visible) {
            remindVM.queryStockRemind(baseInfo.stockCode, TextFormatUtils.toStringOrEmpty(dataType));

            if (basicData != null && !HiddenUtil.isGray(basicData.securityCode)) {
                refreshIcons(Boolean.TRUE);
            }
        }

    }

    @Override
    protected void startRealtimeSubscriptionIfNeeded() {
        // Category Q futures skip the subscription step. Otherwise, with real-time enabled basic
        // data is loaded directly; without it the subscription starts and any open popup is
        // dismissed.
        if (basicData != null && !HiddenUtil.isGray(basicData.securityCode)) {
            refreshIcons(Boolean.TRUE);
        }

        if(!FutureDataTypeUtil.isCategoryQ(dataType)){
            if (QuotesPermission.INSTANCE.isRealtimeEnabled()) {
                loadBasicData();
            } else {
                startRealtimeSubscription();
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }

    }

    @Override
    public View getScrollContainer() {
        FragmentActivity fragmentActivity = getActivity();
        // Only a ScrollStockUI host supplies a container, namely the view of its current fragment;
        // any other host gives null.
        if (fragmentActivity instanceof ScrollStockUI) {
            return ((ScrollStockUI) fragmentActivity).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    public void onTimingTick() {
        super.onTimingTick();
        // After the base tick, nothing runs without an activity and baseInfo.
        if (getActivity() == null || baseInfo == null) {
            return;
        }
        // Futures reload only while unsubscribed. While unsubscribed, categories 30000 and 20000
        // fetch full basic data when none exists and legacy data otherwise, and both then refresh
        // the industry record.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            if (!subscribed) {
                loadBasicData();
            }
        } else {
            switch (StockCodeUtils.marketCategory(dataType)) {
                case 30000: {
                    if (!subscribed) {
                        if (basicData == null) {
                            loadBasicData();
                        } else {
                            loadLegacyBasicData();
                        }
                    }
                    loadRibbonAndTurbo();
                }
                break;
                case 20000: {
                    if (!subscribed) {
                        if (basicData == null) {
                            loadBasicData();
                        } else {
                            loadLegacyBasicData();
                        }
                    } else {
                        // When subscribed, only US options reload statistics, which
                        // HqUpdateCallback merges into their option fields.
                        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
                            loadNoticeData();
                        }
                    }
                    // US options also reload the stock entity on every tick of this category.
                    refreshIfSpecial();
                    loadRibbonAndTurbo();
                }
                break;
                case 10000: {
                    // Codes passing isSpecialCode always reload and skip the industry refresh.
                    // Without realtime, this category polls nothing.
                    if (StockTypeUtil.isSpecialCode(stockCode)) {
                        loadBasicData();
                    } else if (QuotesPermission.INSTANCE.isRealtimeEnabled()) {
                        if (!subscribed) {
                            if (basicData == null) {
                                loadBasicData();
                            } else {
                                loadLegacyBasicData();
                            }
                        }
                        loadRibbonAndTurbo();
                    }
                }
                break;
            }

            // Types 50001 and 50002 reload basic data on every tick, on top of their category's
            // handling.
            switch (dataType) {
                case 50001:
                case 50002:
                    loadBasicData();
                    break;
            }
        }
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

  
    public void loadNoticeData() {
        // Statistics are merged into basicData by HqUpdateCallback, which then updates the option
        // tags.
        ApiLocator.getFuturesApi()
                .getHqStatistics(stockCode, dataType)
                .subscribe(new HqUpdateCallback(this));
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // A push deferred while hidden is replayed when the panel becomes visible;
        // onBasicDataUpdated still requires isVisibleToUser, so the push may stay pending.
        scrollVisible = visible;
        if (visible && pendingBasicData != null) {
            onBasicDataUpdated(pendingBasicData);
        }
    }

    @Override
    @NonNull
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }

    @Override
    protected void onClearingNotice() {
        // A clearing notice reloads basic data and refreshes the industry record.
        loadBasicData();
        loadRibbonAndTurbo();
    }

    public void setToActivityListener(ToActivityListener listener) {
        // Receives the payloads from syncToActivity and bindBasicData; null turns both off.
        this.toActivityListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_singledetail;
        View rootView;
        // A non-null inflater inflates through XMLParseInstrumentation.
        if (!java.util.Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // The reminder ViewModel is scoped to this fragment and must exist before
        // observeRemindList and buildIcons use it.
        remindVM = new ViewModelProvider(this).get(StockRemindVM.class);

        // View查找
        trendImage = rootView.findViewById(R.id.image);
        lastPriceText = rootView.findViewById(R.id.fake_zxj);
        highAndLowText = rootView.findViewById(R.id.fake_zd);
        highAndLowLimitedText = rootView.findViewById(R.id.fake_zf);
        industryNameText = rootView.findViewById(R.id.name_hy);
        industryRatioText = rootView.findViewById(R.id.zf_hy);
        residualText = rootView.findViewById(R.id.residual);
        hyPlaceLayout = rootView.findViewById(R.id.hy_place);
        turboPlaceLayout = rootView.findViewById(R.id.turbo_place);
        residualImage = rootView.findViewById(R.id.residualImage);
        tradeStatusLayout = rootView.findViewById(R.id.tradeStatusLayout);
        statusView = rootView.findViewById(R.id.trans_time);
        yanshiText = rootView.findViewById(R.id.yanshi);
        iconContainer = rootView.findViewById(R.id.zblayout);
        residualValueText = rootView.findViewById(R.id.tv_residualValue);
        // English uses an 11 dp residual value label.
        if (LanguageUtils.isEnglishSelected())
            residualValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        initTextColors();
        expandLayout = rootView.findViewById(R.id.layout);
        if(LanguageUtils.isEnglishSelected()){

            // English sets the default item count to 2.
            expandLayout.setDefaultItemCount(2);
        }

        // Row visibility by type: 10000, 10009 and 30000 show the industry row. 10002, 10003,
        // 10005, 10016, 20000, 20002, 20009 and 30002 hide both rows. 10004 hides only the
        // industry row and leaves the residual row to bindBasicData.
        switch (baseInfo.dataType) {
            case 10000:
            case 10009:
            case 30000: {
                hyPlaceLayout.setVisibility(View.VISIBLE);
                turboPlaceLayout.setVisibility(View.GONE);
            }
            break;
            case 10002:
            case 10005:
            case 10016:
            case 20000:
            case 20002:
            case 20009:
            case 30002: {
                hyPlaceLayout.setVisibility(View.GONE);
                turboPlaceLayout.setVisibility(View.GONE);
            }
            break;
            case 10003: {
                turboPlaceLayout.setVisibility(View.GONE);
                hyPlaceLayout.setVisibility(View.GONE);
            }
            break;
            case 10004: {
                hyPlaceLayout.setVisibility(View.GONE);
            }
        }

        // 美股期权: 隐藏 hy_place / turbo_place
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(baseInfo.dataType))) {
            // US options hide both rows whatever the switch above set.
            hyPlaceLayout.setVisibility(View.GONE);
            turboPlaceLayout.setVisibility(View.GONE);
        }

        // The delay label shows when the real-time permission check returns true.
        if (KmpFunctionUtil.INSTANCE.checkRealTimePermission("" + baseInfo.dataType, baseInfo.stockCode, null)) {
            yanshiText.setVisibility(View.VISIBLE);
        } else {
            yanshiText.setVisibility(View.GONE);
        }

        // The views must be bound before loadDetailData builds rows and wires clicks.
        loadDetailData();
        observeRemindList();

        return rootView;
    }

    @Override
    protected void onBasicDataUpdated(HqBasicBean data) {
        // Needs basicTagKeys from buildDetailItems. While hidden, the newest push is stored and
        // only the activity payload is sent.
        if (getActivity() == null || basicTagKeys == null || data == null) return;

        if (!isVisibleAndReady()) {
            pendingBasicData = data;
            syncToActivity(data);
            return;
        }

        // Binds basicTagKeys, the push subset, rather than tagKeys.
        for (String key : basicTagKeys) {
            QuoteFieldHelper.getInstance().bindFieldText(expandLayout, key, data);
        }
        if (dataType == 10009) {
            View item = expandLayout.findViewWithTag(QuoteFieldHelper.titlePrefix + "water_tag");
            if (item instanceof TextView) {
                ((TextView) item).setText(MarketDisplayUtil.getWaterTitle(data.water));
            }
        }
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            View item = expandLayout.findViewWithTag(QuoteFieldHelper.titlePrefix + "water_tag");
            if (item instanceof TextView) {
                ((TextView) item).setText(MarketDisplayUtil.getWaterTitle(data.water));
            }
        }
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "high_tag", data.highPrice, ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.highPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "open_tag", data.openPrice, ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.openPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "low_tag", data.lowPrice, ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.lowPrice));
        QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "water_tag", MarketDisplayUtil.stripMinusSign(data.water), MarketDisplayUtil.getChangeColor(getActivity(), data.water));
        updateRetIndicators(data);
        updatePriceColors(data);
        updateTradeStatusColor(data);
        syncToActivity(data);

        // The time-update marker is reported once and then cleared, so replaying the same bean
        // does not report it again.
        PushTimeUpdateBean pushTimeUpdateBean = data.pushTimeUpdateBean;
        if (pushTimeUpdateBean != null) {
            TimeUpdateUtil.markShowDataTime(pushTimeUpdateBean);
            TimeUpdateUtil.INSTANCE.collectBasicPush(pushTimeUpdateBean);
            data.pushTimeUpdateBean = null;
        }
        // Clearing the pending bean stops onVisibilityChanged from replaying data that is already
        // shown.
        pendingBasicData = null;
    }

    private void updateRetIndicators(HqBasicBean data) {
        // Return fields of type 50001 are coloured against "0" after stripCommas; type 50002
        // colours bid and ask against the previous close.
        if (dataType == 50001) {
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_daily_tag", data.retDaily,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.retDaily)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_mtd_tag", data.retMTD,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.retMTD)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_ytd_tag", data.retYTD,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.retYTD)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_3m_tag", data.ret3M,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.ret3M)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_6m_tag", data.ret6M,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.ret6M)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_12m_tag", data.ret12M,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.ret12M)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ret_inception_tag", data.retInception,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.retInception)));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "oas_tag", data.oas,
                    ColorUtils2.getCompareColor(getActivity(), "0", stripCommas(data.oas)));
        } else if (dataType == 50002) {
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "bid_tag", data.bid,
                    ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.bid));
            QuoteFieldHelper.getInstance().setTagTextAndColor(expandLayout, "ask_tag", data.ask,
                    ColorUtils2.getCompareColor(getActivity(), data.preClosePrice, data.ask));
        }
    }

    private void updatePriceColors(HqBasicBean data) {
        // The change decides the colours. A value that parses to 0 is neutral and hides the arrow.
        // A negative value uses the fall colour. A positive value gets a '+' prefix, so "1.2"
        // becomes "+1.2", and the rise colour. The arrow images follow ThemeUtils.isRedUp.
        if (TextFormatUtils.parseFloatOrZero(data.highAndLow) == 0) {
            setTextWithColor(highAndLowText, data.highAndLow, normalColor);
            setTextWithColor(highAndLowLimitedText, data.highAndLowLimited, normalColor);
            setTextWithColor(lastPriceText, data.lastPrice, normalColor);
            trendImage.setVisibility(View.GONE);
        } else if (TextFormatUtils.parseFloatOrZero(data.highAndLow) < 0) {
            setTextWithColor(highAndLowText, data.highAndLow, fallColor);
            setTextWithColor(highAndLowLimitedText, data.highAndLowLimited, fallColor);
            setTextWithColor(lastPriceText, data.lastPrice, fallColor);
            if (ThemeUtils.isRedUp()) {
                trendImage.setImageResource(R.drawable.greenarr);
            } else {
                trendImage.setImageResource(R.drawable.redarr2);
            }
            trendImage.setVisibility(View.VISIBLE);
        } else {
            setTextWithColor(highAndLowText, '+' + data.highAndLow, riseColor);
            setTextWithColor(highAndLowLimitedText, '+' + data.highAndLowLimited, riseColor);
            setTextWithColor(lastPriceText, data.lastPrice, riseColor);
            if (ThemeUtils.isRedUp()) {
                trendImage.setImageResource(R.drawable.redarr);
            } else {
                trendImage.setImageResource(R.drawable.greenarr2);
            }
            trendImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStockEntityLoaded(StockEntity data) {
        // Without basicData there is nothing to update. For US options with a matching status,
        // nzjz is recalculated from the option type, the entity's last price and the strike price,
        // then written to its tag.
        if (basicData == null) return;
        if (StockTypeUtil.isCategoryTypeMatched(basicData.status) && MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            View item = expandLayout.findViewWithTag("nzjz_tag");
            if (item instanceof TextView) {
                TextView tv = (TextView) item;
                basicData.nzjz = StockCalc.calcSpread(
                        basicData.optionType,
                        data.getLastPrice(),
                        basicData.strikePrice);
                tv.setText(basicData.nzjz);
            }
        }
    }

    @Override
    protected void onLoadFailed() {
        // Resets the header colours to neutral, skipping any view not yet bound.
        if (lastPriceText != null) lastPriceText.setTextColor(normalColor);
        if (highAndLowText != null) highAndLowText.setTextColor(normalColor);
        if (highAndLowLimitedText != null) highAndLowLimitedText.setTextColor(normalColor);
    }
}
