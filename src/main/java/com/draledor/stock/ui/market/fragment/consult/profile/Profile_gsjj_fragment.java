/*
 * Shows the company profile for the stock in the fragment arguments: a video card, hidden at
 * first, followed by one titled row per profile field. onCreateView reads stockBaseInfo, picks the
 * row titles by market and creates the video ViewModel, so it must run before loadData. loadData
 * fetches the profile, fills the rows through fillCompanyInfo on an error or on a non-null result,
 * and in both cases then asks the ViewModel for the company video. The ViewModel's LiveData drives
 * bindVideo, which fills in and reveals the card that fillCompanyInfo created. The card's click
 * handler reads the video URL back from the cover view's tag.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import handler.HandlerUtil;
import callback.ResultCallback;

import app.ui.click.SingleClickListener;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.ExpandableTextView;
import com.draledor.stock.ui.market.ProfileUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;
import com.draledor.stock.ui.market.fragment.consult.profile.bean.CompanyVideoBean;
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.CompanyVideoViewModel;

import app.etf.FinancialDataFetcher;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import router.ProviderHub;

import stats.F10InfoLogTask;

/**
 * 简况-公司简介
 */
@Instrumented
public class Profile_gsjj_fragment extends VisibleRectFragment implements PtrRefresh {

    private StockBaseInfo stockBaseInfo;
    private LinearLayout container;
    private View moreView;
    /**
     * Row labels read from a string array in onCreateView; the array chosen depends on whether the
     * stock is US, HK or other.
     */
    private String[] titles;
    /**
     * Recreated on every fillCompanyInfo call; bindVideo writes into whichever instance is
     * current.
     */
    private View videoItemView;
    /**
     * Its tag stores the video file URL that the click handler opens.
     */
    private ImageView coverView;
    private TextView titleView;
    /**
     * Scoped to this fragment through ViewModelProvider and observed in observeVideo.
     */
    private CompanyVideoViewModel videoViewModel;

    @Nullable
    @Override
    protected String getPageTitle() {
        return "公司简介";
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            // Each visible notification refetches both the profile and the video.
            loadData();
        }
    }

    /**
     * 加载公司简介，完成后加载公司视频
     */
    private void loadData() {
        // The video request is chained after the profile result, so the rows and the card
        // placeholder exist before bindVideo can fill them.
        FinancialDataFetcher.INSTANCE.fetchGsjj(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                new ResultCallback<GSJJBean>() {
                    @Override
                    public void onResult(GSJJBean successResult) {
                        // A null result skips the rebuild, so rows from an earlier load stay on
                        // screen while the video still reloads.
                        if (successResult != null) {
                            fillCompanyInfo(successResult);
                        }
                        videoViewModel.loadCompanyVideo(stockBaseInfo);
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> error) {
                        GSJJBean gsjjBean = new GSJJBean();
                        fillCompanyInfo(gsjjBean); // 接口没有返回真实数据的情况下，显示--
                        videoViewModel.loadCompanyVideo(stockBaseInfo);
                    }
                });
    }

    @Override
    public View getScrollContainer() {
        // Returns the current fragment's root view when the host is a ScrollStockUI, otherwise
        // null.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            ScrollStockUI scrollStockUI = (ScrollStockUI) activity;
            Fragment fragment = scrollStockUI.getCurrentFragment();
            return fragment.getView();
        }
        return null;
    }

    public void fillCompanyInfo(GSJJBean bean) {
        // Both callbacks can arrive after detaching; without an activity, getLayoutInflater cannot
        // be used.
        if (getActivity() == null) {
            return;
        }
        // Clears the old rows and the old video card, so each call rebuilds the whole list.
        container.removeAllViews();

        String[] values;
        // The HK check comes first here, while onCreateView tests US first when choosing titles;
        // each branch's order must match its titles array index by index.
        if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
            values = new String[] {
                    bean.getGsmc(),
                    bean.getSsrq(),
                    bean.getFxjg(),
                    bean.getJtzx(),
                    bean.getZyyw()
            };
        } else if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType)) {
            values = new String[]{
                    bean.getGsmc(),
                    bean.getMarket(),
                    bean.getListingDate(),
                    bean.getBusiness()
            };
        } else {
            values = new String[] {
                    bean.getGsmc(),
                    bean.getGsjj()
            };
        }

        // The video card is always the first child and starts GONE with an empty URL tag and a
        // "--" title until bindVideo reveals it.
        LayoutInflater layoutInflater = getLayoutInflater();
        videoItemView = Objects.nonNull(layoutInflater)
                ? XMLParseInstrumentation.inflate(layoutInflater, R.layout.qt_item_gsjj_video, container, false)
                : layoutInflater.inflate(R.layout.qt_item_gsjj_video, container, false);
        videoItemView.setVisibility(View.GONE);
        coverView = (ImageView) videoItemView.findViewById(R.id.iv_cover);
        View clickView = videoItemView.findViewById(R.id.view_click);
        coverView.setTag("");
        loadCover(coverView, "");
        titleView = videoItemView.findViewById(R.id.tv_title);
        titleView.setText("--");
        // The URL and title are read when the click happens, so they reflect whatever bindVideo
        // wrote last.
        clickView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                ProviderHub.openWebPageWithTitle(
                        activity,
                        TextFormatUtils.toStringOrEmpty(coverView.getTag()),
                        TextFormatUtils.toStringOrEmpty(titleView.getText())
                );
            }
        });
        container.addView(videoItemView);
        // Rows are limited by both arrays: with 5 titles and 2 values only 2 rows appear, and the
        // inner titles check never fails inside this loop.
        for (int i = 0; i < titles.length; i++) {
            if (i < titles.length && i < values.length) {
                LayoutInflater itemInflater = getLayoutInflater();
                final View team_activity_root_view = Objects.nonNull(itemInflater)
                        ? XMLParseInstrumentation.inflate(itemInflater, R.layout.item_gsjj_a, container, false)
                        : itemInflater.inflate(R.layout.item_gsjj_a, container, false);

                final ExpandableTextView info_tv =
                        (ExpandableTextView) team_activity_root_view.findViewById(
                                R.id.expand);
                final TextView title_tv = (TextView) team_activity_root_view.findViewById(R.id.gsjj_tittle);
                title_tv.setText(titles[i]);
                // Empty values are shown as "--" through fallbackIfEmpty; the error path relies on
                // this for its blank bean.
                info_tv.setText(TextFormatUtils.fallbackIfEmpty(values[i], "--"));
                container.addView(team_activity_root_view);
            }
        }
    }

    private void observeVideo() {
        // Must run before any loadData call, because loadData calls videoViewModel without a null
        // check.
        videoViewModel = new ViewModelProvider(this).get(CompanyVideoViewModel.class);
        // Bound to the view lifecycle owner, so updates stop once the view is destroyed.
        videoViewModel.getCompanyVideo().observe(getViewLifecycleOwner(), bean -> {
            bindVideo(bean);
        });
    }

    private void bindVideo(CompanyVideoBean bean) {
        // Results that arrive before fillCompanyInfo has built the card are dropped.
        if (videoItemView != null && coverView != null && titleView != null) {
            videoItemView.setVisibility(View.VISIBLE);
            // The tag carries the file URL to the click handler registered in fillCompanyInfo.
            coverView.setTag(bean.getFileUrl());
            titleView.setText(bean.getTitle());
            loadCover(coverView, bean.getTitleImg());
        }
    }

    private void loadCover(ImageView view, String url) {
        // A null URL leaves the cover as it is.
        if (view == null || url == null) {
            return;
        }
        // Glide shows qt_cover_default while the image loads.
        Glide.with(view)
                .load(url)
                .placeholder(R.drawable.qt_cover_default).into(view);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Built lazily because stockBaseInfo is only available after onCreateView.
        if (delayedStatTask == null) {
            delayedStatTask =
                    new F10InfoLogTask(stockBaseInfo.stockCode, stockBaseInfo.dataType,
                            "简况-公司简介");
        }
        // Logs only after 3000 ms of continuous visibility; hiding the page cancels the pending
        // post.
        if (isVisible && isVisibleToUser()) {
            HandlerUtil.postDelayed(delayedStatTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(delayedStatTask);
        }
    }

    /**
     * Shared between the lazy creation and the post and cancel calls above.
     */
    private F10InfoLogTask delayedStatTask;

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        // Reports the ids of both scrollable layouts to the enclosing scroll handling.
        return new int[] {R.id.scrollableLayout, R.id.scroll_profile};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = Objects.nonNull(inflater)
                ? XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_gsjj, container, false)
                : inflater.inflate(R.layout.qt_fragment_profile_gsjj, container, false);
        // Requires a StockBaseInfo under "stock_base_info"; the market checks below dereference it
        // immediately.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType)) {
            titles = getResources().getStringArray(R.array.qt_market_gsjj_us);
        } else if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
            titles = getResources().getStringArray(R.array.qt_market_gsjj_hk);
        } else {
            titles = getResources().getStringArray(R.array.qt_market_gsjj);
        }

        this.container = (LinearLayout) view.findViewById(R.id.gsjjlayout);
        moreView = view.findViewById(R.id.more);
        moreView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockDetailTracker.reportStockModuleClick(stockBaseInfo, "资料-简况",
                        "公司简介");
                // Opens ProfileUI for this stock, passing 0, after reporting the click.
                ProfileUI.start(activity, stockBaseInfo, 0);
            }
        });
        observeVideo();
        return view;
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh repeats the whole chain: profile first, then the video.
        loadData();
    }
}
