/*
 * Shows two top-holder tables for one stock: an institution list and a fund list. Each table is
 * drawn as rows of the same four-column item layout inside its own LinearLayout. onCreateView
 * reads the stock from the fragment arguments, binds the views and starts both loads, and
 * pull-to-refresh runs the same loads again. Institution data arrives through FinancialDataFetcher
 * with separate success and failure callbacks, and fund data through the futures API with the
 * inner ShareHolderListCallback observer. Each fill method clears its container and falls back to
 * one no-data row. Visibility changes schedule or cancel a delayed HoldersLogTask.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldBean;
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldVosBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.ShareHolderDataBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ScrollStockUI;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import stats.HoldersLogTask;

import org.jetbrains.annotations.NotNull;

import handler.HandlerUtil;
import callback.ResultCallback;

import app.api.market.ApiLocator;
import app.etf.FinancialDataFetcher;

@Instrumented
public class ShareHolderFragment extends VisibleRectFragment implements PtrRefresh {

    /**
     * Receives one inflated row per institution holder and is filled only by fillInstitutionRows.
     */
    LinearLayout institutionsLayout;
    /**
     * Receives the fund rows and is filled only by fillFundRows.
     */
    LinearLayout fundsLayout;
    /**
     * Section wrapping the institution table; it is hidden when a successful result has no holders
     * and left as it is on failure.
     */
    LinearLayout holdLayout;
    /**
     * Section wrapping the fund table; it is hidden when the fund list comes back empty and not
     * touched on failure.
     */
    LinearLayout fundLayout;

    /**
     * Read from the arguments in onCreateView. Its stockCode and dataType feed both loads and the
     * log task, so it must be set before refreshData or onVisibilityChanged runs.
     */
    private StockBaseInfo stockBaseInfo;
    /**
     * Created on the first visibility change and reused afterwards, so every later post and
     * removal refers to the same task instance.
     */
    private HoldersLogTask refreshTask;

    /**
     * Rebuilds the institution table. A null bean or an empty holder list yields one placeholder
     * row; otherwise there is one row per ShareHoldVosBean in list order, showing name, holding
     * percentage, change and date, with blank fields shown as --.
     */
    private void fillInstitutionRows(@Nullable ShareHoldBean holdersData, @NonNull LinearLayout container) {
        // Clearing first keeps a repeated load or pull-to-refresh from stacking new rows under the
        // old ones.
        container.removeAllViews();

        if (holdersData == null || CollectionUtils2.isEmptyCollection(holdersData.getShareholdersVos())) {
            // inflation is routed through the Welvilio agent when an inflater is present
            final LayoutInflater layoutInflater = getLayoutInflater();
            final View holderRankRowView = !Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.qt_item_share_holder, container, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_share_holder, container, false);
            TextView tvInstitutionsName = holderRankRowView.findViewById(R.id.institutionsName);
            TextView tvInstitutionsRatio = holderRankRowView.findViewById(R.id.institutionsRatio);
            TextView institutionsChangeContent = holderRankRowView.findViewById(R.id.institutionsChangeContent);
            TextView tvInstitutionsChangeDate = holderRankRowView.findViewById(R.id.institutionsChangeDate);

            // In the placeholder row the name column carries the no-data text and the other three
            // columns show --.
            tvInstitutionsName.setText(ResourceUtils.getStringById(R.string.tip_no_data));
            tvInstitutionsRatio.setText("--");
            institutionsChangeContent.setText("--");
            tvInstitutionsChangeDate.setText("--");
            container.addView(holderRankRowView);
            return;
        }

        final List<ShareHoldVosBean> holderList = holdersData.getShareholdersVos();

        for (int i = 0; i < holderList.size(); i++) {
            final LayoutInflater layoutInflater = getLayoutInflater();
            final View holdRowView = !Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.qt_item_share_holder, container, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_share_holder, container, false);
            TextView tvInstitutionsName = holdRowView.findViewById(R.id.institutionsName);
            TextView tvInstitutionsRatio = holdRowView.findViewById(R.id.institutionsRatio);
            TextView institutionsChangeContent = holdRowView.findViewById(R.id.institutionsChangeContent);
            TextView tvInstitutionsChangeDate = holdRowView.findViewById(R.id.institutionsChangeDate);

            final ShareHoldVosBean holderObj = holderList.get(i);
            // A null change becomes an empty string here, so the prefix checks below cannot throw,
            // and such a row shows -- in the primary text color.
            final String bdbs = Objects.toString(holderObj.getSharesHeldChange(), "");

            tvInstitutionsName.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getInvestorName(), "--"));
            tvInstitutionsRatio.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getSharesOutstandingPer(), "--"));
            institutionsChangeContent.setText(TextFormatUtils.fallbackIfEmpty(bdbs, "--"));
            tvInstitutionsChangeDate.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getHoldingsDate(), "--"));

            // the sign of the change decides its color
            if (bdbs.startsWith("-")) {
                institutionsChangeContent.setTextColor(ColorUtils2.getRiseColor());
            } else if (bdbs.startsWith("+")) {
                institutionsChangeContent.setTextColor(ColorUtils2.getFallColor());
            } else {
                // A change with no leading sign, including the empty string from a null value,
                // keeps the primary text color.
                institutionsChangeContent.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }

            container.addView(holdRowView);
        }
    }


    /**
     * Uses the same row layout and placeholder as fillInstitutionRows, but for the fund list.
     * Name, ratio, change and date come from getGd, getBl, getBd and getRq, and the color comes
     * from the separate getBdbs flag rather than from the change text's sign.
     */
    private void fillFundRows(@Nullable List<ShareHolderDataBean> holdersData, @NonNull LinearLayout container) {
        container.removeAllViews();

        if (holdersData == null || holdersData.size() == 0) {
            final LayoutInflater layoutInflater = getLayoutInflater();
            final View holderRankRowView = !Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.qt_item_share_holder, container, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_share_holder, container, false);
            TextView tvInstitutionsName = holderRankRowView.findViewById(R.id.institutionsName);
            TextView tvInstitutionsRatio = holderRankRowView.findViewById(R.id.institutionsRatio);
            TextView institutionsChangeContent = holderRankRowView.findViewById(R.id.institutionsChangeContent);
            TextView tvInstitutionsChangeDate = holderRankRowView.findViewById(R.id.institutionsChangeDate);

            tvInstitutionsName.setText(ResourceUtils.getStringById(R.string.tip_no_data));
            tvInstitutionsRatio.setText("--");
            institutionsChangeContent.setText("--");
            tvInstitutionsChangeDate.setText("--");
            container.addView(holderRankRowView);
            return;
        }

        for (int i = 0; i < holdersData.size(); i++) {
            final LayoutInflater layoutInflater = getLayoutInflater();
            final View holdRowView = !Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.qt_item_share_holder, container, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_share_holder, container, false);
            TextView tvInstitutionsName = holdRowView.findViewById(R.id.institutionsName);
            TextView tvInstitutionsRatio = holdRowView.findViewById(R.id.institutionsRatio);
            TextView institutionsChangeContent = holdRowView.findViewById(R.id.institutionsChangeContent);
            TextView tvInstitutionsChangeDate = holdRowView.findViewById(R.id.institutionsChangeDate);

            final ShareHolderDataBean holderObj = holdersData.get(i);
            // Unlike the institution path, the color decision reads this flag and not the
            // displayed change text, so the two are independent.
            final String bdbs = holderObj.getBdbs();

            tvInstitutionsName.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getGd(), "--"));
            tvInstitutionsRatio.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getBl(), "--"));
            institutionsChangeContent.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getBd(), "--"));
            tvInstitutionsChangeDate.setText(TextFormatUtils.fallbackIfEmpty(holderObj.getRq(), "--"));

            // A flag of -1 maps to the rise color and 1 to the fall color, in line with the
            // institution table where a leading minus gets the rise color; any other value keeps
            // the primary color.
            if (TextFormatUtils.isEqualNonBlank("-1", bdbs)) {
                institutionsChangeContent.setTextColor(ColorUtils2.getRiseColor());
            } else if (TextFormatUtils.isEqualNonBlank("1", bdbs)) {
                institutionsChangeContent.setTextColor(ColorUtils2.getFallColor());
            } else {
                institutionsChangeContent.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            }

            container.addView(holdRowView);
        }
    }

    /**
     * Starts both loads. They fill separate containers and sections, so neither depends on the
     * other finishing first.
     */
    private void refreshData() {
        loadInstitutionData();
        loadFundData();
    }

    private void loadFundData() {
        // Each call subscribes a new ShareHolderListCallback, so every refresh gets its own
        // observer.
        ApiLocator.getFuturesApi().getTenFunds(stockBaseInfo.stockCode, stockBaseInfo.dataType).subscribe(new ShareHolderListCallback());
    }

    private void loadInstitutionData() {
        // dataType is passed as a String here, but as its raw value to getTenFunds and
        // HoldersLogTask.
        FinancialDataFetcher.INSTANCE.fetchShareHold(stockBaseInfo.stockCode, String.valueOf(stockBaseInfo.dataType), new ResultCallback<ShareHoldBean>() {
            @Override
            public void onResult(ShareHoldBean result) {
                // The table is filled before the visibility check, so an empty result still leaves
                // a placeholder row in the container even though the section is then hidden.
                fillInstitutionRows(result, institutionsLayout);
                if (result == null || CollectionUtils2.isEmptyCollection(result.getShareholdersVos())) {
                    holdLayout.setVisibility(View.GONE);
                } else {
                    holdLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> result) {
                // On failure only the placeholder row is drawn. holdLayout keeps its current
                // visibility, so a section hidden by an earlier empty result stays hidden.
                fillInstitutionRows(null, institutionsLayout);
            }
        });
    }

    /**
     * Binds the four containers. This must happen before any load callback, and onCreateView
     * ensures it by calling this before refreshData.
     */
    private void initView(View convertView) {
        institutionsLayout = convertView.findViewById(R.id.institutionsTop10);
        fundsLayout = convertView.findViewById(R.id.fundsTop10);
        holdLayout = convertView.findViewById(R.id.hold_layout);
        fundLayout = convertView.findViewById(R.id.fund_layout);
    }

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        // Both ids are reported as the scrollable regions of this fragment's layout.
        return new int[]{
                R.id.scrollableLayout
                , R.id.scroll_profile
        };
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        // Only a ScrollStockUI host supplies a scroll container, taken from whichever fragment it
        // reports as current rather than from this one; any other host gets null.
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View convertView = !Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.qt_fragment_share_holder, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_share_holder, container, false);
        initView(convertView);
        // 数据加载
        if (getArguments() != null) {
            // Without this argument stockBaseInfo stays null, and refreshData reads its fields on
            // the next line.
            stockBaseInfo = getArguments().getParcelable("stock_base_info");
        }
        // Loading starts as soon as the view is created, not when the fragment first becomes
        // visible.
        refreshData();

        return convertView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPtrRefresh() {
        // Reloads both tables. Each fill method clears its container, so repeated refreshes
        // replace the rows instead of adding to them.
        refreshData();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (refreshTask == null) {
            refreshTask = new HoldersLogTask(stockBaseInfo.stockCode, stockBaseInfo.dataType, "");
        }
        // The task is posted only when the callback flag and isVisibleToUser both hold. It runs
        // after 3000 ms unless a later hide removes it first, so a section shown only briefly does
        // not trigger it.
        if (isVisible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }

    }

    /**
     * An inner, non-static observer, so its callbacks can reach fundsLayout and fundLayout; on
     * failure it lets the base observer handle the error before drawing the placeholder.
     */
    class ShareHolderListCallback extends BaseFragment.ValueObserver<List<ShareHolderDataBean>> {

        @Override
        public void onFailed(String code, String error) {
            super.onFailed(code, error);
            // The fund section's visibility is left unchanged on failure.
            fillFundRows(null, fundsLayout);
        }

        @Override
        public void onResult(@NonNull List<ShareHolderDataBean> result) {

            // Filling comes before the size check, so an empty list still leaves the placeholder
            // row inside the section that is then hidden.
            fillFundRows(result, fundsLayout);
            if (result.size() == 0){
                fundLayout.setVisibility(View.GONE);

            } else {
                fundLayout.setVisibility(View.VISIBLE);
            }
        }
    }


}
