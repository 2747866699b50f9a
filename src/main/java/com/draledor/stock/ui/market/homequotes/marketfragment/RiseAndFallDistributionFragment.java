/*
 * Shows a market's rise/fall distribution as a three-part up/down/flat bar plus one column per
 * distribution bucket, refreshed on each onTimingTick call. onAttach reads the stock type and
 * whether limit rows are shown, and onViewCreated binds the views and starts the loading state.
 * onTimingTick posts the query, and RiseAndFallDistributionCallback calls back into
 * updateDistribution. Rows are inflated into itemContainer and rebound in place while their count
 * matches. bindRow scales each column against the largest count, and setColumnColor colors it by
 * its position relative to the middle index.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.StocksDistributionLayout;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.IndexComHighLowBean;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import app.api.market.ApiLocator;
import app.quotes.AppConfig;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 涨跌分布界面
 */
@Instrumented
public class RiseAndFallDistributionFragment extends LazyTimerFragment {
    private StocksDistributionLayout distributionLayout;
    private ViewGroup itemContainer;
    private int stockType;
    /**
     * True only for stock types StockCodeUtils.isThirdMarket accepts; it adds a limit-up row at
     * the top and a limit-down row at the bottom of the distribution.
     */
    private boolean showLimitCounts;
    private LoadingStatusView loadingStatus;
    /**
     * Pixel height of a column drawn for the largest count; onViewCreated sets it to 100dp
     * converted to pixels.
     */
    private double columnMaxHeight;
    /**
     * Row labels, loaded in onViewCreated only when showLimitCounts is set.
     */
    private String limitUpText;
    private String limitDownText;

    ViewGroup getItemContainer() {
        return itemContainer;
    }

    LoadingStatusView getLoadingStatus() {
        return loadingStatus;
    }

    void updateDistribution(IndexComHighLowBean bean) {
        float upCount = TextFormatUtils.parseFloatOrZero(bean.getUpCompany());
        float downCount = TextFormatUtils.parseFloatOrZero(bean.getDownCompany());
        // Flat is whatever part of the total is neither up nor down: up "120", down "80" and total
        // "250" give weights 120, 80 and 50. parseFloatOrZero turns unparseable text into 0.
        float flatCount = TextFormatUtils.parseFloatOrZero(bean.getTotalCompany()) - upCount - downCount;
        // With no counts at all, the bar gets equal weights of 1 each.
        if (upCount == 0 && downCount == 0 && flatCount == 0) {
            upCount = downCount = flatCount = 1;
        }
        distributionLayout.setTextViewWeight(upCount, downCount, flatCount);
        distributionLayout.setUpAndDownCount(bean.getUpCompany(), bean.getDownCompany());
        List<List<String>> distribution = bean.getDistribution();
        // With no buckets the bar is still updated, but existing rows are left as they are.
        if (CollectionUtils2.isEmptyCollection(distribution)) return;
        // The limit rows are inserted into the list obtained from the bean, so the row count
        // compared below includes them.
        if (showLimitCounts) {
            List<String> upCountList = new ArrayList<>();
            upCountList.add(limitUpText);
            upCountList.add(bean.getLimitUpCount());
            distribution.add(0, upCountList);
            List<String> downCountList = new ArrayList<>();
            downCountList.add(limitDownText);
            downCountList.add(bean.getLimitDownCount());
            distribution.add(downCountList);
        }
        // Rows are built on the first data, rebuilt when the bucket count changes, and otherwise
        // rebound in place so the inflated views are reused.
        int childCount = itemContainer.getChildCount();
        if (childCount == 0) {
            addDistributionRows(bean);
            return;
        }
        if (childCount != distribution.size()) {
            itemContainer.removeAllViews();
            addDistributionRows(bean);
        } else {
            refreshRows(bean);
        }
    }

    /**
     * Rebinds the existing child views by index; the caller has already checked that the child
     * count equals the distribution size.
     */
    private void refreshRows(IndexComHighLowBean bean) {
        List<List<String>> distribution = bean.getDistribution();
        if (CollectionUtils2.isEmptyCollection(distribution)) return;
        List<Integer> countList = bean.getCountList();
        // Collections.max needs a non-empty count list, and its result is the common scale for
        // every column in this pass.
        int maxX = Collections.max(countList);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            List<String> items = distribution.get(i);
            bindRow(countList, maxX, i, items, itemContainer.getChildAt(i));
        }
    }

    /**
     * Inflates one item_rise_fall_distribution view per bucket, attaches it to itemContainer, then
     * binds it the same way refreshRows does.
     */
    private void addDistributionRows(IndexComHighLowBean bean) {
        List<List<String>> distribution = bean.getDistribution();
        if (CollectionUtils2.isEmptyCollection(distribution)) return;
        List<Integer> countList = bean.getCountList();
        int maxX = Collections.max(countList);
        for (int i = 0; i < distribution.size(); i++) {
            List<String> items = distribution.get(i);
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = !Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.item_rise_fall_distribution, itemContainer, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_rise_fall_distribution, itemContainer, false);
            itemContainer.addView(view);
            bindRow(countList, maxX, i, items, view);
        }
    }

    private void bindRow(List<Integer> countList, int maxX, int i, List<String> items, View view) {
        RiseFallTextView countTv = view.findViewById(R.id.count_tv);
        // Middle index of the count list. With 11 buckets, (11 - 1) >> 1 = 5, so rows 0–4 get the
        // "1" color, row 5 gets "0" and rows 6–10 get "-1".
        int zeroIndex = (countList.size() - 1) >> 1;
        TextView keyTv = view.findViewById(R.id.key_tv);
        View columnTv = view.findViewById(R.id.column_tv);
        if (i < zeroIndex) {
            countTv.setTextColorByRefer("1");
        } else if (i == zeroIndex) {
            countTv.setTextColorByRefer("0");
        } else {
            countTv.setTextColorByRefer("-1");
        }
        keyTv.setText(items.get(0));
        countTv.setText(items.get(1));
        int height = countList.get(i);
        ViewGroup.LayoutParams layoutParams = columnTv.getLayoutParams();
        double columnMaxHeight = this.columnMaxHeight;
        // Scaled against the largest count: height 30, maxX 120 and a 300 px maximum give 75 px. A
        // zero height over a zero maximum gives NaN, which casts to 0.
        int columnHeight = (int) ((double) height / maxX * columnMaxHeight);
        // non-zero columns get a small extra height while they stay below the maximum
        if (height != 0 && columnHeight + 10 < columnMaxHeight - 5) {
            // Continuing the example, 75 + 10 = 85 is below 300 - 5 = 295, so the column becomes
            // 85 px. A 290 px column stays at 290.
            columnHeight += 10;
        }
        layoutParams.height = columnHeight;
        columnTv.setLayoutParams(layoutParams);
        setColumnColor(zeroIndex, i, columnTv);
    }

    /**
     * ThemeUtils.isRedUp decides whether rows before zeroIndex are red and rows after it green, or
     * the reverse; the middle row is always gray.
     */
    private void setColumnColor(int zeroIndex, int i, View columnTv) {
        int drawableId;
        if (i < zeroIndex) {
            if (ThemeUtils.isRedUp()) {
                drawableId = R.drawable.top_round_rect_red;
            } else {
                drawableId = R.drawable.top_round_rect_green;
            }
        } else if (i == zeroIndex) {
            drawableId = R.drawable.top_round_rect_gray;
        } else {
            if (ThemeUtils.isRedUp()) {
                drawableId = R.drawable.top_round_rect_green;
            } else {
                drawableId = R.drawable.top_round_rect_red;
            }
        }
        columnTv.setBackground(ResourceUtils.getDrawable(getActivity(), drawableId));
    }

    /**
     * Stores the stock type under "stock_type" for onAttach to read, and applies the quote font
     * settings to the same arguments.
     */
    public static RiseAndFallDistributionFragment newInstance(int stockType) {
        Bundle args = new Bundle();
        args.putInt("stock_type", stockType);
        FontManager.setFontModuleQuote(args);
        RiseAndFallDistributionFragment fragment = new RiseAndFallDistributionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        distributionLayout.setVisibleDrawable();
        refreshColumnHeights();
    }

    /**
     * Despite its name, this re-applies only the column colors, using the current isRedUp setting,
     * and leaves heights unchanged. Here zeroIndex is childCount >> 1, so 11 rows give 5.
     */
    private void refreshColumnHeights() {
        int childCount = itemContainer.getChildCount();
        int zeroIndex = childCount >> 1;
        for (int i = 0; i < childCount; i++) {
            View view = itemContainer.getChildAt(i);
            View columnTv = view.findViewById(R.id.column_tv);
            setColumnColor(zeroIndex, i, columnTv);
        }
    }

    /**
     * Posts the stock type as dataType to the block high/low endpoint; every call delivers its
     * response to a new RiseAndFallDistributionCallback.
     */
    private void requestDistribution() {
        String baseUrl = AppConfig.hqBaseUrl;
        HashMap<String, Object> params = new HashMap<>();
        String url = baseUrl + "/hq/queryBlockComHighLow";
        params.put("dataType", stockType);
        ApiLocator.getIpoApi().queryIndexComHighLow(url, params).subscribe(new RiseAndFallDistributionCallback(this));
    }

    @Override
    public void onTimingTick() {
        requestDistribution();
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onViewCreated, which reads showLimitCounts to load the limit labels. Without
        // arguments, stockType stays 0 and no limit rows are added.
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            stockType = arguments.getInt("stock_type");
            showLimitCounts = StockCodeUtils.isThirdMarket(stockType);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MarketCommonHeader headerView = view.findViewById(R.id.common_header);
        headerView.setRightBtnInVisible();
        headerView.setTitleText(getString(R.string.rise_fall_distribution));
        if (showLimitCounts) {
            limitUpText = ResourceUtils.getStringById(R.string.limit_up);
            limitDownText = ResourceUtils.getStringById(R.string.limit_down);
        }
        distributionLayout = view.findViewById(R.id.rise_fall);
        itemContainer = view.findViewById(R.id.item_container);
        loadingStatus = view.findViewById(R.id.loading_status);
        columnMaxHeight = UiUtil.dipToPxInt(100);
        // Stays loading until the callback reports success, or reports failure while no rows are
        // built.
        loadingStatus.loading();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(R.layout.rise_and_fall_distribution, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, R.layout.rise_and_fall_distribution, container, false);
    }
}
