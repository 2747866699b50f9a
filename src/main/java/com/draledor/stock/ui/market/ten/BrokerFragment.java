/*
 * Shows two side-by-side lists of brokers for one stock, net buyers on the left and net sellers on
 * the right. Each row carries a bar scaled against the largest absolute net volume found across
 * both lists. onCreateView reads the arguments, registers its view with the parent tab's pager and
 * builds both adapters, then calls requestHoldingData. HoldingCallback fills both lists, diffing
 * them when their sizes are unchanged, and rebuilds the StockBaseInfo lists that the detail screen
 * pages through. Period 0 refreshes on timer ticks once the parent tab's content is ready, while
 * other periods refetch each time they become visible and load a holding date once.
 */
package com.draledor.stock.ui.market.ten;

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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Flag;
import app.api.market.ApiLocator;
import app.list.diff.ListDiffCallback;
import app.ui.click.SingleClickListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;
import events.EventBusHelper;
import ui.scroll.ScrollableViewHost;

import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.viewPager.AutoViewPager;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.market.hq.BrokerHoldingBean;
import com.draledor.stock.bean.market.hq.BrokerHoldingDateBean;
import com.draledor.stock.bean.market.hq.BrokerListBean;
import com.draledor.stock.bean.market.hq.BrokerNameBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.BrokerParentTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 经纪商 十大经纪商
 */
public class BrokerFragment extends LazyTimerFragment implements ScrollableViewHost {
    /**
     * Comes from the "stock_base_info" argument. Its stockCode keys every request, and its name
     * and code go into the tracking events.
     */
    private StockBaseInfo stockInfo;
    /**
     * Defaults to "0". Only when it is "1" does onSimpleBottomChange pass the Flag's active state
     * on to onVisibilityChanged.
     */
    private String hqType;
    /**
     * Backing lists handed to the two adapters when they are constructed. Later updates go through
     * the adapters' replaceData or setData.
     */
    private final ArrayList<BrokerListBean> buyList = new ArrayList<>();
    private final ArrayList<BrokerListBean> sellList = new ArrayList<>();

    private final ArrayList<BrokerNameBean> brokerNameList = new ArrayList<>();

    private HeaderFooterAdapter<BrokerListBean> buyAdapter;
    private HeaderFooterAdapter<BrokerListBean> sellAdapter;
    /**
     * Denominator for every bar width. HoldingCallback only ever raises it, so it holds the
     * largest absolute net volume across all responses this instance has received.
     */
    private double maxVolume = 0.0;
    /**
     * Measured width of the buy list, captured on the first layout pass. It stays 0 until then,
     * and both adapters use it to position bars and text.
     */
    private int viewWidth = 0;
    /**
     * Period from the "POSITION" argument. It is sent as the request parameter, mapped to a pager
     * slot, and 0 selects timer polling and the last-update time text.
     */
    private int position = 0;
    /**
     * Built from the latest response and passed with a row index to the detail screen. Each is
     * null when its side of the response was empty.
     */
    private ArrayList<StockBaseInfo> buyInfos;
    private ArrayList<StockBaseInfo> sellInfos;
    private LinearLayout dataLayout;
    private LoadingStatusView statusView;
    private View moreView;
    private TextView timeView;
    private BrokerParentTab parentTab;
    /**
     * Broker codes whose names are drawn in redColor. All other names use secondTextColor.
     */
    private List<String> highlightCodes;
    /**
     * Twenty icons indexed by ranking minus one for label "3". sellIcons serves label "4" the same
     * way, and rankings above 20 get no icon.
     */
    private final List<Integer> buyIcons = Arrays.asList(R.drawable.qt_icon_yellow1, R.drawable.qt_icon_yellow2,
            R.drawable.qt_icon_yellow3, R.drawable.qt_icon_yellow4, R.drawable.qt_icon_yellow5,
            R.drawable.qt_icon_yellow6, R.drawable.qt_icon_yellow7, R.drawable.qt_icon_yellow8,
            R.drawable.qt_icon_yellow9, R.drawable.qt_icon_yellow10, R.drawable.qt_icon_yellow11,
            R.drawable.qt_icon_yellow12, R.drawable.qt_icon_yellow13, R.drawable.qt_icon_yellow14,
            R.drawable.qt_icon_yellow15, R.drawable.qt_icon_yellow16, R.drawable.qt_icon_yellow17,
            R.drawable.qt_icon_yellow18, R.drawable.qt_icon_yellow19, R.drawable.qt_icon_yellow20);
    private final List<Integer> sellIcons = Arrays.asList(R.drawable.qt_icon_blue1, R.drawable.qt_icon_blue2,
            R.drawable.qt_icon_blue3, R.drawable.qt_icon_blue4, R.drawable.qt_icon_blue5,
            R.drawable.qt_icon_blue6, R.drawable.qt_icon_blue7, R.drawable.qt_icon_blue8,
            R.drawable.qt_icon_blue9, R.drawable.qt_icon_blue10, R.drawable.qt_icon_blue11,
            R.drawable.qt_icon_blue12, R.drawable.qt_icon_blue13, R.drawable.qt_icon_blue14,
            R.drawable.qt_icon_blue15, R.drawable.qt_icon_blue16, R.drawable.qt_icon_blue17,
            R.drawable.qt_icon_blue18, R.drawable.qt_icon_blue19, R.drawable.qt_icon_blue20);
    /**
     * The "1" colours paint the bar of the top row (holder position 0), and the "2" colours paint
     * every other row.
     */
    int sellColor1 = ResourceUtils.getColor(R.color.broker_sell_1);
    int sellColor2 = ResourceUtils.getColor(R.color.broker_sell_2);
    int buyColor1 = ResourceUtils.getColor(R.color.broker_buy_1);
    int buyColor2 = ResourceUtils.getColor(R.color.broker_buy_2);
    private int redColor = ResourceUtils.getColor(R.color.hs_red);
    private int secondTextColor = ResourceUtils.getColor(R.color.hs_text_second);

    public static List<BrokerNameBean> brokerNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_broker, container, false);
        Bundle bundle = getArguments();
        // Arguments must be present, because the bundle is dereferenced without a null check.
        stockInfo = bundle.getParcelable("stock_base_info");
        hqType = bundle.getString("hq_type", "0");
        position = bundle.getInt("POSITION");
        // Walks up the parent fragments to find the tab. getViewPager is called on the result
        // directly, so a BrokerParentTab ancestor is required.
        parentTab = findParentTab(this);
        AutoViewPager mViewPager = (AutoViewPager) parentTab.getViewPager();
        int index;
        // Maps the period to a pager slot: 1→1, 5→2, 20→3, 60→4, and 0 or any other value→0. For
        // example, position 20 registers at index 3.
        switch (position) {
            case 1:
                index = 1;
                break;
            case 5:
                index = 2;
                break;
            case 20:
                index = 3;
                break;
            case 60:
                index = 4;
                break;
            case 0:
            default:
                index = 0;
        }
        // Inside a PlaceholderFragment the pager must see the placeholder's container, which
        // exists only once the view is attached. Registration therefore waits for attachment, and
        // the listener removes itself so it runs once.
        if (getParentFragment() instanceof PlaceholderFragment) {
            contentView.addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        contentView.removeOnAttachStateChangeListener(this);
                        mViewPager.setObjectForPosition((View) v.getParent(), index);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }

                }
            );
        } else {
            mViewPager.setObjectForPosition(contentView, index);
        }
        RecyclerView rvBuy = contentView.findViewById(R.id.recycle_left);
        RecyclerView rvSell = contentView.findViewById(R.id.recycle_right);
        View brokerMoreEntry = contentView.findViewById(R.id.ll_broker_more);
        moreView = contentView.findViewById(R.id.ll_broker_more1);


        // Both "more" entries pass an empty label, which openRankPage maps to ranking tab 0.
        brokerMoreEntry.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                openRankPage("");


            }
        });


        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                openRankPage("");
            }
        });
        dataLayout = contentView.findViewById(R.id.data);
        statusView = contentView.findViewById(R.id.empty);
        timeView = contentView.findViewById(R.id.time);
        // Tapping the failed status view reissues the same request.
        statusView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                requestHoldingData();
            }
        });
        // Captures the width once and then unregisters the listener. Rows bound before the first
        // layout pass see viewWidth as 0.
        rvBuy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                viewWidth = rvBuy.getMeasuredWidth();
                rvBuy.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        rvBuy.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is off in both lists, so the outer scroll container named by
        // getScrollableViewIds drives scrolling.
        rvBuy.setNestedScrollingEnabled(false);
        rvSell.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSell.setNestedScrollingEnabled(false);
        buyAdapter = new HeaderFooterAdapter<BrokerListBean>(getActivity(), buyList, R.layout.item_broker_hold_buy) {
            @Override
            protected void convert(ItemViewHolder holder, BrokerListBean o) {
                // The bar uses the absolute net volume as a fraction of maxVolume.
                double volume = Math.abs(o.getNetVolume());
                double fraction = DecimalUtils.divide(volume, maxVolume);
                TextView nameView = holder.findView(R.id.name);
                String brokerName = o.getBrokerName();
                // Returns 0 when the label or ranking yields no icon, which selects the plain
                // branch below.
                int ic = getIconResource(o.getLabel(), o.getRanking());
                if (0 != ic) {
                    // The tag holds the icon id as a string. For a recycled view, the drawable and
                    // touch listener are rebuilt only when the icon differs from the one already
                    // set.
                    if (nameView.getTag() == null || !nameView.getTag().toString().equals(String.valueOf(ic))) {
                        nameView.setTag(String.valueOf(ic));
                        nameView.setClickable(true);
                        Drawable drawable = ResourceUtils.getDrawable(activity, ic);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight()); //这一步必须要做,否则不会显示.
                        }
                        nameView.setCompoundDrawablesRelative(drawable, null, null, null);
                        nameView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // On release, a touch within the first 15 dp, where the start icon
                                // sits, opens the ranking page and consumes the event. A touch
                                // elsewhere opens the buy detail and returns false, leaving normal
                                // click handling to run.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    if (event.getX() <= UiUtil.dipToPxInt(15)) {
                                        openRankPage(o.getLabel());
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
                    // Sets an Integer 0 tag, whose string form never matches a non-zero icon id,
                    // so the next row with an icon always rebuilds the drawable.
                    nameView.setTag(ic);
                    nameView.setClickable(false);
                    nameView.setCompoundDrawablesRelative(null, null, null, null);

                }
                nameView.setText(brokerName);
                nameView.setTextColor(getHighlightColor(o.getBrokerCode()));
                TextView textView = holder.findView(R.id.ratio);
                // Buy rows show the abbreviated volume with a leading "+".
                String format = NumberFormatter.formatWan(volume);
                textView.setText("+" + format);
                View view = holder.findView(R.id.view);
                // Scales the fraction to at most 112 dp, truncates to whole dp and applies a 5 dp
                // floor. For example, 30 against a maxVolume of 120 gives 0.25 → 28 dp, while 1
                // against 120 gives 0 dp, raised to 5 dp.
                int barWidth = UiUtil.dipToPxInt((int) (fraction * 112));
                if (barWidth < UiUtil.dipToPxInt(5)) {
                    barWidth = UiUtil.dipToPxInt(5);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Buy bars grow leftward from the right edge, with leftMargin = viewWidth −
                // barWidth. Params are reassigned only when something changed.
                if (params.width != barWidth || params.height != UiUtil.dipToPxInt(10) || params.leftMargin != (viewWidth - barWidth)) {
                    params.leftMargin = viewWidth - barWidth;
                    params.width = barWidth;
                    params.height = UiUtil.dipToPxInt(10);
                    view.setLayoutParams(params);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                float textWidth = textView.getPaint().measureText("+" + format);
                int margin;
                // Places the text 5 dp left of the bar, or pins it at 0 when it would not fit. For
                // example, viewWidth 300 px, bar 84, text 60 and gap 15 give a margin of 141.
                if ((barWidth + textWidth + UiUtil.dipToPxInt(5)) > viewWidth) {
                    margin = 0;
                } else {
                    margin = (int) (viewWidth - barWidth - textWidth - UiUtil.dipToPxInt(5));
                }
                if (layoutParams.leftMargin != margin) {
                    layoutParams.leftMargin = margin;
                    layoutParams.setMarginStart(margin);
                    textView.setLayoutParams(layoutParams);
                }
                if (holder.getPosition() == 0) {
                    view.setBackgroundColor(buyColor1);
                } else {
                    view.setBackgroundColor(buyColor2);
                }
                // A tap anywhere on the row opens the buy detail at that row's adapter position.
                holder.getItemView().setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        openBuyDetail(holder.getPosition(), brokerName);
                    }
                });
                // The pressed-state background is applied once per item view, using the broker_id
                // tag as a marker.
                if (holder.getItemView().getTag(R.id.broker_id) == null || !holder.getItemView().getTag(R.id.broker_id).toString().equals(String.valueOf(R.drawable.item_press_selector))) {
                    holder.getItemView().setTag(R.id.broker_id, R.drawable.item_press_selector);
                    holder.getItemView().setBackgroundResource(R.drawable.item_press_selector);
                }

            }
        };
        rvBuy.setAdapter(buyAdapter);
        sellAdapter = new HeaderFooterAdapter<BrokerListBean>(getActivity(), sellList, R.layout.item_broker_hold_sell) {
            @Override
            protected void convert(ItemViewHolder holder, BrokerListBean o) {
                // Same volume and fraction calculation as the buy side.
                double volume = Math.abs(o.getNetVolume());
                double fraction = DecimalUtils.divide(volume, maxVolume);
                TextView nameView = holder.findView(R.id.name);
                String brokerName = o.getBrokerName();
                int ic = getIconResource(o.getLabel(), o.getRanking());
                if (0 != ic) {
                    // Here the tag holds the Integer id itself, compared by equals, and the icon
                    // goes at the end of the name.
                    if (nameView.getTag() == null || !nameView.getTag().equals(ic)) {
                        nameView.setTag(ic);
                        Drawable drawable = ResourceUtils.getDrawable(activity, ic);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight()); //这一步必须要做,否则不会显示.
                        }
                        nameView.setClickable(true);
                        nameView.setCompoundDrawablesRelative(null, null, drawable, null);
                        nameView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // Touches within the last 15 dp of the name's width, where the
                                    // end icon sits, open the ranking page.
                                    if (event.getX() >= nameView.getWidth() - UiUtil.dipToPxInt(15)) {
                                        openRankPage(o.getLabel());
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
                    nameView.setTag(ic);
                    nameView.setCompoundDrawablesRelative(null, null, null, null);
                    nameView.setClickable(false);

                }
                nameView.setText(brokerName);
                nameView.setTextColor(getHighlightColor(o.getBrokerCode()));
                TextView textView = holder.findView(R.id.ratio);
                String format = NumberFormatter.formatWan(volume);
                textView.setText("-" + format);
                View view = holder.findView(R.id.view);
                int barWidth = UiUtil.dipToPxInt((int) (fraction * 112));
                if (barWidth < UiUtil.dipToPxInt(5)) {
                    barWidth = UiUtil.dipToPxInt(5);
                }
                // Sell bars grow from the left edge, so only their size needs setting.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params.width != barWidth || params.height != UiUtil.dipToPxInt(10)) {
                    params.width = barWidth;
                    params.height = UiUtil.dipToPxInt(10);
                    view.setLayoutParams(params);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                float textWidth = textView.getPaint().measureText("+" + format);
                int margin;
                // Places the text 5 dp right of the bar. If bar, text and gap exceed viewWidth,
                // the text's right edge is pinned to viewWidth. For example, a bar of 84 with a
                // gap of 15 gives a margin of 99.
                if ((barWidth + textWidth + UiUtil.dipToPxInt(5)) > viewWidth) {
                    margin = (int) (viewWidth - textWidth);
                } else {
                    margin = (int) (barWidth + UiUtil.dipToPxInt(5));
                }
                if (layoutParams.leftMargin != margin) {
                    layoutParams.leftMargin = margin;
                    layoutParams.setMarginStart(margin);
                    textView.setLayoutParams(layoutParams);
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

                if (holder.getItemView().getTag(R.id.broker_id) == null || !holder.getItemView().getTag(R.id.broker_id).equals(R.drawable.item_press_selector)) {
                    holder.getItemView().setTag(R.id.broker_id, R.drawable.item_press_selector);
                    holder.getItemView().setBackgroundResource(R.drawable.item_press_selector);
                }
            }
        };
        rvSell.setAdapter(sellAdapter);
        // The first fetch runs at view creation for every period. Later fetches depend on
        // visibility or the timer.
        requestHoldingData();
        return contentView;
    }


    /**
     * Opens the detail screen with all buy brokers and the tapped index, then logs a tracking
     * event that carries owerID, the stock name and the stock code.
     */
    private void openBuyDetail(int position, String owerID) {
        BrokerHoldingDetailUI.start(activity, stockInfo, buyInfos, position);
        EventTracker2.logEventArgs("hkdetails_BrokersdetailsClicks", "单个经纪商持股详情点击", new String[]{"from", "1"}, new String[]{"owerID", owerID}, new String[]{"name", stockInfo.stockName}, new String[]{"code", stockInfo.stockCode});

    }


    /**
     * Logs before navigating, with the same event arguments as the buy side, but passes the sell
     * brokers.
     */
    private void openSellDetail(int position, String owerID) {
        EventTracker2.logEventArgs("hkdetails_BrokersdetailsClicks", "单个经纪商持股详情点击", new String[]{"from", "1"}, new String[]{"owerID", owerID}, new String[]{"name", stockInfo.stockName}, new String[]{"code", stockInfo.stockCode});
        BrokerHoldingDetailUI.start(activity, stockInfo, sellInfos, position);
    }

    /**
     * Treats rows with the same broker code as the same item, and rows with equal name, label,
     * ranking and net volume as having the same content.
     */
    class BrokerDiffCallback extends ListDiffCallback<BrokerListBean>{

        public BrokerDiffCallback() {
            // Starts with fresh lists of its own, so updateLists can fill them by copying.
            this(new ArrayList<>(), new ArrayList<>());
        }

        public BrokerDiffCallback(List<BrokerListBean> oldList, List<BrokerListBean> newList) {
            super(oldList, newList);
        }

        /**
         * Copies the contents rather than keeping references, so the old snapshot survives when
         * the adapter's data is replaced before or after the diff is calculated.
         */
        public void updateLists(List<BrokerListBean> oldList, List<BrokerListBean> newList) {
            if (this.oldList != null) {
                this.oldList.clear();
                this.oldList.addAll(oldList);
            }

            if (this.newList != null) {
                this.newList.clear();
                this.newList.addAll(newList);
            }
        }

        @Override
        protected boolean areItemsTheSame(BrokerListBean oldListItem, BrokerListBean newListItem) {
            // A null code, name, label or ranking throws inside calculateDiff. HoldingCallback
            // catches that and falls back to setData.
            return oldListItem.getBrokerCode().equals(newListItem.getBrokerCode());
        }

        @Override
        protected boolean areContentsTheSame(BrokerListBean oldListItem, BrokerListBean newListItem) {
            if (!oldListItem.getBrokerName().equals(newListItem.getBrokerName())) return false;
            if (!oldListItem.getLabel().equals(newListItem.getLabel())) return false;
            if (!oldListItem.getRanking().equals(newListItem.getRanking())) return false;
            // Net volumes are doubles compared exactly, so any change in value rebinds the row.
            return oldListItem.getNetVolume() == newListItem.getNetVolume();
        }

    }
    /**
     * Recurses through getParentFragment and returns null when no BrokerParentTab ancestor exists.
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
     * Wraps each broker's code and name in a StockBaseInfo so the detail screen can page through
     * brokers like stocks. Returns null for a null or empty input.
     */
    private ArrayList<StockBaseInfo> toStockInfos(List<BrokerListBean> brokerListBeans) {
        if (!CollectionUtils2.isEmptyCollection(brokerListBeans)) {
            ArrayList<StockBaseInfo> stockBaseInfos = new ArrayList<>();
            for (int i = 0; i < brokerListBeans.size(); i++) {
                BrokerListBean brokerListBean = brokerListBeans.get(i);
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode = brokerListBean.getBrokerCode();
                stockBaseInfo.stockName = brokerListBean.getBrokerName();
                stockBaseInfos.add(stockBaseInfo);
            }
            return stockBaseInfos;
        }
        return null;
    }

    /**
     * Scans the codes linearly. The first match returns redColor.
     */
    private int getHighlightColor(String brokerCode) {
        for (String code : highlightCodes) {
            if (TextUtils.equals(code, brokerCode)) {
                return redColor;
            }
        }
        return secondTextColor;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimpleBottomChange(Flag flag) {
        // Only the "1" type lets the bottom Flag drive visibility and timing.
        if (hqType.equals("1")) {
            onVisibilityChanged(flag.getActive());
        }
    }

    class HoldingCallback extends BeanObserver<BrokerHoldingBean> {
        @Override
        public void onResult(BrokerHoldingBean brokerHoldingBean) {
            // Shows the empty state for a null bean, null data, or both lists null or empty.
            // Content on one side is enough to show data.
            if (brokerHoldingBean == null) {
                showEmptyState();
                return;
            }
            BrokerHoldingBean.Data data = brokerHoldingBean.getData();
            if (data == null) {
                showEmptyState();
                return;
            }
            if (data.getBuyList() == null && data.getSellList() == null) {
                showEmptyState();
                return;
            }
            if ((data.getBuyList() == null || data.getBuyList().size() == 0) && (data.getSellList() == null || data.getSellList().size() == 0)) {
                showEmptyState();
                return;
            }
            showContentState();

            String lastTime = data.getLastTime();
            // Only period 0 shows this time, cut to its first 16 characters. Other periods get
            // their text from HoldingDateCallback.
            if (position == 0) {
                lastTime = TextFormatUtils.substringRange(lastTime,0,16);
                timeView.setText(String.format(getResources().getString(R.string.capital_update_time), lastTime));
            }
            // Set before the adapters rebind, because convert colours every name from it.
            highlightCodes = brokerHoldingBean.getHighlightCodes();
            // Null lists become empty lists, so the size checks and loops below work.
            List<BrokerListBean> buyDataList = data.getBuyList() != null ? data.getBuyList() : new ArrayList<BrokerListBean>();
            List<BrokerListBean> sellDataList = data.getSellList() != null ? data.getSellList() : new ArrayList<BrokerListBean>();
            // maxVolume must be raised before any rebind, since convert divides by it.
            for (int i = 0; i < buyDataList.size(); i++) {
                BrokerListBean holdV = buyDataList.get(i);
                if (maxVolume < Math.abs(holdV.getNetVolume())) {
                    maxVolume = Math.abs(holdV.getNetVolume());
                }
            }

            for (int i = 0; i < sellDataList.size(); i++) {
                BrokerListBean holdV = sellDataList.get(i);
                if (maxVolume < Math.abs(holdV.getNetVolume())) {
                    maxVolume = Math.abs(holdV.getNetVolume());
                }
            }
            // When both sides keep their row counts, a diff updates only the changed rows.
            // Otherwise both adapters are reset. For example, 10/10 followed by 10/10 diffs, while
            // 10/10 followed by 10/9 resets.
            if (buyAdapter.getData().size() == buyDataList.size() && sellAdapter.getData().size() == sellDataList.size()) {
                try {
                    BrokerDiffCallback buyDiffCallback = new BrokerDiffCallback();
                    buyDiffCallback.updateLists(buyAdapter.getData(), buyDataList);
                    // The diff runs on the copied snapshot against the new list, with move
                    // detection on. The sell side replaces its data before diffing, which the copy
                    // allows.
                    DiffUtil.DiffResult buyDiff = DiffUtil.calculateDiff(buyDiffCallback, true);
                    buyAdapter.replaceData(buyDataList,false);
                    buyDiff.dispatchUpdatesTo(buyAdapter);


                    BrokerDiffCallback sellDiffCallback = new BrokerDiffCallback();
                    sellDiffCallback.updateLists(sellAdapter.getData(), sellDataList);
                    sellAdapter.replaceData(sellDataList, false);
                    DiffUtil.DiffResult sellDiff = DiffUtil.calculateDiff(sellDiffCallback, true);
                    sellDiff.dispatchUpdatesTo(sellAdapter);

                } catch (Exception e) {
                    // Any exception during diffing resets both lists wholesale.
                    buyAdapter.setData(buyDataList);
                    sellAdapter.setData(sellDataList);
                }
            } else {
                buyAdapter.setData(buyDataList);
                sellAdapter.setData(sellDataList);
            }

            // Rebuilt after every successful response, so detail indices match the rows just
            // shown.
            buyInfos = toStockInfos(buyDataList);
            sellInfos = toStockInfos(sellDataList);
        }

        @Override
        public void onFailed(String code, String msg) {
            // A failed request shows the retryable error state.
            showErrorState();
        }
    }

    private void requestHoldingData() {
        // Sends the stock code and period. The response is handled by HoldingCallback.
        ApiLocator.getBrokerApi().queryDealingTop10(stockInfo.stockCode, position).subscribe(new HoldingCallback());
    }

    private void showContentState() {
        dataLayout.setVisibility(View.VISIBLE);
        statusView.success();
        // The extra "more" entry is shown only in the empty and error states.
        moreView.setVisibility(View.GONE);

    }

    private void showErrorState() {


        dataLayout.setVisibility(View.GONE);
        statusView.failed();
        // Width matches the parent. Height is fixed at 280 dp while the status view stands in for
        // the data.
        UiUtil.setLayoutSize(statusView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(280));
        moreView.setVisibility(View.VISIBLE);

    }

    private void showEmptyState() {
        dataLayout.setVisibility(View.GONE);
        statusView.empty();
        // A width of -1 is MATCH_PARENT, giving the same 280 dp sizing as the error state.
        UiUtil.setLayoutSize(statusView, -1, UiUtil.dipToPxInt(280));
        moreView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Pairs with the registration in notifyVisible.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Non-zero periods refetch every time they become visible. Period 0 relies on onTimingTick
        // instead.
        if (position != 0) {
            requestHoldingData();
        }
    }

    class HoldingDateCallback extends BeanObserver<BrokerHoldingDateBean> {
        @Override
        public void onResult(BrokerHoldingDateBean bean) {
            // Ignores a null bean and leaves the time text untouched when the date is blank.
            if (bean == null) {
                return;
            }
            if (TextFormatUtils.isNonBlank(bean.getData())) {
                timeView.setText(String.format(getResources().getString(R.string.broker_update_time), bean.getData()));
            }
        }

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The latest holding date is fetched once, on first visibility, and only for non-zero
        // periods.
        if (position != 0) {
            ApiLocator.getBrokerApi().queryMaxHoldingDate(stockInfo.stockCode).subscribe(new HoldingDateCallback());
        }
    }

    @Override
    protected void notifyVisible(boolean notify) {
        super.notifyVisible(notify);
        // Registers on every visibility notification and unregisters when hidden or destroyed.
        EventBusHelper.register(this);
    }


    /**
     * 图标资源找寻
     */
    private int getIconResource(String label, String positiveanking) {
        // Ranking text becomes a zero-based index, and unparsable text gives −1, which yields no
        // icon. For example, label "4" with ranking "3" gives index 2 → qt_icon_blue3. Other
        // labels, or rankings outside 1–20, return 0.
        int ranking = TextFormatUtils.parseIntOrZero(positiveanking);
        ranking -= 1;
        if (ranking < 0) {
            return 0;
        }
        if (TextUtils.equals("3", label)) {

            if (ranking >= buyIcons.size()) {
                return 0;
            }
            return buyIcons.get(ranking);

        } else if (TextUtils.equals("4", label)) {
            if (ranking >= sellIcons.size()) {
                return 0;
            }
            return sellIcons.get(ranking);

        }
        return 0;
    }

    private void openRankPage(String label) {
        int ix = 0;
        // Label "4" opens ranking tab 1, and any other label opens tab 0. The type 2 and the title
        // are fixed.
        if (TextUtils.equals("4", label)) {
            ix = 1;
        }
        ProviderHub.getBrokerRankingProvider().openBrokerRanking(activity, 2, ix, "十大净买入经纪商");
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // The timer is started only when becoming visible. The parent tab is told about both
        // transitions.
        if (visibility) {
            timer.start();
        }
        parentTab.setParentVisible(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        // Declares the ids of the scrollable views for the ScrollableViewHost contract.
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        // Returns the view of the host's current fragment when the activity is a ScrollStockUI,
        // and null otherwise.
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }

        return null;
    }

    @Override
    public void onTimingTick() {
        // Only period 0 polls on each tick, and only once the parent tab reports its content is
        // ready.
        if (position == 0 && parentTab.isContentReady()) {
            requestHoldingData();
        }
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }
}
