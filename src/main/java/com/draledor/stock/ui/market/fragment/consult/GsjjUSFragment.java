/*
 * Fetches one GSJJBean profile for the stock in the arguments bundle and renders up to 15 titled
 * rows from a string-array resource. onCreateView reads stockInfo and the titles, binds the views
 * and calls loadData. A failed load shows an enabled "load failed" tip, and tapping it runs
 * loadData again. Pull-down refresh fetches the profile again and redraws it without the overlay.
 * The ADR row (index 7) is dropped when empty and otherwise gets an info icon. The website row
 * (index 10) gets a tap-to-copy icon.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.annotation.SuppressLint;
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

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import kotlin.Pair;

import callback.ResultCallback;

import app.etf.FinancialDataFetcher;

import app.tracking2.CompanyProfileTracker;

@Instrumented
public class GsjjUSFragment extends LazyFragment {
    /**
     * Only the first 15 titles are used, because the loop is capped at the number of values in
     * strings.
     */
    private String[] titles;//显示的信息的标签的规定
    private boolean needRetry;
    private ProgressBar progressBar;
    private TextView loadingTip;
    private View noDataView;
    private StockBaseInfo stockInfo;
    private PtrClassicFrameLayout ptrFrame;
    private LinearLayout gsjjLayout;
    private LinearLayout gsjjLayoutContainer;
    private ScrollView scrollView;

    /**
     * Shows the overlay with a spinner. On success it draws the rows, then hides the overlay. On
     * failure it hides the section and turns the tip into an enabled retry.
     */
    private void loadData() {
        showLoading(true, true, R.string.tip_loading);
        FinancialDataFetcher.INSTANCE.fetchGsjj(stockInfo.stockCode, String.valueOf(stockInfo.dataType), new ResultCallback<GSJJBean>() {
                    @Override
                    public void onResult(@Nullable GSJJBean gsjjBean) {
                        GSJJBean nonNullBean = gsjjBean == null ? new GSJJBean() : gsjjBean;//提供值，防止空指针出现
                        showBasicInfo(nonNullBean);//显示数据
                        // Hidden only after the rows are drawn, so the overlay covers the section
                        // until it is filled.
                        noDataView.setVisibility(View.GONE);
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(@Nullable Pair<String, String> stringStringPair) {
                        gsjjLayout.setVisibility(View.GONE);
                        // Spinner hidden and tip enabled, so a tap on it reaches the click
                        // listener that reloads.
                        showLoading(false, false, R.string.tip_load_failed);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Fetches only the profile. A null result or a failure keeps the current rows, and the overlay
     * is left alone.
     */
    private void refreshBasicInfo() {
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

    //显示加载中或加载失败的提示
    private void showLoading(boolean showLoading, boolean disableClick, int StringId) {
        noDataView.setVisibility(View.VISIBLE);//显示原有的view
        if (showLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        loadingTip.setText(StringId);
        // Disabled while loading, so tapping the tip cannot start a second fetch in parallel.
        loadingTip.setEnabled(!disableClick);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // Fires on every visibility change, because isVisible is not checked.
        CompanyProfileTracker.trackProfileView("公司简介", stockInfo.stockCode, TextFormatUtils.toStringOrEmpty(stockInfo.dataType));
    }

    //初始化控件
    public void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll);
        gsjjLayout = (LinearLayout) view.findViewById(R.id.gsjj);
        gsjjLayoutContainer = (LinearLayout) view.findViewById(R.id.gsjjlayout);
        noDataView = view.findViewById(R.id.nodata);
        progressBar = view.findViewById(R.id.loading_progress_bar);
        loadingTip = view.findViewById(R.id.loading_tip);
        loadingTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needRetry) {
                    needRetry = false;
                }
                // Runs the full load again, which resets the overlay to the loading state.
                loadData();
            }
        });
        ptrFrame = view.findViewById(R.id.ptr_frame);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content,
                                             View header) {
                // Refresh is allowed only while scrollView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshBasicInfo();
                // Completes immediately; the header retracts before the asynchronous fetch
                // returns.
                ptrFrame.refreshComplete();
            }
        });
    }

    /**
     * anchor is unused; the parameter gives the method the shape of View.OnClickListener, so it
     * can be passed as this::showAdrTips.
     */
    private void showAdrTips(View anchor) {
        DialogWidget dialog = new DialogWidget(activity);
        dialog.addNoTitleView(ResourceUtils.getStringById(R.string.qt_adr_tips), false);
        // The only button just closes the dialog.
        dialog.setRightButton(ResourceUtils.getStringById(R.string.dialog_tittle_know), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Suppressed because the touch listener below handles touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showBasicInfo(GSJJBean gsjjBean) {
        if (getActivity() != null) {
            //需要把视图复合当前的数据信息之前先清空一下视图
            gsjjLayoutContainer.removeAllViews();
            gsjjLayout.setVisibility(View.VISIBLE);
            // The order must match the titles array. Index 7 is the ADR ratio and index 10 is the
            // website.
            String[] strings = new String[]{
                    gsjjBean.getGsmc(), gsjjBean.getHqfl(), gsjjBean.getMarket(), gsjjBean.getEstablishmentTime(),
                    gsjjBean.getListingDate(), gsjjBean.getEmployees(), gsjjBean.getSecurityType(), gsjjBean.getAdrRatio(),
                    gsjjBean.getRegisterPlace(), gsjjBean.getOfficeAddress(), gsjjBean.getWebsite(), gsjjBean.getEmail(),
                    gsjjBean.getPhone(), gsjjBean.getFax(), gsjjBean.getBusiness()
            };
            for (int i = 0; i < titles.length && i < 15; i++) {//防止标题数多于数据项
                View views = getLayoutInflater().inflate(R.layout.item_gsjj_us, gsjjLayout, false);
                TextView num = views.findViewById(R.id.gsjj_tittle);
                TextView contentText = views.findViewById(R.id.gsjj_content);
                num.setText(titles[i]);
                // The text is set before the checks below, because they compare the displayed text
                // with "--".
                contentText.setText(TextFormatUtils.fallbackIfEmpty(strings[i], "--"));
                // 官网处理
                if (i == 10) {
                    // "--" appears only when the website value is empty, or is itself "--".
                    if (TextUtils.equals("--", contentText.getText())) {
                        //什么都不做
                    } else {//设置复制的点击事件
                        contentText.setCompoundDrawablePadding(UiUtil.dipToPxInt(2));
                        contentText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.qt_icon_copy, 0);
                        contentText.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Index 2 is the right-hand drawable, where the copy icon sits in
                                // a left-to-right layout.
                                Drawable drawable = contentText.getCompoundDrawables()[2];
                                if (drawable == null) {
                                    return false;
                                }
                                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                                    return false;
                                }
                                // For example, with width 300, right padding 10 and a 40px icon,
                                // only touches where x > 250 trigger the copy.
                                if (event.getX() > contentText.getWidth() - contentText.getPaddingRight()
                                        - drawable.getIntrinsicWidth()) {
                                    ClipboardManager cmb = (ClipboardManager) activity
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the raw website value, not the displayed text.
                                    ClipData mClipData = ClipData.newPlainText("Label", gsjjBean.getWebsite());
                                    cmb.setPrimaryClip(mClipData);

                                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_consult_copy_success));
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                }
                // adr处理
                if (i == 7) {
                    // continue skips addView, so an empty ADR row is never shown and its inflated
                    // view is discarded.
                    if (TextUtils.equals("--", contentText.getText())) {
                        //没有数据时不添加这一行
                        continue;
                    } else {
                        View ivTips = views.findViewById(R.id.iv_tips);
                        //设置tips点击显示说明效果
                        ivTips.setVisibility(View.VISIBLE);
                        // The tips icon is hidden by default and shown only for rows that have an
                        // ADR value.
                        ivTips.setOnClickListener(this::showAdrTips);
                    }
                }
                gsjjLayoutContainer.addView(views);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gsjj_us, container, false);
        Bundle bundle = getArguments();
        // stockInfo comes from the arguments bundle here, not from parseArgs. It must be set
        // before bindViews, loadData and notifyVisible read its fields.
        stockInfo = bundle.getParcelable("stock_base_info");
        // Read before loadData, since showBasicInfo loops over these titles.
        titles = this.getResources().getStringArray(R.array.market_gsjj_us);
        bindViews(view);
        loadData();
        return view;
    }
}
