/*
 * Lists a stock's share-capital change history in a paged RecyclerFragment. parseArgs stores the
 * StockBaseInfo, and initViews adds a column header on top. onLoadMore and reloadData both request
 * pageSize records starting at loadedCount and pass the result to onDataLoaded, which feeds
 * convertItem for each row. When dataType is 20000 the reason column is hidden in the header and
 * in every row alike.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareChangeBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import adapter.ItemViewHolder;
import app.etf.FinancialDataFetcher;
import base.presenter.Presenter;
import callback.ResultCallback;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ShareHolderStockChangePatricularFragment<P extends Presenter> extends RecyclerFragment<ShareChangeBean, P> {
    /**
     * Set from args in parseArgs. initViews, both fetch methods and convertItem dereference it, so
     * parseArgs must run before them.
     */
    private StockBaseInfo stockBaseInfo;

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_shareholder_stock_change_patricular;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    /**
     * Runs after super.initViews, so the base views exist first. The header is inflated against
     * rootView with attachToRoot false and placed by inflateTopLayout. Its reason column is hidden
     * when dataType is 20000, matching convertItem.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        LayoutInflater layoutInflater = getLayoutInflater();
        View headerView;
        // Inflate through the Welvilio monitoring wrapper when an inflater is present
        if (!Objects.nonNull(layoutInflater)) {
            headerView = layoutInflater.inflate(R.layout.qt_item_shareholder_stock_change_patricular_header, (ViewGroup) rootView, false);
        } else {
            headerView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_shareholder_stock_change_patricular_header, (ViewGroup) rootView, false);
        }
        inflateTopLayout(headerView);
        headerView.findViewById(R.ViewIds.tvReason).setVisibility(stockBaseInfo.dataType == 20000 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // The offset is loadedCount and the size is pageSize, both sent as strings. For example,
        // after 20 loaded rows with a page size of 20, the request is offset "20", size "20".
        FinancialDataFetcher.INSTANCE.fetchShareChange(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", loadedCount + "", pageSize + "", new ResultCallback<List<ShareChangeBean>>() {
            @Override
            public void onResult(List<ShareChangeBean> data) {
                onDataLoaded(data);
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> data) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // resetPaging runs before the fetch, so reloadData builds its offset from the paging state
        // that the reset leaves.
        resetPaging();
        reloadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paints the root view with the background colour once the base class has created it.
        view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle args) {
        // Unlike the other two classes, this reads from the args parameter, not getArguments().
        stockBaseInfo = args.getParcelable("stock_base_info");
        return super.parseArgs(context, args);
    }

    /**
     * Binds one record to a row: the date, the total shares, the signed change with a "--"
     * fallback coloured by its raw value, and the reason.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, ShareChangeBean bean) {
        TextView tvTime = (TextView) holder.findView(R.ViewIds.mTvTime);
        TextView tvStockNumber = (TextView) holder.findView(R.ViewIds.mTvStockNumber);
        RiseFallTextView tvStockChangeNumber = (RiseFallTextView) holder.findView(R.ViewIds.mTvStockChangeNumber);
        TextView tvStockChangeReason = (TextView) holder.findView(R.ViewIds.mTvStockChangeReason);
        tvTime.setText(TextFormatUtils.orDoubleDash(bean.getDate()));
        tvStockNumber.setText(TextFormatUtils.orDoubleDash(bean.getTotalTotShr()));
        tvStockChangeNumber.setText(TextFormatUtils.signedOrFallback(bean.getChangeShr(), "--"));
        tvStockChangeNumber.setTextColorByRefer(bean.getChangeShr(), true);
        // The reason view is hidden per row when dataType is 20000, matching the hidden header
        // column.
        tvStockChangeReason.setVisibility(stockBaseInfo.dataType == 20000 ? View.GONE : View.VISIBLE);
        tvStockChangeReason.setText(TextFormatUtils.orDoubleDash(bean.getReason()));
    }

    /**
     * Sends the same request as onLoadMore. Here an error callback calls showError, so a refresh
     * that fails shows the error state.
     */
    public void reloadData() {
        FinancialDataFetcher.INSTANCE.fetchShareChange(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", loadedCount + "", pageSize + "", new ResultCallback<List<ShareChangeBean>>() {
            @Override
            public void onResult(List<ShareChangeBean> data) {
                onDataLoaded(data);
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> data) {
                showError();
            }
        });
    }
}
