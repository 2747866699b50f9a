/*
 * Shows three volatility views for a stock: a contrast chart paged by date, a skew view, and a
 * structure view hosted in a child container. onAttach reads the arguments, and onViewCreated
 * builds the holders, requests all three datasets and sets skipNextTick so the first timer tick is
 * skipped. It then configures the permission overlay and starts watching permission changes that
 * drive the delay hint. Every 60 seconds the contrast and skew views refresh, but the structure
 * view does not. reloadAll resets the paging state and refetches all three. loadMoreCallback pages
 * the contrast chart one day back, and the host can push a new stock code or previous close
 * through the public setters.
 */
package com.draledor.stock.ui.market.optionchain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.quotes.common.util.OptionQuoteHelper;
import com.dordevo.quotes.R;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.market.option.VolatilityContrastBean;
import com.draledor.stock.bean.market.option.VolatilitySkewBean;
import com.draledor.stock.bean.market.option.VolatilityStructureBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainViewHelper;
import com.draledor.stock.ui.market.optionchain.helper.VolatilityStructureHelper;
import com.draledor.stock.ui.market.optionchain.helper.VolatilityContrastViewHolder;
import com.draledor.stock.ui.market.optionchain.helper.VolatilitySkewHolder;
import com.draledor.stock.ui.market.optionchain.ui.LockScrollView;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;

import app.api.market.ApiLocator;
import callback.ReloadCallback;

import java.util.concurrent.TimeUnit;

/**
 * 期权-波动率模型
 */
public class VolatilityFragment extends LazyTimerFragment {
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
     * 根布局
     */
    private ConstraintLayout rootLayout;

    /**
     * 波动率对比 view封装
     */
    private VolatilityContrastViewHolder contrastHolder;

    /**
     * 波动率偏斜 view封装
     */
    private VolatilitySkewHolder skewHolder;

    /**
     * 期权 波动率结构（隐含波动率） view封装
     */
    private VolatilityStructureHelper structureHelper;

    /**
     * 用于添加 期权 隐含波动率 的容器
     */
    private FrameLayout structureContainer;

    /**
     * 股票代码
     */
    private String stockCode;

    /**
     * 市场类型
     */
    private int dataType;

    /**
     * 股票名称
     */
    private String stockName;

    /**
     * 昨收
     */
    private double preClosePrice;

    /**
     * 当前波动率对比图表的时间
     */
    private String currentDate = "";

    /**
     * 每次请求的数量
     */
    private int pageSize = 60;

    /**
     * 请求交易唯一标识
     */
    private String requestId = "0";

    private String sortOrder = "";

    /**
     * 是否可以加载更多
     */
    private boolean canLoadMore = true;

    /**
     * 是否跳过下一次定时刷新
     */
    private boolean skipNextTick = false;

    /**
     * 来自哪个页面
     */
    private String paramFrom;

    /**
     * 延时提示view
     */
    private View delayView;

    /**
     * 加载更多回调
     */
    private ReloadCallback loadMoreCallback = new ReloadCallback() {
        @Override
        public void onReload() {
            // canLoadMore is cleared by onCountLoaded once a page returns fewer than pageSize rows
            // (for example 42 < 60), and only reloadAll sets it back to true.
            if (!canLoadMore) {
                return;
            }
            // Steps the cursor back one day from the latest date reported by onLatestDate, in
            // yyyy-MM-dd form.
            currentDate = OptionChainViewHelper.getPreviousDay(currentDate, "yyyy-MM-dd");
            // Switches the contrast holder to reverse order for the older page. The timer and
            // reloadAll switch it back through setLoadMore(false).
            setLoadMore(true);
            requestContrast(currentDate);
        }
    };

    /**
     * 申请交易权限监听
     */
    private void monitorPermission() {
       // Watches permission changes for this fragment, and only the CurrentUsOption type refreshes
       // the delay hint. The lambda returns null because the Kotlin callback's result is not used.
       PermissionsKt.monitorPermissions(this, (type, perm) -> {
            if (type == PermissionType.CurrentUsOption.INSTANCE) {
                OptionQuoteHelper.INSTANCE.updateVisibility(delayView);
            }
            return null;
        });
    }

    /**
     * 进入期权报价单协议
     *
     * @param v 点击的view
     */
    private void onPermissionClick(View v) {
        OptionChainUtils.INSTANCE.openQuoteStatement(getActivity());
    }

    /**
     * 请求波动率对比
     *
     * @param date 指定时间
     */

    private void requestContrast(String date) {
        // Sends the date cursor, pageSize (60) as a string, and requestId. An empty date requests
        // the latest page.
        ApiLocator.getIpoApi()
                .queryVixComparison(stockCode, date, String.valueOf(pageSize), requestId)
                .subscribe(new ResultObserver<VolatilityContrastBean>() {
                    @Override
                    public void onResult(@NonNull VolatilityContrastBean bean) {
                        // Binds only while the fragment is live. The tips click state is reset
                        // after success and also after failure.
                        if (isLive() && null != contrastHolder) {
                            contrastHolder.bindData(bean);
                            contrastHolder.setTipsClicked(false);
                        }
                    }

                    @Override
                    public void onFailed(String msg, String code) {
                        super.onFailed(msg, code);
                        if (null != contrastHolder) {
                            contrastHolder.setTipsClicked(false);
                        }
                    }
                });
    }


    /**
     * 请求波动率偏斜数据
     */
    private void requestSkew() {
        // Skew is always fetched with an empty second argument, so it has no paging.
        ApiLocator.getIpoApi()
                .queryVolatilitySkew(stockCode, "")
                .subscribe(new ResultObserver<VolatilitySkewBean>() {
                    @Override
                    public void onResult(@NonNull VolatilitySkewBean bean) {
                        if (isLive()) {
                            if (null != skewHolder) {
                                skewHolder.bindBean(bean);
                            }
                            if (null != structureHelper) {
                                // TextUtils.isEmpty covers both null and "", so the structure view
                                // always receives a non-null update time.
                                String lastTime = bean.getLastTime();
                                if (TextUtils.isEmpty(lastTime)) {
                                    lastTime = "";
                                }
                                structureHelper.setUpdateTime(lastTime);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg, String code) {
                        super.onFailed(msg, code);
                    }
                });
    }


    /**
     * 请求波动率结构数据
     */
    private void requestStructure() {
        // setStockCode forwards the code to the contrast and skew holders only. This line is what
        // passes the current code on to the structure helper before each fetch.
        if (null != structureHelper) {
            structureHelper.setStockCode(stockCode);
        }
        ApiLocator.getIpoApi()
                .queryVolatilityStructure(stockCode, "")
                .subscribe(new ResultObserver<VolatilityStructureBean>() {
                    @Override
                    public void onResult(@NonNull VolatilityStructureBean bean) {
                        if (isLive() && null != structureHelper) {
                            structureHelper.bindData(bean);
                        }
                    }

                    @Override
                    public void onFailed(String msg, String code) {
                        super.onFailed(msg, code);
                    }
                });
    }

    /**
     * 初始化views
     *
     * @param rootView ViewGroup
     */
    private void initView(View rootView) {
        scrollView = rootView.findViewById(R.id.nsv_qt_volatility_layout);
        rootLayout = rootView.findViewById(R.id.cl_qt_volatility_root);


        permissionLayout = rootView.findViewById(R.id.get_permission);

        permissionText = rootView.findViewById(R.id.permission_tv);
        contrastHolder = new VolatilityContrastViewHolder(rootView);
        contrastHolder.setClickCallback(loadMoreCallback);
        // onLatestDate supplies the date that loadMoreCallback steps back from. onCountLoaded
        // turns paging off when a page is short, e.g. 59 rows against a pageSize of 60.
        contrastHolder.setContrastListener(new VolatilityContrastViewHolder.ContrastListener() {
            @Override
            public void onLatestDate(String date) {
                currentDate = date;
            }

            @Override
            public void onCountLoaded(int count) {
                if (count < pageSize) {
                    canLoadMore = false;
                }
            }
        });
        skewHolder = new VolatilitySkewHolder(rootView);
        // At this point stockCode holds the value read from the arguments in onAttach; later
        // changes arrive through setStockCode.
        contrastHolder.setStockCode(stockCode);
        skewHolder.setStockCode(stockCode);

        contrastHolder.findViews();
        skewHolder.initViews();
        skewHolder.setParentFragment(this);
        // preClosePrice holds the argument value here; setPreClosePrice pushes any later value
        // into both holders.
        skewHolder.setUnderlyingPrice(preClosePrice);

        structureContainer = rootView.findViewById(R.id.fl_qt_volatility_structure);
        // Uses the child fragment manager, so whatever the helper adds in the container follows
        // this fragment's lifecycle.
        structureHelper = new VolatilityStructureHelper(structureContainer, getChildFragmentManager());
        structureHelper.initialize();
        structureHelper.setCurrentPrice(preClosePrice);
        structureHelper.setStockCode(stockCode);

        /*延时提示*/
        delayView = rootView.findViewById(R.id.delayView);
    }


    /**
     * 重置参数 恢复请求默认值
     */
    private void resetRequestParams() {
        // An empty date plus requestId "0" makes the next contrast request start again from the
        // latest page.
        currentDate = "";
        requestId = "0";
    }

    /**
     * @param loadMore 是否可以继续加载更多
     */
    private void setLoadMore(boolean loadMore) {
        if (null != contrastHolder) {
            contrastHolder.setReverseOrder(loadMore);
        }
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Hiding clears the source page for tracking. The delay hint is re-evaluated on every
        // visibility change, whether the fragment is shown or hidden.
        if (!visible) {
            paramFrom = null;
        }
        /*延时提示*/
        OptionQuoteHelper.INSTANCE.updateVisibility(delayView);
        OptionSensorManager.trackOptionDetailView("波动率", paramFrom, stockCode);
    }


    @Override
    protected long getTimerInterval() {
        // The refresh runs every 60 000 ms.
        return TimeUnit.SECONDS.toMillis(60);
    }

    @Override
    public void onTimingTick() {
        // Consumes the one skip set after the first load or after reloadAll.
        if (skipNextTick) {
            skipNextTick = false;
            return;
        }
        /*重新加载时 不能加载更多*/
        setLoadMore(false);
        requestContrast("");
        requestSkew();
    }

    /**
     * Redraws the skew list from data the holder already has, without making a new request.
     */
    public void refreshSkew() {
        if (null != skewHolder) {
            skewHolder.refreshAdapter();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_volatility;
    }

    public void reloadAll() {
        // The skip keeps the next tick from repeating this reload, and paging is re-enabled. Both
        // holders are cleared before their data is requested again.
        skipNextTick = true;
        canLoadMore = true;
        if (null != contrastHolder) {
            contrastHolder.clearMarkers();
            contrastHolder.reset();
        }
        if (null != skewHolder) {
            skewHolder.clear();
            skewHolder.reset();
        }
        resetRequestParams();
        /*第一次进来加载数据后 不能加载更多*/
        setLoadMore(false);
        // currentDate is "" after resetRequestParams, so this fetches the latest contrast page.
        requestContrast(currentDate);
        requestSkew();
        requestStructure();
    }

    /**
     * The null checks let a host call this before the view exists. The value is stored and then
     * applied in initView.
     */
    public void setPreClosePrice(double preClosePrice) {
        this.preClosePrice = preClosePrice;
        if (null != skewHolder) {

            skewHolder.setUnderlyingPrice(preClosePrice);
        }
        if (null != structureHelper) {
            structureHelper.setCurrentPrice(this.preClosePrice);
        }
    }

    /**
     * Updates only the stored code and two holders; no request is made, so the caller needs
     * reloadAll to fetch data for the new stock.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
        if (null != contrastHolder) {
            contrastHolder.setStockCode(stockCode);
        }
        if (null != skewHolder) {
            skewHolder.setStockCode(this.stockCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (null != arguments) {
            stockCode = arguments.getString("stock_code");
            dataType = arguments.getInt("data_type");
            stockName = arguments.getString("stock_name");
            // Bundle.getDouble yields 0.0 when the key is absent.
            preClosePrice = arguments.getDouble("pre_close_price");
            paramFrom = arguments.getString("param_from");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Notifies the skew holder when the fragment detaches.
        if (null != skewHolder) {
            skewHolder.onHide();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        /*第一次进来加载数据后 不能加载更多*/
        setLoadMore(false);
        // currentDate is still "" on the first load, so the latest contrast page is requested.
        requestContrast(currentDate);
        /*首次已请求数据，跳过第一次定时刷新*/
        skipNextTick = true;
        /*请求波动率偏斜*/
        requestSkew();

        requestStructure();

        // When enabled, the overlay swallows taps and scrolling is locked, leaving only the
        // permission text active; the data is requested either way.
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
            permissionText.setVisibility(View.GONE);
            scrollView.setScrollingEnabled(true);
        }
        /*权限变化时更新延时提示*/
        monitorPermission();
    }

}
