/*
 * Shows an ETF's historical performance as a paged list under a header with a title and a
 * benchmark name. initViews reads the stock info and query type from the arguments and builds that
 * header. Every load goes through loadPerformance, which requests a page starting at loadedCount
 * and gives the reply to a PerformanceObserver. Pull-to-refresh and onRefresh reset paging before
 * loading, while onLoadMore requests the next page without a reset. Each row shows a date with the
 * ETF value and the benchmark value side by side.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.quotes.ThemeMode;
import base.presenter.Presenter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.ETFHistoryPerformanceBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

@Instrumented
public class ProfilePerformanceListFragment<P extends Presenter>
        extends RecyclerFragment<ETFHistoryPerformanceBean.ValueBean, P>
        implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    private StockBaseInfo stockInfo;
    /**
     * initViews replaces this default with the query_type argument, which then picks the header
     * title and is sent with every request.
     */
    private String queryType = "3";
    private TextView fmNameView;

    /**
     * Static accessor that lets PerformanceObserver set the benchmark name once a response
     * arrives; the view stays null until initViews has run.
     */
    static TextView getFmNameView(ProfilePerformanceListFragment fragment) {
        return fragment.fmNameView;
    }

    @Override
    protected void initViews(View parent) {
        stockInfo = getArguments().getParcelable("stock_base_info");
        queryType = getArguments().getString("query_type");
        super.initViews(parent);
        LayoutInflater inflater = getLayoutInflater();
        View head;
        if (!Objects.nonNull(inflater)) {
            head = inflater.inflate(R.layout.qt_head_profile_performance, (ViewGroup) parent, false);
        } else {
            head = XMLParseInstrumentation.inflate(inflater, R.layout.qt_head_profile_performance, (ViewGroup) parent, false);
        }
        TextView titleView = head.findViewById(R.id.tv_title);
        fmNameView = head.findViewById(R.id.tv_fm_name);
        // Query type "4" gives the yearly title, and any other value, null included, gives the
        // monthly one.
        if ("4".equals(queryType)) {
            titleView.setText(ResourceUtils.getStringById(R.string.qt_etf_yearly));
        }else{
            titleView.setText(ResourceUtils.getStringById(R.string.qt_etf_monthly));
        }
        adapter.setHeaderView(head);
        if(ThemeMode.isDarkTheme()){
            parent.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
        }else{
            parent.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        }
    }

    @Override
    public void onLoadMore() {
        loadPerformance();
    }

    @Override
    public void onPtrRefresh() {
        reloadData();
    }

    @Override
    protected void convertItem(ItemViewHolder holder, ETFHistoryPerformanceBean.ValueBean item) {
        TextView title = (TextView) holder.findView(R.id.tv_title);
        RiseFallTextView etfVal = (RiseFallTextView) holder.findView(R.id.tv_etf_value);
        RiseFallTextView fnVal = (RiseFallTextView) holder.findView(R.id.tv_fm_value);

        title.setText(item.getDate());
        // The ETF value and the benchmark value each go through orDoubleDash, and each is coloured
        // by its own value.
        etfVal.setText(TextFormatUtils.orDoubleDash(item.getPerformance()));
        etfVal.setTextColorByRefer(item.getPerformance());
        fnVal.setText(TextFormatUtils.orDoubleDash(item.getPerformance_fm()));
        fnVal.setTextColorByRefer(item.getPerformance_fm());
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_profile_performance;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    /**
     * Shared by both refresh entry points; resetPaging runs first so the loadedCount sent by
     * loadPerformance reflects the reset.
     */
    private void reloadData(){
        resetPaging();
        loadPerformance();
    }

    private void loadPerformance() {
        // The offset is loadedCount and the size is pageSize, both kept by the base class, and
        // stockInfo must already be set by initViews or this throws a NullPointerException.
        ApiLocator.getEtfApi().queryEtfHistoryPerformance(stockInfo.stockCode,
                String.valueOf(stockInfo.dataType),  queryType, loadedCount, pageSize).request(new PerformanceObserver(this));
    }

    @Override
    public View getScrollableView() {
        // The list itself is the view handed to ScrollableHelper.
        return recyclerView;
    }

}
