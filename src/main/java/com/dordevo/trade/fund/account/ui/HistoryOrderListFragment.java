/*
 * Shows historical fund order records as a paged list grouped by year on top of
 * BaseFundListFragment. loadData requests pages of 20 records, and ListResponseCallback appends
 * them. OrderAdapter then binds each record through fillRow, which picks a trade style by side and
 * fills the badge, amounts, dates and reason tip. Selection changes, data changes and visibility
 * changes all send the same tracking report built from the selected types and period code.
 */
package com.dordevo.trade.fund.account.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.trade.R;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.fund.account.bean.HisOrderListBean;
import com.dordevo.trade.fund.account.bean.HisOrderListBean.HisOrderBean;
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recyclerView.group.GroupItemDecoration;
import com.draledor.controls.title.HsTitleBar;

import java.util.Date;

import api2.TradeApiFactory;
import trade.binding.ApplyRecordItemBinding;
import app.ui.click.SingleClickListener;
import app.trade.fund.TradeNavigator;
import app.trade.fund.TradeTypeStyle;
import app.trade.fund.TradeTypeStyles;

import org.jetbrains.annotations.NotNull;

public class HistoryOrderListFragment extends BaseFundListFragment<HisOrderListBean, HisOrderListBean.HisOrderBean, HistoryOrderListFragment.OrderViewHolder2> {
    /**
     * Created lazily on first getTheAdapter call and then reused, so the base class and this
     * fragment always work with the same adapter instance.
     */
    private ItemAdapter adapter;
    private final boolean pendingRefresh = false;
    /**
     * Every view is set in both its shown and hidden state because RecyclerView reuses holders.
     * Without that reset, a hidden second value or reason from an earlier row would leak into the
     * next one.
     */
    private void fillRow(@NonNull ApplyRecordItemBinding binding, @NonNull HisOrderBean item, @NonNull TradeTypeStyle style) {
        // 交易类型徽章
        binding.operationTV.setBackgroundResource(style.drawableRes);
        binding.operationTV.setText(style.titleRes);
        binding.operationTV.setTextColor(ResourceUtils.getColor(style.colorRes));

        // 基金名称
        binding.fundNameTV.setText(valueOrDefault(item.getProductName()));

        // 状态颜色与描述
        int statusColor = TradeTypeStyles.colorForAmount(false, item.getStatus());
        binding.statusTV.setTextColor(ResourceUtils.getColor(statusColor));
        binding.statusTV.setText(valueOrDefault(item.getStatusDesc()));

        // 日期标签
        binding.expectTitleTV.setText(ResourceUtils.getStringById(style.dateLabelRes));

        // 金额/份额行：根据交易方向和产品类型构建展示参数
        RowDisplay row = buildRowDisplay(item, style);
        binding.purchaseOrRedemptionTV.setText(row.label);
        binding.valueTV.setText(row.firstValue);
        if (row.showSecond) {
            binding.valueTV2.setVisibility(View.VISIBLE);
            binding.valueTV2.setText(row.secondValue);
        } else {
            binding.valueTV2.setVisibility(View.GONE);
        }

        // 确认日期或到账日期
        binding.accountDateTV.setText(formatDateText(item, style));
        // 申请日期
        String formatDate = formatApplyTime(item.getApplyDate());
        binding.applicationDateTV.setText(formatDate);

        // 系统赎回/申购原因提示（有原因时显示）
        showRedeemTips(binding.tvReason, binding.spaceReasonBottom, item);
    }

    /**
     * 行展示参数，由 buildRowDisplay 生成，供 fillRow 绑定到各 View
     */
    private static class RowDisplay {
        int label;          // 金额/份额标签字符串资源 id
        String firstValue;  // 主值（委托金额 / 申请份额）
        String secondValue; // 副值（购买份额 / 到账本金）
        boolean showSecond; // 是否显示第二个 TextView
    }

    /**
     * Null or empty reason hides both the tip and its bottom spacer. Otherwise, side 2 uses the
     * redemption template and any other side uses the subscription template, each with the reason
     * inserted.
     */
    private void showRedeemTips(@NonNull TextView tvReason, @NonNull View spaceReasonBottom, @NonNull HisOrderBean item) {
        String redeemReason = item.getRedeemReason();
        if (TextUtils.isEmpty(redeemReason)) {
            tvReason.setVisibility(View.GONE);
            spaceReasonBottom.setVisibility(View.GONE);
        } else {
            String tips;
            if (item.getSide() == 2) {
                tips = ResourceUtils.getFormattedString(R.string.ts_fund_system_redemption_tips, redeemReason);
            } else {
                tips = ResourceUtils.getFormattedString(R.string.ts_fund_system_subscription_tips, redeemReason);
            }
            tvReason.setText(tips);
            tvReason.setVisibility(View.VISIBLE);
            spaceReasonBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buy-style rows show the confirm date and all others show the money return date, both as
     * month-day. An empty result falls back to the default placeholder.
     */
    private String formatDateText(@NonNull HisOrderBean item, @NonNull TradeTypeStyle style) {
        String dateText;
        if (style.isBuy()) {
            // 申购：显示确认日期
            dateText = TradeTypeStyles.formatTimestamp(item.getConfirmDate(), "MM-dd");
        } else {
            // 赎回：显示到账日期
            dateText = TradeTypeStyles.formatTimestamp(item.getMoneyReturnDate(), "MM-dd");
        }
        dateText = valueOrDefault(dateText);
        return dateText;
    }

    /**
     * 根据交易方向、产品类型、申购方式与赎回方式构建行展示参数。
     */
    private RowDisplay buildRowDisplay(@NonNull HisOrderBean item, @NonNull TradeTypeStyle style) {
        RowDisplay row = new RowDisplay();
        if (style.isBuy()) {
            if (item.getProductType() != 3 && TextUtils.equals(item.getPurchaseWay(), "0")) {
                row.label = style.shareLabelRes;
                row.firstValue = formatAmount(item.getEntrustBalance());
                row.secondValue = formatAmount(item.getBuyShares());
                // The second value is computed even when showSecond is false; fillRow simply hides
                // its view.
                row.showSecond = true;
            } else {
                row.label = style.amountLabelRes;
                row.firstValue = formatAmount(item.getEntrustBalance());
                row.secondValue = formatAmount(item.getBuyShares());
                row.showSecond = false;
            }
        } else {
            if (item.getRedeemWay() == 0) {
                row.label = style.amountLabelRes;
                row.firstValue = formatAmount(item.getEntrustBalance());
                row.secondValue = formatAmount(item.getReturnBalance());
                row.showSecond = true;
            } else if (item.getRedeemWay() == 1) {
                row.label = style.shareLabelRes;
                row.firstValue = formatAmount(item.getApplyShares());
                row.secondValue = formatAmount(item.getReturnBalance());
                row.showSecond = true;
            } else {
                row.label = style.amountLabelRes;
                row.firstValue = formatAmount(item.getEntrustBalance());
                row.secondValue = formatAmount(item.getReturnBalance());
                row.showSecond = false;
            }

        }
        return row;
    }

    /**
     * The apply date is reduced to year-month-day and compared with today. A same-day order shows
     * only the time, such as "09:30", while an older one shows month-day plus time. An empty
     * result becomes the default placeholder.
     */
    private String formatApplyTime(String date) {
        String time;
        String finger = TradeTypeStyles.formatTimestamp(date, "yyyy-MM-dd");
        if (TextUtils.equals(finger, DateUtil2.formatNow("yyyy-MM-dd"))) {
            time = TradeTypeStyles.formatTimestamp(date, "HH:mm");
        } else {
            time = TradeTypeStyles.formatTimestamp(date, "MM-dd HH:mm");
        }
        return valueOrDefault(time);
    }

    private String valueOrDefault(String value) {
        // Null and empty strings both map to the default_value resource text.
        return TextUtils.isEmpty(value) ? ResourceUtils.getStringById(R.string.default_value) : value;
    }

    private String formatAmount(String amount) {
        return StringUtils2.formatGroupedTwoDecimalsOrDefault(amount);
    }

    @NonNull
    @Override
    protected ItemAdapter getTheAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    private ItemAdapter createAdapter() {
        return new OrderAdapter();
    }

    /**
     * Looks the view up under the binding root and hides it only if the layout contains it, so a
     * layout without that view is left alone.
     */
    private void hideTopHead() {
        View fundTopHead = binding.getRoot().findViewById(R.ViewIds.fundTopHead);
        if (fundTopHead != null) {
            fundTopHead.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDataChanged() {
        ConditionOrderTracker.instance.reportApplicationRecordsDetailView(
                joinSelectedTypes(),
                getPeriodTypeCode());
    }

    @Override
    protected void onSelectionChanged() {
        ConditionOrderTracker.instance.reportApplicationRecordsDetailView(
                joinSelectedTypes(),
                getPeriodTypeCode());
    }

    @Override
    protected void loadData() {
        // The page size is fixed at 20, and lastItemKey comes from the base class. The response
        // goes to ListResponseCallback, which appends rows or shows the result state.
        TradeApiFactory.tradeConfigApi().queryHisOrderList(
                        getRequestCurrencyCode(),
                        joinSelectedTypes(),
                        getSelectedProductId(),
                        endDate, startDate, lastItemKey, 20)
                .subscribe(new ListResponseCallback(this));
    }

    @Override
    protected void bindListeners() {
        // Runs after the base listeners are bound, so the top header is hidden once the base setup
        // is done.
        super.bindListeners();
        hideTopHead();
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        if (isVisible) {
            HsTitleBar titleBar = getHsTitleBar();
            if (titleBar != null) {
                titleBar.setTitleText(getString(R.string.ts_fund_history_apply_record));
            }
        }
        // Runs for both showing and hiding; only the title update is limited to the visible case.
        ConditionOrderTracker.instance.reportApplicationRecordsDetailView(
                joinSelectedTypes(),
                getPeriodTypeCode());
    }

    @Override
    protected String getGroupKey(HisOrderBean item) {
        String yearEn = ResourceUtils.getStringById(R.string.year_en_empty);
        // Rows are grouped by the four-digit year of their apply date followed by a resource
        // suffix, so every order from the same year shares one header.
        return TradeTypeStyles.formatTimestamp(item.getApplyDate(), "yyyy") + yearEn;
    }

    @Override
    protected String getItemKey(HisOrderBean item) {
        // Uses sinceId as each row's identity key, so rows with the same sinceId share one key.
        return item.getSinceId();
    }

    @Override
    protected void bindGroupHeader(GroupItemDecoration.HeaderViewHolder holder, int position) {
        // The base header is bound first so that hiding the pinned view afterwards is not undone
        // by the base binding.
        super.bindGroupHeader(holder, position);
        View viewById = holder.getView(R.ViewIds.pinned_change_last);
        if (viewById != null) {
            viewById.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    protected Date getChoiceFromDate() {
        // The date choice starts from yesterday rather than today.
        return DateUtil2.getYesterday();
    }

    @Override
    protected String getQType() {
        return "order";
    }

    private class OrderAdapter extends ItemAdapter {


        @Override
        protected void bindItem(@NonNull OrderViewHolder2 holder, @NonNull HisOrderBean item, int realPosition) {
            // The style is chosen from the record's side, and that one style drives the badge,
            // labels and date choice in fillRow.
            TradeTypeStyle style = TradeTypeStyles.styleFor(item.getSide());
            fillRow(holder.binding, item, style);
            // 点击跳转基金订单详情
            holder.itemView.setOnClickListener(new OrderClickListener(item));
        }

        private class OrderClickListener extends SingleClickListener {
            private final HisOrderBean item;

            OrderClickListener(HisOrderBean item) {
                this.item = item;
            }

            @Override
            public void onMultiClick(View v) {
                // Opens the order detail by order number first, then sends the click report with
                // the product id and status.
                TradeNavigator.openFundOrder(getActivity(), item.getOrderNo());
                ConditionOrderTracker.instance.reportApplicationRecordsDetailClick(
                        item.getProductId(),
                        item.getStatus()
                );
            }
        }

        @NonNull
        @Override
        public OrderViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent, because RecyclerView adds the item view
            // itself.
            ApplyRecordItemBinding binding = ApplyRecordItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new OrderViewHolder2(binding);
        }
    }

    static class OrderViewHolder2 extends RecyclerView.ViewHolder {
        final ApplyRecordItemBinding binding;

        public OrderViewHolder2(@NonNull ApplyRecordItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Hidden once when the holder is created. fillRow never touches this button, so it
            // stays hidden across rebinds.
            binding.AdditionalPurchaseBtn.setVisibility(View.GONE);
        }
    }

}
