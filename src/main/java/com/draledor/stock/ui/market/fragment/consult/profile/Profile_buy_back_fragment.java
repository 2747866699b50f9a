/*
 * Hosts the buy-back price chart inside a scrolling stock profile page. onCreateView inflates the
 * layout, reads the stock from the arguments, and attaches a BuyBackMarkerView and a
 * BarChartRenderer2 to the LineView. loadData is run each time the fragment becomes visible and on
 * pull-to-refresh. Its result goes to BuyBackResultCallback, which reads the renderer, line view,
 * padding and root view through package-private getters. Visibility changes also schedule or
 * cancel a delayed log task.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.BuyBackBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ProfileUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;
import com.draledor.stock.ui.widget.chart.view.LineView;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import handler.HandlerUtil;
import stats.F10InfoLogTask;

@Instrumented
public class Profile_buy_back_fragment extends VisibleRectFragment implements PtrRefresh {
    private LineView lineView;
    private StockBaseInfo stockInfo;
    private View rootView;
    /**
     * Created on the first visibility change and reused, so removeCallbacks can cancel the same
     * instance that was posted.
     */
    private F10InfoLogTask refreshTask;
    /**
     * Set once in onCreateView; the result callback replaces only its data provider.
     */
    private BarChartRenderer2 chartServer;

    View getRootView() {
        return rootView;
    }

    BarChartRenderer2 getChartServer() {
        return chartServer;
    }

    LineView getLineView() {
        return lineView;
    }

    private void loadData() {
         // Every call subscribes a new callback, so overlapping loads each redraw the chart when
         // they finish; stockInfo must already be set by onCreateView.
         ApiLocator.getFuturesApi().listBuyBackPrices(stockInfo.stockCode).subscribe(new BuyBackResultCallback(this));
    }
 

    private BarChartRenderer2 initChartServer() {
        // The null check keeps a single renderer attached to lineView even if this is called
        // again.
        if (chartServer == null) {
            chartServer = new BarChartRenderer2<>(null);
            lineView.setBaseDrawServer(chartServer); 
        }
        return chartServer;
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // The request is repeated on every switch to visible.
        if (visible) {
            loadData();
        }
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        // Returns the view of the host activity's current fragment, or null when the host is not a
        // ScrollStockUI.
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }


    protected ChartPadding createStockChartEntity() {
        // These padding values are applied to the line view after each successful load.
        ChartPadding chartPadding = new ChartPadding();
        chartPadding.paddingLeft = UiUtil.dipToPxInt(1);
        chartPadding.paddingTop = UiUtil.dipToPxInt(15);
        chartPadding.paddingRight = UiUtil.dipToPxInt(31);
        chartPadding.paddingBottom = UiUtil.dipToPxInt(27);
        return chartPadding;
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        if (refreshTask == null) {
            // Built with the stock's code, type and a fixed page label, so it needs stockInfo from
            // onCreateView.
            refreshTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-回购均价与收盘价走势图");
        }
        // The log task runs after 3000 ms only if the fragment is still shown to the user; hiding
        // it earlier removes the pending post.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000);
        } else {
            HandlerUtil.getMainHandler().removeCallbacks(refreshTask);
        }
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "回购";
    }

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        return new int[]{ R.id.scrollableLayout, R.id.scroll_profile };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.qt_fragment_profile_buy_back;
        // 性能监控 SDK 插桩的 inflate
        rootView = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, container, false)
                : XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        // Throws if no arguments bundle was supplied.
        stockInfo = getArguments().getParcelable("stock_base_info");
        lineView = (LineView) rootView.findViewById(R.id.multi);
        View moreView = rootView.findViewById(R.id.more);
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("stock_base_info", stockInfo);
                // Opens ProfileUI at position 2 for the same stock.
                intent.putExtra("PROFILEPOSITION", 2);
                intent.setClass(activity, ProfileUI.class);
                startActivity(intent);
            }
        });
        MarkerView<BuyBackBean> markerView = new BuyBackMarkerView(activity, R.layout.marker_buy_back);
        // The marker needs the chart view, because getOffsetForDrawingAtPoint reads its width.
        markerView.setChartView(lineView);
        // This must run after lineView is found, because the renderer is attached to it.
        chartServer = initChartServer();
        chartServer.setMarkerView(markerView);
        return rootView;
    }


    @Override
    public void onPtrRefresh() {
        loadData();
    }


}
