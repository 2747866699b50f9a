/*
 * Shows a vertical, auto-scrolling banner of quote items for the parent ArkTradeHotFragment. After
 * the view is created, it observes banner data from an ArkHotModel shared at the activity level.
 * applyBannerData copies the incoming modules and, when the parent has a fund set, keeps only that
 * fund's items. It then creates, resets or quietly refreshes the adapter and starts or stops
 * scrolling by item count. Each bound item shows its code, last price and change percent. The
 * period of that percent comes from the parent's lastDay. A tap opens a list dialog when several
 * items are cached, or the quote detail page for a single item.
 */
package com.dordevo.ark;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ark.bean.DecorationBannnerBean;
import com.dordevo.ark.bean.MarketBean;
import com.dordevo.ark.model.ArkHotModel;
import com.dordevo.ark.view.QuoteChangeView;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.banner.VerticalBannerView;
import com.draledor.controls.banner.BannerPagerAdapter;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import router.ProviderHub;

@Instrumented
public class ArkBannerFragment extends LazyFragment {
    /**
     * Replaced, not mutated, on each data update, so the list given to the adapter earlier is
     * never filtered in place.
     */
    private List<MarketBean.Content> contents = new ArrayList<>();

    private VerticalBannerView bannerView;

    private BannerAdapter bannerAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.qt_arkview_banner_fragment, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.qt_arkview_banner_fragment, container, false);
        }
        bannerView = view.findViewById(R.ViewIds.verticalBanner);
        // Clearing the adapter on every view creation makes the next data update build a fresh
        // adapter for the new banner view instead of reusing one bound to a destroyed view.
        bannerAdapter = null;
        // Consumes clicks on the banner container; items handle their own clicks
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ArkBannerFragment.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so sibling fragments share the same banner LiveData. Observing
        // with the view lifecycle owner removes the observer when this view is destroyed.
        ArkHotModel arkHotModel = new ViewModelProvider(requireActivity()).get(ArkHotModel.class);
        arkHotModel.getBannerData().observe(getViewLifecycleOwner(), model -> {
            applyBannerData(model);
        });
    }

    private void applyBannerData(DecorationBannnerBean data) {
        // The filtering below removes entries from a copy of the list returned by getModules().
        contents = new ArrayList<>(data.getModules());
        // An empty update returns before touching the adapter, so the banner keeps showing the
        // previous items.
        if (contents.size() == 0) return;
        // The cast assumes the parent is an ArkTradeHotFragment; with no parent fragment, nothing
        // is displayed.
        ArkTradeHotFragment arkTradeHotFragment = (ArkTradeHotFragment) getParentFragment();
        if (arkTradeHotFragment != null) {
            // An empty fund means no filter. Otherwise, with fund "A", items whose fund is "B" or
            // null are removed and only fund "A" items remain.
            if (!TextUtils.isEmpty(arkTradeHotFragment.getFund())) {
                for (Iterator<MarketBean.Content> it = contents.iterator(); it.hasNext(); ) {
                    MarketBean.Content item = it.next();
                    if (!TextUtils.equals(item.getFund(), arkTradeHotFragment.getFund())) {
                        it.remove();
                    }
                }
            }
            // On the first update, the adapter is created and scrolling starts, even when only one
            // item is left.
            if (bannerAdapter == null) {
                bannerAdapter = new BannerAdapter(contents);
                bannerView.setAdapter(bannerAdapter);
                bannerView.start();
            } else if (bannerAdapter.getCachedCount() != contents.size() || data.isRefreshNow()) {
                bannerView.stop();
                bannerAdapter.setData(contents);
                if (contents.size() > 1) {
                    if (!bannerView.isStarted()) {
                        bannerView.start();
                    }
                } else {
                    if (bannerView.isStarted()) {
                        bannerView.stop();
                    }
                }
            } else {
                // Same count without forced refresh: with several items, the data is swapped
                // without notifying, so the current page is not reset. A single item is set
                // normally, and scrolling stops.
                if (contents.size() > 1) {
                    bannerAdapter.setDataWithoutNotify(contents);
                    if (!bannerView.isStarted()) {
                        bannerView.start();
                    }
                } else {
                    bannerAdapter.setData(contents);
                    if (bannerView.isStarted()) {
                        bannerView.stop();
                    }
                }
            }
        }
    }

    @Instrumented
    private class BannerAdapter extends BannerPagerAdapter<MarketBean.Content> {

        public BannerAdapter(List<MarketBean.Content> data) {
            super(data);
        }

        @Override
        public View getView(VerticalBannerView parent) {
            // When the inflater is non-null, each banner item is inflated through
            // XMLParseInstrumentation.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (!Objects.nonNull(inflater)) {
                return inflater.inflate(R.layout.arkview_banner_item, parent, false);
            }
            return XMLParseInstrumentation.inflate(inflater, R.layout.arkview_banner_item, parent, false);
        }

        @Override
        public void bindView(View view, MarketBean.Content item) {
            QuoteChangeView quoteChangeViewCenter = view.findViewById(R.ViewIds.mQuoteChangeViewCenter);
            QuoteChangeView quoteChangeViewRight = view.findViewById(R.ViewIds.mQuoteChangeViewRight);
            quoteChangeViewCenter.setData(StringUtils2.orDoubleDash(item.getStockCode()), StringUtils2.orDoubleDash(item.getLastPrice()));
            // The same period percent drives both views: the center one colors its text by the
            // percent's sign, and the right one shows a signed percent or "--".
            quoteChangeViewCenter.getTv_percent().setTextColorByRefer(StringUtils2.appendPercentOrDash(getPercentForPeriod(item)));
            quoteChangeViewRight.setData(ResourceUtils.getStringById(R.string.cm_rise_fall_rate),
                    StringUtils2.appendSignedPercentOrFallback(getPercentForPeriod(item), "--"));
            view.setOnClickListener(v -> {
                MethodInfo.onClickEventEnter(v, BannerAdapter.class);
                // The branch depends on the adapter's cached count at tap time, not at bind time.
                // Several items open the bottom list dialog; one item opens its quote detail page.
                if (bannerAdapter.getCachedCount() > 1) {
                    new ArkBottomListFragmentDialog().show(activity.getSupportFragmentManager().beginTransaction(), "ArkBottomListFragmentDialog");
                } else {
                    // Only code, name and data type are copied into the StockBaseInfo; the
                    // activity's page content map travels as a bundle alongside it.
                    StockBaseInfo stockBaseInfo = new StockBaseInfo();
                    stockBaseInfo.stockCode = item.getStockCode();
                    stockBaseInfo.stockName = item.getName();
                    stockBaseInfo.dataType = item.getDataType();
                    ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(getActivity())));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            });
        }
    }

    /**
     * Maps the parent's lastDay to a period percent: "1", "5", "10", "20" and "60" pick the 1-,
     * 5-, 10-, 20- and 60-day close percent. For example, "20" returns getTwentyDayClosePercent().
     * Any other value or a missing parent yields "".
     */
    private String getPercentForPeriod(MarketBean.Content item) {
        String percent;
        ArkTradeHotFragment arkTradeHotFragment = (ArkTradeHotFragment) getParentFragment();
        if (arkTradeHotFragment == null) return "";
        String lastDay = arkTradeHotFragment.getLastDay();
        if (TextUtils.equals(lastDay, "1")) {
            percent = item.getOneDayClosePercent();
        } else if (TextUtils.equals(lastDay, "5")) {
            percent = item.getFiveDayClosePercent();
        } else if (TextUtils.equals(lastDay, "10")) {
            percent = item.getTenDayClosePercent();
        }  else if (TextUtils.equals(lastDay, "20")) {
            percent = item.getTwentyDayClosePercent();
        }  else if (TextUtils.equals(lastDay, "60")) {
            percent = item.getSixtyDayClosePercent();
        } else {
            percent = "";
        }
        return percent;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Fonts are applied to this fragment before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this);

        return super.parseArgs(context, bundle);
    }
}
