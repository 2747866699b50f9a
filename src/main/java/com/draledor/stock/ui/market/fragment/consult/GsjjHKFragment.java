/*
 * Fetches two data sets for the stock given in the arguments bundle: one GSJJBean profile and a
 * list of GGYJBean items. It renders the profile as one titled row for each entry of a
 * string-array resource. onCreateView reads the titles, binds the views and calls loadData, which
 * zips both fetches so drawing waits until each side has emitted. Failures on either side become
 * empty values, so the zip still completes. Pull-down refresh fetches only the profile again and
 * redraws it without the loading overlay. stockInfo, set in parseArgs, must be non-null before
 * loadData or notifyVisible runs.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean;
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.market.ExpandableTextView;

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

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import app.tracking2.CompanyProfileTracker;

@Instrumented
public class GsjjHKFragment extends LazyFragment {
    /**
     * Row labels from the market_gsjj_hk array. Their count decides how many rows showBasicInfo
     * draws, and titles[i] is paired with strings[i] there, so the array must hold no more than
     * the 15 values built in that method.
     */
    private String[] titles;
    private TextView moneyType;
    private boolean needRetry;
    /**
     * Outer profile section, whose visibility is toggled; the inflated rows go into
     * gsjjLayoutContainer.
     */
    private LinearLayout gsjjLayout;
    /**
     * Hidden when the GGYJBean list is empty; nothing in this class makes it visible again.
     */
    private LinearLayout ggyjLayout;
    private ProgressBar progressBar;
    private TextView loadingTip;
    /**
     * Overlay holding the spinner and tip text; it is shown while loading and hidden once the
     * zipped results arrive.
     */
    private View noDataView;
    private StockBaseInfo stockInfo;
    private LinearLayout ggyjLayoutContainer;
    private LinearLayout gsjjLayoutContainer;
    private PtrClassicFrameLayout ptrFrame;
    private ScrollView scrollView;


    /**
     * Shows the overlay with a spinner and a disabled tip, then zips both fetches. Each source
     * emits exactly one value and completes, so the combiner runs once per call.
     */
    private void loadData() {
        showLoading(true, true, R.string.tip_loading);
        // zip buffers whichever result arrives first. For example, if the profile callback fires
        // before the list callback, its bean waits until the list is emitted, and only then does
        // the combiner draw anything.
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<GSJJBean>() {//创建GSJJBean的被观察者对象
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<GSJJBean> emitter) throws Exception {
                        //传入代码获取公司简介的数据
                        FinancialDataFetcher.INSTANCE.fetchGsjj(stockInfo.stockCode, String.valueOf(stockInfo.dataType), new ResultCallback<GSJJBean>() {
                                    @Override
                                    public void onResult(@Nullable GSJJBean gsjjBean) {
                                        //数据有可能是空的，那么显示一个空的GSJJBean对象
                                        GSJJBean nonNullBean = gsjjBean == null ? new GSJJBean() : gsjjBean;
                                        //发送数据
                                        emitter.onNext(nonNullBean);
                                        //完成获取数据
                                        emitter.onComplete();
                                    }
                                },
                                new ResultCallback<Pair<String, String>>() {
                                    @Override
                                    public void onResult(@Nullable Pair<String, String> stringStringPair) {
                                        //请求数据失败时也发一个空的GSJJBean对象
                                        emitter.onNext(new GSJJBean());
                                        //完成获取数据
                                        emitter.onComplete();
                                    }
                                });
                    }
                }),

                Observable.create(new ObservableOnSubscribe<List<GGYJBean>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<GGYJBean>> emitter) throws Exception {
                        FinancialDataFetcher.INSTANCE.fetchGgyj(stockInfo.stockCode, String.valueOf(stockInfo.dataType), new ResultCallback<List<GGYJBean>>() {
                                    @Override
                                    public void onResult(@Nullable List<GGYJBean> ggyjBeans) {
                                        // A null list is replaced by an empty one, so the size()
                                        // check in the combiner treats it as "no items" and does
                                        // not throw.
                                        List<GGYJBean> nonNullBeans = ggyjBeans == null ? new ArrayList<>() : ggyjBeans;
                                        emitter.onNext(nonNullBeans);
                                        emitter.onComplete();
                                    }
                                },
                                new ResultCallback<Pair<String, String>>() {
                                    @Override
                                    public void onResult(@Nullable Pair<String, String> stringStringPair) {
                                        // A failed list fetch emits an empty list, which the
                                        // combiner handles like an empty result by hiding the
                                        // section.
                                        emitter.onNext(new ArrayList<>());
                                        emitter.onComplete();
                                    }
                                });
                    }
                }),


                new BiFunction<GSJJBean, List<GGYJBean>, Object>() {
                    // The return value is never read; the view changes made here are the point of
                    // the combiner.
                    @Override
                    public Object apply(GSJJBean GSJJBean, List<GGYJBean> ggyjBeans) throws Exception {
                        //把提示隐藏
                        noDataView.setVisibility(View.GONE);
                        //如果ggyj数据是空的，就隐藏这一块
                        if (ggyjBeans.size() == 0) {
                            ggyjLayout.setVisibility(View.GONE);
                        }
                        showBasicInfo(GSJJBean);//显示基本数据
                        return true;
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

    }

    //进行静默刷新，当用户下拉自由刷新一次就调用此方法
    private void refreshBasicInfo() {
        // Fetches only the profile. A null result or a failure leaves the rows already shown as
        // they are, and the overlay is not touched, unlike in loadData.
        FinancialDataFetcher.INSTANCE.fetchGsjj(stockInfo.stockCode, String.valueOf(stockInfo.dataType), new ResultCallback<GSJJBean>() {
            @Override
            public void onResult(@Nullable GSJJBean gsjjBean) {
                if (gsjjBean != null) {
                    showBasicInfo(gsjjBean);
                }
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(@Nullable Pair<String, String> stringStringPair) {

            }
        });
    }

    //当获取不到数据的时候进行loading提示语的改变
    private void showLoading(boolean showLoading, boolean disableClick, int StringId) {
        noDataView.setVisibility(View.VISIBLE);
        if (showLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        loadingTip.setText(StringId);
        loadingTip.setEnabled(!disableClick);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Tracking fires on every visibility change, both true and false, because isVisible is not
        // checked.
        CompanyProfileTracker.trackProfileView("公司简介", stockInfo.stockCode, TextFormatUtils.toStringOrEmpty(stockInfo.dataType));
    }

    //控件初始化
    public void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll);
        gsjjLayout = (LinearLayout) view.findViewById(R.id.gsjj);
        gsjjLayoutContainer = (LinearLayout) view.findViewById(R.id.gsjjlayout);
        ggyjLayout = (LinearLayout) view.findViewById(R.id.ggyj);
        ggyjLayoutContainer = (LinearLayout) view.findViewById(R.id.ggyjlayout);
        moneyType = view.findViewById(R.id.money_type);
        noDataView = view.findViewById(R.id.nodata);
        progressBar = view.findViewById(R.id.loading_progress_bar);
        loadingTip = view.findViewById(R.id.loading_tip);//提示语
        //加载失败之后的重新请求事件
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needRetry) {
                    needRetry = false;
                }
                // Restarts the full zipped load, which shows the overlay and spinner again.
                loadData();//重新加载
            }
        });
        ptrFrame = view.findViewById(R.id.ptr_frame);
        // Keeps horizontal swipes from being taken as a pull-down.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content,
                                             View header) {
                // Tests scrollView instead of the content argument, so a pull starts a refresh
                // only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshBasicInfo();//进行静默更新
                // Completes right after starting the asynchronous fetch, so the header retracts
                // without waiting for data; the rows update later, when the callback arrives.
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * Does nothing when the fragment has no activity, since inflating rows and copying to the
     * clipboard need one. Otherwise it rebuilds every row from scratch, so repeated calls do not
     * duplicate rows.
     */
    public void showBasicInfo(GSJJBean gsjjBean) {
        if (getActivity() != null) {
            gsjjLayoutContainer.removeAllViews();
            gsjjLayout.setVisibility(View.VISIBLE);
            //总股本和港股股本需要显示单位
            String zgb = TextUtils.isEmpty(gsjjBean.getZgb()) ? "--" : gsjjBean.getZgb() + StockTypeUtil.getQuantityUnit(stockInfo.dataType);
            String gggb = TextUtils.isEmpty(gsjjBean.getGggb()) ? "--" : gsjjBean.getGggb() + StockTypeUtil.getQuantityUnit(stockInfo.dataType);
            // The order here must match the order of the titles array, because rows are paired by
            // index.
            String[] strings = new String[]{
                    //公司简介的主数据
                    gsjjBean.getGsmc(), gsjjBean.getSsrq(), gsjjBean.getFxjg(), gsjjBean.getJtzx(), gsjjBean.getZygd(),
                    gsjjBean.getMsgs(), zgb, gggb, gsjjBean.getSshy(), gsjjBean.getRepl(), gsjjBean.getWsit(),
                    gsjjBean.getEmal(), gsjjBean.getPhon(), gsjjBean.getFaxs(), gsjjBean.getZyyw()
            };
            for (int i = 0; i < titles.length; i++) {//遍历数组
                // Inflated against gsjjLayout with attach set to false, so layout params come from
                // that parent while the row itself is added to gsjjLayoutContainer.
                View views = getLayoutInflater().inflate(R.layout.item_gsjj_a, gsjjLayout, false);//实例化布局项
                ExpandableTextView expandableTextView = views.findViewById(R.id.expand);//可展开收起的视图
                TextView textView = views.findViewById(R.id.gsjj_tittle);//数据的标题
                textView.setText(titles[i]);//显示对应的公司简介数据的细类名
                //如果成员在第11条，也就是《网址》
                if (i == 10) {
                  TextView contentText = expandableTextView.getTextView();
                  // Leaves the row as plain text when there is no inner TextView or no website
                  // value.
                  if (contentText == null || TextUtils.isEmpty(gsjjBean.getWsit())) {
                    //什么都不用做，直接跳过
                  } else {
                    //填充对应的复制点击区域宽度的间距
                    contentText.setCompoundDrawablePadding(UiUtil.dipToPxInt(2));
                    //展示复制的文字
                    contentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.qt_icon_copy, 0);
                    //设置复制图标的点击事件
                    contentText.setOnTouchListener(new View.OnTouchListener() {
                      @Override
                      public boolean onTouch(View v, MotionEvent event) {
                        // Index 2 is the right-hand drawable, where the copy icon set above sits
                        // in a left-to-right layout.
                        Drawable drawable = contentText.getCompoundDrawables()[2];
                        if (drawable == null) {
                          return false;
                        }
                        if (event.getAction() != MotionEvent.ACTION_DOWN) {
                          return false;
                        }
                        //判断点击位置是否是在复制的打开的位置
                        if (event.getX() > contentText.getWidth() - contentText.getPaddingRight() - drawable.getIntrinsicWidth()) {
                          // 打开复制的操作，复制文字信息
                          ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                          ClipData mClipData = ClipData.newPlainText("Label", gsjjBean.getWsit());
                          cmb.setPrimaryClip(mClipData);
                          // 弹出复制tips，提示已复制
                          ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_consult_copy_success));
                          // Consuming the touch stops other handling; every other case returns
                          // false, so the text view's normal touch behaviour continues.
                          return true;
                        }
                        return false;
                      }
                    });
                  }

                }
                // Empty values show "--".
                expandableTextView.setText(TextFormatUtils.fallbackIfEmpty(strings[i], "--"));//传入对应的简介值
                gsjjLayoutContainer.addView(views);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gsjj_hk, container, false);
        // Loaded before bindViews and loadData, since showBasicInfo loops over these titles.
        titles = this.getResources().getStringArray(R.array.market_gsjj_hk);//获得各个简介细类的标题
        bindViews(view);//绑定控件

        loadData();//加载公司简介数据
        return view;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle bundle) {
        // stockInfo is read from the "stock_base_info" key. Later code reads its fields without
        // null checks.
        stockInfo = bundle.getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }
}
