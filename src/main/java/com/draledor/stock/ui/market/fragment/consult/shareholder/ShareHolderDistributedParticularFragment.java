/*
 * Shows a paged list of one stock's shareholders, filtered by investor type, with a header that
 * holds the type selector, an investor count and an update date. parseArgs stores the stock info
 * and the starting type id, and the header fetch and every list query use both. The header builds
 * one radio button per type returned by the server, after a leading "all" entry. Picking a button
 * stores its id and refreshes. loadData fetches the first page and the header count, onLoadMore
 * appends later pages with the same filter and sort, and tapping a row opens that investor's
 * detail screen.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.InvestorNumBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.ShareholderAllInvestorTypeBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.ShareholderHoldBean;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import base.presenter.Presenter;
import text.percent.PercentFormatter2;

import in.srain.cube.views.ptr.PtrRefresh;

import org.jetbrains.annotations.NotNull;

/**
 * 股东分布
 */
public class ShareHolderDistributedParticularFragment<P extends Presenter> extends ReactRecyclerFragment<ShareholderHoldBean.ShareholderHoldContent, P> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    /**
     * Filled with the investor count each time loadData's count request succeeds.
     */
    private TextView calcInvestorView;
    private TextView timeView;
    private StockBaseInfo stockBaseInfo;
    /**
     * The type filter sent with every query; the "all" entry's tag is an empty string, so the
     * empty default matches it.
     */
    private String investorTypeId;

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_shareholder_distributed_particular_header;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_shareholder_distributed_particular;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, ShareholderHoldBean.ShareholderHoldContent content) {
        final TextView mName = holder.findView(R.ViewIds.mName);
        final RiseFallTextView tv_hold_number = holder.findView(R.ViewIds.tv_hold_number);
        final RiseFallTextView tv_hold_percent = holder.findView(R.ViewIds.tv_hold_percent);
        final RiseFallTextView tv_recent_change = holder.findView(R.ViewIds.tv_recent_change);
        final RiseFallTextView tv_job_title = holder.findView(R.ViewIds.tv_job_title);
        final RiseFallTextView tv_change_percent = holder.findView(R.ViewIds.tv_change_percent);
        final RiseFallTextView tv_declare_time = holder.findView(R.ViewIds.tv_declare_time);

        // Missing text fields show a double dash instead of being left blank.
        mName.setText(TextFormatUtils.orDoubleDash(content.getInvestorName()));
        tv_hold_number.setText(TextFormatUtils.orDoubleDash(content.getSharesHeld()));
        tv_hold_percent.setText(TextFormatUtils.orDoubleDash(content.getSharesOutstandingPer()));
        // The held change and the chain ratio both get a sign and a text color taken from their
        // own value, with "--" as the fallback text.
        tv_recent_change.setText(PercentFormatter2.signedChange(content.getSharesHeldChange(), "--"));
        tv_recent_change.setTextColorByRefer(content.getSharesHeldChange(), true);
        tv_change_percent.setText(TextFormatUtils.signedIfPositive(content.getChainRatio(), "--"));
        tv_change_percent.setTextColorByRefer(content.getChainRatio());
        tv_job_title.setText(TextFormatUtils.orDoubleDash(content.getInvestorType()));
        tv_declare_time.setText(TextFormatUtils.orDoubleDash(content.getHoldingsDate()));
        // The listener is set again on every bind and captures this row's content, so a recycled
        // view opens the investor it now shows.
        holder.getItemView().setOnClickListener(view -> onHoldingClick(content, view));
    }


    private void onHoldingClick(ShareholderHoldBean.ShareholderHoldContent content,View view) {
        // Logs the stock's data type and code as strings, with "股东分布" marking which module was
        // tapped.
        EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击", new String[]{"datatype", "" + stockBaseInfo.dataType}, new String[]{"code", "" + stockBaseInfo.stockCode}, new String[]{"para", "股东分布"});
        // Passes this fragment's own argument bundle on, together with the tapped investor's id
        // and name.
        DistributedParticularFragment.start(getContext(),getArguments(),content.getInvestorId(),content.getInvestorName());
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        final RadioGroup radioGroup = headerView.findViewById(R.ViewIds.radio_group);
        calcInvestorView = headerView.findViewById(R.ViewIds.tv_calc_investor);
        timeView = headerView.findViewById(R.ViewIds.tv_time);
        ApiLocator.getEtfApi().queryAllInvestorType(stockBaseInfo.stockCode,stockBaseInfo.dataType + "").request(new ValueObserver<ShareholderAllInvestorTypeBean>() {
            @Override
            public void onResult(ShareholderAllInvestorTypeBean result) {
                // A synthetic "all" entry with an empty id is put first. For example, if the
                // server returns [A, B], the buttons become all (id 0), A (id 1) and B (id 2).
                ShareholderAllInvestorTypeBean.ShareholderAllInvestorTypeContent bean1=new ShareholderAllInvestorTypeBean.ShareholderAllInvestorTypeContent();
                bean1.setInvestorType(ResourceUtils.getStringById(R.string.all));
                bean1.setInvestorTypeId("");
                result.getList().add(0,bean1);
                for (int index = 0; index < result.getList().size(); index++) {
                    ShareholderAllInvestorTypeBean.ShareholderAllInvestorTypeContent bean=result.getList().get(index);
                    RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.item_etf_head_textview, radioGroup, false);
                    button.setText(bean.getInvestorType());
                    button.setTag(bean.getInvestorTypeId());
                    // Setting the id to the list index lets the change listener use checkedId
                    // directly as a child position.
                    button.setId(index);
                    radioGroup.addView(button);
                }
                // The button whose tag equals the current filter is checked before the listener is
                // attached, so this first selection does not trigger a refresh.
                for (int index = 0; index < radioGroup.getChildCount(); index++) {
                    final RadioButton child = (RadioButton) radioGroup.getChildAt(index);
                    if (investorTypeId.equals(child.getTag())) {
                        radioGroup.check(child.getId());
                        break;
                    }
                }

                // button ids equal their index in the group
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    // A null tag turns into a null filter, and onRefresh then reloads the list
                    // with the new value.
                    Object tag = group.getChildAt(checkedId).getTag();
                    investorTypeId = tag == null ? null : tag.toString();
                    onRefresh();
                });
            }
        });
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();

    }

    @Override
    public void onLoadMore() {
        // The next page starts at lastPageStart and asks for preloadThreshold rows, keeping the
        // current sort. It has no failure handler, so a failed page simply adds nothing.
        ApiLocator.getEtfApi().queryShareholders(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", investorTypeId, lastPageStart, preloadThreshold,orderDirection,orderField).request(new ValueObserver<ShareholderHoldBean>() {
            @Override
            public void onResult(ShareholderHoldBean result) {
                appendLoadMoreData(result.getList());
            }
        });
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh goes through the same refresh path as a type change.
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is sorted by percentage of outstanding shares unless orderField is changed
        // later.
        orderField="sharesOutstandingPer";
        view.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
    }



    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // The stock info comes from getArguments(), while the type id comes from args and defaults
        // to empty, which means "all".
        stockBaseInfo = (StockBaseInfo) getArguments().getParcelable("stock_base_info");
        investorTypeId = args.getString("investorTypeId", "");
        return super.parseArgs(context, args);
    }


    @Override
    protected void loadData() {
        // The first page starts at loadedCount with pageSize rows; if it fails, the error state is
        // shown.
        ApiLocator.getEtfApi().queryShareholders(stockBaseInfo.stockCode,stockBaseInfo.dataType + "",investorTypeId, loadedCount,pageSize,orderDirection,orderField).request(new ValueObserver<ShareholderHoldBean>() {
            @Override
            public void onResult(ShareholderHoldBean result) {
                onDataLoaded(result.getList());
            }

            @Override
            public void onFailed(String code, String error) {
                showError();
            }
        });
        // This runs in parallel with the list query. It has no failure handler, so on failure the
        // header keeps whatever text it had before.
        ApiLocator.getEtfApi().queryInvestorNum(stockBaseInfo.stockCode,stockBaseInfo.dataType + "",investorTypeId).request(new ValueObserver<InvestorNumBean>() {
            @Override
            public void onResult(@NonNull @NotNull InvestorNumBean investorNumBean) {
                calcInvestorView.setText(ResourceUtils.getFormattedString(R.string.qt_shareholder_investors_calc, investorNumBean.investorNum));
                timeView.setText(investorNumBean.getUpdateDate());
            }
        });
    }
}
