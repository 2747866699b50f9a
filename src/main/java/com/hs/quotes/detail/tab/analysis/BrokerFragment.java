/*
 * Shows one stock's brokers with the largest net buying and net selling as two side-by-side lists,
 * each row drawn with a bar proportional to its volume. The fragment arguments supply the stock, a
 * quote type and a position. Position 0 reloads holdings on every timer tick while the parent tab
 * reports ready content. Other positions fetch the latest holding date once, then reload holdings
 * each time the page becomes visible. Responses arrive in BrokerHoldingCallback and
 * BrokerDateCallback, which write back through the package-private getters, setters and status
 * methods. The row binders read the shared maxVolume, listWidth and highlightCodes fields.
 */
package com.hs.quotes.detail.tab.analysis;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Flag;
import app.list.diff.ListDiffCallback;
import app.ui.click.SingleClickListener;
import app.api.market.ApiLocator;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;
import ui.scroll.ScrollableViewHost;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.viewPager.AutoViewPager;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.market.hq.BrokerListBean;
import com.draledor.stock.bean.market.hq.BrokerNameBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.BrokerParentTab;
import com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:个股-经纪商净买入/净卖出持股Fragment
 */
@Instrumented
public class BrokerFragment extends LazyTimerFragment implements ScrollableViewHost, PtrRefresh {

    /**
     * 经纪名列表
     */
    public static List<BrokerNameBean> brokerNames = new ArrayList<>();
    /**
     * Initial backing lists handed to the buy and sell adapters when they are created in
     * onCreateView.
     */
    private final ArrayList<BrokerListBean> buyList = new ArrayList<>();
    private final ArrayList<BrokerListBean> sellList = new ArrayList<>();
    private final ArrayList<BrokerNameBean> brokerNameList = new ArrayList<>();
    /**
     * Largest absolute net volume across both lists; each bar's width is its row's share of this.
     * Only BrokerHoldingCallback raises it and nothing resets it, so it never decreases while the
     * fragment lives.
     */
    private double maxVolume = 0;
    private HeaderFooterAdapter<BrokerListBean> buyAdapter;
    private HeaderFooterAdapter<BrokerListBean> sellAdapter;
    private StockBaseInfo stock;
    /**
     * Sent to the holdings query, mapped to a pager tab index in onCreateView, and used to choose
     * between timer-driven and visibility-driven reloading.
     */
    private int position;//从哪个Tab进来的
    private TextView updateTimeView;
    private BrokerParentTab parentTab;
    private String hqType;
    /**
     * getBrokerColor iterates this without a null check, so the holding callback sets it before it
     * updates the adapters.
     */
    private List<String> highlightCodes;//需要高亮显示的经纪
    /**
     * Brokers in row order, converted by toStockList, so a row's adapter position indexes the
     * matching entry on the detail screen; null when that side is empty.
     */
    private ArrayList<StockBaseInfo> buyStocks;
    private ArrayList<StockBaseInfo> sellStocks;
    private View moreButton;
    /**
     * 数据状态View
     */
    private LinearLayout dataLayout;
    //空布局
    private LoadingStatusView statusView;
    /**
     * Measured width in pixels of the buy RecyclerView, set once by LayoutWidthListener. It stays
     * 0 until the first layout pass, and rows bound before then position their bars and text
     * against 0.
     */
    private int listWidth = 0;
    private LayoutWidthListener layoutListener;

    /**
     * Rank badges 1 to 20 for label "3"; getRankIcon indexes both icon lists with ranking minus
     * one.
     */
    private final List<Integer> yellowIcons = Arrays.asList(
            R.drawable.qt_icon_yellow1, R.drawable.qt_icon_yellow2, R.drawable.qt_icon_yellow3, R.drawable.qt_icon_yellow4, R.drawable.qt_icon_yellow5,
            R.drawable.qt_icon_yellow6, R.drawable.qt_icon_yellow7, R.drawable.qt_icon_yellow8, R.drawable.qt_icon_yellow9, R.drawable.qt_icon_yellow10,
            R.drawable.qt_icon_yellow11, R.drawable.qt_icon_yellow12, R.drawable.qt_icon_yellow13, R.drawable.qt_icon_yellow14, R.drawable.qt_icon_yellow15,
            R.drawable.qt_icon_yellow16, R.drawable.qt_icon_yellow17, R.drawable.qt_icon_yellow18, R.drawable.qt_icon_yellow19, R.drawable.qt_icon_yellow20
    );
    private final List<Integer> blueIcons = Arrays.asList(
            R.drawable.qt_icon_blue1, R.drawable.qt_icon_blue2, R.drawable.qt_icon_blue3, R.drawable.qt_icon_blue4, R.drawable.qt_icon_blue5,
            R.drawable.qt_icon_blue6, R.drawable.qt_icon_blue7, R.drawable.qt_icon_blue8, R.drawable.qt_icon_blue9, R.drawable.qt_icon_blue10,
            R.drawable.qt_icon_blue11, R.drawable.qt_icon_blue12, R.drawable.qt_icon_blue13, R.drawable.qt_icon_blue14, R.drawable.qt_icon_blue15,
            R.drawable.qt_icon_blue16, R.drawable.qt_icon_blue17, R.drawable.qt_icon_blue18, R.drawable.qt_icon_blue19, R.drawable.qt_icon_blue20
    );
    /**
     * Bar colours: the row at adapter position 0 uses the first colour, every other row the
     * second.
     */
    int sellColor1 = ResourceUtils.getColor(R.color.broker_sell_1);
    int sellColor2 = ResourceUtils.getColor(R.color.broker_sell_2);
    int buyColor1 = ResourceUtils.getColor(R.color.broker_buy_1);
    int buyColor2 = ResourceUtils.getColor(R.color.broker_buy_2);
    private int highlightColor = ResourceUtils.getColor(R.color.hs_red);
    private int normalColor = ResourceUtils.getColor(R.color.hs_text_second);

    HeaderFooterAdapter<BrokerListBean> getBuyAdapter() {
        return buyAdapter;
    }

    int getPosition() {
        return position;
    }

    double getMaxVolume() {
        return maxVolume;
    }

    HeaderFooterAdapter<BrokerListBean> getSellAdapter() {
        return sellAdapter;
    }

    TextView getUpdateTimeView() {
        return updateTimeView;
    }

    void setBuyStocks(ArrayList<StockBaseInfo> buyStocks) {
        this.buyStocks = buyStocks;
    }

    void setHighlightCodes(List<String> highlightCodes) {
        this.highlightCodes = highlightCodes;
    }

    void setMaxVolume(double maxVolume) {
        this.maxVolume = maxVolume;
    }

    void setSellStocks(ArrayList<StockBaseInfo> sellStocks) {
        this.sellStocks = sellStocks;
    }

    /**
     * Opens the holding detail screen on the tapped row of buyStocks and logs the click. Callers
     * pass the broker name as owerId, so that name is what gets logged.
     */
    private void openBuyDetail(int position, String owerId) {
        BrokerHoldingDetailUI.start(activity, stock, buyStocks, position);
        EventTracker2.logEventArgs(
                "hkdetails_BrokersdetailsClicks",
                "单个经纪商持股详情点击",
                new String[]{"from", "1"},
                new String[]{"owerID", owerId},
                new String[]{"name", stock.stockName},
                new String[]{"code", stock.stockCode}
        );
    }

    /**
     * Wraps each broker's code and name in a StockBaseInfo so the detail screen can page through
     * the brokers like stocks. Returns null rather than an empty list for null or empty input.
     */
    ArrayList<StockBaseInfo> toStockList(List<BrokerListBean> stockList) {
        if (CollectionUtils2.isEmptyCollection(stockList)) {
            return null;
        }
        ArrayList<StockBaseInfo> stocks = new ArrayList<StockBaseInfo>();
        for (int i = 0; i < stockList.size(); i++) {
            BrokerListBean broker = stockList.get(i);
            StockBaseInfo info = new StockBaseInfo();
            info.stockCode = broker.getBrokerCode();
            info.stockName = broker.getBrokerName();
            stocks.add(info);
        }
        return stocks;
    }

    /**
     * Walks up the parent-fragment chain and returns the nearest BrokerParentTab, or null once it
     * runs out of parents.
     */
    private BrokerParentTab findParentTab(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        if (fragment instanceof BrokerParentTab) {
            return (BrokerParentTab) fragment;
        }
        return findParentTab(fragment.getParentFragment());
    }

    /**
     * Linear scan by broker code; a match gives highlightColor, no match gives normalColor.
     */
    private int getBrokerColor(String brokerCode) {
        for (String code : highlightCodes) {
            if (TextUtils.equals(code, brokerCode)) {
                return highlightColor;
            }
        }
        return normalColor;
    }

    /**
     * Each call subscribes a new BrokerHoldingCallback, which then drives the list and status
     * updates.
     */
    private void loadHoldings() {
        String stockCode = stock.stockCode;
        ApiLocator.getBrokerApi().queryDealingTop10(stockCode, position)
                .subscribe(new BrokerHoldingCallback(this));
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Non-zero positions fetch the latest holding date once, on first visibility. Position 0
        // loads holdings here and again on each timer tick.
        if (position != 0) {
            ApiLocator.getBrokerApi().queryMaxHoldingDate(stock.stockCode)
                    .subscribe(new BrokerDateCallback(this));
        }

        if (position == 0)
            loadHoldings();
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Registration is undone on every invisibility and restored by notifyVisible.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Non-zero positions refresh on every visibility instead of on timer ticks.
        if (position != 0)
            loadHoldings();
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Runs on each visibility notification, whether visible or not. The isRegistered guard
        // matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View getScrollContainer() {
        // On a ScrollStockUI the current page's view is the scroll container. Otherwise the loop
        // climbs past PlaceholderFragment wrappers to the first real ancestor, delegates to it if
        // it is a ScrollableViewHost, or uses its view; it returns null if no such ancestor
        // exists.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            ScrollStockUI stockUI = (ScrollStockUI) activity;
            Fragment fragment = stockUI.getCurrentFragment();
            return fragment.getView();
        }
        Fragment fragment = this;
        while (true) {
            fragment = fragment.getParentFragment();
            if (fragment == null) {
                return null;
            }
            if (!(fragment instanceof PlaceholderFragment)) {
                break;
            }
        }
        if (fragment instanceof ScrollableViewHost) {
            ScrollableViewHost host = (ScrollableViewHost) fragment;
            return host.getScrollContainer();
        } else {
            return fragment.getView();
        }
    }

    @Override
    public void onTimingTick() {
        // Timer polling applies only to position 0, and only while the parent tab reports its
        // content as ready.
        if (position == 0 && parentTab.isContentReady()) {
            loadHoldings();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The timer is stopped when the bottom area becomes visible; either way the state is
        // forwarded to the parent tab.
        if (visible) {
            timer.stop();
        }
        this.parentTab.setParentVisible(visible);
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scroll, R.id.scrollableLayout};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_broker, container, false) : inflater.inflate(R.layout.fragment_broker, container, false);
        // The arguments bundle must be present; a missing hq_type falls back to "0", which
        // disables the bottom-change handling.
        Bundle arguments = getArguments();
        stock = (StockBaseInfo) arguments.getParcelable("stock_base_info");
        hqType = arguments.getString("hq_type", "0");
        position = arguments.getInt("POSITION");
        // Nothing below checks for null, so this fragment must sit somewhere beneath a
        // BrokerParentTab or the pager lookup fails.
        parentTab = findParentTab(this);
        // Maps the position to the pager slot: 0→0, 1→1, 5→2, 20→3, 60→4. Any other position stays
        // at 0, so a position of 10 would register as tab 0.
        int tabIndex = 0;
        switch (position) {
            case 0:
                tabIndex = 0;
                break;
            case 1:
                tabIndex = 1;
                break;
            case 5:
                tabIndex = 2;
                break;
            case 20:
                tabIndex = 3;
                break;
            case 60:
                tabIndex = 4;
                break;
        }
        AutoViewPager pager = (AutoViewPager) parentTab.getViewPager();
        //嵌套在PlaceholderFragment中时，等attach后用父View登记到pager
        if (getParentFragment() instanceof PlaceholderFragment) {
            int finalTabIndex = tabIndex;
            View rootView = inflate;
            inflate.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself so the pager registration happens on the first
                    // attach only. The parent view is read here because v.getParent() is null
                    // until the view is attached.
                    rootView.removeOnAttachStateChangeListener(this);
                    pager.setObjectForPosition((View) v.getParent(), finalTabIndex);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        } else {
            // Without a placeholder wrapper, the inflated root itself is the page view.
            pager.setObjectForPosition(inflate, tabIndex);
        }

        RecyclerView recyclerViewBuy = inflate.findViewById(R.id.recycle_left);
        RecyclerView recyclerViewSell = inflate.findViewById(R.id.recycle_right);

        View buyMoreView = inflate.findViewById(R.id.ll_broker_more);
        moreButton = inflate.findViewById(R.id.ll_broker_more1);
        // Both "more" views pass an empty label, so openBrokerRanking opens the ranking with model
        // 0.
        buyMoreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                openBrokerRanking("");
            }
        });
        moreButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                openBrokerRanking("");
            }
        });

        dataLayout = inflate.findViewById(R.id.data);
        statusView =inflate. findViewById(R.id.empty);
        updateTimeView = inflate.findViewById(R.id.time);
        // Tapping retry on the failed or empty state issues a fresh holdings request.
        statusView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadHoldings();
            }
        });

        // Captures the buy list's width after layout; the sell list is assumed to have the same
        // width, since listWidth is also used for sell rows.
        layoutListener = new LayoutWidthListener(recyclerViewBuy);
        recyclerViewBuy.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerViewBuy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off for both lists, so scrolling is left to the enclosing
        // scroll container.
        recyclerViewBuy.setNestedScrollingEnabled(false);
        recyclerViewSell.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSell.setNestedScrollingEnabled(false);
        buyAdapter = new HeaderFooterAdapter<BrokerListBean>(getActivity(), buyList, R.layout.item_broker_hold_buy) {
            @Override
            protected void convert(final ItemViewHolder holder, final BrokerListBean brokerListBean) {

                // The absolute value is used because the sign is shown by the "+" prefix below,
                // and the same magnitude feeds the bar ratio.
                double netVolume = Math.abs(brokerListBean.getNetVolume());

                // Ratio of this row to maxVolume: with netVolume 50 and maxVolume 200 this is
                // 0.25.
                double precent = DecimalUtils.divide(netVolume, maxVolume);
                final TextView name = holder.findView(R.id.name);
                final String brokerName = brokerListBean.getBrokerName();
                int rankIcon = getRankIcon(brokerListBean.getLabel(), brokerListBean.getRanking());
                if (rankIcon != 0) {
                    // The icon id is cached as a String tag, so the drawable and touch listener
                    // are rebuilt only when a recycled row needs a different icon.
                    if (name.getTag() == null || !name.getTag().toString().equals(String.valueOf(rankIcon))) {
                        name.setTag(rankIcon + "");
                        name.setClickable(true);
                        Drawable drawable = ResourceUtils.getDrawable(BrokerFragment.this.activity, rankIcon);
                        if (drawable != null) {
                            // setCompoundDrawablesRelative uses the drawable's existing bounds, so
                            // the bounds must be set first or the icon does not show.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                        }
                        name.setCompoundDrawablesRelative(drawable, null, null, null);
                        name.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // The badge sits at the start of the name. Lifting a finger within
                                // the first 15dp opens the ranking and consumes the event. Lifting
                                // elsewhere opens the detail screen and returns false, so normal
                                // touch handling continues.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (event.getX() <= UiUtil.dipToPxInt(15)) {
                                        openBrokerRanking(brokerListBean.getLabel());
                                        return true;
                                    } else {
                                        openBuyDetail(holder.getPosition(), brokerName);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                } else {
                    // Storing Integer 0 cannot equal the String tag of any icon id, so a later row
                    // with an icon rebuilds its drawable.
                    name.setTag(rankIcon);
                    name.setClickable(false);
                    name.setCompoundDrawablesRelative(null, null, null, null);
                }

                name.setText(brokerName);
                name.setTextColor(getBrokerColor(brokerListBean.getBrokerCode()));
                TextView buyAmount = holder.findView(R.id.ratio);
                String s = NumberFormatter.formatWan(netVolume);
                // Buy rows show the formatted magnitude with a "+" prefix.
                String broker = "+" + s;
                buyAmount.setText(broker);
                View view = holder.findView(R.id.view);
                // The bar spans up to 112dp, scaled by the ratio; 0.25 gives 28dp. Bars narrower
                // than 5dp are widened to 5dp so tiny volumes stay visible.
                int width = UiUtil.dipToPxInt((int) (112 * precent));
                if (width < UiUtil.dipToPxInt(5)) {
                    width = UiUtil.dipToPxInt(5);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

                // Buy bars are right-aligned: the left margin is listWidth minus the bar width.
                // Params are reassigned only when a value differs, which avoids a relayout on
                // every rebind.
                if (params.width != width || params.height != UiUtil.dipToPxInt(10) || params.leftMargin != (listWidth - width)) {
                    params.leftMargin = listWidth - width;
                    params.width = width;
                    params.height = UiUtil.dipToPxInt(10);
                    view.setLayoutParams(params);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) buyAmount.getLayoutParams();
                Paint textPaint = buyAmount.getPaint();
                float textWidth = textPaint.measureText(broker);
                int textMarginLeft = 0;
                // The amount text sits 5dp to the left of the bar. With listWidth 600, a bar of
                // 100, text of 80 and a 5dp gap of 15 (all in pixels), the margin is 600−100−80−15
                // = 405. If the sum exceeds listWidth, the text starts at 0 instead.
                if ((width + textWidth + UiUtil.dipToPxInt(5)) > listWidth) {
                    textMarginLeft = 0;
                } else {
                    textMarginLeft = (int) (listWidth - width - textWidth - UiUtil.dipToPxInt(5));
                }
                if (layoutParams.leftMargin != textMarginLeft) {
                    layoutParams.leftMargin = textMarginLeft;
                    layoutParams.setMarginStart(textMarginLeft);
                    buyAmount.setLayoutParams(layoutParams);
                }
                // The top row's bar gets the stronger colour; holder.getPosition() is the row's
                // adapter position at bind time.
                if (holder.getPosition() == 0) {
                    view.setBackgroundColor(buyColor1);

                } else {
                    view.setBackgroundColor(buyColor2);
                }
                // A fresh listener is set on every bind, so it always carries the current row's
                // broker name.
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        openBuyDetail(holder.getPosition(), brokerName);
                    }
                });
                // The background resource is applied only when the cached tag differs, so recycled
                // rows skip reloading the selector.
                if (holder.getItemView().getTag(R.id.broker_id) == null || !holder.getItemView().getTag(R.id.broker_id).toString().equals(String.valueOf(R.drawable.item_press_selector))) {
                    holder.getItemView().setTag(R.id.broker_id, String.valueOf(R.drawable.item_press_selector));
                    holder.getItemView().setBackgroundResource(R.drawable.item_press_selector);
                }
            }
        };
        recyclerViewBuy.setAdapter(buyAdapter);
        sellAdapter = new HeaderFooterAdapter<BrokerListBean>(getActivity(), sellList, R.layout.item_broker_hold_sell) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(final ItemViewHolder holder, final BrokerListBean brokerListBean) {
                // Sell rows mirror buy rows with the layout flipped: the badge is at the end, the
                // bar grows from the left and the text follows it.
                double netVolume = Math.abs(brokerListBean.getNetVolume());
                double precent = DecimalUtils.divide(netVolume, maxVolume);
                final TextView name = holder.findView(R.id.name);
                final String brokerName = brokerListBean.getBrokerName();
                int rankIcon = getRankIcon(brokerListBean.getLabel(), brokerListBean.getRanking());
                if (rankIcon != 0) {
                    // Here the tag is compared as an Integer, matching the Integer stored by both
                    // branches on this side.
                    if (name.getTag() == null || !name.getTag().equals(rankIcon)) {
                        name.setTag(rankIcon);
                        Drawable drawable = ResourceUtils.getDrawable(BrokerFragment.this.activity, rankIcon);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                        }
                        name.setClickable(true);
                        name.setCompoundDrawablesRelative(null, null, drawable, null);
                        name.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // The badge is at the end, so the hot zone is the last 15dp of
                                    // the name's width.
                                    if (event.getX() >= (name.getWidth() - UiUtil.dipToPxInt(15))) {
                                        openBrokerRanking(brokerListBean.getLabel());
                                        return true;
                                    } else {
                                        openSellDetail(holder.getPosition(), brokerName);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                } else {
                    name.setTag(rankIcon);
                    name.setCompoundDrawablesRelative(null, null, null, null);
                    name.setClickable(false);
                }

                name.setText(brokerName);
                name.setTextColor(getBrokerColor(brokerListBean.getBrokerCode()));

                TextView buyAmount = holder.findView(R.id.ratio);
                String newAmount = NumberFormatter.formatWan(netVolume);
                buyAmount.setText("-" + newAmount);
                View view = holder.findView(R.id.view);
                // Same 112dp scale and 5dp minimum as buy rows. Sell bars keep the layout's own
                // alignment, so only width and height are updated.
                int width = UiUtil.dipToPxInt((int) (112 * precent));
                if (width < UiUtil.dipToPxInt(5)) {
                    width = UiUtil.dipToPxInt(5);
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params.width != width || params.height != UiUtil.dipToPxInt(10)) {
                    params.width = width;
                    params.height = UiUtil.dipToPxInt(10);
                    view.setLayoutParams(params);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) buyAmount.getLayoutParams();
                Paint textPaint = buyAmount.getPaint();
                float textWidth = textPaint.measureText("-" + newAmount);
                int textMarginLeft = 0;
                // Text normally starts 5dp after the bar: with a bar of 100 and a gap of 15 pixels
                // the margin is 115. When bar, gap and text would exceed listWidth, the text is
                // pushed flush against the right edge at listWidth minus its width.
                if ((width + textWidth + UiUtil.dipToPxInt(5)) > listWidth) {
                    textMarginLeft = (int) (listWidth - textWidth);
                } else {
                    textMarginLeft = width + UiUtil.dipToPxInt(5);
                }
                if (layoutParams.leftMargin != textMarginLeft) {
                    layoutParams.leftMargin = textMarginLeft;
                    layoutParams.setMarginStart(textMarginLeft);
                    buyAmount.setLayoutParams(layoutParams);
                }
                if (holder.getPosition() == 0) {
                    view.setBackgroundColor(sellColor1);

                } else {
                    view.setBackgroundColor(sellColor2);
                }
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        openSellDetail(holder.getPosition(), brokerName);
                    }

                });
                if (holder.getItemView().getTag(R.id.broker_id) == null || !holder.getItemView().getTag(R.id.broker_id).toString().equals(String.valueOf(R.drawable.item_press_selector))) {
                    holder.getItemView().setTag(R.id.broker_id, R.drawable.item_press_selector);
                    holder.getItemView().setBackgroundResource(R.drawable.item_press_selector);
                }

            }
        };
        recyclerViewSell.setAdapter(sellAdapter);
        return inflate;
    }

    /**
     * Converts a 1-based ranking into an index into the badge list chosen by label. For example,
     * label "4" with ranking "3" gives index 2, qt_icon_blue3. A ranking that parses to 0 or less,
     * a ranking over 20, or any other label returns 0, meaning no badge.
     */
    private int getRankIcon(String label, String ranking) {
        int rank = TextFormatUtils.parseIntOrZero(ranking) - 1;
        if (rank < 0)
            return 0;
        if (TextUtils.equals("3", label)) {
            if (rank >= yellowIcons.size()) {
                return 0;
            }
            return yellowIcons.get(rank);
        } else if (TextUtils.equals("4", label)) {
            if (rank >= blueIcons.size()) {
                return 0;
            }
            return blueIcons.get(rank);
        }
        return 0;
    }

    /**
     * Same event key and fields as the buy click, but here the event is logged before the detail
     * screen opens on sellStocks.
     */
    private void openSellDetail(int position, String owerId) {
        EventTracker2.logEventArgs(
                "hkdetails_BrokersdetailsClicks",
                "单个经纪商持股详情点击",
                new String[]{"from", "1"},
                new String[]{"owerID", owerId},
                new String[]{"name", stock.stockName},
                new String[]{"code", stock.stockCode}
        );
        BrokerHoldingDetailUI.start(activity, stock, sellStocks, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded, because onInvisible2 may already have unregistered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (layoutListener != null) {
            // Calling onGlobalLayout directly runs the listener's removal, so it does not stay
            // registered with the view tree observer if layout never fired.
            layoutListener.onGlobalLayout();
        }
    }

    /**
     * Hides the lists, shows the empty state at 280dp height and exposes the bottom "more" button
     * so the ranking is still reachable.
     */
    void showEmptyStatus() {
        dataLayout.setVisibility(View.GONE);
        statusView.empty();
        UiUtil.setLayoutSize(statusView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(280));
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shown after onFailed; it uses the same empty presentation as showEmptyStatus.
     */
    void showFailedStatus() {
        dataLayout.setVisibility(View.GONE);
        statusView.empty();
        UiUtil.setLayoutSize(statusView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(280));
        moreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called before each non-empty response is bound; it hides the "more" button that the empty
     * state exposes.
     */
    void showDataStatus() {
        dataLayout.setVisibility(View.VISIBLE);
        statusView.success();
        moreButton.setVisibility(View.GONE);
    }

    @Override
    public void onPtrRefresh() {
        loadHoldings();
    }

    private void openBrokerRanking(String label) {
        // Label "4" (blue badges) selects ranking model 1; anything else, including the empty
        // label from the "more" buttons, selects 0. The method opens the ranking screen and then
        // also requests the stock detail screen.
        int model = TextUtils.equals("4", label) ? 1 : 0;
        ProviderHub.getBrokerRankingProvider().openBrokerRanking(activity, 2, model, "十大净买入经纪商");
        ProviderHub.getQuotesDetailProvider()
                .openStockDetailByCode(stock.dataType, stock.stockCode, "经纪商影响力榜");
    }

    /**
     * DiffUtil callback for the broker lists. Rows are the same broker when their codes match, and
     * unchanged when name, label, ranking and net volume all match. Every compared getter must be
     * non-null, because equals is called on the old item's values.
     */
    class BrokerDiffCallback extends ListDiffCallback<BrokerListBean> {

        public BrokerDiffCallback() {
            this(new ArrayList<>(), new ArrayList<>());
        }

        public BrokerDiffCallback(List<BrokerListBean> oldData, List<BrokerListBean> newData) {
            super(oldData, newData);
        }

        /**
         * Copies the items into the callback's own lists instead of keeping references. The caller
         * can therefore replace the adapter's data after this call and the diff still sees the old
         * rows.
         */
        public void replaceData(List<BrokerListBean> oldData, List<BrokerListBean> newData) {
            if (oldList != null) {
                oldList.clear();
                oldList.addAll(oldData);
            }
            if (newList != null) {
                newList.clear();
                newList.addAll(newData);
            }
        }

        @Override
        protected boolean areItemsTheSame(BrokerListBean oldItem, BrokerListBean newItem) {
            return oldItem.getBrokerCode().equals(newItem.getBrokerCode());
        }

        @Override
        protected boolean areContentsTheSame(BrokerListBean oldItem, BrokerListBean newItem) {
            return oldItem.getBrokerName().equals(newItem.getBrokerName())
                    && oldItem.getLabel().equals(newItem.getLabel())
                    && oldItem.getRanking().equals(newItem.getRanking())
                    && oldItem.getNetVolume() == newItem.getNetVolume();
        }
    }

    /**
     * One-shot global layout listener: it records the RecyclerView's measured width into
     * listWidth, then unregisters itself.
     */
    private class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public LayoutWidthListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressLint("NewApi")
        @Override
        public void onGlobalLayout() {
            if (recyclerView != null) {
                listWidth = recyclerView.getMeasuredWidth();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * Delivered on the main thread. Only quote type "1" reacts, forwarding the flag's active state
     * as the bottom area's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleBottomChange(Flag flag) {
        if (hqType.equals("1")) {
            onVisibilityChanged(flag.getActive());
        }
    }
}
