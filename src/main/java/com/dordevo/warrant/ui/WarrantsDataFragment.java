/*
 * Shows a data page for one security: a header with its name, last price and change, a search box
 * for picking another security, three tabbed child pages, pull-to-refresh and an optional ad
 * strip. Startup arguments are read into warrantQuery, which is the state shared by every path.
 * loadQuote reads it, search selections and detail lookups rewrite it, and getWarrantQuery and the
 * default EventBus hand it to others. initView must run before initViews, because initViews uses
 * the bound views and builds warrantQuery, which loadQuote needs. Pull-to-refresh, timer ticks and
 * search selections all end in loadQuote, which fills the top header and its collapsed copy at the
 * bottom.
 */
package com.dordevo.warrant.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.userstocks.helper.InterceptLinearLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.invest.InvestTipProvider;
import app.quotes.QuotesPermission;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;
import router.ProviderHub;

/**
 * Warrants data page.
 */
@Instrumented
public class WarrantsDataFragment extends LazyTimerFragment implements View.OnClickListener {

    /**
     * These bottom views copy the top header's values. They are shown only once the app bar has
     * collapsed far enough to hide stockInfoLayout.
     */
    CustomTextView bottomChangeText;
    CustomTextView bottomChangePercentText;
    CustomTextView bottomLastPriceText;
    CustomTextView bottomStockNameText;
    LinearLayout bottomStockInfoLayout;

    /**
     * Name taken from the arguments. It is shown in both headers until a quote or detail response
     * replaces it.
     */
    private String initialName;
    /**
     * Current query, created in initViews. loadQuote and onClick read it; search selection and the
     * startup detail lookup overwrite its code and type.
     */
    private WarrantQueryBean warrantQuery;
    private StockSearchHelper searchHelper;
    /**
     * Last vertical offset reported by the app bar. It is 0 when fully expanded and negative while
     * collapsing, and it gates pull-to-refresh.
     */
    private int appBarOffset = 0;

    /**
     * Values cached from the last quote response whose code matched the current query.
     */
    private String lastPrice;
    private String highAndLow;
    private String highAndLowLimited;


    /**
     * Built in initViews from the tab titles; the adapter resolves the current tab's fragment from
     * it for pull-to-refresh.
     */
    protected FragmentPagerItems pagerItems;
    protected FragmentPagerItemAdapter pagerAdapter;


    PtrClassicFrameLayout ptrFrame;
    InterceptLinearLayout rootLayout;
    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    LinearLayout adContainer;
    LinearLayout searchLayout;
    ClearEditText searchEdit;
    LinearLayout stockInfoLayout;
    CustomTextView stockNameText;
    CustomTextView lastPriceText;
    CustomTextView changeText;
    CustomTextView changePercentText;
    SmartTabLayout tabLayout;
    HsViewPager viewPager;

    @Override
    @Nullable
    protected String getPageTitle() {
        return "轮证数据";
    }


    /**
     * Requests a simple quote for the single code and type in warrantQuery. The list is sent as
     * JSON, and both callbacks end the pull-to-refresh indicator.
     */
    private void loadQuote() {
        List<IndustryBlockVo> query = new ArrayList<>();
        IndustryBlockVo item = new IndustryBlockVo();
        item.setSecurityCode(warrantQuery.getSecurityCode());
        item.setDataType(warrantQuery.getDataType());
        query.clear();
        query.add(item);
        String queryJson = FastJsonInstrumentation.toJSONString(query);
        // A blank JSON string stops here without sending a request.
        if (TextFormatUtils.isBlank(queryJson)) {
            return;
        }
        ApiLocator.getNewsApi().querySimpleBySecurityCodes(queryJson).observe(new BaseFragment.ValueObserver<List<StockEntity>>() {

            @Override
            public void onFailed(String code, String mesg) {
                super.onFailed(code, mesg);
                // The response can arrive after the view is gone, so views are only touched while
                // the fragment is live.
                if (!WarrantsDataFragment.this.isLive()) {
                    return;
                }
                ptrFrame.refreshComplete();
            }

            @Override
            public void onResult(List<StockEntity> data) {
                if (!WarrantsDataFragment.this.isLive()) {
                    return;
                }
                ptrFrame.refreshComplete();
                // The header is made visible even when the response list is empty; it then keeps
                // its earlier text.
                stockInfoLayout.setVisibility(View.VISIBLE);
                if (data.size() > 0) {
                    StockEntity item = data.get(0);
                    // A response is applied only if its code still matches the query. If the user
                    // switched from A to B while A's request was pending, A's late response is
                    // ignored here.
                    if (warrantQuery.getSecurityCode().equals(item.securityCode)) {

                        lastPrice = item.getLastPrice();
                        highAndLow = item.getHighAndLow();
                        highAndLowLimited = item.getHighAndLowLimited();

                        stockNameText.setText(item.name);
                        lastPriceText.setText(TextFormatUtils.orDoubleDash(lastPrice));
                        // Price, change and percent all take their color from highAndLowLimited,
                        // so the three texts always share one color.
                        lastPriceText.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
                        changeText.setText(TextFormatUtils.addPlusPrefix(highAndLow));
                        changeText.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
                        changePercentText.setText(TextFormatUtils.formatSignedPercentOrFallback(highAndLowLimited, 2, "--"));
                        changePercentText.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));

                        bottomStockNameText.setText(item.name);
                        bottomLastPriceText.setText(TextFormatUtils.orDoubleDash(lastPrice));
                        bottomLastPriceText.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
                        bottomChangeText.setText(TextFormatUtils.addPlusPrefix(highAndLow));
                        bottomChangeText.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
                        bottomChangePercentText.setText(TextFormatUtils.formatSignedPercentOrFallback(highAndLowLimited, 2, "--"));
                        bottomChangePercentText.setTextColor(ColorUtils2.getTextColor(getActivity(), highAndLowLimited));
                    }
                }
            }
        });

    }

    /**
     * Runs on every resume. It requests an ad while ads are enabled; otherwise it clears any ad
     * view left from before.
     */
    private void refreshAd() {
        if (AppSession.advertiseEnabled) {
            requestAd();
        } else if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
    }

    /**
     * Builds an ad view only for a non-null bean, a live fragment, a non-blank image URL and an
     * attached activity; otherwise the container is left as it is.
     */
    private void showAd(ADImgesBean.DataBean bean) {
        if (bean == null || !isLive()) {
            return;
        }
        String imgUrl = bean.getContent();
        String redirectUrl = bean.getRedirectUrl();
        if (TextFormatUtils.isNonBlank(imgUrl) && getActivity() != null) {
            AdvertiseView adView = new AdvertiseView(getActivity());
            adView.setADImageBean(FastJsonInstrumentation.toJSONString(bean));
            adView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            adView.setCloseSrc(R.drawable.close_yellow);
            adView.setOnCloseListener(new AdvertiseView.OnCloseListener() {
                @Override
                public void onClose() {
                    // Clearing the session flag makes later refreshAd calls empty the container
                    // instead of requesting a new ad.
                    AppSession.advertiseEnabled = false;
                    adContainer.removeAllViews();
                }
            });
            adView.setOnAdvertiseListener(new AdvertiseView.OnAdvertiseListener() {

                @Override
                public void onAdvertiseClick() {
                    // A tap opens the redirect URL only when one is present.
                    if (TextFormatUtils.isNonBlank(redirectUrl)) {
                        ProviderHub.openLiveUrl(getActivity(), redirectUrl);
                    }
                }
            });
            // The old ad is removed first, so the container holds at most one ad view.
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            adContainer.addView(adView);
        }
    }

    private void requestAd() {
        // The result goes to showAd, which itself drops null data and ignores a fragment that is
        // no longer live.
        InvestTipProvider.getInstance().queryTip(2, data -> showAd(data));
    }

    /**
     * Binds every view field from the inflated layout. It must run before initViews, which uses
     * these fields.
     */
    private void initView(View view) {
        ptrFrame = view.findViewById(R.id.ptr_frame);
        rootLayout = view.findViewById(R.id.root_layout);
        coordinatorLayout = view.findViewById(R.id.coordinator);
        appBarLayout = view.findViewById(R.id.appBar);
        adContainer = view.findViewById(R.id.dynamicPlace);
        searchLayout = view.findViewById(R.id.search);
        searchEdit = view.findViewById(R.id.et_search);
        stockInfoLayout = view.findViewById(R.id.stockInfo);
        stockNameText = view.findViewById(R.id.stock_name);
        lastPriceText = view.findViewById(R.id.zxj);
        changeText = view.findViewById(R.id.zd);
        changePercentText = view.findViewById(R.id.zdf);
        tabLayout = view.findViewById(R.id.smartTabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        bottomStockInfoLayout = view.findViewById(R.id.bottom_stockInfo);
        bottomStockNameText = view.findViewById(R.id.bottom_stock_name);
        bottomLastPriceText = view.findViewById(R.id.bottom_zxj);
        bottomChangeText = view.findViewById(R.id.bottom_zd);
        bottomChangePercentText = view.findViewById(R.id.bottom_zdf);
    }

    /**
     * Requires fragment arguments. It builds warrantQuery from them, then wires touch
     * interception, pull-to-refresh, search, header clicks, the app bar listener and the tabs.
     */
    private void initViews() {
        Bundle args = getArguments();

        warrantQuery = new WarrantQueryBean();
        // A missing stock_type becomes 10000; the type is stored as a string and parsed back with
        // parseIntOrZero elsewhere.
        warrantQuery.setDataType(String.valueOf(args.getInt("stock_type", 10000)));
        warrantQuery.setSecurityCode(args.getString("stock_code"));
        warrantQuery.setIndustryCode(args.getString("industry_code"));
        try {
            // If reading the name throws, the name falls back to an empty string, which the
            // headers then show as a double dash.
            initialName = args.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
            initialName = "";
        }

        stockNameText.setText(TextFormatUtils.orDoubleDash(initialName));
        bottomStockNameText.setText(TextFormatUtils.orDoubleDash(initialName));

        rootLayout.setCustomTouchListener(new InterceptLinearLayout.CustomTouchListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                // While the search popup is showing, a touch outside the search box closes it and
                // is consumed, so that same touch does nothing else.
                if (searchHelper.getPopup() != null) {
                    if (searchHelper.getPopup().isShowing()) {
                        if (!UiUtil.isRawTouchInView(searchEdit, ev)) {
                            searchHelper.getPopup().dismiss();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        //disable pull to refresh while moving horizontally
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the app bar is fully expanded; any collapse
                // makes the offset negative and this false.
                return appBarOffset >= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //update quote
                loadQuote();
                //refresh current child fragment
                Fragment hostedFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                if (hostedFragment instanceof PtrRefresh) {
                    PtrRefresh refreshFragment = (PtrRefresh) hostedFragment;
                    refreshFragment.onPtrRefresh();
                }
            }
        });

        // The search box starts out showing the current code when there is one.
        if (!TextUtils.isEmpty(warrantQuery.getSecurityCode())) {
            searchEdit.setText(warrantQuery.getSecurityCode());
        }
        //制造清除按钮出现动画
        searchEdit.setClearIconVisibleInOut(true);

        // Selections of non-warrant-like types update the query at once. Warrant-like types first
        // fetch stock details and take their code and type from that response. Both paths then
        // reload the quote and publish the query.
        searchHelper = new StockSearchHelper(getActivity(), searchEdit, searchLayout, 1, DataTypeGroupProvider.getDataTypeGroup(10000), new StockSearchHelper.SearchCallback() {
            @Override
            public void onClear() {
                UiUtil.hideSoftInputFor(searchEdit);
            }

            @Override
            public void onItemSelected(StockBean item) {
                if (!StockTypeUtil.isWarrantLikeType(item.getDataType())) {
                    //修改查询条件
                    warrantQuery.setSecurityCode(item.getWindCode());
                    warrantQuery.setDataType(String.valueOf(item.getDataType()));
                    // Strike and recovery price are cleared so that no filter from the earlier
                    // selection carries over to the new security.
                    warrantQuery.setStrikePrice("");
                    warrantQuery.setRecoveryPrice("");

                    if (!TextUtils.isEmpty(item.getWindCode())) {
                        searchEdit.setText(item.getWindCode());
                    }
                    searchEdit.setClearIconVisibleInOut(true);
                    stockNameText.setText(TextFormatUtils.orDoubleDash(item.getStockName()));
                    loadQuote();
                    //刷新顶部
                    stockInfoLayout.setVisibility(View.VISIBLE);
                    //标志输入框状态
                    searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                    // Publishes the updated query on the default EventBus for any subscriber.
                    EventBus.getDefault().post(warrantQuery);

                } else {
                    final String url = StockUrlBuilder.buildUrl(item.getDataType());
                    ApiLocator.getBondApi().getStockDetail(url, item.getWindCode(), item.getDataType()).observe(new BaseFragment.ValueObserver<StockEntity>() {
                        @Override
                        public void onResult(StockEntity data) {
                            //修改查询条件
                            warrantQuery.setSecurityCode(data.getSecurityCode());
                            warrantQuery.setDataType(String.valueOf(data.getDataType()));
                            warrantQuery.setStrikePrice("");
                            warrantQuery.setRecoveryPrice("");

                            if (!TextUtils.isEmpty(data.getSecurityCode())) {
                                searchEdit.setText(data.getSecurityCode());
                            }
                            searchEdit.setClearIconVisibleInOut(true);
                            stockNameText.setText(TextFormatUtils.orDoubleDash(data.getName()));
                            loadQuote();
                            //刷新顶部
                            stockInfoLayout.setVisibility(View.VISIBLE);
                            //标志输入框状态
                            searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                            EventBus.getDefault().post(warrantQuery);
                        }
                    });
                }
            }
        }).setOutsideTouchable(false);

        stockInfoLayout.setOnClickListener(this);
        bottomStockInfoLayout.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is stored for the pull-to-refresh check.
                appBarOffset = verticalOffset;

                // Shows the bottom header once the collapsed distance reaches the top header's
                // bottom edge. For example, with a bottom edge of 180 px, an offset of -200 shows
                // it and -100 hides it.
                if (Math.abs(verticalOffset) >= stockInfoLayout.getBottom()) {
                    bottomStockInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomStockInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        // tabs setup

        viewPager.setPagingEnable(true);
        // The title count sets how many tabs are built; tabFragments is indexed by the same
        // position, so it needs at least as many entries as there are titles.
        String[] tabTitles = ResourceUtils.getStringArray2(R.array.warrants_data_titles);

        Class[] tabFragments = new Class[]{
                StockOutstandingSpreadFragment.class,
                WarrantFundFlowFragment.class,
                IssuingWarrantsFragment.class
        };

        pagerItems = new FragmentPagerItems(activity);
        // Items are added only while the fragment is attached; otherwise the pager starts out
        // empty.
        if (isAdded()) {
            for (int i = 0; i < tabTitles.length; i++) {
                String tab = tabTitles[i];
                Bundle bundle = new Bundle();
                // Only the third tab gets issuing_warrant_with_search set to false.
                if (i == 2) {
                    bundle.putBoolean("issuing_warrant_with_search", false);
                }
                pagerItems.add(FragmentInfo.create(tab, tabFragments[i], bundle));
            }
        }


        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems);
        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the tab count, every page is kept, so the adapter can return the
        // current page's fragment for pull-to-refresh.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Positions outside 0 to 2 keep the default value "outstanding".
                String tabName = "outstanding";
                switch (position) {
                    case 0:
                        tabName = "outstanding";
                        break;
                    case 1:
                        tabName = "moneyflow";
                        break;
                    case 2:
                        tabName = "nearly-listing";
                        break;
                }
                // Logs the selected tab together with the current search text and header name.
                EventTracker2.logEventArgs("IndivStock_WarrantsDatatabClicks", "轮证数据页面点击", new String[]{"type", tabName}, new String[]{"code", searchEdit.getText().toString()},
                        new String[]{"name", stockNameText.getText().toString()});
            }
        });

    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
    }

    @Override
    protected void onVisible2() {


        // Restarts the quote timer only when it exists, is stopped and real-time quotes are
        // enabled; timerDelayStart chooses between waiting one interval and starting at once.
        if (timer != null
                && timer.isStopped()
                && QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            if (timerDelayStart()) {
                timer.startAfterInterval();
            } else {
                timer.start();
            }
        }
    }

    @Override
    public void onTimingTick() {
        // Each timer tick reloads the header quote.
        loadQuote();
    }

    public void dismissSearch() {
        // searchHelper stays null until initViews has run.
        if (searchHelper != null) {
            searchHelper.dismissPopup();
        }
    }

    /**
     * Returns the live query object, which search selections keep changing.
     */
    public WarrantQueryBean getWarrantQuery() {
        return warrantQuery;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every return path calls both tracking end calls, so each enter call is matched by an end
        // call.
        MethodInfo.onClickEventEnter(v, WarrantsDataFragment.class);
        int viewId = v.getId();
        // Both the top and the bottom header open the quote detail for the current query.
        if (viewId == R.id.stockInfo || viewId == R.id.bottom_stockInfo) {
            String dataType = warrantQuery.getDataType();
            String code = warrantQuery.getSecurityCode();
            String name = stockNameText.getText().toString().trim();
            // A blank data type opens nothing.
            if (TextFormatUtils.isBlank(dataType)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            StockBaseInfo item = new StockBaseInfo();
            item.stockCode = TextFormatUtils.orDoubleDash(code);
            item.stockName = TextFormatUtils.orDoubleDash(name);
            // A data type that is not a number becomes 0.
            item.dataType = TextFormatUtils.parseIntOrZero(dataType);
            ProviderHub.openQuotesDetail(getActivity(), item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, binds the views, then reads the arguments, in that order, before
        // loading the first data.
        int layoutId = R.layout.fragment_warrants_data_1;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        initView(view);
        initViews();
        // Warrant-like types are first resolved to stock details, and the query takes its code and
        // type from that response before the quote loads. Unlike the search path, this startup
        // path does not post the query on EventBus.
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(warrantQuery.getDataType()))) {
            loadQuote();
        } else {

            final String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(warrantQuery.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, warrantQuery.getSecurityCode(), TextFormatUtils.parseIntOrZero(warrantQuery.getDataType())).observe(new BaseFragment.ValueObserver<StockEntity>() {
                @Override
                public void onResult(StockEntity data) {
                    //修改查询条件
                    warrantQuery.setSecurityCode(data.getSecurityCode());
                    warrantQuery.setDataType(String.valueOf(data.getDataType()));
                    warrantQuery.setStrikePrice("");
                    warrantQuery.setRecoveryPrice("");

                    if (!TextUtils.isEmpty(data.getSecurityCode())) {
                        searchEdit.setText(data.getSecurityCode());
                    }
                    searchEdit.setClearIconVisibleInOut(true);
                    stockNameText.setText(TextFormatUtils.orDoubleDash(data.getName()));
                    loadQuote();
                    //刷新顶部
                    stockInfoLayout.setVisibility(View.VISIBLE);
                    //标志输入框状态
                    searchEdit.setClearIconVisibleInOut(!TextUtils.isEmpty(searchEdit.getText().toString().trim()));
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the ad flag again, so an ad closed earlier stays cleared.
        refreshAd();
    }
}
