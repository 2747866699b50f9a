/*
 * Shows a sortable list of stock quotes as the view half of an MVP pair with MarketListPresenter.
 * onCreate reads the list type, stock type and sort order from the launching intent, inflates the
 * list header and builds the row adapter. It then creates the presenter from those values and asks
 * the base class to load data. The presenter drives the screen back through the MarketListView
 * callbacks: it binds rows, flips the sort arrow and title, and switches load-more and the footer.
 * preStatus records the market setting at launch, and when the presenter finds it has changed,
 * restartActivity relaunches the screen with the same extras.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.marketlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.annotation.Redirect;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.config.AppConfig;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.quotation.StockInfoBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ActivityRestartView;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListBaseActivity;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListView;
import com.draledor.stock.ui.widget.BmpFooterView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.invest.InvestTipProvider;
import router.ProviderHub;
import com.draledor.common.tools.TextFormatUtils;

/**
 * The route's redirect description sets QUOTESLIST_TYPE to 11, ORDER_TYPE to DESC and stock_type
 * to 20000, the same extra keys initViews reads.
 */
@Route(path = "/quotes/chinaConcept")
@Redirect(androidType = "/quotes/chinaConcept", redirectType = "marketChinaConcept\n行情市场美股概念板块中概股\nandroidValue\n{\n" +
        "    \"params\": [\n" +
        "         {\n" +
        "            \"classType\": \"Int\",\n" +
        "            \"key\": \"QUOTESLIST_TYPE\",\n" +
        "            \"value\": \"11\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"String\",\n" +
        "            \"key\": \"ORDER_TYPE\",\n" +
        "            \"value\": \"DESC\"\n" +
        "        },\n" +
        "         {\n" +
        "            \"classType\": \"Int\",\n" +
        "            \"key\": \"stock_type\",\n" +
        "            \"value\": \"20000\"\n" +
        "        }\n" +
        "    ]\n" +
        "}")
public class MarketListActivity extends MarketListBaseActivity implements MarketListView, ActivityRestartView {
    /**
     * Starts as "BMP", but initViews overwrites it with AppConfig.defaultMarket, so the "BMP"
     * branch of addFooterView depends on that setting at launch.
     */
    protected String preStatus = "BMP";
    private int stockType;
    private int listType;
    private String orderType;
    private boolean adEnabled = false;

    /**
     * These header views exist only after initViews has inflated the header, so setOrderByName,
     * setUpNarrow and setDownNarrow must not run before it.
     */
    protected TextView zdf;
    protected ImageView header_descending;
    private LinearLayout sortLayout;
    protected HeaderFooterAdapter mAdapter;


    /**
     * Reads the extras with defaults (stock type 10000, list type 1, and order DESC when the extra
     * is absent) and wires the header and RecyclerView. It must run before initListeners and
     * before the presenter is built, since both use these fields.
     */
    private void initViews() {
        stockType = getIntent().getIntExtra("stock_type", 10000);
        listType = getIntent().getIntExtra("QUOTESLIST_TYPE", 1);
        orderType = getIntent().getStringExtra("ORDER_TYPE");
        if (orderType == null)
            orderType = "DESC";

        // Snapshots the market setting at creation; the presenter compares this value with the
        // current setting to decide whether to restart the screen.
        preStatus = AppConfig.defaultMarket;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int headerLayoutResId = R.layout.activity_basereloadui_header;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(headerLayoutResId, list_header);
        } else {
            XMLParseInstrumentation.inflate(inflater, headerLayoutResId, list_header);
        }
        // Header views are looked up inside list_header, into which the header layout was just
        // inflated.
        zdf = (TextView) list_header.findViewById(R.id.zdf);
        header_descending = (ImageView) list_header.findViewById(R.id.header_descending);
        sortLayout = (LinearLayout) list_header.findViewById(R.id.zd_layout);
        mAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(mAdapter);
        // Rows are separated by 15dp converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));
        checkAndInitLoadMoreView(layoutManager, mLoadMoreLayout);
    }

    /**
     * Only called for list type 10 while AppSession.advertiseEnabled is true.
     */
    private void showAdvertise() {
        InvestTipProvider.getInstance().queryTip(34, new InvestTipProvider.TipCallback() {
            @Override
            public void onTip(final ADImgesBean.DataBean bean) {
                // The do-while(false) lets each guard break out early, so nothing is added when no
                // tip arrives or the activity is already gone.
                do {
                    if (bean == null) {
                        break;
                    }
                    if (getActivity() == null) {
                        break;
                    }

                    String content = bean.getContent();
                    String redirectUrl = bean.getRedirectUrl();
                    // An ad view is added to the header only when the tip has non-blank content;
                    // otherwise the header stays empty.
                    if (StringUtils2.isNonBlank(content)) {
                        AdvertiseView advertiseView = new AdvertiseView(getActivity());
                        advertiseView.setADImageBean(FastJsonInstrumentation.toJSONString(bean));
                        advertiseView.setOnCloseListener(new AdvertiseView.OnCloseListener() {
                            @Override
                            public void onClose() {
                                // Clearing the session flag makes initListeners skip showAdvertise
                                // on later list screens while the flag stays false, besides
                                // removing this view.
                                AppSession.advertiseEnabled = false;
                                header_message.removeAllViews();
                            }
                        });
                        advertiseView.setOnAdvertiseListener(new AdvertiseView.OnAdvertiseListener() {
                            @Override
                            public void onAdvertiseClick() {
                                // Redirect type "1" opens the redirect URL directly; every other
                                // type, blank included, goes to the generic redirect dispatcher
                                // with the type and value.
                                if (StringUtils2.isEqualNonBlank(bean.getRedirectType(), "1")) {
                                    ProviderHub.openLiveUrl(getContext(), bean.getRedirectUrl());
                                } else {
                                    ProviderHub.dispatchRedirect(mThis, bean.getRedirectType(), bean.getRedirectValue());
                                }
                            }
                        });
                        header_message.addView(advertiseView);
                    }
                } while (false);
            }
        });
    }

    /**
     * List types 5 and 6 show swing or turnover in the rate column and get their own row layout;
     * every other type uses the common market row.
     */
    private int getItemLayout() {
        if (listType == 5 || listType == 6) {
            return R.layout.listitem_swing_turnover;
        } else {
            return R.layout.item_marketlist;
        }
    }

    private void initListeners() {
        // Tapping the change-rate header flips the sort order through reOrderList, and stock type
        // 30002 also logs an analytics event. The enter/end and trackViewOnClick calls wrap the
        // handler for click tracking and do not affect sorting.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MarketListActivity.class);
                reOrderList();
                if (stockType == 30002) {
                    EventTracker2.logContextEvent(getActivity(), "HQ_A_ETFlist_Sort", "A股ETF列表-涨跌幅排序点击");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // The advert header is only for list type 10, and only while the session flag is still
        // set.
        if (listType == 10) {
            if (AppSession.advertiseEnabled) {
                showAdvertise();
            }
        }
    }

    /**
     * Called by the presenter when paging stops. Lists for which isHkMarket(stockType) holds get
     * the bmp_notice footer when launched with status "BMP", or when the market setting has
     * changed since launch, quotes are not real-time and no more pages remain. Other lists use the
     * default footer for stock type 30002 and the bmp_siglehy footer when isQuotesMissing() is
     * true; otherwise the footer is left unchanged.
     */
    @Override
    public void addFooterView() {
        if (StockCodeUtils.isHkMarket(stockType)) {
            if (preStatus.equals("BMP")) {
                BmpFooterView bmpFooterView = new BmpFooterView(getActivity());
                bmpFooterView.setText(ResourceUtils.getStringById(R.string.bmp_notice));
                mLoadMoreLayout.resetLoadMoreView(bmpFooterView);
            } else if (!AppConfig.defaultMarket.equals(preStatus) && QuotesConfig.instance.isNoRealtime() && !mLoadMoreLayout.isHasMore()) {
                BmpFooterView bmpFooterView = new BmpFooterView(getActivity());
                bmpFooterView.setText(ResourceUtils.getStringById(R.string.bmp_notice));
                mLoadMoreLayout.resetLoadMoreView(bmpFooterView);
            }
        } else {
            if (30002 == stockType) {
                mLoadMoreLayout.useDefaultFooter();
            } else {
                if (AppConfig.isQuotesMissing()) {
                    BmpFooterView bmpFooterView = new BmpFooterView(getActivity());
                    bmpFooterView.setText(ResourceUtils.getStringById(R.string.bmp_siglehy));
                    mLoadMoreLayout.resetLoadMoreView(bmpFooterView);
                }

            }

        }
    }

    @Override
    public void bindItemView(List stockList) {
        mAdapter.setData(stockList);
    }

    /**
     * Called once from initViews; subclasses may override it to supply other rows.
     */
    protected HeaderFooterAdapter getRecyclerAdapter() {
        return new HeaderFooterAdapter<StockInfoBean>(getActivity(), getItemLayout()) {

            @Override
            protected void convert(ItemViewHolder holder, final StockInfoBean item) {
                ImageView stockLabel = (ImageView) holder.findView(R.id.stock_label);
                holder.setText3(R.id.stock_name, item.name);
                TextView securityCodeView = (TextView) holder.findView(R.id.stock_code);
                RiseFallTextView currentPriceView = (RiseFallTextView) holder.findView(R.id.current_price);
                RiseFallTextView upDownRateView = (RiseFallTextView) holder.findView(R.id.up_down_rate);

                // The market icon is picked from both the security code and the item's data type;
                // the code itself is shown without its exchange suffix.
                int res = MarketIconMapper.getIconByCode(item.getSecurityCode(), item.getDataType());
                stockLabel.setBackgroundResource(res);
                securityCodeView.setText(StockCodeUtils.stripExchangeSuffix(item.getSecurityCode()));
                StockCodeUtils.setStatusIcon(securityCodeView, item.getStatus());
                // Empty prices are shown as "--". The price colour follows getHighAndLowLimited,
                // the same value that the default case below shows as a signed percentage.
                currentPriceView.setText(TextFormatUtils.fallbackIfEmpty(item.lastPrice, "--"));
                currentPriceView.setTextColorByRefer(item.getHighAndLowLimited());
                // For list type 5 the rate column shows the swing, and for type 6 the turnover. In
                // both, the price colour is recomputed from previous close versus last price,
                // replacing the colour set just above. Other types show getHighAndLowLimited as a
                // signed percentage coloured by that same value.
                if (listType == 5) {
                    upDownRateView.setText(item.getSwing());
                    String preClose = item.preClosePrice;
                    String cloesPrice = item.lastPrice;
                    int colorByQuotaion = ColorUtil2.getDiffColor(getActivity(), preClose, cloesPrice);
                    currentPriceView.setTextColor(colorByQuotaion);
                } else if (listType == 6) {
                    upDownRateView.setText(item.getTurnover());
                    String preClose = item.preClosePrice;
                    String cloesPrice = item.lastPrice;
                    int colorByQuotaion = ColorUtil2.getDiffColor(getActivity(), preClose, cloesPrice);
                    currentPriceView.setTextColor(colorByQuotaion);
                } else {
                    upDownRateView.setText(StringUtils2.formatSignedPercentLegacy(item.getHighAndLowLimited()));
                    upDownRateView.setTextColorByRefer(item.getHighAndLowLimited());
                }

                //延时
                ImageView delay = (ImageView) holder.findView(R.id.yanshi);
                // The delay icon checks the item's own data type. For markets where isHkMarket
                // holds, it is shown only when isRealTime is exactly "0", and hidden when that
                // value is empty or anything else. Elsewhere it stays hidden for stock type 30002
                // and is shown when isQuotesMissing() is true, matching the footer choice in
                // addFooterView.
                if (StockCodeUtils.isHkMarket(item.dataType)) {
                    if (!TextUtils.isEmpty(item.getIsRealTime())) {
                        if (item.getIsRealTime().equals("0")) {
                            delay.setVisibility(View.VISIBLE);
                        } else {
                            delay.setVisibility(View.GONE);
                        }
                    } else {
                        delay.setVisibility(View.GONE);
                    }
                } else {
                    if (30002 == stockType) {
                        delay.setVisibility(View.GONE);
                    } else {
                        if (AppConfig.isQuotesMissing()) {
                            delay.setVisibility(View.VISIBLE);
                        } else {
                            delay.setVisibility(View.GONE);
                        }
                    }
                }

                // A row tap opens the quote detail screen, with only the code, name and data type
                // copied from the item.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, MarketListActivity.class);
                        StockBaseInfo stockBaseInfo = new StockBaseInfo();
                        stockBaseInfo.stockCode = item.securityCode;
                        stockBaseInfo.stockName = item.name;
                        stockBaseInfo.dataType = item.dataType;
                        ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        };
    }


    /**
     * Order matters: initViews fills the fields that initListeners and the presenter read, and the
     * presenter must be set before getData loads the first page. The ActivityInfo calls bracket
     * creation for tracing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
        setPresenter(new MarketListPresenter(this, this, listType, stockType, orderType, preStatus));
        getData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Relaunches the same class with the extras initViews reads, finishing this one first with the
     * transition animation suppressed. The new instance snapshots the current market setting into
     * preStatus, so the presenter's status check then passes.
     */
    @Override
    public void restartActivity() {
        Intent intent = new Intent(getActivity(), this.getClass());
        intent.putExtra("QUOTESLIST_TYPE", listType);
        intent.putExtra("stock_type", stockType);
        intent.putExtra("ORDER_TYPE", orderType);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Shows the descending arrow; the presenter calls this after switching the order to DESC, and
     * setUpNarrow after switching to ASC.
     */
    @Override
    public void setDownNarrow() {
        header_descending.setImageDrawable(getResources().getDrawable(R.drawable.descending));
    }

    @Override
    public void setHeaderTitle(String title) {
        hsTitleBar.setTitleText(title);
    }

    /**
     * Both load-more setters skip the call when the load-more layout is absent. They differ only
     * in the second argument to loadMoreFinish: true here, false in setLoadMoreUnable.
     */
    @Override
    public void setLoadMoreEnable() {
        if (mLoadMoreLayout != null) {
            mLoadMoreLayout.loadMoreFinish(false, true);
        }
    }

    @Override
    public void setLoadMoreUnable() {
        if (mLoadMoreLayout != null) {
            mLoadMoreLayout.loadMoreFinish(false, false);
        }
    }

    @Override
    public void setOrderByName(String orderName) {
        zdf.setText(orderName);
    }

    @Override
    public void setUpNarrow() {
        header_descending.setImageDrawable(getResources().getDrawable(R.drawable.ascending));

    }
}
