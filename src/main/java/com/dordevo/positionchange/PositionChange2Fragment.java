/*
 * Shows a short list of position-change rows fetched from the broker API, plus a more button that
 * opens the full tab page. onViewCreated binds the views and calls loadData, and the response goes
 * to PositionChangeQueryCallback. That callback writes changeList and then either calls
 * renderItems or switches loadingView to an empty or failed state, reading type to decide whether
 * to hide the whole view instead. renderItems rebuilds the rows from scratch on each successful
 * response, and every row opens a broker stock page when tapped. For non-D1 rows inside a
 * DataAnalysisFragment it also adds a bouncing guide icon until the newbie guide has been recorded
 * as shown.
 */
package com.dordevo.positionchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.bean.PositionListWrapper;
import com.dordevo.positionchange.net.APIKt;
import com.dordevo.quotes.guide.QuotesGuideHelper;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.guide.NewbieGuide;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Objects;

import app.ui.click.SingleClickListener;

@Route(path = "/position_change/position_change")
@Instrumented
public class PositionChange2Fragment extends LazyFragment {

    /**
     * Read from the TYPE argument. With 1, PositionChangeQueryCallback hides the whole fragment
     * view on empty or failed results; any other value makes it show text on loadingView instead.
     */
    int type = 0;
    /**
     * Latest list written by PositionChangeQueryCallback just before rendering. It is
     * package-private, like loadingView, so the callback can reach it.
     */
    List<PositionListWrapper.ChangeListBean> changeList;
    LoadingStatusView loadingView;
    private LinearLayout itemContainer;
    private View moreView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments type stays 0, so empty and failed results show a message rather than
        // hiding the view.
        Bundle arguments = getArguments();
        if (!(arguments == null)) {
            type = arguments.getInt("TYPE");
        }

        // These views must be found before loadData runs, because the callback uses loadingView
        // and renderItems uses itemContainer.
        moreView = view.findViewById(R.id.position_change_more);
        itemContainer = view.findViewById(R.id.item_container);
        loadingView = view.findViewById(R.id.loadingView);

        // Tapping the failed state repeats the same request, and a successful response replaces
        // all rows.
        loadingView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                loadData();
            }
        });

        bindMoreButton();
        loadData();
    }

    private boolean isGuideShown() {
        // Checked when rows are built and again when the guide image is tapped. Once the guide is
        // recorded as shown, later taps on the image open the stock instead.
        return NewbieGuide.hadShowGuide("position_changed_guid");
    }

    private void bindMoreButton() {
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Carries the activity's page bundle forward, with from set to 2, into the full
                // position-change tab page.
                final Bundle bundle = PageContentBundles.toBundleFromActivity(activity);
                bundle.putString("from", "2");
                PositionChangeTabFragment.Companion.start(activity, bundle);
                EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{{"para", "仓位异动（首页横条）"}});
            }
        });
    }

    void renderItems(List<PositionListWrapper.ChangeListBean> list) {
        // Old rows are dropped first, so a retry never stacks duplicate rows.
        itemContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            ViewGroup wrapView = (ViewGroup) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.pc_item_position_change, itemContainer, false)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.pc_item_position_change, itemContainer, false));
            PositionListWrapper.ChangeListBean changeListBean = list.get(i);
            ImageView image = wrapView.findViewById(R.id.image);
            TextView tvName = wrapView.findViewById(R.id.tv_name);
            TextView tvCode = wrapView.findViewById(R.id.tv_code);
            TextView tvChange = wrapView.findViewById(R.id.tv_change);
            TextView tvDate = wrapView.findViewById(R.id.tv_date);
            ImageView guideImage = wrapView.findViewById(R.id.guide_iv);
            tvName.setText(changeListBean.getStockName());
            // The code goes through stripExchangeSuffix and is then wrapped in parentheses. The
            // ratio falls back to a dash when appendPercentOrFallback cannot use it.
            tvCode.setText(String.format("(%s)", StockCodeUtils.stripExchangeSuffix(changeListBean.getStockCode())));
            tvChange.setText(StringUtils2.appendPercentOrFallback(changeListBean.getChangeRatio(), "-"));
            tvDate.setText(DateUtil2.formatShortDate(changeListBean.getHoldingDate(), "yyyy-MM-dd"));
            // D1 使用 cc 背景，其他类型使用 zc 背景
            if (TextUtils.equals(changeListBean.getType(), "D1")) {
                image.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_bg_cc));
                guideImage.setVisibility(View.GONE);
            } else {
                image.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_bg_zc));
                // The guide icon appears only while the guide has not been shown and the parent is
                // a DataAnalysisFragment. Otherwise the image gets no listener of its own, so taps
                // on it reach the row's listener.
                if (!isGuideShown()) {
                    final boolean secondDataItem = getParentFragment() instanceof DataAnalysisFragment;
                    if (secondDataItem) {
                        guideImage.setVisibility(View.VISIBLE);
                        // The bounce starts only once the icon is attached to a window and is
                        // cancelled on detach; see createAttachAnimListener.
                        guideImage.addOnAttachStateChangeListener(createAttachAnimListener());
                        image.setOnClickListener(v -> {
                            MethodInfo.onClickEventEnter(v, PositionChange2Fragment.class);
                            if (!isGuideShown()) {
                                // The second child is looked up at tap time. With two or more rows
                                // the guide covers this row and the row at index 1; otherwise it
                                // covers this row alone.
                                final View realItem = itemContainer.getChildCount() > 1 ? itemContainer.getChildAt(1) : null;
                                QuotesGuideHelper.showPositionChangedGuide(this, realItem != null ? new View[]{wrapView, realItem} : new View[]{wrapView});
                            } else {
                                openBrokerStock(changeListBean);
                            }
                            // Stops the bounce before hiding the icon. The hide itself is posted
                            // to the view's queue rather than done at once.
                            if (guideImage.getAnimation() != null) {
                                guideImage.clearAnimation();
                            }
                            guideImage.post(() -> guideImage.setVisibility(View.GONE));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                        });
                    }
                }
            }
            // Every row, D1 or not, opens the broker stock page for its own item.
            wrapView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    openBrokerStock(changeListBean);
                }
            });
            itemContainer.addView(wrapView);
        }
    }

    /**
     * Builds a listener that bounces a view while it is attached. On attach it reuses the view's
     * current animation, or makes one that moves the view from 0 to -5dp vertically (upward) over
     * 600 ms, reversing forever, so one up-and-down cycle takes 1200 ms. On detach it cancels
     * whatever animation is set.
     */
    @NonNull
    private View.OnAttachStateChangeListener createAttachAnimListener() {
        return new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View v) {
                Animation animation = v.getAnimation();
                if (animation == null) {
                    animation = new TranslateAnimation(0, 0, 0, -UiUtil.dipToPxInt(5));
                    animation.setDuration(600);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setInterpolator(new DecelerateInterpolator());
                }
                v.startAnimation(animation);
            }

            @Override
            public void onViewDetachedFromWindow(final View v) {
                final Animation animation = v.getAnimation();
                if (animation != null) animation.cancel();
            }
        };
    }

    public void loadData() {
        // Success and failure of this request are both handled by a PositionChangeQueryCallback
        // bound to this fragment.
        APIKt.brokerApi().queryPositionChange2("K", 2).subscribeOnMainThread(new PositionChangeQueryCallback(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_fragment_position_change;
    }

    /**
     * Opens BrokerStockFragment for one item, passing a date window, the three broker codes and
     * the activity's page map. A null item does nothing.
     */
    void openBrokerStock(PositionListWrapper.ChangeListBean item) {
        if (item == null) return;
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockName = item.getStockName();
        stockBaseInfo.stockCode = item.getStockCode();
        stockBaseInfo.dataType = 10000;

        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        final String dateStr = item.getHoldingDate();
        // parseDateSafe and then formatYesterdayOf turn the yyyy-MM-dd holding date into the
        // previous day in the same format. That value becomes start_date, and the raw holding date
        // becomes end_date.
        String pre = DateUtil2.formatYesterdayOf(DateUtil2.parseDateSafe(dateStr, "yyyy-MM-dd"), "yyyy-MM-dd");
        bundle.putString("start_date", pre);
        bundle.putString("end_date", dateStr);
        bundle.putInt("tab_position", 4);
        bundle.putString("store_broker_code", item.getStoreBrokerCode());
        bundle.putString("out_broker_code", item.getOutBrokerCode());
        bundle.putString("in_broker_code", item.getInBrokerCode());
        bundle.putString("path_from", "5");
        PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity));
        BrokerStockFragment.start(activity, bundle);
    }
}
