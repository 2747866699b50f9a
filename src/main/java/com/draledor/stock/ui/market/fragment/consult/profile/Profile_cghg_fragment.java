/*
 * Shows the first entry of a split-joint list for the stock passed in the fragment arguments, with
 * a button that opens the full profile page. Data is fetched each time the fragment becomes
 * visible and on pull-to-refresh. The success callback fills the row container and shows or hides
 * the root, and the error callback hides it. A statistics task is posted after three seconds of
 * visibility and cancelled when visibility ends. onCreateView must run first, because it sets the
 * root, the container and stockInfo, which every later callback reads.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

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
import com.hs.kmp.biz.quote.biz.financial.bean.SplitJointBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ProfileUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import callback.ResultCallback;
import handler.HandlerUtil;

import app.etf.FinancialDataFetcher;

import stats.F10InfoLogTask;

import app.ui.click.SingleClickListener;

@Instrumented
public class Profile_cghg_fragment extends VisibleRectFragment implements PtrRefresh {
    /**
     * Shown or hidden only by the load callbacks, so its state reflects the last finished fetch.
     */
    private View rootView;
    /**
     * Holds the inflated rows and is emptied before each fill.
     */
    private LinearLayout container;
    private View moreButton;
    private StockBaseInfo stockInfo;
    /**
     * Built lazily on the first visibility change and reused afterwards, so the same instance can
     * be removed from the handler.
     */
    private F10InfoLogTask statTask;

    /**
     * Requests offset 0 with page size 10, but fillSplitJoints renders only the first entry. Both
     * the empty and the error path set the root to GONE, and a later non-empty result sets it back
     * to VISIBLE.
     */
    private void loadSplitJoints() {
        FinancialDataFetcher.INSTANCE.fetchSplitJoint(stockInfo.stockCode, String.valueOf(stockInfo.dataType), 0, 10,
                new ResultCallback<List<SplitJointBean>>() {
                    @Override
                    public void onResult(List<SplitJointBean> list) {
                        if (list.size() > 0) {
                            fillSplitJoints(list);
                            rootView.setVisibility(View.VISIBLE);
                        } else {
                            rootView.setVisibility(View.GONE);
                        }
                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> stringStringPair) {
                        rootView.setVisibility(View.GONE);
                    }
                });
    }

    private void fillSplitJoints(List<SplitJointBean> list) {
        // A detached fragment skips rendering because getLayoutInflater needs a host, but the
        // caller still sets the root visibility.
        if (getActivity() == null) {
            return;
        }
        // Clearing first keeps a refresh from stacking a second copy of the rows.
        container.removeAllViews();
        if (list != null && list.size() > 0) {
            // Caps the count at one: a list of 4 gives count 1, and a list of 1 gives 1, so the
            // loop never runs more than once.
            int count = list.size() >= 1 ? 1 : list.size();
            for (int i = 0; i < count; i++) {
                SplitJointBean bean = list.get(i);
                LayoutInflater layoutInflater = getLayoutInflater();
                View convertView;
                // Inflation routed through the APM instrumentation
                if (!Objects.nonNull(layoutInflater)) {
                    convertView = layoutInflater.inflate(R.layout.item_split_joint, container, false);
                } else {
                    convertView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_split_joint, container, false);
                }
                TextView tvPublishDate = convertView.findViewById(R.id.publish_date);
                TextView tvEffectiveDate = convertView.findViewById(R.id.effective_date);
                TextView tvSchemeDetail = convertView.findViewById(R.id.scheme_detail);

                // US-market stocks hide the whole publish block instead of showing the
                // orDoubleDash fallback, while other markets show the date text.
                if (StockCodeUtils.isUsMarket(stockInfo.dataType)) {
                    convertView.findViewById(R.id.publish_layout).setVisibility(View.GONE);
                } else {
                    tvPublishDate.setText(TextFormatUtils.orDoubleDash(bean.getPubDate()));
                }
                tvEffectiveDate.setText(TextFormatUtils.orDoubleDash(bean.getEffDate()));
                tvSchemeDetail.setText(TextFormatUtils.orDoubleDash(bean.getSolutionDesc()));
                container.addView(convertView);
            }
        }
    }

    /**
     * The superclass handles the change first, then each gain of visibility starts a new fetch, so
     * returning to this tab reloads the data.
     */
    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        if (isVisibleToUser)
            loadSplitJoints();
    }

    /**
     * Returns the view of the host's current fragment when the host is a ScrollStockUI, and null
     * under any other activity.
     */
    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        } else {
            return null;
        }
    }

    /**
     * Reads stockInfo, so it must not run before onCreateView. The task is posted with a 3000 ms
     * delay only when the passed flag and isVisibleToUser() are both true. Every other call
     * removes it, so it fires only after three seconds of unbroken visibility.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (statTask == null) {
            statTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-拆股合股");
        }
        if (isVisibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(statTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(statTask);
        }
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "拆股合股";
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll_profile};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_profile_cghg, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_cghg, container, false);
        // getArguments must be non-null and hold a StockBaseInfo under this key, because the
        // fetch, the stat task and the button all dereference stockInfo.
        stockInfo = getArguments().getParcelable("stock_base_info");
        this.container = rootView.findViewById(R.id.layout);
        moreButton = rootView.findViewById(R.id.more);
        // US-market stocks open ProfileUI with 2 and all others with 3.
        moreButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (StockCodeUtils.isUsMarket(stockInfo.dataType)) {
                    ProfileUI.start(activity, stockInfo, 2);
                } else {
                    ProfileUI.start(activity, stockInfo, 3);
                }
            }
        });
        return rootView;
    }

    /**
     * Repeats the same fetch, and the callbacks decide the root visibility again.
     */
    @Override
    public void onPtrRefresh() {
        loadSplitJoints();
    }
}
