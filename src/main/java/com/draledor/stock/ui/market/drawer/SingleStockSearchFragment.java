/*
 * Adapts the shared stock search results list for the drawer. Clicks are reported to two trackers,
 * option chain rows show an options label in place of the code, the item and list layouts come
 * from the quotes module, and spacing and header height depend on orientation.
 */
package com.draledor.stock.ui.market.drawer;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.db.OptionsChainBean;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.ui.market.detail.StockPageTracker;

@Instrumented
public class SingleStockSearchFragment extends com.dordevo.search.base.SearchFragment {
    @Override
    protected void openStockDetail(StockBean stockInfo, String searchWord) {
        // The base class opens the detail first, then the click is reported to both trackers with
        // the search word left out.
        super.openStockDetail(stockInfo, searchWord);
        StockDetailTracker.reportOtherStockClick(stockInfo.getWindCode(), stockInfo.getStockName(), stockInfo.getDataType(), "个股右侧搜索位");
        // Reports 1 here, while onItemAfterClick reports 2 for the same result label, so the two
        // events stay distinct.
        StockPageTracker.trackSidelistStockClick("搜索结果",1, stockInfo.getWindCode());
    }

    @Override
    protected void onItemAfterClick(StockBean stockInfo) {
        StockPageTracker.trackSidelistStockClick("搜索结果",2, stockInfo.getWindCode());
    }

    @Override
    protected void applyItemTextStyle(StockBean bean, TextView stockCode) {
        // Option chain rows show a fixed options label at 10dp, and other rows keep their code
        // text at 11dp. Both use the secondary text colour.
        if (bean instanceof OptionsChainBean) {
            stockCode.setText(ResourceUtils.getStringById(R.string.qt_options));
            stockCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            stockCode.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        } else {
            stockCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            stockCode.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        }
    }

    @Override
    public void showEmpty3() {
        // Shown when a search returns no stocks.
        showEmptyMessage(ResourceUtils.getStringById(com.dordevo.quotes.R.string.no_stock_search_info));
    }

    @Override
    protected int getItemLayoutRes() {
        return com.dordevo.quotes.R.layout.qt_listitem_search_stock;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        boolean isLand = false;
        int space = 0;
        int orientation = getResources().getConfiguration().orientation;
        // Landscape gets 5dp spacing with a divider, and portrait gets 15dp spacing with no
        // divider.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            space = UiUtil.dipToPxInt(5);
            isLand = true;
        } else {
            space = UiUtil.dipToPxInt(15);
        }
        return new SpaceItemDecoration.Builder2()
                .setShowDivider(isLand)
                .setSpace(space)
                .build();
    }

    @Override
    protected int getLayoutRes() {
        return com.dordevo.quotes.R.layout.qt_search_base_recyler_list;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Inflated with no parent, so the layout params must be set by hand below as RecyclerView
        // params before the header goes into the list.
        View topHeader = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()), com.dordevo.quotes.R.layout.qt_view_drawer_header, null);
        TextView text = topHeader.findViewById(com.dordevo.quotes.R.ViewIds.text);
        ImageView clear = topHeader.findViewById(com.dordevo.quotes.R.ViewIds.clear);
        text.setText(com.dordevo.quotes.R.string.qt_search_result);
        // The clear icon is hidden because this header only labels the results.
        clear.setVisibility(View.GONE);
        int orientation = getResources().getConfiguration().orientation;
        boolean isLand = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Height is 24dp in landscape and 40dp in portrait, with the width matching the list.
        topHeader.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, isLand ? UiUtil.dipToPxInt(24) : UiUtil.dipToPxInt(40)));
        inflateTopLayout(topHeader);
    }
}
