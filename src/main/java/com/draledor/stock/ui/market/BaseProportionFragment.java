/*
 * Shows a paged list of entries, each drawn as a name, a percentage and a horizontal bar whose
 * length is the entry's weight divided by the largest weight loaded so far. Subclasses implement
 * loadPage and report results through onDataLoaded2 or showLoadError. onRefresh resets paging and
 * reloads, while onLoadMore fetches another page only if the last page was full. maxWeight and
 * hasMoreData carry state from loading to binding, and getLayoutType drives the layout, the load
 * mode and which "more" line is toggled.
 */
package com.draledor.stock.ui.market;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.FullyLinearLayoutManager;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.bean.market.hq.ProportionDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import java.util.List;

import adapter.ItemViewHolder;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import router.ProviderHub;

public abstract class BaseProportionFragment <P extends Presenter> extends RecyclerFragment<ProportionDetailBean, P> implements ScrollableHelper.ScrollableViewProvider {

    /**
     * The largest parsed weight across loaded pages; onDataLoaded2 only ever raises it.
     */
    private double maxWeight = 0;
    /**
     * True when the last non-empty page had at least pageSize rows.
     */
    private boolean hasMoreData;
    /**
     * The bar width budget in dp, which is the screen width in dp less 85; for example a 360 dp
     * screen gives 275.
     */
    private double containerWidth;

    @Override
    protected int getLayoutRes() {
        // Type 1 uses the list-with-load-more layout; type 2 and any other value use the
        // pull-to-refresh layout.
        switch (getLayoutType()) {
            case 1:
                return R.layout.base_recyler_list_with_loadmore_pro;
            case 2:
                return R.layout.base_recyler_ptr_loadmore_pro;
            default:
                return R.layout.base_recyler_ptr_loadmore_pro;
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Nested scrolling is turned off on the list; the list is handed to ScrollableHelper
        // through getScrollableView.
        recyclerView.setNestedScrollingEnabled(false);
        // 根据屏幕宽度设置进度条的宽度
        containerWidth = UiUtil.pxToDp(getContext(), UiUtil.getScreenWidth(getContext())) - 85;
    }

    @Override
    public boolean hasLoadMore() {
        return true;
    }

    @Override
    public void onLoadMore() {
        if (hasMoreData) {
            loadPage();
        }
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadPage();
    }

    protected abstract void loadPage();

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_base_proportion;
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        return new FullyLinearLayoutManager(getContext());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, final ProportionDetailBean item) {
        
        if (StringUtils.isEqualNonBlank(item.getHsFlag(), "1")) {
            holder.setTextColor2(R.id.name,ResourceUtils.getColor(R.color.hs_red));
        } else {
            holder.setTextColor2(R.id.name,ResourceUtils.getColor(R.color.hs_text_primary));
        }
        holder.setText3(R.id.name, item.getName());
        // The bar width is weight / maxWeight × containerWidth in dp, truncated to an int,
        // converted to px and held to at least 5 dp. Example: weight 12.5 with a max of 25 and a
        // width of 275 gives 137.5, so 137 dp.
        double weight_num = DecimalUtils.divide(StringUtils.parseFloatOrZero(item.getWeight()), maxWeight);
        TextView ratio = (TextView) holder.findView(R.id.ratio);
        if (StringUtils.parseFloatOrZero(item.getWeight()) < 0.01) {
            ratio.setText(StringUtils.formatPercentFixed(item.getWeight(), 2));
        }else {
            ratio.setText(StringUtils.formatPercentFixed(item.getWeight(), 2));
        }

        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.view);
        int width = UiUtil.dipToPxInt((int)(weight_num* containerWidth));
        if (width < UiUtil.dipToPxInt(5)) {
            width = UiUtil.dipToPxInt(5);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, UiUtil.dipToPxInt(10));

        // Colour precedence: hsFlag "1" wins with full accent; next, a blank symbol uses the
        // weight scale; next, a blank dataType gets the divider colour; otherwise the weight scale
        // applies.
        linearLayout.setLayoutParams(params);
        // 市场颜色区分
        if (StringUtils.isEqualNonBlank(item.getHsFlag(), "1")) {
            linearLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_accent));
        } else if (StringUtils.isBlank(item.getSymbol())) {//证券代码为空使用默认颜色
            linearLayout.setBackgroundColor(getBarColor(StringUtils.parseFloatOrZero(item.getWeight())));
        } else if (StringUtils.isBlank(item.getDataType())){
            linearLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_divider));
        } else {
            linearLayout.setBackgroundColor(getBarColor(StringUtils.parseFloatOrZero(item.getWeight())));
        }

        // A tap does nothing when the symbol is blank; when dataType parses to 0, a toast is shown
        // instead of opening the quote detail.
        holder.getItemView().setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode = item.getSymbol();
                stockBaseInfo.stockName = item.getName();
                stockBaseInfo.dataType = StringUtils.parseIntOrZero(item.getDataType());
                if (StringUtils.isNonBlank(stockBaseInfo.stockCode)) {
                    if (stockBaseInfo.dataType == 0) {
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_cannot_see_stock));
                        return;
                    }
                    ProviderHub.openQuotesDetail(getContext(), stockBaseInfo);
                }
            }
        });
    }

    /**
     * For an empty result, the first page shows the empty state, while a later page finishes
     * load-more and shows the more line. Otherwise maxWeight is raised before onDataLoaded binds
     * the rows, so the new rows scale against it. hasMoreData is then set: 20 rows with a pageSize
     * of 20 allows another page, and 13 rows does not.
     */
    public void onDataLoaded2(List<ProportionDetailBean> list) {
        if (list == null || list.size() == 0) {
            if (isFirstPage()) {
                showEmpty2();
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                showMoreLine();
            }
            return;
        }
        for (ProportionDetailBean bean : list) {
            float weight = StringUtils.parseFloatOrZero(bean.getWeight());
            if (maxWeight < weight) {
                maxWeight = weight;
            }
        }
        showMoreLine();
        onDataLoaded(list);
        hasMoreData = list.size() >= pageSize;
    }

    protected int getLayoutType() {
        return 2;
    }

    /**
     * Only a first-page failure switches to the failed state; a failure on a later page leaves the
     * list as it is.
     */
    public void showLoadError() {
        if (isFirstPage()) {
            statusView.failed();
            hideMoreLine();
        }
    }

    public void showEmpty2() {
        statusView.empty();
        hideMoreLine();
    }

    @Override
    protected int getLoadMode() {
        // Load mode 1 pairs with layout type 1; every other type uses mode 3.
        switch (getLayoutType()) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 3;
            default:
                return 3;
        }
    }

    /**
     * isSpecialFlagged forces hs_accent_trans_60. Otherwise weights below 10 get
     * hs_accent_trans_60, 10 up to 20 get hs_accent_trans_40, 20 up to 30 get hs_accent_trans_20,
     * and 30 or more get full hs_accent; for example, 15 gives hs_accent_trans_40.
     */
    private int getBarColor(float weight) {
        if (isSpecialFlagged()) {
            return ResourceUtils.getColor(R.color.hs_accent_trans_60);
        }
        if (weight < 5) {
            return ResourceUtils.getColor(R.color.hs_accent_trans_60);
        } else if(weight >= 5 && weight < 10) {
            return ResourceUtils.getColor(R.color.hs_accent_trans_60);
        } else if(weight >= 10 && weight < 20) {
            return ResourceUtils.getColor(R.color.hs_accent_trans_40);
        } else if(weight >= 20 && weight < 30) {
            return ResourceUtils.getColor(R.color.hs_accent_trans_20);
        } else {
            return ResourceUtils.getColor(R.color.hs_accent);
        }
    }

    /**
     * A subclass returns true to give every bar coloured through getBarColor the
     * hs_accent_trans_60 colour.
     */
    public boolean isSpecialFlagged() {
        return false;
    }

    /**
     * Only layout types 1 and 2 have a more line, each with its own id; nothing happens while the
     * view is absent.
     */
    private void showMoreLine() {
        if (getView() != null) {
            if (getLayoutType() == 1) {
                ((View) getView().findViewById(R.id.base_more_line)).setVisibility(View.VISIBLE);
            } else if (getLayoutType() == 2) {
                ((View) getView().findViewById(R.id.base_ptr_more_line)).setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideMoreLine() {
        if (getView() != null) {
            if (getLayoutType() == 1) {
                ((View) getView().findViewById(R.id.base_more_line)).setVisibility(View.GONE);
            } else if (getLayoutType() == 2) {
                ((View) getView().findViewById(R.id.base_ptr_more_line)).setVisibility(View.GONE);
            }
        }
    }

}
