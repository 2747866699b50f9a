/*
 * Shows the US ETF constituents page. It stacks a UsEtfComponent10Fragment and a UsEtfHyFragment
 * under one scroll view, next to a LoadingStatusView. Both children get this fragment's own
 * arguments. The public show*State methods switch between empty, failed and success displays by
 * hiding or showing the data view, and tapping the failed view reloads both children.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.dordevo.quotes.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import app.ui.click.SingleClickListener;

/**
 * <p>美股ETF个股详情——组成标的与行业</p>
 */
public class SingleComponentUsFragment extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {

    private StockBaseInfo stockBaseInfo;
    private UsEtfComponent10Fragment componentFragment;
    private UsEtfHyFragment hyFragment;
    private NestedScrollView scrollView;
    private LoadingStatusView statusView;
    private View dataView;

    /**
     * 重新加载数据
     */
    private void reload() {
        // Reload asks both children to fetch again, the components first and then the industry
        // data.
        componentFragment.loadPage();
        hyFragment.loadData();
    }

    public void showEmptyState() {
        // Both the empty and failed states hide the data view, so only success shows the children.
        statusView.empty();
        dataView.setVisibility(View.GONE);
    }

    public void showFailedState() {
        statusView.failed();
        dataView.setVisibility(View.GONE);
    }

    public void showSuccessState() {
        statusView.success();
        dataView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_component_us, container, false);

        scrollView = view.findViewById(R.id.scroll);
        statusView = view.findViewById(R.id.empty);
        dataView = view.findViewById(R.id.data);
        statusView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                reload();
            }
        });

        Bundle args = getArguments();

        // 组成标的 Fragment
        stockBaseInfo = args.getParcelable("stock_base_info");

        componentFragment = new UsEtfComponent10Fragment();
        // The same Bundle goes to both children and is also read here, so each child gets
        // "stock_base_info" from it.
        componentFragment.setArguments(args);
        replaceChildFragment(R.id.component, componentFragment, null, false);

        // 行业概念 Fragment
        hyFragment = new UsEtfHyFragment();
        hyFragment.setArguments(args);
        replaceChildFragment(R.id.hy, hyFragment, null, false);

        return view;
    }
}
