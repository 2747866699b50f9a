/*
 * Shows a paged, sortable list of AH stock pairs, each row with the A-share price and change, the
 * H-share price and change, and the premium. Header sort icons supply a sort key from their view
 * tag plus a direction; changing either clears the other icons and reloads through onRefresh,
 * which leads to loadData querying the AH API with that key, the direction and the paging
 * counters. Results arrive in StockListResultCallback, which keeps the first non-empty response as
 * a baseline and, under delayed quotes, rewrites H-share prices and premiums from it. Row taps
 * open a quotes detail page with the whole loaded list and the current sort, and a footer opens a
 * full list whose chosen sort comes back through onActivityResult.
 */
package com.draledor.stock.ui.market.allstocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.viewPager.AutoViewPager;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.AHStockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.homequotes.marketfragment.AHStockAllFragment;
import com.draledor.stock.ui.market.homequotes.marketfragment.server.HsFundUtil;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.market.ApiLocator;
import app.log.Logger;
import app.quotes.QuotesPermission;
import base.presenter.Presenter;
import router.ProviderHub;
import adapter.ItemViewHolder;

@Instrumented
public class MarketHsgtAHFragmentNew<P extends Presenter>
        extends RecyclerLoadFragment<AHStockBean.DataBean.AhListBean, P>
        implements PtrRefresh, ScrollableHelper.ScrollableViewProvider {


    /**
     * Resets every header sort icon. It is assigned in bindOrderViews, so initViews must have run
     * before a sort click or an activity result uses it.
     */
    private Runnable clear;
    private LinearLayout containerTvAh;
    /**
     * Current sort direction: true sends "DESC" to the API and 1 as the detail page order type,
     * false sends "ASC" and 2.
     */
    private boolean descOrder =true;
    /**
     * Sort key sent to the API and the detail page; bindOrderViews replaces it with the tag of the
     * header child at sortPosition when that child is a sort icon.
     */
    private  String orderType= "premiumLimited";
    /**
     * First non-empty response since creation or the last pull refresh; it is the baseline for
     * H-share prices in delayed mode and the source of rmbToHkRate.
     */
    private AHStockBean mAHStockBean;
    /**
     * Set by a pull refresh so the next result keeps its own H-share prices; cleared after each
     * non-empty result.
     */
    private boolean isRefresh=false;
    /**
     * Index of the active sort icon among all children of containerTvAh, non-icon children
     * included; defaults to 2.
     */
    private int sortPosition=2;
    private int direction=0;
    /**
     * Taken from the baseline response as a string and parsed when premiums are recomputed; an
     * unparseable value becomes zero, which blanks every recomputed premium.
     */
    private String  rmbToHkRate;

    private void logIndividualStockClick() {
        EventTracker2.logEventArgs("stockconnect_IndividualStockClicks","市场-沪深港通-个股点击数",new String[][]{{"type","AH"}});
    }


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        EventTracker2.logContextEvent(getActivity(),"HQ_AH","沪深港通-AH入口");
    }


    /**
     * The base info view shows the H-share name and code. Each figure falls back to "--" when
     * empty, and each view's color is set with the matching change string as reference. The
     * A-share area opens the A-share detail, while the base info view, the H-share area and the
     * premium all open the H-share detail.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, AHStockBean.DataBean.AhListBean item) {
        StockBaseInfoView aStockBaseInfoQuoteView = holder.findView(R.id.stock_base);
        aStockBaseInfoQuoteView.setStockBaseInfo(item.getHkSecurityName(), item.getHkSecurityCode(), item.getHkDataType(), null);

        RiseFallTextView aStockPrice = holder.findView(R.id.aStockPrice);
        RiseFallTextView aStockPrice_limit = holder.findView(R.id.aStockPrice_limit);
        RiseFallTextView hStockPrice = holder.findView(R.id.hStockPrice);
        RiseFallTextView hStockPrice_limit = holder.findView(R.id.hStockPrice_limit);
        RiseFallTextView premium = holder.findView(R.id.premium);

            aStockPrice.setText(TextFormatUtils.fallbackIfEmpty(item.getAshareLastPrice(), "--"));
            aStockPrice.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getAshareHighAndLowLimited(), "--"));
            aStockPrice_limit.setText(TextFormatUtils.signedPercentOrFallback(item.getAshareHighAndLowLimited(), "--"));
            aStockPrice_limit.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getAshareHighAndLowLimited(), "--"));
            hStockPrice.setText(TextFormatUtils.fallbackIfEmpty(item.getHkLastPrice(),"--"));
            hStockPrice.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getHkHighAndLowLimited(), "--"));
            hStockPrice_limit.setText(TextFormatUtils.signedPercentOrFallback(item.getHkHighAndLowLimited(), "--"));
            hStockPrice_limit.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getHkHighAndLowLimited(), "--"));
            premium.setText(TextFormatUtils.signedPercentOrFallback(item.getPremiumLimited(), "--"));
            premium.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getPremiumLimited(), "--"));

        holder.setOnClickListener2(R.id.aStockItem,v -> {
            openAStockDetail(item, v);

        });

        aStockBaseInfoQuoteView.setOnClickListener(v -> {
            onStockBaseClick(item, v);
        });


        holder.setOnClickListener2(R.id.hStockItem,v -> {
            onHStockItemClick(item, v);
        });
        holder.setOnClickListener2(R.id.premium,v -> {
            onPremiumClick(item, v);
        });
    }

    /**
     * The premium, H-share area and base info handlers run the same path: the H-share detail opens
     * between the monitoring enter and end calls, and the click is reported to the tracker.
     */
    @SensorsDataInstrumented
        private void onPremiumClick(AHStockBean.DataBean.AhListBean item, View v) {
        MethodInfo.onClickEventEnter(v, MarketHsgtAHFragmentNew.class);
        openHkStockDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onHStockItemClick(AHStockBean.DataBean.AhListBean item, View v) {
        MethodInfo.onClickEventEnter(v, MarketHsgtAHFragmentNew.class);
        openHkStockDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStockBaseClick(AHStockBean.DataBean.AhListBean item, View v) {
        MethodInfo.onClickEventEnter(v, MarketHsgtAHFragmentNew.class);
        openHkStockDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Builds the target from the row's H-share name, code and data type. It passes an H-share list
     * of every loaded row plus the current sort key and direction, with a page path one level
     * deeper than the A-share path.
     */
    private void openHkStockDetail(AHStockBean.DataBean.AhListBean item) {
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockName = item.getHkSecurityName();
        stockBaseInfo.stockCode = item.getHkSecurityCode();
        stockBaseInfo.dataType = item.getHkDataType();

        ArrayList<StockBaseInfo> list = buildHkStockList();
        Bundle bundle=new Bundle();
        DetailExtKt.putDetailList(bundle,list);
        bundle.putString("extra_stock_list_name", "AH");
        bundle.putInt("extra_stock_order_type", descOrder ? 1 : 2);
        bundle.putString("extra_stock_order_key", orderType);
        PageContentBundles.putContent(bundle, "quotes", "市场", "沪深港通", "AH股");
        ProviderHub.openQuotesDetail(activity, stockBaseInfo, bundle);
        logIndividualStockClick();
    }

    /**
     * An icon with no direction (null) becomes descending; otherwise its direction flips. Example:
     * an icon showing descending (true) gives descOrder false, so the next load sends "ASC". All
     * icons are cleared first, so only the clicked one shows a direction; then its tag becomes the
     * sort key, its index becomes sortPosition and the list reloads.
     */
    @SensorsDataInstrumented
    private void onOrderIconClick(OrderIconTextView orderIconTextView, int order, View v) {
        MethodInfo.onClickEventEnter(v, MarketHsgtAHFragmentNew.class);
        // Read before clear.run(), because clearing sets every icon to null, this one included.
        Boolean orderType = orderIconTextView.isDescending();
        clear.run();
        this.orderType = String.valueOf(v.getTag());
        if (orderType == null) this.descOrder = true;
        else this.descOrder = !orderType;
        orderIconTextView.setOrderType(this.descOrder);
        this.sortPosition = order;
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Only OrderIconTextView children are reset; other header children are skipped.
     */
    private void resetOrderIcons() {
        for (int i = 0; i < containerTvAh.getChildCount(); i++) {
            View v = containerTvAh.getChildAt(i);
            if (v instanceof OrderIconTextView) {
                OrderIconTextView orderIconTextView = (OrderIconTextView) v;
                orderIconTextView.setOrderType(null);
            }
        }
    }

    @SensorsDataInstrumented
    private void openAStockDetail(AHStockBean.DataBean.AhListBean item, View v) {
        MethodInfo.onClickEventEnter(v, MarketHsgtAHFragmentNew.class);
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockName = item.getHkSecurityName();
        stockBaseInfo.stockCode = item.getAshareSecurityCode();
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getAshareDataType());

        ArrayList<StockBaseInfo> list = buildAStockList();

        Bundle bundle=PageContentBundles.toBundle("quotes","市场","沪深港通");
        DetailExtKt.putDetailList(bundle,list);
        bundle.putString("extra_stock_list_name", "AH");
        bundle.putInt("extra_stock_order_type", descOrder ? 1 : 2);
        bundle.putString("extra_stock_order_key", orderType);

        ProviderHub.openQuotesDetail(activity, stockBaseInfo, bundle);
        EventTracker2.logContextEvent(getActivity(),"HQ_AHlist_A","AH股列表-点击A股区域");
        logIndividualStockClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }




    @Override
    protected int getItemLayoutRes() {
        return R.layout.market_ah_stock_item;
    }

    /**
     * One entry per loaded row in adapter order, holding only the A-share code and parsed data
     * type; names stay unset. An empty adapter gives an empty list.
     */
    protected ArrayList<StockBaseInfo> buildAStockList() {
        ArrayList<StockBaseInfo> list = new ArrayList<StockBaseInfo>();
        for (AHStockBean.DataBean.AhListBean it : adapter.getData()) {
            StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.dataType =  TextFormatUtils.parseIntOrZero(it.getAshareDataType());
            stockBaseInfo.stockCode = it.getAshareSecurityCode();
            list.add(stockBaseInfo);
        }
        return list;
    }

    /**
     * Same as buildAStockList but with the H-share code and data type, which is already an int.
     */
    protected ArrayList<StockBaseInfo> buildHkStockList() {
        ArrayList<StockBaseInfo> list = new ArrayList<StockBaseInfo>();
        for (AHStockBean.DataBean.AhListBean it : adapter.getData()) {
            StockBaseInfo stockBaseInfo = new StockBaseInfo();
            stockBaseInfo.dataType = it.getHkDataType();
            stockBaseInfo.stockCode = it.getHkSecurityCode();
            list.add(stockBaseInfo);
        }
        return list;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Raises the recycled holder limit for view type 257 to 20, above the pool's default.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        LayoutInflater inflater = getLayoutInflater();
        // The root is used only as the parent for layout params; with attachToRoot false the
        // header is not added here but handed to inflateTopLayout.
        ViewGroup viewGroup = (ViewGroup) view;
        View headerView;
        if (!Objects.nonNull(inflater)) {
            headerView = inflater.inflate(R.layout.market_ah_stock_header, viewGroup, false);
        } else {
            headerView = XMLParseInstrumentation.inflate(inflater, R.layout.market_ah_stock_header, viewGroup, false);
        }
        // Must be set before bindOrderViews, which walks its children.
        containerTvAh = headerView.findViewById(R.id.container_tv_ah);
        inflateTopLayout(headerView);
        bindOrderViews();
    }

    /**
     * Marks the icon at sortPosition with descOrder, takes its tag as the starting sort key, and
     * gives every icon a listener bound to its child index. With the defaults, child 2 shows
     * descending and its tag replaces "premiumLimited". If that child is not an icon, orderType
     * keeps its previous value.
     */
    private void bindOrderViews() {
        clear = () -> resetOrderIcons();
        for (int order = 0; order < containerTvAh.getChildCount(); order++) {
            View view = containerTvAh.getChildAt(order);
            if (view instanceof OrderIconTextView) {
                OrderIconTextView orderIconTextView = (OrderIconTextView) view;
                if (order == sortPosition) {
                    orderIconTextView.setOrderType(descOrder);
                    orderType = String.valueOf(orderIconTextView.getTag());
                }
                // Copied into an effectively final local so the lambda can capture this
                // iteration's index.
                int finalOrder = order;
                orderIconTextView.setOnClickListener( v -> onOrderIconClick(orderIconTextView, finalOrder, v));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1&&data!=null) {
            sortPosition = data.getIntExtra("sort_position", 2);
            descOrder = data.getBooleanExtra("sort_order", true);
            for (int order = 0; order < containerTvAh.getChildCount(); order++) {
                View view = containerTvAh.getChildAt(order);
                if (view instanceof OrderIconTextView) {
                    OrderIconTextView orderIconTextView = (OrderIconTextView) view;
                    if (order == sortPosition) {
                        // The tag is cast directly, so it must be a String or null here.
                        orderType = (String) orderIconTextView.getTag();
                        clear.run();
                        orderIconTextView.setOrderType(descOrder);
                    }
                }
            }

            onRefresh();

        }

    }





    @Override
    public void onPtrRefresh() {
        Logger.debug(this.getClass().getSimpleName(), "onPtrRefresh()");
        isRefresh=true;
        mAHStockBean=null;
        loadData();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent must be a MarketHsgListTabFragment, or this cast throws. The view is
        // registered at pager position 2 when direction counts as zero for HsFundUtil.isZero, and
        // at 1 otherwise.
        AutoViewPager viewPage = ((MarketHsgListTabFragment) getParentFragment()).getViewPager();
        int i=1;

        if(HsFundUtil.INSTANCE.isZero(direction)){
            i=2;
        }else{
            i=1;
        }
        int finalI = i;
        view.post(() -> viewPage.setObjectForPosition(view, finalI));

        // Posted after the pager registration, so the first load runs after it in queue order.
        view.post(() -> refreshFromPost());
    }



    @Override
    public boolean parseArgs(Context context,@NonNull  Bundle args) {
        FontManager.changeAllQuoteFragment(this);
        direction=args.getInt("direction",0);

        return super.parseArgs(context,args);
    }

    private void refreshFromPost() {
        onRefresh();
    }

    @Override
    protected void onLoadingTimeout() {
        super.onLoadingTimeout();
        if(QuotesPermission.instance.isRealtimeEnabled()){
            loadData();
        }

        if(QuotesConfig.instance.isNoRealtime()){
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Sends the current key and direction with the inherited loadedCount and pageSize
        // counters; the result goes to StockListResultCallback.
        String direction = descOrder?"DESC":"ASC";
        ApiLocator.getAhkStockApi().queryAhkList(direction,orderType,loadedCount,pageSize)
                .subscribe(new StockListResultCallback());

    }

    @Instrumented
    class StockListResultCallback extends BaseFragment.BeanObserver<AHStockBean>{

        @Override
        public void onResult(@NonNull AHStockBean baseBean) {

            AHStockBean.DataBean dataRootBean;
            if ((dataRootBean = baseBean.getData()) != null && !CollectionUtils2.isEmptyCollection(dataRootBean.getAhList())) {


                // Only the first non-empty response is kept; later pages leave the baseline and
                // rate unchanged until a pull refresh clears them.
                if(mAHStockBean==null){
                    mAHStockBean=baseBean;
                    rmbToHkRate = mAHStockBean.getData().getRmbToHkRate();
                }

                List<AHStockBean.DataBean.AhListBean> ahListBeans = dataRootBean.getAhList();
                if(QuotesConfig.instance.isNoRealtime()&&!isRefresh) {
                    //延时行情下，用首次加载的数据中的港股价格替换，并重新计算溢价
                    List<AHStockBean.DataBean.AhListBean> initBeanList = mAHStockBean.getData().getAhList();
                    // Compares every row with every baseline row by H-share code; rows without a
                    // match keep their own values. On the first load the baseline is this same
                    // response, so only the premium is recomputed.
                    for (int loopBigList = 0; loopBigList < ahListBeans.size(); loopBigList++) {
                        for (int loopSmallList = 0; loopSmallList < initBeanList.size(); loopSmallList++) {
                            if (TextUtils.equals(ahListBeans.get(loopBigList).getHkSecurityCode(),initBeanList.get(loopSmallList).getHkSecurityCode())){
                                ahListBeans.get(loopBigList).setHkLastPrice(initBeanList.get(loopSmallList).getHkLastPrice());
                                ahListBeans.get(loopBigList).setHkHighAndLowLimited(initBeanList.get(loopSmallList).getHkHighAndLowLimited());
                                // ahPrice holds the baseline H-share price and hkPrice the A-share
                                // price times rmbToHkRate. Example: A price 10 and rate 1.1 give
                                // 11; a baseline H price of 12.1 gives (12.1 − 11) / 11 × 100 =
                                // 10, formatted with 2 decimals.
                                double ahPrice = TextFormatUtils.parseDoubleOrZero(initBeanList.get(loopSmallList).getHkLastPrice());
                                double hkPrice = TextFormatUtils.parseDoubleOrZero(ahListBeans.get(loopBigList).getAshareLastPrice()) * TextFormatUtils.parseDoubleOrZero(rmbToHkRate);
                                // A zero product, from a missing or unparseable A price or rate,
                                // leaves the premium empty and avoids dividing by zero.
                                if(hkPrice==0d){
                                    ahListBeans.get(loopBigList).setPremiumLimited("");
                                }else{
                                    double hengtaidata = (ahPrice - hkPrice) / hkPrice * 100;
                                    ahListBeans.get(loopBigList).setPremiumLimited(TextFormatUtils.formatFixedDouble(hengtaidata,2));
                                }

                            }
                        }
                    }
                }

                // Cleared so only the first result after a pull refresh keeps its own H-share
                // prices.
                isRefresh=false;
                onDataLoaded(ahListBeans);
                // The footer is removed first, and the check below re-adds a fresh one on each
                // result only while realtime quotes are enabled.
                adapter.setFooterView(null, false);
                if (adapter.getFooterView() == null && QuotesPermission.instance.isRealtimeEnabled()) {
                    LayoutInflater layoutInflater = getLayoutInflater();
                    View footerView;
                    if (!Objects.nonNull(layoutInflater)) {
                        footerView = layoutInflater.inflate(R.layout.market_all_stock_footer, recyclerView, false);
                    } else {
                        footerView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.market_all_stock_footer, recyclerView, false);
                    }
                    adapter.addFooterView(footerView);
                    // Opens the full AH list with the current sort position and direction under
                    // request code 1, which onActivityResult reads back.
                    footerView.setOnClickListener((v)->{
                        MethodInfo.onClickEventEnter(v, StockListResultCallback.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("sort_position", sortPosition);
                        bundle.putBoolean("sort_order", descOrder);
                        new CommonActivity.ActivityBuilder().setTargetClass(AHStockAllFragment.class).setBundle(bundle).setTitleBar(true)
                                .startFragmentForResult(MarketHsgtAHFragmentNew.this, 1);
                        EventTracker2.logEventArgs("stockconnect_MoreStockClicks","市场-沪深港通-查看更多点击数",new String[][]{{"type","AH"}});
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();

                    });
                }
            }else {
                // Reached when the data block is missing or its list is empty.
                showEmpty3();
            }
        }

        @Override
        public void onFailed(String msg, String code) {
            super.onFailed(msg, code);
            showError();

        }
    }
}
