/*
 * Shows the US ETF profile tab in three sections: basic details, fee information, and
 * institutional and internal holdings. onCreateView reads the stock info from the arguments,
 * builds label and key arrays that run side by side, and finds the section layouts. Each
 * onVisible2 call runs loadData, which requests the profile for the stock code. EtfResultCallback
 * passes a non-null result through applyData to renderData, which rebuilds each section's rows. In
 * the basic and fee sections, row i pairs label i with key i, so each key array must keep the same
 * order as its labels and be at least as long.
 */
package com.draledor.stock.ui.market.detail.tab;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.popup.easy.EasyPopup;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.HoldDetailBean;
import com.draledor.stock.bean.market.hq.KVBean;
import com.draledor.stock.bean.market.hq.UsEtfBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>美股ETF个股详情——基本资料</p>
 */
public class F10FragmentUS extends LazyFragment implements ScrollableHelper.ScrollableViewProvider {

    // 基本信息
    private LinearLayout baseLayout;
    /**
     * Labels and keys are paired by index. renderBase loops over baseLabels.length and reads
     * baseKeys[i], so a shorter key array would throw.
     */
    private String[] baseLabels;
    private String[] baseKeys;

    // 费用信息
    private LinearLayout assetLayout;
    private String[] assetLabels;
    private String[] assetKeys;

    // 持有情况
    private LinearLayout institutionalLayout;
    private LinearLayout internalLayout;

    private StockBaseInfo stockBaseInfo;
    private NestedScrollView scrollView;

    /**
     * A package-level static bridge, so that EtfResultCallback can reach the private renderData
     * without holding more than the fragment reference.
     */
    static void applyData(F10FragmentUS fragment, UsEtfBean data) {
        fragment.renderData(data);
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // A new request is made on every onVisible2 call. Each render clears the section it fills,
        // so repeated loads replace rows instead of adding more.
        loadData();
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    private void loadData() {
        // stockBaseInfo is set in onCreateView from the arguments, so this needs the view to have
        // been created first.
        ApiLocator.getFuturesApi().getUsEtfF10(stockBaseInfo.stockCode)
                .subscribe(new EtfResultCallback(this));
    }

    /**
     * Sections are filled in order: base, then asset, then holdings. A missing section only skips
     * its own rows, and renderBase and renderAsset return early on null or empty lists.
     */
    private void renderData(UsEtfBean data) {
        // 基本资料
        List<KVBean> base = data.getBase();
        renderBase(base);

        // 费用信息
        List<KVBean> asset = data.getAsset();
        renderAsset(asset);

        // 持有情况
        UsEtfBean.HoldBean hold = data.getHold();
        // When hold is null, both holding layouts are left untouched and get no "no data"
        // placeholder. That placeholder only appears when hold exists but a list is null or empty.
        if (hold == null) return;
        List<HoldDetailBean> instList = hold.getInst();
        List<HoldDetailBean> stakeList = hold.getStake();
        // Institutional rows come from inst and internal rows from stake. renderHold handles each
        // null or empty list on its own.
        renderHold(institutionalLayout, instList);
        renderHold(internalLayout, stakeList);
    }

    private void renderBase(List<KVBean> base) {
        // A null or empty list returns before removeAllViews, so rows from an earlier load stay on
        // screen.
        if (base == null) return;
        if (base.size() == 0) return;

        baseLayout.removeAllViews();
        // One row is made for every label, whether or not the response holds its key. A label with
        // no matching key keeps the value text from the item layout.
        for (int i = 0, len = baseLabels.length; i < len; i++) {

            View inflateView = getLayoutInflater()
                    .inflate(R.layout.item_etf_f10_base, baseLayout, false);

            TextView key = inflateView.findViewById(R.id.key);
            TextView value = inflateView.findViewById(R.id.value);
            key.setText(baseLabels[i]);

            // Linear search by key. The break below stops at the first match, so a later duplicate
            // key is never shown.
            for (int j = 0, jl = base.size(); j < jl; j++) {
                KVBean item = base.get(j);
                if (StringUtils2.isEqualNonBlank(item.getK(),  baseKeys[i])) {
                    value.setText(item.getV());
                    // 官网
                    if (StringUtils2.isEqualNonBlank(item.getK(), "websit")) {
                        value.setTextColor(ResourceUtils.getColor(R.color.hs_link));
                        value.setOnClickListener(new SingleClickListener() {
                            @Override
                            public void onMultiClick(View v) {
                                ProviderHub.openLiveUrl(getActivity(), item.getV());
                            }
                        });
                        value.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The copy popup is anchored to the label view, offset 200dp to
                                // the right and 55dp up.
                                EasyPopup.create()
                                        .setContentView(activity, R.layout.qt_pop_copy_website)
                                        .setOnViewListener(new EasyPopup.OnViewListener() {
                                            @Override
                                            public void initViews(View popv, final EasyPopup pop) {
                                                BubbleLinearLayout layout = (BubbleLinearLayout) pop.getContentView().findViewById(R.id.root);
                                                layout.setFillColor(ResourceUtils.getColor(R.color.qt_bg_pop));
                                                popv.setOnClickListener(new SingleClickListener() {
                                                    @Override
                                                    public void onMultiClick(View v) {
                                                        // Copies the text now shown in the value view, which
                                                        // was set from item.getV() above.
                                                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData mClipData = ClipData.newPlainText("Label", value.getText().toString());
                                                        // 将ClipData内容放到系统剪贴板里。
                                                        cm.setPrimaryClip(mClipData);

                                                        pop.dismiss();

                                                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_consult_copy_success));
                                                    }
                                                });
                                            }
                                        })
                                        .apply()
                                        .showAsDropDown(key, UiUtil.dipToPxInt(200),
                                                -UiUtil.dipToPxInt(55));
                                // Returning true consumes the long press, so the release is not
                                // also treated as a click on this view.
                                return true;
                            }
                        });
                    }
                    // Each label has been matched, so the search stops here; without the break, a
                    // duplicate key would overwrite the value and stack listeners again.
                    break;
                }
            }
            baseLayout.addView(inflateView);
        }
    }

    /**
     * Works like renderBase for the fee section, with the same index pairing and early return, but
     * without link handling.
     */
    private void renderAsset(List<KVBean> asset) {
        if (asset == null) return;
        if (asset.size() == 0) return;

        assetLayout.removeAllViews();
        // There are 13 fee labels and 13 keys. Adding a label without adding its key at the same
        // index shifts every later row.
        for (int i = 0, len = assetLabels.length; i < len; i++) {

            View inflateView = getLayoutInflater()
                    .inflate(R.layout.item_etf_f10_asset, assetLayout, false);

            TextView key = inflateView.findViewById(R.id.key);
            TextView value = inflateView.findViewById(R.id.value);
            key.setText(assetLabels[i]);
            for (int j = 0, jl = asset.size(); j < jl; j++) {
                KVBean item = asset.get(j);
                if (StringUtils2.isEqualNonBlank(item.getK(),  assetKeys[i])) {
                    value.setText(item.getV());
                    break;
                }
            }
            assetLayout.addView(inflateView);
        }
    }

    private void renderHold(LinearLayout layout, List<HoldDetailBean> holdDetailList) {

        // A null or empty list is swapped for a list holding one row: the "no data" text as the
        // name, "-" as the date, and the other fields left unset.
        List<HoldDetailBean> data = holdDetailList;
        // 机构持有和内部持有，无数据时显示“暂无数据”
        if (data == null || data.size() == 0) {
            data = new ArrayList<>();
            // 模拟占位显示，—— ，暂无数据 ……
            HoldDetailBean bean = new HoldDetailBean();
            bean.setHolder_name(ResourceUtils.getStringById(R.string.tip_no_data));
            bean.setReport_date("-");
            data.add(bean);
        }

        // Holding rows are rebuilt from scratch each time, so a freshly inflated row never carries
        // the text colour set on an earlier one.
        layout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            HoldDetailBean item = data.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.item_etf_f10_hold, layout, false);

            TextView name = itemView.findViewById(R.id.name);
            TextView hold = itemView.findViewById(R.id.hold);
            TextView change = itemView.findViewById(R.id.change);
            TextView date = itemView.findViewById(R.id.date);

            name.setText(item.getHolder_name());
            // os_pct is shown through formatPercentFixed with 3 digits, or as "-" when blank.
            if (StringUtils2.isBlank(item.getOs_pct())) {
                hold.setText("-");
            } else {
                hold.setText(StringUtils2.formatPercentFixed(item.getOs_pct(), 3));
            }
            // The changed flag picks the text. Empty gives "-", "0" gives the no-change string,
            // and "1" gives the new-add string. Any other value shows position_value instead of
            // the flag itself.
            if (!StringUtils2.isNotEmpty(item.getChanged())) {
                change.setText("-");
            } else {
                switch (item.getChanged()) {
                    case "0":
                        change.setText(ResourceUtils.getStringById(R.string.no_change));
                        break;
                    case "1":
                        change.setText(ResourceUtils.getStringById(R.string.new_add));
                        break;
                    default:
                        // Only this branch sets a colour, taken from position_value. For example,
                        // changed "2" with a position_value of 1500 shows formatWithSign(1500, 2)
                        // in the colour ColorUtils2 returns for that value.
                        int color = ColorUtils2.getTextColor(getActivity(), item.getPosition_value());
                        change.setText(NumberFormatter.formatWithSign(item.getPosition_value(), 2));
                        change.setTextColor(color);
                        break;
                }
            }
            date.setText(item.getReport_date());
            layout.addView(itemView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_f10_us, container, false);

        // The arguments must hold a StockBaseInfo under "stock_base_info". loadData later reads
        // its stockCode.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");

        // 基本资料
        this.baseLabels = new String[]{
                ResourceUtils.getStringById(R.string.chinese_name),
                ResourceUtils.getStringById(R.string.english_name),
                ResourceUtils.getStringById(R.string.track_index),
                ResourceUtils.getStringById(R.string.broker),
                ResourceUtils.getStringById(R.string.issue_date),
                ResourceUtils.getStringById(R.string.capital_manage),
                ResourceUtils.getStringById(R.string.net_val),
                ResourceUtils.getStringById(R.string.dividend_date),
                ResourceUtils.getStringById(R.string.description),
                ResourceUtils.getStringById(R.string.website),
        };
        // These keys follow the order of baseLabels. "websit" is also matched in renderBase to
        // turn on link handling, so the two must change together.
        this.baseKeys = new String[]{
                "name",
                "enname",
                "track_index",
                "broker",
                "issue_date",
                "capital",
                "net_val",
                "dividend_date",
                "description",
                "websit",
        };

        // 费用信息
        this.assetLabels = new String[]{
                ResourceUtils.getStringById(R.string.fee_ratio),
                ResourceUtils.getStringById(R.string.asset_type),
                ResourceUtils.getStringById(R.string.reverse),
                ResourceUtils.getStringById(R.string.pnl_alloc),
                ResourceUtils.getStringById(R.string.has_otc),
                ResourceUtils.getStringById(R.string.borrow),
                ResourceUtils.getStringById(R.string.borrow_split),
                ResourceUtils.getStringById(R.string.freq),
                ResourceUtils.getStringById(R.string.mean_diff),
                ResourceUtils.getStringById(R.string.max_up_diff),
                ResourceUtils.getStringById(R.string.max_down_diff),
                ResourceUtils.getStringById(R.string.ending_risk),
                ResourceUtils.getStringById(R.string.pnl_ratio),
        };
        // These keys follow the order of assetLabels. The ending-risk label is paired with the key
        // "risk", not a key of the same name.
        this.assetKeys = new String[]{
                "fee",
                "asset_type",
                "reverse",
                "pnl_alloc",
                "has_otc",
                "borrow",
                "borrow_split",
                "freq",
                "mean_diff",
                "max_up_diff",
                "max_down_diff",
                "risk",
                "pnl_ratio",
        };

        // The scroll view is handed to ScrollableHelper through getScrollableView.
        scrollView = view.findViewById(R.id.scroll);

        baseLayout = view.findViewById(R.id.baseLayout);
        assetLayout = view.findViewById(R.id.assetLayout);
        institutionalLayout = view.findViewById(R.id.institutionalLayout);
        internalLayout = view.findViewById(R.id.internalLayout);

        return view;
    }
}
