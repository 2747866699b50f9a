/*
 * Shows a stock's company profile page: a GSJJ card, a GGYJ list, a GDGB card and a child
 * ZygcFragment, all keyed by the StockBaseInfo passed in the arguments. onCreateView reads the
 * arguments and title arrays, binds the views, then runs loadData. loadData covers the page with a
 * loading view, zips the GSJJ and GGYJ fetches so both cards are filled together, and requests
 * GDGB separately. Pull-to-refresh goes through refreshData instead, which updates each section on
 * its own and keeps the old content when a fetch fails. The show methods build rows by inflating
 * one item layout per entry, and they skip all work while the fragment has no activity.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean;
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.GDGBBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ExpandableLinearLayout;
import com.draledor.stock.ui.market.ExpandableTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import app.api.market.ApiLocator;

import app.tracking2.CompanyProfileTracker;

@Instrumented
public class GsjjAFragment extends LazyFragment {

    private ScrollView scrollView;

    private PtrClassicFrameLayout refreshLayout;

    private LinearLayout gsjjCard;
    private LinearLayout gsjjLayout;
    private LinearLayout ggyjCard;
    private ExpandableLinearLayout ggyjLayout;
    /**
     * Child fragment created once by addZygcFragment. refreshData calls into it without a null
     * check, so it must exist before a pull can start.
     */
    private ZygcFragment zygcFragment;
    private LinearLayout gdgbCard;
    private LinearLayout gdgbLayout;
    private TextView moneyTypeText;

    private View noDataView;
    private ProgressBar loadingProgressBar;
    private TextView loadingTip;

    /**
     * Row labels read from resources in onCreateView. Their lengths drive the row loops in
     * showGsjj and showGdgb.
     */
    private String[] gsjjTitles;
    private String[] gdgbTitles;

    /**
     * Set from the "stock_base_info" argument. Every fetch and the tracking call read its
     * stockCode and dataType, so it must be set before loadData runs.
     */
    private StockBaseInfo stockBaseInfo;

    private boolean loadError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.fragment_gsjj_a, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_gsjj_a, container, false);
        }
        // getArguments must not return null here, because the Bundle is dereferenced at once to
        // read the StockBaseInfo.
        Bundle arguments = getArguments();
        stockBaseInfo = arguments.getParcelable("stock_base_info");
        gsjjTitles = getResources().getStringArray(R.array.market_gsjj_a);
        gdgbTitles = getResources().getStringArray(R.array.market_gdgb_a);
        // Views are bound before loadData because it changes the loading views immediately. The
        // child fragment is attached last, after the first requests are issued.
        bindViews(rootView);
        loadData();
        addZygcFragment();
        return rootView;
    }

    private void loadData() {
        // Shows the spinner and makes the retry tip untappable (loadButtonDisabled true) while the
        // first requests run.
        showLoadingState(true, true, R.string.tip_loading);

        // Every callback path below emits one value and then completes, so the zip gets its pair
        // as soon as both fetch callbacks have run, whether they succeeded or failed.
        Observable<GSJJBean> gsjjObservable = Observable.create(new ObservableOnSubscribe<GSJJBean>() {
            @Override
            public void subscribe(final ObservableEmitter<GSJJBean> emitter) throws Exception {
                FinancialDataFetcher.INSTANCE.fetchGsjj(
                        getStockBaseInfo().stockCode, String.valueOf(getStockBaseInfo().dataType),
                        new ResultCallback<GSJJBean>() {
                            @Override
                            public void onResult(GSJJBean result) {
                                // A null success is replaced by an empty bean, so the zip still
                                // receives a value and showGsjj gets a non-null argument.
                                if (result == null) {
                                    result = new GSJJBean();
                                }
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        },
                        new ResultCallback<Pair<String, String>>() {
                            @Override
                            public void onResult(Pair<String, String> result) {
                                // The failure payload is ignored. An empty bean is emitted
                                // instead, so one failing request does not hold back the other
                                // card.
                                emitter.onNext(new GSJJBean());
                                emitter.onComplete();
                            }
                        });
            }
        });
        Observable<List<GGYJBean>> ggyjObservable = Observable.create(new ObservableOnSubscribe<List<GGYJBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<GGYJBean>> emitter) throws Exception {
                FinancialDataFetcher.INSTANCE.fetchGgyj(
                        getStockBaseInfo().stockCode, String.valueOf(getStockBaseInfo().dataType),
                        new ResultCallback<List<GGYJBean>>() {
                            @Override
                            public void onResult(List<GGYJBean> result) {
                                // A null list becomes empty, which the zip treats the same as "no
                                // GGYJ rows" and hides that card.
                                if (result == null) {
                                    result = new ArrayList<>();
                                }
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        },
                        new ResultCallback<Pair<String, String>>() {
                            @Override
                            public void onResult(Pair<String, String> result) {
                                // A failure also yields an empty list, so a failed GGYJ fetch
                                // simply hides its card.
                                emitter.onNext(new ArrayList<GGYJBean>());
                                emitter.onComplete();
                            }
                        });
            }
        });

        // The loading view is hidden only once both requests have delivered a result
        Observable.zip(gsjjObservable, ggyjObservable,
                new BiFunction<GSJJBean, List<GGYJBean>, Object>() {

                    @Override
                    public Object apply(GSJJBean gsjjBean, List<GGYJBean> ggyjBeans) throws Exception {
                        // Runs once, after both sources have emitted. It removes the loading
                        // cover, then handles GGYJ before filling GSJJ.
                        noDataView.setVisibility(View.GONE);
                        // An empty list, including the failure case, hides the card rather than
                        // showing an empty header.
                        if (ggyjBeans.size() == 0) {
                            ggyjCard.setVisibility(View.GONE);
                        } else {
                            showGgyj(ggyjBeans);
                        }
                        showGsjj(gsjjBean);
                        // The result is discarded by the empty consumer below. It only has to be
                        // non-null, because RxJava 2 rejects a null result from a zip function.
                        return true;
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // GDGB is outside the zip, so its card can appear before or after the others. The
        // unchecked observer passes even a null result on to showGdgb.
        ApiLocator.getFuturesApi().getHouseHold(getStockBaseInfo().stockCode, getStockBaseInfo().dataType)
                .request(new GdgbBeanCallbackUnchecked(this));
    }

    /**
     * Pull-to-refresh path. Each section is requested and redrawn on its own, without the loading
     * cover. The failure callbacks do nothing, so a failed fetch leaves the content already shown.
     */
    private void refreshData() {
        FinancialDataFetcher.INSTANCE.fetchGsjj(
                getStockBaseInfo().stockCode, String.valueOf(getStockBaseInfo().dataType),
                new ResultCallback<GSJJBean>() {
                    @Override
                    public void onResult(GSJJBean result) {
                        // A null result means there is no new data, and the previous GSJJ rows
                        // stay.
                        if (result != null) {
                            showGsjj(result);
                        }
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> result) {
                    }
                });
        FinancialDataFetcher.INSTANCE.fetchGgyj(
                getStockBaseInfo().stockCode, String.valueOf(getStockBaseInfo().dataType),
                new ResultCallback<List<GGYJBean>>() {
                    @Override
                    public void onResult(List<GGYJBean> result) {
                        if (result != null) {
                            // Only a non-empty list is passed on. showGgyj also returns early
                            // while rows exist, so the GGYJ list built on the first load is not
                            // rebuilt here.
                            if (result.size() > 0) {
                                showGgyj(result);
                            }
                        }
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> result) {
                    }
                });
        // The checked observer drops null results, so a missing response leaves the current GDGB
        // rows untouched.
        ApiLocator.getFuturesApi().getHouseHold(getStockBaseInfo().stockCode, getStockBaseInfo().dataType)
                .request(new GdgbBeanCallback(this));
        // Relies on addZygcFragment having run in onCreateView. The child reloads its own section.
        zygcFragment.refreshData();
    }

    /**
     * Creates the child at most once and adds it into R.id.zygc only when it is not already
     * attached. commitAllowingStateLoss lets the transaction commit even after the host's state
     * has been saved.
     */
    private void addZygcFragment() {
        if (zygcFragment == null) {
            zygcFragment = ZygcFragment.newInstance(stockBaseInfo);
        }
        if (!zygcFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.zygc, zygcFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the no-data cover. The spinner follows showLoading, the tip text comes from tipResId,
     * and the tip is tappable only when loadButtonDisabled is false. Only the zip in loadData
     * hides the cover again.
     */
    private void showLoadingState(boolean showLoading, boolean loadButtonDisabled, int tipResId) {
        noDataView.setVisibility(View.VISIBLE);
        if (showLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
        }
        loadingTip.setText(tipResId);
        loadingTip.setEnabled(!loadButtonDisabled);
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        StockBaseInfo stockBaseInfo = getStockBaseInfo();
        // Sent on every call, for either value of isVisibleToUser, with the section label, the
        // stock code and the data type as text.
        CompanyProfileTracker.trackProfileView("公司简介", stockBaseInfo.stockCode, TextFormatUtils.toStringOrEmpty(stockBaseInfo.dataType));
    }

    /**
     * 界面实现
     */

    public void bindViews(View view) {
        // Every field assigned here is later used without null checks, so the inflated layout must
        // contain all of these ids.
        scrollView = view.findViewById(R.id.scroll);

        gsjjCard = view.findViewById(R.id.gsjj);
        gsjjLayout = view.findViewById(R.id.gsjjlayout);

        ggyjCard = view.findViewById(R.id.ggyj);

        ggyjLayout = view.findViewById(R.id.ggyjlayout);
        // Tapping the GGYJ list toggles its expanded state. The MethodInfo and SensorsData calls
        // around the toggle are click-tracking hooks.
        ggyjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GsjjAFragment.class);
                getGgyjLayout().toggle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        gdgbCard = view.findViewById(R.id.gdgb);
        gdgbLayout = view.findViewById(R.id.gdgblayout);
        moneyTypeText = view.findViewById(R.id.money_type);

        noDataView = view.findViewById(R.id.nodata);
        loadingProgressBar = view.findViewById(R.id.loading_progress_bar);
        loadingTip = view.findViewById(R.id.loading_tip);
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, GsjjAFragment.class);
                // The retry tap clears the error flag and reruns the full loadData. That brings
                // back the loading cover and zips both fetches again.
                if (isLoadError()) {
                    setLoadError(false);
                }
                retryLoadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        refreshLayout = view.findViewById(R.id.ptr_frame);
        // Horizontal drags do not start a pull. The last-update time shown in the header is tied
        // to this fragment.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the fragment's scroll view rather than the content argument, so a pull
                // starts only when that scroll view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, getScrollView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshDataFromPull();
                // The header is completed right after the requests are started, not from their
                // callbacks.
                getRefreshLayout().refreshComplete();
            }
        });

    }

    /**
     * Rebuilds the GDGB rows from scratch on each call. The old rows are removed, and the four
     * values are laid out in title order with empty values shown as "--".
     */
    public void showGdgb(GDGBBean data) {
        // Results that arrive while no activity is attached are dropped before any view is
        // touched.
        if (getActivity() == null) {
            return;
        }

        gdgbLayout.removeAllViews();
        gdgbCard.setVisibility(View.VISIBLE);
        String[] gdgbValues = new String[4];
        gdgbValues[0] = data.zgb;
        gdgbValues[1] = data.ltgb;
        gdgbValues[2] = data.gdhs;
        gdgbValues[3] = data.hjcg;

        // The loop runs over gdgbTitles, so the title array must have at most the four values
        // above. A five-entry array would read index 4 and throw.
        for (int i = 0; i < gdgbTitles.length; i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view;
            if (!Objects.nonNull(layoutInflater)) {
                view = layoutInflater.inflate(R.layout.item_gsjj_hk, gsjjCard, false);
            } else {
                view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_gsjj_hk, gsjjCard, false);
            }
            TextView gsjjTitle = view.findViewById(R.id.gsjj_tittle);
            TextView gsjjContent = view.findViewById(R.id.gsjj_content);

            gsjjTitle.setText(gdgbTitles[i]);
            gsjjContent.setText(TextFormatUtils.fallbackIfEmpty(gdgbValues[i], "--"));

            gdgbLayout.addView(view);
        }
    }

    public void showGgyj(List<GGYJBean> datas) {
        if (getActivity() == null) {
            return;
        }
        // While rows exist, later calls return here. Only the first non-empty list reaches the
        // screen, and lists from refresh are ignored.
        if (ggyjLayout.getChildCount() > 0) {
            return;
        }
        ggyjCard.setVisibility(View.VISIBLE);

        // The card's currency label is the first non-empty getCurrency value in the list. For
        // currencies "", "CNY", "USD" the unit becomes "CNY", because TextUtils.isEmpty also skips
        // null.
        String unit = "";
        if (datas != null && datas.size() > 0) {

            for (int i = 0; i < datas.size(); i++) {
                GGYJBean data = datas.get(i);
                LayoutInflater layoutInflater = getLayoutInflater();
                View view;
                if (!Objects.nonNull(layoutInflater)) {
                    view = layoutInflater.inflate(R.layout.item_ggyj, ggyjCard, false);
                } else {
                    view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_ggyj, ggyjCard, false);
                }
                TextView ggyjName = view.findViewById(R.id.ggyj_name);
                TextView ggyjJob = view.findViewById(R.id.ggyj_job);
                TextView ggyjCurrency = view.findViewById(R.id.ggyj_currency);

                ggyjName.setText(TextFormatUtils.fallbackIfEmpty(data.getName(), "--"));
                ggyjJob.setText(TextFormatUtils.fallbackIfEmpty(data.getJob(), "--"));
                ggyjCurrency.setText(TextFormatUtils.fallbackIfEmpty(data.getPay(), "--"));

                ggyjLayout.addView(view);
                if(TextUtils.isEmpty(unit)) {
                    unit = data.getCurrency();
                }
            }
            // Set only when the list is non-empty. With no rows the label keeps its earlier text.
            moneyTypeText.setText(TextFormatUtils.fallbackIfEmpty(unit, "--"));
        }
    }

    public void showGsjj(GSJJBean data) {
        if (getActivity() == null) {
            return;
        }

        // Unlike showGgyj, existing rows are removed first, so each call replaces the GSJJ rows.
        gsjjLayout.removeAllViews();
        gsjjCard.setVisibility(View.VISIBLE);
        // The six values are in the order of gsjjTitles. The loop reads one value per title, so
        // the title array must have at most six entries.
        String[] gsjjValues = new String[6];
        gsjjValues[0] = data.getGsmc();
        gsjjValues[1] = data.getSsrq();
        gsjjValues[2] = data.getFxjg();
        gsjjValues[3] = data.getFxsl();
        gsjjValues[4] = data.getSzdq();
        gsjjValues[5] = data.getGsjj();

        for (int i = 0; i < gsjjTitles.length; i++) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view;
            if (!Objects.nonNull(layoutInflater)) {
                view = layoutInflater.inflate(R.layout.item_gsjj_a, gsjjCard, false);
            } else {
                view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.item_gsjj_a, gsjjCard, false);
            }
            // Each value goes into an ExpandableTextView, so long entries can be collapsed inside
            // the row.
            ExpandableTextView expand = view.findViewById(R.id.expand);
            TextView gsjjTitle = view.findViewById(R.id.gsjj_tittle);

            gsjjTitle.setText(gsjjTitles[i]);
            expand.setText(TextFormatUtils.fallbackIfEmpty(gsjjValues[i], "--"));

            gsjjLayout.addView(view);
        }
    }

    private boolean isLoadError() {
        return loadError;
    }

    private void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    private ScrollView getScrollView() {
        return scrollView;
    }

    private StockBaseInfo getStockBaseInfo() {
        return stockBaseInfo;
    }

    /**
     * Retry reruns the same path as the first load, including the loading cover.
     */
    private void retryLoadData() {
        loadData();
    }

    /**
     * Pull-to-refresh uses refreshData, which shows no loading cover and keeps old content when a
     * fetch fails.
     */
    private void refreshDataFromPull() {
        refreshData();
    }

    private PtrClassicFrameLayout getRefreshLayout() {
        return refreshLayout;
    }

    private ExpandableLinearLayout getGgyjLayout() {
        return ggyjLayout;
    }

}
