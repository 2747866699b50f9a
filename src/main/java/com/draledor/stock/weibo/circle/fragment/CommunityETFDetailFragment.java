/*
 * Shows ETF categories as a list, where an expanded category lists up to five of its stocks with
 * price, change and yearly rate, each row scrolling sideways together with a header. onRefresh
 * starts a chain: the category request feeds TypeDetailCallback, which keeps only categories with
 * stocks and picks the expanded position, then a quote request whose callback merges prices, sorts
 * and calls onDataLoaded. While drawing, convertItem fills selectedBlocks and selectedCodesJson,
 * which onLoadingTimeout later uses to fetch fresh quotes for the rows on screen. Expand and
 * collapse clicks edit this shared state and redraw the whole list, and adapter positions double
 * as indexes into typeStockBeans and typeCodes.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.dordevo.community.R.ViewIds;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.draledor.stock.weibo.bean.QuotesBean;
import com.draledor.stock.weibo.circle.bean.TypeStockDetailBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import api.ApiServices;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Generic over the presenter type only to pass P on to RecyclerFragment; each adapter item is one
 * TypeStockDetailBean category.
 */
@Instrumented
public class CommunityETFDetailFragment<P extends Presenter> extends RecyclerFragment<TypeStockDetailBean, P> {
    /**
     * Top-level ETF type from the arguments, sent with the category request and as the para value
     * of tracking events.
     */
    private String typeL1;
    /**
     * Type code of the category to open expanded; when it equals a loaded category's code, that
     * index replaces the default expanded position 0.
     */
    private String tabSecondId;
    /**
     * Code and data type of each stock row drawn in an expanded item; filled by convertItem,
     * reduced on collapse, cleared on each category load.
     */
    private List<IndustryBlockVo> selectedBlocks = new ArrayList<>();
    /**
     * Stocks of expanded categories, whose quote fields ExpandedQuotesCallback overwrites in place
     * before a redraw.
     */
    private List<TypeStockDetailBean.StocksBean> expandedStocks = new ArrayList<>();
    /**
     * JSON form of selectedBlocks; onLoadingTimeout skips its quote refresh while this is blank.
     */
    private String selectedCodesJson;
    /**
     * Type codes in the order of the filtered categories, so onMoreClick can map an adapter
     * position to its code.
     */
    private List<String> typeCodes = new ArrayList<>();
    /**
     * Adapter positions shown expanded; the load callbacks fetch quotes only for the first entry.
     */
    private List<Integer> expandedPositions = new ArrayList<>();
    /**
     * Filtered categories in adapter order, read by position when expanding and when More is
     * tapped.
     */
    private List<TypeStockDetailBean> typeStockBeans = new ArrayList<>();
    /**
     * Horizontal scroll of the first stock row, saved before rows are rebuilt so the new rows and
     * the header can return to it.
     */
    private int scrollOffset;

    /**
     * initViews reads these values back under the same two keys, so both sides must keep them in
     * step.
     */
    public static Bundle config(String typeL1, String tabSecondId) {
        Bundle bundle = new Bundle();
        bundle.putString("community_etf_type_l1", typeL1);
        bundle.putString("community_etf_tab_second_id", tabSecondId);
        return bundle;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.community_etf_base_recycler;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_community_etf_detail;
    }

    @Override
    protected int getLoadingMode() {
        return 1;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, TypeStockDetailBean item) {
        // The name column gets the width left after three 75dp columns plus 30dp, matching the
        // stock name column set the same way below; if dipToPxInt gives 225 and 90 on a 1080-pixel
        // screen, the width is 1080 - 675 + 90 = 495.
        TextView stockHead = holder.findView(ViewIds.stockHead);
        LinearLayout.LayoutParams stockHeadParams = (LinearLayout.LayoutParams) stockHead.getLayoutParams();
        stockHeadParams.width = UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(75) * 3 + UiUtil.dipToPxInt(30);
        stockHead.setLayoutParams(stockHeadParams);

        List<TypeStockDetailBean.StocksBean> stocks = item.getStocks();
        // Expansion is keyed by holder position, so reordering items without updating
        // expandedPositions would expand a different category.
        if (expandedPositions.contains(holder.getPosition())) {
            /*正常显示*/
            ScrollItemView hsvHeader = holder.findView(ViewIds.hsv_header);
            LinearLayout etfDetailContainer = holder.findView(ViewIds.etfDetailContainer);
            holder.setImageRes(ViewIds.etfDetailStatusImg, R.drawable.wb_icon_expand);

            if (stocks.size() > 0) {
                List<IndustryBlockVo> hotBlockVos = new ArrayList<>();
                for (int i = 0; i < stocks.size(); i++) {
                    TypeStockDetailBean.StocksBean stocksBean = stocks.get(i);
                    IndustryBlockVo industryBlockVo = new IndustryBlockVo();
                    industryBlockVo.setDataType(stocksBean.getDataType());
                    industryBlockVo.setSecurityCode(stocksBean.getStockCode());
                    hotBlockVos.add(industryBlockVo);
                }
                holder.setViewVisibility(ViewIds.etfDetailStockHead, View.VISIBLE);
                // More appears only when there are more stocks than the five rows drawn; with 7
                // stocks it shows and two are left to the detail page.
                if (stocks.size() > 5) {
                    holder.setViewVisibility(ViewIds.etfDetailStockMore, View.VISIBLE);
                } else {
                    holder.setViewVisibility(ViewIds.etfDetailStockMore, View.GONE);
                }
                LinearLayout etfDetailStockRoot = holder.findView(ViewIds.etfDetailStockRoot);
                etfDetailStockRoot.setVisibility(View.VISIBLE);
                /*记录偏移量*/
                if (etfDetailStockRoot.getChildCount() > 0) {
                    // Rows left from an earlier bind of this holder still exist here, so the first
                    // one's scroll position is saved before they are removed.
                    ScrollItemView scrollItemView = etfDetailStockRoot.getChildAt(0).findViewById(ViewIds.hsv_item);
                    scrollOffset = scrollItemView.getScrollX();
                }
                // Rows are rebuilt from scratch on every bind, so no row from another category
                // stays in the container.
                etfDetailStockRoot.removeAllViews();
                for (int i = 0; i < stocks.size(); i++) {
                    if (i < 5) {
                        TypeStockDetailBean.StocksBean stocksBean = stocks.get(i);
                        // Only the first five stocks get a row, and the order set by
                        // sortFragmentStocks decides which five.
                        View view = getLayoutInflater().inflate(R.layout.item_community_etf_stock, etfDetailStockRoot, false);
                        StockBaseInfoView stockBase = view.findViewById(ViewIds.stock_base);
                        stockBase.setStockBaseInfo(stocksBean.getStockName(), stocksBean.getStockCode(), StringUtils.parseIntOrZero(stocksBean.getDataType()), null);
                        /*重置宽度*/
                        LinearLayout.LayoutParams baseParams = (LinearLayout.LayoutParams) stockBase.getLayoutParams();
                        baseParams.width = UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(75) * 3 + UiUtil.dipToPxInt(30);
                        stockBase.setLayoutParams(baseParams);

                        TextView etfStockLastPrice = view.findViewById(ViewIds.etfStockLastPrice);
                        TextView etfStockLimit = view.findViewById(ViewIds.etfStockLimit);
                        TextView etfStockYearLimit = view.findViewById(ViewIds.etfStockYearLimit);
                        ScrollItemView hsv_item=view.findViewById(ViewIds.hsv_item);
                        // Each row gets its own ScrollItemGroup built over the root, the header
                        // scroller and the hsv_item id, with this row added to it.
                        ScrollItemGroup scrollItemGroup=new ScrollItemGroup(etfDetailStockRoot,hsvHeader,ViewIds.hsv_item);
                        scrollItemGroup.addScrollItem(hsv_item);

                        // After layout the row and the header are scrolled to the saved offset;
                        // the listener detaches itself only once a non-zero offset has been
                        // applied, and while scrollOffset is zero it stays attached and does
                        // nothing.
                        hsv_item.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if(scrollOffset!=0){
                                    /*滑动到对应的位置*/
                                    int offset=scrollOffset;
                                    hsv_item.setScrollX(offset);
                                    hsvHeader.setScrollX(offset);
                                    hsv_item.removeOnLayoutChangeListener(this);
                                }
                            }
                        });

                        /*设置文本颜色*/
                        etfStockLastPrice.setTextColor(ColorUtils2.getTextColor(activity, stocksBean.getHighAndLowLimited()));
                        // Price and change share the colour derived from the change value, while
                        // the yearly column is coloured by its own rate.
                        etfStockLimit.setTextColor(ColorUtils2.getTextColor(activity, stocksBean.getHighAndLowLimited()));
                        etfStockYearLimit.setTextColor(ColorUtils2.getTextColor(activity, stocksBean.getProfitRateYear()));

                        // Blank prices show as --; the change text goes through
                        // appendPercentOrFallback and then signedIfPositive, each with -- as
                        // fallback.
                        etfStockLastPrice.setText(StringUtils.isBlank(stocksBean.getLastPrice()) ? "--" : stocksBean.getLastPrice());
                        etfStockLimit.setText(TextFormatUtils.signedIfPositive(StringUtils.appendPercentOrFallback(stocksBean.getHighAndLowLimited(), "--"), "--"));
                        etfStockYearLimit.setText(StringUtils.appendPercentOrFallback(stocksBean.getProfitRateYear(), "--"));
                        // Row and scroller share one listener that opens this stock's quote page.
                        View.OnClickListener onStockClick = v -> onStockClick(stocksBean, v);
                        view.setOnClickListener(onStockClick);
                        hsv_item.setOnClickListener(onStockClick);
                        // Each code and data type pair is added once; the contains check relies on
                        // IndustryBlockVo equality, as does the removal on collapse.
                        IndustryBlockVo vo = new IndustryBlockVo();
                        vo.setDataType(stocksBean.getDataType());
                        vo.setSecurityCode(stocksBean.getStockCode());
                        if(!selectedBlocks.contains(vo)){
                            selectedBlocks.add(vo);
                        }
                        etfDetailStockRoot.addView(view);
                    }
                    // This is serialized again on each pass of the loop, including passes past the
                    // fifth stock, so afterwards it holds every block gathered from all expanded
                    // items drawn so far.
                    selectedCodesJson = FastJsonInstrumentation.toJSONString(selectedBlocks);
                }
            } else {
                /*详情页隐藏显示*/
                holder.setViewVisibility(ViewIds.etfDetailStockMore, View.GONE);
                // Together with the line above, an expanded category without stocks hides every
                // detail part, including both More controls.
                holder.setViewVisibility(ViewIds.etfDetailStockHead, View.GONE);
                holder.setViewVisibility(ViewIds.etfDetailStockRoot, View.GONE);
                holder.setViewVisibility(ViewIds.etfDetailLine, View.GONE);
                holder.setViewVisibility(ViewIds.etfDetailPointMore, View.GONE);
            }
        } else {
            // When collapsed, the detail parts are hidden and the dotted More control shows only
            // if the category has stocks.
            holder.setImageRes(ViewIds.etfDetailStatusImg, R.drawable.wb_icon_retract);
            holder.setViewVisibility(ViewIds.etfDetailStockHead, View.GONE);
            holder.setViewVisibility(ViewIds.etfDetailStockRoot, View.GONE);
            holder.setViewVisibility(ViewIds.etfDetailStockMore, View.GONE);
            holder.setViewVisibility(ViewIds.etfDetailLine, View.GONE);
            if (stocks.size() == 0) {
                holder.setViewVisibility(ViewIds.etfDetailPointMore, View.GONE);
            } else {
                holder.setViewVisibility(ViewIds.etfDetailPointMore, View.VISIBLE);
            }
        }

        /*点击事件*/
        View.OnClickListener onClickListener = v -> onExpandClick(holder, stocks, item, v);
        // Listeners are rebound on every bind so they capture this holder and item, and the
        // position is read again at click time.
        holder.setOnClickListener2(ViewIds.etfDetailExpand, onClickListener);

        /*数据设置*/
        holder.setText3(ViewIds.etfDetailTypeName, item.getTypeName());

        // Both More controls open the same full-list page.
        View.OnClickListener onClickListener1 = v -> onMoreClick(holder, item, v);
        holder.setOnClickListener2(ViewIds.etfDetailStockMore, onClickListener1);
        holder.setOnClickListener2(ViewIds.etfDetailPointMore, onClickListener1);
    }

    @Override
    protected void initViews(View root) {
        // Base setup runs first, and the arguments are read before the tracking event so that
        // typeL1 and tabSecondId carry their values.
        super.initViews(root);
        if (getArguments() != null) {
            typeL1 = getArguments().getString("community_etf_type_l1");
            tabSecondId = getArguments().getString("community_etf_tab_second_id");
        }
        // Position 0 stays expanded by default unless a loaded category matches tabSecondId.
        expandedPositions.add(0);
        EventTracker2.logEventArgs(
                "Hot_ETF_Function",
                "热门ETF页面功能访问数",
                new String[]{"name", "进入ETF详情页面数量"},
                new String[]{"para", typeL1},
                new String[]{"tabName", tabSecondId}
        );

        // Lets the pool keep up to 20 recycled holders of view type 257.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257,20);
        StatusBarUtils.applyStatusBar(activity);
    }

    @Override
    public void onRefresh() {
        // Every refresh reloads the categories, and the callback resets the selection state.
        loadTypeStockDetail();
    }

    /**
     * 加载ETF分类及其成分股
     */
    private void loadTypeStockDetail() {
        // The category request is sent with the fixed first argument "1" and typeL1.
        ApiServices.getNewsApi().getTypeStockDetail("1", typeL1).subscribe(new TypeDetailCallback());
    }

    /**
     * A failure shows the error view, and an empty or stockless result shows the empty state.
     */
    @Instrumented
    class TypeDetailCallback extends ValueObserver<List<TypeStockDetailBean>> {

        @Override
        public void onFailed(String retCode, String retMsg) {
            super.onFailed(retCode, retMsg);
            showError();
        }

        @Override
        public void onResult(@NonNull final List<TypeStockDetailBean> data) {
            if (data.isEmpty()) {
                showEmpty3();
                return;
            }
            // Categories that are null or have no stocks are dropped, so every position below
            // refers to the filtered list.
            List<TypeStockDetailBean> result = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TypeStockDetailBean stockDetailBean = data.get(i);
                if (stockDetailBean != null && !CollectionUtils2.isEmptyCollection(stockDetailBean.getStocks())) {
                    result.add(stockDetailBean);
                }
            }
            if (result.isEmpty()) {
                showEmpty3();
                return;
            }
            //获取所有的TypeCode
            typeCodes.clear();
            for (int i = 0; i < result.size(); i++) {
                //用于记录类型
                typeCodes.add(result.get(i).getTypeCode());
                // When several categories match tabSecondId the last one wins, because each match
                // clears the list first.
                if (StringUtils.isNonBlank(tabSecondId) && StringUtils.isEqualNonBlank(tabSecondId, result.get(i).getTypeCode())) {
                    expandedPositions.clear();
                    expandedPositions.add(i);
                }
            }
            // Selection state is reset because the rows will be drawn again from the new list, and
            // convertItem refills it.
            typeStockBeans.clear();
            typeStockBeans.addAll(result);
            /*清理原有数据*/
            expandedStocks.clear();
            selectedBlocks.clear();
            selectedCodesJson = "";

            List<TypeStockDetailBean.StocksBean> stocks = new ArrayList<>();
            // Only the first expanded position is priced here; the bounds check covers the default
            // 0 or an index kept from an earlier, longer list.
            if (!expandedPositions.isEmpty() && expandedPositions.get(0) < result.size()) {
                stocks.addAll(result.get(expandedPositions.get(0)).getStocks());
            }
            if (stocks.size() > 0) {
                expandedStocks.addAll(stocks);
                List<IndustryBlockVo> hotBlockVos = new ArrayList<>();
                for (int i = 0; i < stocks.size(); i++) {
                    TypeStockDetailBean.StocksBean stocksBean = stocks.get(i);
                    IndustryBlockVo industryBlockVo = new IndustryBlockVo();
                    industryBlockVo.setDataType(stocksBean.getDataType());
                    industryBlockVo.setSecurityCode(stocksBean.getStockCode());
                    hotBlockVos.add(industryBlockVo);
                }
                // Codes go out as a JSON array of IndustryBlockVo, and onDataLoaded is then called
                // by the quote callback rather than here.
                String hotCodes = FastJsonInstrumentation.toJSONString(hotBlockVos);
                ApiServices.getMessageApi().querySelectionDetailByCodes(hotCodes)
                        .subscribe(new TypeStocksQuotesCallback(stocks, result));
                return;
            }
            // With no stocks to price, the filtered list is shown as it is.
            onDataLoaded(result);
        }

        /**
         * Merges quotes into the expanded category's stocks, and a failed quote request still
         * shows the categories without prices.
         */
        class TypeStocksQuotesCallback extends ValueObserver<List<QuotesBean>> {
            private final List<TypeStockDetailBean.StocksBean> stocks;
            private final List<TypeStockDetailBean> typeList;

            TypeStocksQuotesCallback(List<TypeStockDetailBean.StocksBean> stocks, List<TypeStockDetailBean> typeList) {
                this.stocks = stocks;
                this.typeList = typeList;
            }

            @Override
            public void onFailed(String retCode, String retMsg) {
                super.onFailed(retCode, retMsg);
                onDataLoaded(typeList);
            }

            @Override
            public void onResult(@NonNull List<QuotesBean> data) {
                // Each stock takes price, change, yearly rate and real-time flag from every quote
                // with the same non-blank code, so the last match wins and unmatched stocks keep
                // their old values.
                for (int i = 0; i < stocks.size(); i++) {
                    TypeStockDetailBean.StocksBean stock = stocks.get(i);
                    for (int j = 0; j < data.size(); j++) {
                        QuotesBean quote = data.get(j);
                        if (StringUtils.isEqualNonBlank(quote.getSecurityCode(), stock.getStockCode())) {
                            stock.setLastPrice(quote.getLastPrice());
                            stock.setHighAndLowLimited(quote.getHighAndLowLimited());
                            stock.setProfitRateYear(quote.getProfitRateYear());
                            stock.setIsRealTime(quote.isRealTime());
                        }
                    }
                }
                // Sorting before setStocks puts the highest changes into the five rows that get
                // drawn.
                sortFragmentStocks(stocks);
                // onDataLoaded is reached only while the first expanded position lies inside
                // typeList.
                if (!expandedPositions.isEmpty() && expandedPositions.get(0) < typeList.size()) {
                    typeList.get(expandedPositions.get(0)).setStocks(stocks);
                    onDataLoaded(typeList);
                }
            }
        }
    }

    /**
     * Refreshes prices of expandedStocks after a loading timeout without sorting them, so rows
     * keep their places and only their numbers change.
     */
    class ExpandedQuotesCallback extends ValueObserver<List<QuotesBean>> {

        @Override
        public void onResult(@NonNull List<QuotesBean> data) {
            for (int i = 0; i < expandedStocks.size(); i++) {
                TypeStockDetailBean.StocksBean stock = expandedStocks.get(i);
                for (int j = 0; j < data.size(); j++) {
                    QuotesBean quote = data.get(j);
                    if (StringUtils.isEqualNonBlank(quote.getSecurityCode(), stock.getStockCode())) {
                        stock.setLastPrice(quote.getLastPrice());
                        stock.setHighAndLowLimited(quote.getHighAndLowLimited());
                        stock.setProfitRateYear(quote.getProfitRateYear());
                        stock.setIsRealTime(quote.isRealTime());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place by change value, highest first, using parseFloatOrZero; "2.5", "-1.0" and
     * "0.3" end up as 2.5, 0.3, -1.0, and a null element compares equal to any other.
     */
    private void sortFragmentStocks(List<TypeStockDetailBean.StocksBean> stocks) {
        Collections.sort(stocks, (o1, o2) -> {
            if (o2 == null || o1 == null) {
                return 0;
            }
            float diff = StringUtils.parseFloatOrZero(o2.getHighAndLowLimited()) - StringUtils.parseFloatOrZero(o1.getHighAndLowLimited());
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            }
            return 0;
        });
    }

    /**
     * The holder position at click time is the key, the same one convertItem uses to decide
     * expansion.
     */
    private void onExpandClick(ItemViewHolder holder, List<TypeStockDetailBean.StocksBean> stocks, TypeStockDetailBean item, View v) {
        int position=holder.getPosition();
        if (expandedPositions.contains(position)) {
            //已经展开，再次点击折叠
            expandedPositions.remove(Integer.valueOf(position));
            //更新item
            adapter.notifyDataSetChanged();
            // Collapsing removes this category's stocks from expandedStocks and its first five
            // from selectedBlocks, the rows convertItem added, and then serializes the JSON again.
            expandedStocks.removeAll(stocks);
            for (int i = 0; i < stocks.size(); i++) {
                if (i < 5) {
                    IndustryBlockVo vo=new IndustryBlockVo();
                    vo.setDataType(stocks.get(i).getDataType());
                    vo.setSecurityCode(stocks.get(i).getStockCode());
                    selectedBlocks.remove(vo);
                }
            }
            selectedCodesJson=FastJsonInstrumentation.toJSONString(selectedBlocks);
        } else {
            //展开该数据项
            expandedPositions.add(position);
            // Stocks added here come from typeStockBeans, while the quote request below uses the
            // item's own list.
            if(position < typeStockBeans.size()){
                expandedStocks.addAll(typeStockBeans.get(position).getStocks());
            }
            List<TypeStockDetailBean.StocksBean> itemStocks = item.getStocks();
            // With no stocks there is nothing to price, so the list is redrawn at once; otherwise
            // the redraw waits for BlockQuotesCallback.
            if (itemStocks==null|| itemStocks.size() <= 0) {
                //刷新item
                adapter.notifyDataSetChanged();
            } else {
                List<IndustryBlockVo> hotBlockVos = new ArrayList<>();
                for (int i = 0; i < itemStocks.size(); i++) {
                    TypeStockDetailBean.StocksBean stocksBean = itemStocks.get(i);
                    IndustryBlockVo industryBlockVo = new IndustryBlockVo();
                    industryBlockVo.setDataType(stocksBean.getDataType());
                    industryBlockVo.setSecurityCode(stocksBean.getStockCode());
                    hotBlockVos.add(industryBlockVo);
                }
                String hotCodes = FastJsonInstrumentation.toJSONString(hotBlockVos);
                ApiServices.getMessageApi().querySelectionDetailByCodes(hotCodes).subscribe(new BlockQuotesCallback(itemStocks));
            }
        }
    }

    /**
     * On success it prices a newly expanded category's stocks, sorts that same list in place and
     * redraws, so its five highest changes are shown.
     */
    class BlockQuotesCallback extends ValueObserver<List<QuotesBean>> {
        final List<TypeStockDetailBean.StocksBean> stocks;

        BlockQuotesCallback(List<TypeStockDetailBean.StocksBean> stocks) {
            this.stocks = stocks;
        }

        @Override
        public void onResult(@NonNull List<QuotesBean> data) {
            for (int i = 0; i < stocks.size(); i++) {
                TypeStockDetailBean.StocksBean stock = stocks.get(i);
                for (int j = 0; j < data.size(); j++) {
                    QuotesBean quote = data.get(j);
                    if (StringUtils.isEqualNonBlank(quote.getSecurityCode(), stock.getStockCode())) {
                        stock.setLastPrice(quote.getLastPrice());
                        stock.setHighAndLowLimited(quote.getHighAndLowLimited());
                        stock.setProfitRateYear(quote.getProfitRateYear());
                        stock.setIsRealTime(quote.isRealTime());
                    }
                }
            }
            sortFragmentStocks(stocks);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The category's full stock list at this position is passed as JSON to the detail page, with
     * the category name as its title.
     */
    private void onMoreClick(ItemViewHolder holder, TypeStockDetailBean item, View v) {
        int position=holder.getPosition();
        String  typeStockDetail = FastJsonInstrumentation.toJSONString(typeStockBeans.get(position).getStocks());
        new CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setBundle(ETFTypeStockDetailFragment.config(item.getTypeName(), typeStockDetail))
                .setTargetClass(ETFTypeStockDetailFragment.class)
                .start3(activity);
        // The tracking event is logged only when this position has a recorded type code.
        if(typeCodes!=null&&position<typeCodes.size()){
            EventTracker2.logEventArgs(
                    "Hot_ETF_Function",
                    "热门ETF页面功能访问数",
                    new String[]{"name", "更多按钮"},
                    new String[]{"para", typeL1},
                    new String[]{"tabName", typeCodes.get(position)}
            );
        }

    }

    @SensorsDataInstrumented
    private void onStockClick(TypeStockDetailBean.StocksBean item, View v) {
        // dataType is parsed from its string form with parseIntOrZero before the quote page opens
        // with the activity's page content bundle.
        StockBaseInfo stockBase = new StockBaseInfo();
        stockBase.stockName = item.getStockName();
        stockBase.stockCode = item.getStockCode();
        stockBase.dataType =StringUtils.parseIntOrZero(item.getDataType());
        ProviderHub.openQuotesDetail(activity, stockBase, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
        EventTracker2.logEventArgs(
                "Hot_ETF_StockClick",
                "ETF页面个股跳转数",
                new String[]{"code", stockBase.stockCode},
                new String[]{"name", stockBase.stockName}
        );
    }

    @Override
    protected void onLoadingTimeout() {
        super.onLoadingTimeout();
        // Quotes are fetched again only when rows have been drawn since the last load, and the
        // response goes to ExpandedQuotesCallback.
        if (StringUtils.isBlank(selectedCodesJson)) {
            return;
        }
        ApiServices.getMessageApi().querySelectionDetailByCodes(selectedCodesJson)
                .subscribe(new ExpandedQuotesCallback());
    }
}
