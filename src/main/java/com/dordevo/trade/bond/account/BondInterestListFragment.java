/*
 * Paged list of accrued bond interest records for one currency, opened in a common activity
 * through start. BaseListFragment drives the paging: loadData requests 20 records per page,
 * InterestPageCallback hands each page to onDataLoaded, and hasMoreData decides whether paging
 * continues. Rows are grouped under a year-month key taken from the execute date. After binding,
 * each row decides whether the bond name fits on the same line as the coupon rate and due date.
 */
package com.dordevo.trade.bond.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.trade.R;
import com.dordevo.trade.bond.bean.MorePageBean;
import com.dordevo.trade.common.baseactivity.TransCommonActivity;
import com.dordevo.trade.common.basefragment.BaseListFragment;
import com.dordevo.trade.fund.account.util.ICurrencyType;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.title.HsTitleBar;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import api2.TradeApiFactory;

import app.trade.fund.CurrencyTypes;

import handler.HandlerUtil;

public class BondInterestListFragment extends BaseListFragment<MorePageBean<BondInterestBean>,
        BondInterestBean> {

    public static BondInterestListFragment newInstance(Bundle arguments) {
        BondInterestListFragment fragment = new BondInterestListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static void start(Context context, Bundle arguments) {
        // Arguments are passed on unchanged; readArguments reads the currency from them.
        TransCommonActivity.start(context, BondInterestListFragment.class, arguments);
    }

    protected ICurrencyType currencyType;

    @Override
    protected void readArguments(Bundle args) {
        // The currency read here is what loadData sends to the server.
        currencyType = CurrencyTypes.currencyTypeFromBundle(args);
    }

    private HeaderFooterAdapter<BondInterestBean> adapter;

    @NonNull
    @Override
    protected HeaderFooterAdapter<BondInterestBean> getAdapter() {
        // Created lazily and reused, so each call returns the same adapter.
        if (adapter == null) {
            adapter = new InterestAdapter2(getContext());
        }
        return adapter;
    }

    class InterestAdapter2 extends HeaderFooterAdapter<BondInterestBean> {
        public InterestAdapter2(Context context) {
            super(context, R.layout.trans_bond_interest_item);
        }

        @Override
        protected void convert(final ItemViewHolder holder, BondInterestBean item) {
            // The coupon rate and due date share one text, separated by a space.
            String couponRate = item.getCouponRate() + " " + item.getDueDate();
            final LinearLayout flowLayout = (LinearLayout) holder.findView(R.id.flow_layout);
            final TextView couponRateTV = (TextView) holder.findView(R.id.couponRateTV);
            final TextView nameTV = (TextView) holder.findView(R.id.nameTV);
            final TextView nameMaxTV = (TextView) holder.findView(R.id.nameMaxTV);
            // Both widths are measured with each view's own paint, so the fit check below can
            // compare them with the row width.
            final int nameW = TextFormatUtils.measureTextWidth(nameTV.getPaint(), item.getName());
            final int couponRateW = TextFormatUtils.measureTextWidth(couponRateTV.getPaint(), couponRate);
            TextFormatUtils.setFormattedText(couponRateTV, couponRate);
            TextFormatUtils.setFormattedText(nameTV, item.getName());
            TextFormatUtils.setFormattedText(nameMaxTV, item.getName());
            holder.setTextOrDefault(R.id.executeDateTV, item.getExecuteDate());
            holder.setText3(R.id.amountTV, TextFormatUtils.formatDisplayNumber(item.getAmount()));

            // Posted rather than run inline, so flowLayout.getWidth() is read later instead of
            // during binding, when the width may still be 0.
            HandlerUtil.post(() -> {
                //债券名字和GB是在同一行，还是在2行显示
                int flowW = flowLayout.getWidth();
                // Example: a 200px name plus a 150px rate plus 5dp (15px at 3x density) is 365px,
                // so a 360px row switches to vertical with the full-name view, and a 400px row
                // stays horizontal.
                if (nameW + couponRateW + UiUtil.dipToPxInt(5) >= flowW) { //不能在同一行
                    flowLayout.setOrientation(LinearLayout.VERTICAL);
                    nameMaxTV.setVisibility(View.VISIBLE);
                    nameTV.setVisibility(View.GONE);
                } else { //可以在同一行
                    flowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    nameMaxTV.setVisibility(View.GONE);
                    nameTV.setVisibility(View.VISIBLE);
                }
            });


        }
    }

    @Override
    protected void loadData() {
        // page is the base class's current page, and the page size is 20.
        TradeApiFactory.financeApi().queryInterestList(currencyType.toString(), page, 20)
                .subscribe(new InterestPageCallback(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.ts_bond_interest_record));
        }
    }

    @Override
    protected String getGroupKey(BondInterestBean item) {
        if (item == null) return "";
        // In English the key is the year, a '-', then the month; otherwise the localized year and
        // month words follow each number. Missing parts become empty, so an empty execute date
        // yields only the separators.
        String year = LanguageUtils.isEnglishSelected()? "-" :
                ResourceUtils.getStringById(R.string.pickerview_year);
        String month = LanguageUtils.isEnglishSelected()? "" :
                ResourceUtils.getStringById(R.string.pickerview_month);
        String[] parts = TextUtils.isEmpty(item.getExecuteDate()) ? new String[]{} : item.getExecuteDate().split("-");
        String yearStr = parts.length > 0 ? parts[0] : "";
        String monthStr =parts.length > 1 ? parts[1] : "";
        return yearStr + year + monthStr + month;
    }

    @Override
    protected boolean hasMoreData(MorePageBean<BondInterestBean> data) {
        // A total of 0 is read as unknown and keeps paging; otherwise more data exists while the
        // adapter holds fewer items than the total, for example a total of 45 with 40 loaded gives
        // true.
        return data.getTotal() == 0 || data.getTotal() > getAdapter().getDataSize();
    }
}
