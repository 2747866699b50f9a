/*
 * Shows three option charts for one stock: a PCR chart, an OVO chart and an implied-volatility
 * (EVO) chart. onAttach reads the stock code, market type, name and source page from the
 * arguments. onViewCreated then builds the holders and presenter, resets the legends and requests
 * both datasets at once, and sets skipNextTick so the first 60-second timer tick does not repeat
 * that load. Later ticks re-request everything with an empty date. Reload callbacks from the PCR
 * and OVO holders page one day further back through loadPcrWithBar, using the date and canLoadMore
 * that the presenter reports back.
 */
package com.draledor.stock.ui.market.optionchain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.market.option.VolOpenIntBean;
import com.draledor.stock.bean.market.option.VolOpenIntEvoBean;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainViewHelper;
import com.draledor.stock.ui.market.optionchain.helper.VolOpenIntEvoViewHolder;
import com.draledor.stock.ui.market.optionchain.helper.VolOpenIntOvoViewHolder;
import com.draledor.stock.ui.market.optionchain.helper.VolOpenIntPresenter;
import com.draledor.stock.ui.market.optionchain.helper.VolOpenIntViewHolder;
import com.draledor.stock.ui.market.optionchain.ui.LockScrollView;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;

import app.api.market.ApiLocator;
import callback.ReloadCallback;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 期权-波动率模型-成交持仓
 */
public class VolOpenIntFragment extends LazyTimerFragment {
    /**
     * 股票代码
     */
    private String stockCode = "";

    /**
     * 市场类型
     */
    private int dataType;

    /**
     * 股票名称
     */
    private String stockName = "";

    /**
     * 最外层容器
     */
    private LockScrollView scrollView;

    /**
     * 申请交易权限容器
     */
    private LinearLayout permissionLayout;

    /**
     * 申请交易权限文本
     */
    private TextView permissionText;

    /**
     * 成交PCR view封装
     */
    private VolOpenIntViewHolder pcrHolder;

    /**
     * 持仓OVO view封装
     */
    private VolOpenIntOvoViewHolder ovoHolder;

    /**
     * 期权隐含波动率
     */
    private VolOpenIntEvoViewHolder evoHolder;

    /**
     * 成交持仓 业务逻辑处理
     */
    private VolOpenIntPresenter presenter;

    /**
     * 是否可以继续加载更多
     */
    private boolean canLoadMore = true;

    /**
     * 当前成交持仓PCR图表的时间
     */
    private String currentDate = "";

    /**
     * 持仓最小数量
     */
    private int minCount = 60;

    /**
     * 请求交易唯一标识
     */
    private String requestId = "0";

    /**
     * 是否跳过下一次定时刷新
     */
    private boolean skipNextTick = false;

    /**
     * 来自哪个页面
     */
    private String paramFrom;

    /**
     * 成交PCR加载中
     */
    private ProgressBar pcrLoading;

    /**
     * 持仓OVO加载中
     */
    private ProgressBar ovoLoading;

    /**
     * 期权隐含波动率加载中
     */
    private ProgressBar evoLoading;

    /**
     * pcr和ovo数据加载回调
     */
    private ReloadCallback pcrReloadCallback = new ReloadCallback() {
        @Override
        public void onReload() {
            // Passes the PCR spinner so only the bar under that chart shows while the earlier day
            // loads; both callbacks end in the same PCR/OVO request.
            loadPcrWithBar(pcrLoading);
        }
    };

    /**
     * 持仓ovo加载
     */
    private ReloadCallback ovoReloadCallback = new ReloadCallback() {
        @Override
        public void onReload() {
            // Same paging path as the PCR callback, but it makes the OVO chart's spinner visible
            // instead.
            loadPcrWithBar(ovoLoading);
        }
    };

    /**
     * 隐藏隐含波动率的加载中
     */
    private void hideEvoLoading() {
        // The bar is null until initViews has run, so a response that arrives before that is
        // ignored here.
        if (null == evoLoading) {
            return;
        }
        evoLoading.setVisibility(View.GONE);
    }

    /**
     * 拿到pcr和ovo数据后 隐藏加载view
     */
    private void hidePcrOvoLoading() {
        // Both bars are hidden together, because one response feeds both charts; if either is
        // missing, neither is touched.
        if (null == pcrLoading || null == ovoLoading) {
            return;
        }
        pcrLoading.setVisibility(View.GONE);
        ovoLoading.setVisibility(View.GONE);
    }

    /**
     * 进入期权报价单协议
     *
     * @param view 点击的view
     */
    private void onPermissionClick(View view) {
        OptionChainUtils.INSTANCE.openQuoteStatement(getActivity());
    }

    /**
     * pcr和持仓ovo的加载
     *
     * @param loadingBar loading
     */
    private void loadPcrWithBar(ProgressBar loadingBar) {
        // canLoadMore mirrors the presenter's onFinished flag, and nothing in this class sets it
        // back to true once it is false, so paging stops for good.
        if (!canLoadMore) {
            return;
        }
        requestId = "0";
        // Moves the paging cursor back one day in yyyy-MM-dd form. The cursor starts from the date
        // the presenter reported through onDateSelected.
        currentDate = OptionChainViewHelper.getPreviousDay(currentDate, "yyyy-MM-dd");
        if (null != loadingBar) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Only the PCR/OVO data is paged; the EVO chart is not re-requested here.
        requestPcrOvo(currentDate);
    }


    /**
     * 请求期权隐含波数据
     */
    private void requestEvo() {
        // The EVO request carries only the stock code, with no date or paging parameters, so every
        // call fetches the same latest series.
        ApiLocator.getIpoApi()
                .requestVolOpenIntEvo(stockCode)
                .subscribe(new ResultObserver<VolOpenIntEvoBean>() {
                    @Override
                    public void onFailed(String msg, String code) {
                        // On failure the spinner is hidden and the chart keeps whatever it last
                        // showed.
                        super.onFailed(msg, code);
                        hideEvoLoading();
                    }

                    @Override
                    public void onResult(@NonNull @NotNull VolOpenIntEvoBean model) {
                        // The response can arrive after the fragment is no longer live; binding is
                        // skipped then, and the spinner is left as it is.
                        if (!isLive()) {
                            return;
                        }
                        bindEvo(model);
                        hideEvoLoading();
                    }
                });
    }

    /**
     * 请求pcr和ovo数据
     *
     * @param date 指定时间
     */
    private void requestPcrOvo(String date) {
        // minCount (60) is sent as a string page size, together with the date cursor and
        // requestId. An empty date is used by the timer and by the first load.
        ApiLocator.getIpoApi()
                .requestVolOpenInt(stockCode, dataType, date, String.valueOf(minCount), requestId)
                .subscribe(new ResultObserver<VolOpenIntBean>() {
                    @Override
                    public void onFailed(String msg, String code) {
                        super.onFailed(msg, code);
                        hidePcrOvoLoading();
                        if (null != pcrHolder) {
                            pcrHolder.setClickEnabled(false);
                        }
                        if (null != ovoHolder) {
                            ovoHolder.setClickEnabled(false);
                        }
                    }

                    @Override
                    public void onResult(@NonNull @NotNull VolOpenIntBean model) {
                        if (!isLive()) {
                            return;
                        }
                        // The presenter is updated before the holders bind the same bean, so its
                        // callbacks can refresh currentDate and canLoadMore for the next page.
                        bindPcrOvo(model);
                        hidePcrOvoLoading();
                        if (null != pcrHolder) {
                            pcrHolder.setClickEnabled(false);
                        }
                        if (null != ovoHolder) {
                            ovoHolder.setClickEnabled(false);
                        }

                    }
                });

    }

    /**
     * 请求pcr和ovo和隐含波数据
     *
     * @param date 指定时间
     */
    private void requestAll(String date) {
        // The two requests are independent and not ordered; each one hides its own spinner when
        // its response arrives.
        requestPcrOvo(date);
        requestEvo();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        /*
         * 重置图表
         */
        pcrHolder.resetLegends();
        // The holders are dereferenced without null checks, so initData must run after initViews.
        // Legends are cleared before any data arrives.
        ovoHolder.resetLegends();
        evoHolder.resetLegends();
        /*
         * 请求数据
         */
        requestAll(currentDate);
    }

    /**
     * 初始化views
     *
     * @param rootView ViewGroup
     */
    private void initViews(View rootView) {
        scrollView = rootView.findViewById(R.id.nsv_qt_vol_open_int_layout);
        permissionLayout = rootView.findViewById(R.id.get_permission);
        permissionText = rootView.findViewById(R.id.permission_tv);
        pcrLoading = rootView.findViewById(R.id.pb_qt_vol_open_int_pcr_loading);
        ovoLoading = rootView.findViewById(R.id.pb_qt_vol_open_int_ovo_loading);
        evoLoading = rootView.findViewById(R.id.pb_qt_vol_open_int_evo_loading);
        pcrHolder = new VolOpenIntViewHolder(rootView);
        ovoHolder = new VolOpenIntOvoViewHolder(rootView);
        evoHolder = new VolOpenIntEvoViewHolder(rootView);
        // The presenter drives only the PCR and OVO holders. Its callback writes canLoadMore and
        // the selected date back into this fragment, which is the state that loadPcrWithBar reads.
        presenter = new VolOpenIntPresenter(pcrHolder, ovoHolder);
        presenter.setMinCount(minCount);
        presenter.setCallback(new VolOpenIntPresenter.PresenterCallback() {
            @Override
            public void onFinished(boolean canLoadMore) {
                VolOpenIntFragment.this.canLoadMore = canLoadMore;
            }

            @Override
            public void onDateSelected(String date) {
                currentDate = date;
            }
        });
        // The PCR holder reports through a dismiss listener and the OVO holder through a reload
        // callback; both end in loadPcrWithBar with their own spinner.
        pcrHolder.setDismissListener(pcrReloadCallback);
        ovoHolder.setReloadCallback(ovoReloadCallback);
        pcrHolder.setActivity(getActivity());
        pcrHolder.initPcrSeries();
        ovoHolder.initOvoSeries();
        evoHolder.initChart();
    }

    /**
     * 期权隐含波数据
     */
    private void bindEvo(VolOpenIntEvoBean bean) {
        if (null != evoHolder) {
            evoHolder.bind(bean);
        }

    }

    /**
     * pcr和持仓ovo数据
     */
    private void bindPcrOvo(VolOpenIntBean bean) {
        if (null != presenter) {
            presenter.update(bean);
        }
        if (null != pcrHolder && null != ovoHolder) {
            pcrHolder.bind(bean);
            ovoHolder.bind(bean);
        }
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (!visible) {
            // Hiding clears the source page, so later visible events report no source. The
            // tracking call still fires on hide as well.
            paramFrom = null;
        }
        OptionSensorManager.trackOptionDetailView("成交持仓", paramFrom, stockCode);
    }

    @Override
    protected long getTimerInterval() {
        // The refresh runs every 60 000 ms.
        return TimeUnit.SECONDS.toMillis(60);
    }

    @Override
    public void onTimingTick() {
        // Consumes the single skip set in onViewCreated, so the first tick after the initial load
        // does nothing.
        if (skipNextTick) {
            skipNextTick = false;
            return;
        }
        // The empty date asks for the latest data; currentDate, requestId and canLoadMore are left
        // untouched.
        requestAll("");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_vol_open_int;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Bundle.getString returns null for a missing key, which replaces the "" default.
            stockCode = arguments.getString("stock_code");
            // Bundle.getInt yields 0 when the key is absent.
            dataType = arguments.getInt("data_type");
            stockName = arguments.getString("stock_name");
            paramFrom = arguments.getString("param_from");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        /*首次已请求数据，跳过第一次定时刷新*/
        skipNextTick = true;
        /*请求数据*/
        initData();
        // The data has already been requested above. When enabled, the overlay is shown and its
        // empty click listener swallows taps meant for the charts beneath. Scrolling is locked,
        // and only the text opens the quote statement.
        if (OptionChainUtils.INSTANCE.isOptionChainEnabled()) {
            permissionLayout.setVisibility(View.VISIBLE);
            permissionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*消费点击事件*/
                }
            });
            scrollView.setScrollingEnabled(false);
            permissionText.setOnClickListener(this::onPermissionClick);
        } else {
            // Only the text is hidden in this branch; the container's visibility is not changed
            // here.
            permissionText.setVisibility(View.GONE);
            scrollView.setScrollingEnabled(true);
        }
    }


}
