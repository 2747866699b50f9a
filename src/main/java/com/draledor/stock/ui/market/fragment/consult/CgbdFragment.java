/*
 * Lists shareholding changes for one stock, each row showing the gd, bd and rq text of a CGBDBean.
 * onAttach reads the StockBaseInfo from the arguments, and initViews, notifyVisible and
 * loadShareholderChanges all use it, so they need onAttach to have run first. onRefresh requests
 * the list from the QuoteService, and CgbdDataCallback passes the result to onDataLoaded or the
 * failure to showError.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.market.CGBDBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerFragment;

import app.api.market.ApiLocator;
import app.api.market.QuoteService;
import app.tracking2.CompanyProfileTracker;
import base.presenter.Presenter;
import adapter.ItemViewHolder;

/**
 * 持股变动
 */
public class CgbdFragment<P extends Presenter> extends RecyclerFragment<CGBDBean,P> {

    private StockBaseInfo stockBaseInfo;

    private void loadShareholderChanges() {
        QuoteService quoteService = ApiLocator.getFuturesApi();
        quoteService.getCgbdList(stockBaseInfo.stockCode, stockBaseInfo.dataType)
                .subscribe(new CgbdDataCallback(this));
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Sends the tracking event on every visibility change, whether visible is true or false.
        CompanyProfileTracker.trackProfileView("持股变动",stockBaseInfo.stockCode,
                TextFormatUtils.toStringOrEmpty(stockBaseInfo.dataType));
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_item_cgbd;
    }

    @Override
    protected int getLoadMode() {
        return 2;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_cgbd;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        TextView changeTextView = view.findViewById(R.ViewIds.change_tittle);

        // 三板
        if (StockCodeUtils.isThirdMarket(stockBaseInfo.dataType)) {
            // Third-market stocks get the qypl_bd_unit title; all others get qypl_bd.
            changeTextView.setText(ResourceUtils.getStringById(R.string.qypl_bd_unit));
        } else {
            changeTextView.setText(ResourceUtils.getStringById(R.string.qypl_bd));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // There is no null check here, so the arguments must hold a StockBaseInfo under this key
        // before views are built or data is loaded.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
    }

    @Override
    public void onRefresh() {
        loadShareholderChanges();
    }

    @Override
    protected void convertItem(ItemViewHolder viewHolder, CGBDBean item) {
        TextView gd = (TextView) viewHolder.findView(R.ViewIds.cgbd_gd);
        TextView bd = (TextView) viewHolder.findView(R.ViewIds.cgbd_bd);
        TextView rq = (TextView) viewHolder.findView(R.ViewIds.cgbd_rq);
        gd.setText(item.gd);
        bd.setText(item.bd);
        rq.setText(item.rq);
    }
}
