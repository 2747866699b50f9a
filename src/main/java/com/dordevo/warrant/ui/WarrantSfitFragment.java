/*
 * Shows a paged, sortable list of warrants for one underlying stock, fetched through WarrantApi
 * and bound row by row. initViews reads the stock from the fragment arguments, and every request
 * and row binding uses it, so it must run first. loadData, onLoadMore and onLoadingTimeout each
 * ask for a window of rows, sorted by orderField and orderDirection, and send the results to
 * different callbacks. convertItem formats each warrant, highlights the row named like the current
 * stock, and opens the tapped warrant's quote detail. Without realtime quotes, load-more is turned
 * off and visibleCount follows the size of the loaded list.
 */
package com.dordevo.warrant.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordevo.common.utils.SpanUtils;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.WarrantsBean;
import com.dordevo.warrant.net.APIKt;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.ReactRecyclerFragment;

import adapter.ItemViewHolder;
import warrantapi.WarrantApi;
import app.quotes.QuotesPermission;
import base.presenter.Presenter;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRefresh;

import java.math.BigDecimal;
import java.util.List;

public class WarrantSfitFragment<P extends Presenter> extends ReactRecyclerFragment<WarrantsBean, P> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    /**
     * 默认排序字段
     */
    protected String defaultSortKey = "warrantScore";

    /**
     * The underlying stock, read from the "stock_base_info" argument; it stays null until
     * initViews runs.
     */
    private StockBaseInfo stockBaseInfo;
    private TextView rankView;

    /**
     * Static, package-visible access to the private rankView for code in this package that holds a
     * fragment.
     */
    static TextView getRankView(WarrantSfitFragment fragment) {
        return fragment.rankView;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.header_warrantsfit;
    }

    @Override
    protected void onPreInitViews() {
        // Seeds the sort field before the views and the first request exist, so the first page
        // comes sorted by defaultSortKey.
        orderField = defaultSortKey;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        EventTracker2.logContextEvent(getContext(), "WarronDetails_WarrSele", "窝轮详情页_窝轮精选");
    }

    @Override
    protected void convertItem(final ItemViewHolder holder, final WarrantsBean bean) {
        final CustomTextView warrantsName = holder.findView(R.id.name);
        CustomTextView score = holder.findView(R.id.score_text);

        final CustomTextView warrantsCode = holder.findView(R.id.code);
        CustomTextView newPrice = holder.findView(R.id.zxj_text);
        CustomTextView zdf = holder.findView(R.id.zdf_text);
        CustomTextView cjl = holder.findView(R.id.cjl_text);
        CustomTextView strikePrice = holder.findView(R.id.xsj_text);
        CustomTextView costPrice = holder.findView(R.id.sjgg_text);
        CustomTextView priceProp = holder.findView(R.id.ggbl_text);
        CustomTextView premium = holder.findView(R.id.yj_text);
        CustomTextView recoveryPrice = holder.findView(R.id.shj_text);
        CustomTextView expirationDate = holder.findView(R.id.dqr_text);
        CustomTextView outInLimit = holder.findView(R.id.jnjw_text);
        CustomTextView spread = holder.findView(R.id.jhb_text);
        CustomTextView impliedVolatilization = holder.findView(R.id.ysbf_text);
        CustomTextView exchangeProp = holder.findView(R.id.hgbl_text);
        // A null or blank volume is shown as a formatted zero. Any other volume must be a numeric
        // string, because new BigDecimal throws NumberFormatException on anything else.
        String cjlValues;
        if (bean.volume == null || bean.volume.trim().length() == 0) {
            cjlValues = TextFormatUtils.formatCompactAbbrev(new BigDecimal("0"), 3);
        } else {
            cjlValues = TextFormatUtils.formatCompactAbbrev(new BigDecimal(bean.volume), 3);
        }
        // Only statuses "1", "4" and "5" reach setStatusIcon as they are. Any other value,
        // including null or empty, is shown with the icon for "0".
        if (!TextUtils.isEmpty(bean.status)) {
            if (bean.status.equals("1") || bean.status.equals("4") || bean.status.equals("5")) {
                StockCodeUtils.setStatusIcon(warrantsCode, bean.status);
            } else {
                StockCodeUtils.setStatusIcon(warrantsCode, "0");
            }
        } else {
            StockCodeUtils.setStatusIcon(warrantsCode, "0");
        }
        warrantsName.setText(bean.name);

        warrantsCode.setText(StockCodeUtils.stripExchangeSuffix(bean.securityCode));
        score.setText(bean.getWarrantScore());

        newPrice.setText(TextFormatUtils.orDoubleDash(bean.lastPrice));

        // The change is formatted as a signed percent, with "-" when it can't be, and then passes
        // through orDoubleDash like the other cells.
        zdf.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.signedPercentOrFallback(bean.highAndLowLimited, "-")));
        cjl.setText(cjlValues);
        strikePrice.setText(TextFormatUtils.orDoubleDash(bean.strikePrice));
        costPrice.setText(TextFormatUtils.orDoubleDash(bean.leverage));
        priceProp.setText(TextFormatUtils.orDoubleDash(bean.leverageRatio));
        premium.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(bean.premium, 2)));
        recoveryPrice.setText(TextFormatUtils.orDoubleDash(bean.recoveryPrice));
        expirationDate.setText(TextFormatUtils.formatDateYmd(bean.dueDate));
        spread.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(bean.streetGoodRatio, 2)));
        outInLimit.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(bean.priceInOut, 2)));
        impliedVolatilization.setText(TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(bean.impliedVolatili, 2)));
        exchangeProp.setText(TextFormatUtils.orDoubleDash(bean.exchangeRate));
        // Price and change both take their colour from highAndLowLimited, so they always share one
        // colour.
        newPrice.setTextColor(ColorUtils2.getTextColor(activity, bean.highAndLowLimited));
        zdf.setTextColor(ColorUtils2.getTextColor(activity, bean.highAndLowLimited));

        // Marks the row whose name equals the current stock's name. When the stock has no name,
        // the background is not set here at all.
        if (!TextUtils.isEmpty(stockBaseInfo.stockName)) {
            if (bean.name.equals(stockBaseInfo.stockName)) {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.single_warrant_check));
            } else {
                holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
            }
        }
        // The same listener is set on both R.id.first and R.id.hsv_item, so a tap on either part
        // of the row opens the same warrant.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleWarrantClick(bean);
            }
        };
        holder.setOnClickListener2(R.id.first, onClickListener);
        holder.setOnClickListener2(R.id.hsv_item, onClickListener);
    }

    @Override
    public void onDataLoaded(List<WarrantsBean> data) {
        // Runs after the base class has handled the page. visibleCount records how many rows were
        // delivered, and null data leaves it unchanged.
        super.onDataLoaded(data);
        // 无实时权限时禁用加载更多
        if (QuotesConfig.INSTANCE.isNoRealtime()) {
            loadMoreContainer.loadMoreFinish(false, false);
            if (data != null) {
                visibleCount = data.size();
            }
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_warrantsfit;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.warrantsfit_recyler_list;
    }

    @Override
    public View getScrollableView() {
        // Gives ScrollableHelper the recycler view as the view whose scroll it tracks.
        return recyclerView;
    }

    @Override
    protected void initPtrLayout(View view) {
        super.initPtrLayout(view);

        // Because checkCanDoRefresh returns false, the pull gesture never starts a refresh.
        // Refreshes come through onPtrRefresh, and onRefreshBegin still routes any started refresh
        // to onRefresh.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    @Override
    protected View inflateTopLayout(View topView) {
        // A ViewStub can be inflated only once; a second inflate() throws IllegalStateException,
        // so this must run at most once per view.
        FrameLayout topViewContainer = (FrameLayout) topViewStub.inflate();
        topViewContainer.addView(topView);
        return topViewContainer;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        // The arguments must be present and carry "stock_base_info"; every later request and row
        // binding dereferences stockBaseInfo.
        stockBaseInfo = this.getArguments().getParcelable("stock_base_info");
        rankView = rootView.findViewById(R.id.tv_rank);

        rootView.findViewById(R.id.question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleQuestionClick();
            }
        });
    }

    @Override
    public void loadData() {
        WarrantApi API = APIKt.warrantApi();
        // Asks for pageSize rows starting at loadedCount; for example, pageSize 20 and loadedCount
        // 40 fetch rows 40 to 59. RefreshCallback2.Sfit handles the result.
        API.requestWarrantSelection(stockBaseInfo.stockCode, stockBaseInfo.dataType, pageSize, loadedCount, orderDirection, orderField).subscribe(new RefreshCallback2.Sfit(this));
    }

    @Override
    public void onLoadMore() {
        WarrantApi API = APIKt.warrantApi();
        // The request starts at lastPageStart with a count of preloadThreshold,
        // e.g. start 20 and threshold 10 ask for 10 rows from 20.
        API.requestWarrantSelection(stockBaseInfo.stockCode, stockBaseInfo.dataType, preloadThreshold, lastPageStart, orderDirection, orderField).subscribe(new LoadMoreCallback2.Sfit(this));
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    public void onLoadingTimeout() {
        // With realtime enabled, it re-requests the window now on screen, visibleCount rows from
        // firstVisibleIndex; for example, index 15 and count 10 fetch rows 15 to 24.
        // AppendCallback then replaces the visible data. Without realtime it does nothing.
        if (QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            WarrantApi API = APIKt.warrantApi();
            API.requestWarrantSelection(stockBaseInfo.stockCode, stockBaseInfo.dataType, visibleCount, firstVisibleIndex, orderDirection, orderField).subscribe(new AppendCallback(this));
        }
    }

    private void handleWarrantClick(WarrantsBean bean) {
        openStockDetail(bean);
    }

    private void openStockDetail(WarrantsBean info) {
        String dataType = info.dataType;
        String stockCode = info.getSecurityCode();
        String stockName = info.getName();

        // Without a dataType the detail page can't be addressed, so a tap on such a row does
        // nothing.
        if (TextFormatUtils.isBlank(dataType)) {
            return;
        }

        StockBaseInfo stock = new StockBaseInfo();
        // A missing code or name becomes the double-dash placeholder. The string dataType is
        // converted to the int field with parseIntOrZero.
        stock.stockCode = TextFormatUtils.orDoubleDash(stockCode);
        stock.stockName = TextFormatUtils.orDoubleDash(stockName);
        stock.dataType = TextFormatUtils.parseIntOrZero(dataType);
        ProviderHub.openQuotesDetail(activity, stock);
    }

    private void handleQuestionClick() {
        showTipDialog();
    }

    private void showTipDialog() {
        View view = View.inflate(getActivity(), R.layout.warrant_sift_tip_dialog, null);
        TextView desc = view.findViewById(R.id.desc);
        // Builds the tip text from three string resources. Only the middle one is a clickable span
        // in #4f70ff, and it opens the H5 page held in docAlgorithmWarrantScore.
        SpanUtils.with(desc)
                .append(ResourceUtils.getStringById(R.string.warrant_tip_warning1))
                .append(ResourceUtils.getStringById(R.string.warrant_hs_caculate))
                .setClickSpan(ColorUtils2.parseColor("#4f70ff"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().docAlgorithmWarrantScore);
                    }
                })
                .append(ResourceUtils.getStringById(R.string.warrant_tip_warning2))
                .create();
        // Shows the tip under the R.string.warrant_sift title. The dialog can be dismissed, and
        // its right button only closes it.
        final DialogWidget dialog = new DialogWidget(activity);
        dialog.showCustomView(this.getString(R.string.warrant_sift), true, false, view);
        dialog.setCancelButton();
        dialog.setDismissable(true);
        dialog.setRightButton(this.getString(R.string.ts_stock_comfirm_dialog), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
