/*
 * Shows a stock's industry and concept entries in two grids, each cell giving a name and a signed
 * percentage, and opens the quote detail screen for a tapped cell. One getBelongIndustryConcepts
 * request in loadData feeds both grids. loadData runs when notifyVisible reports visible, on
 * pull-to-refresh, and every 3 seconds from refreshTask while visibleToUser5 and isVisibleToUser()
 * are both true. bindBelongData refills each adapter's backing list in place and hides a section
 * that has nothing to show. onVisibilityChanged records visibleToUser5 and schedules or cancels
 * one delayed log task for each section currently shown.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.FullyGridLayoutManager;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.stock.bean.market.BelongConceptBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import handler.HandlerUtil;
import router.ProviderHub;
import stats.F10InfoLogTask;
import com.draledor.common.tools.TextFormatUtils;

public class Profile_industry_fragment extends VisibleRectFragment implements PtrRefresh{

    private LinearLayout industryPlace;
    private LinearLayout conceptPlace;
    private RecyclerView industryRecycler;
    private RecyclerView conceptRecycler;
    private HeaderFooterAdapter<BelongConceptBean.Industry> industryAdapter;
    private HeaderFooterAdapter<BelongConceptBean.Concept> conceptAdapter;
    private FullyGridLayoutManager industryLayoutManager;
    private FullyGridLayoutManager conceptLayoutManager;
    /**
     * The adapters are built around these two list instances, and bindBelongData clears and
     * refills them rather than replacing them, so each adapter keeps reading the same list.
     */
    private List<BelongConceptBean.Industry> industryList = new ArrayList<>();
    private List<BelongConceptBean.Concept> conceptList = new ArrayList<>();
    private StockBaseInfo stockInfo;
    /**
     * Holds the last value passed to onVisibilityChanged; refreshTask reloads only while this is
     * true.
     */
    private boolean visibleToUser5;
    /**
     * Both log tasks are created on the first onVisibilityChanged and then reused, because
     * removeCallbacks only cancels the exact instance that postDelayed scheduled.
     */
    private F10InfoLogTask industryTask;
    private F10InfoLogTask conceptTask;

    // Reloads the data every 3 seconds while the fragment is visible
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the visibility check keeps the 3-second cycle running while
            // hidden, so reloads resume within 3 seconds of the fragment showing again. Only
            // onDestroyView and onDestroy stop it.
            HandlerUtil.postDelayed(this, 3000);
            if (visibleToUser5 && isVisibleToUser()) {
                loadData();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qt_fragment_profile_industry, container, false);
        industryPlace = v.findViewById(R.id.hy_place);
        conceptPlace = v.findViewById(R.id.gn_place);
        industryRecycler = v.findViewById(R.id.hy_recycle);
        conceptRecycler = v.findViewById(R.id.gn_recycle);
        // The arguments must carry a StockBaseInfo under "stock_base_info", since loadData and the
        // log tasks read its code and data type.
        stockInfo = getArguments().getParcelable("stock_base_info");

        industryAdapter = new HeaderFooterAdapter<BelongConceptBean.Industry>(getActivity(), industryList, R.layout.profile_item) {
            @Override
            protected void convert(ItemViewHolder viewHolder, BelongConceptBean.Industry data) {
                // The name is read once and used both for the cell text and for the detail screen
                // opened on click.
                String name = data.getIndustryName();
                TextView tvName = (TextView) viewHolder.findView(R.id.name);
                TextView tvChange = (TextView) viewHolder.findView(R.id.zdf);
                tvName.setText(StringUtils2.orDoubleDash(name));
                // The zdf view takes both its color and its text from getHighAndLowLimited, with
                // "--" passed as the text fallback.
                tvChange.setTextColor(ColorUtils2.getTextColorOr(Profile_industry_fragment.this.getActivity(), data.getHighAndLowLimited(), R.color.hszq_title_text_light));
                tvChange.setText(TextFormatUtils.signedPercentOrFallback(data.getHighAndLowLimited(), "--"));

                // A new listener is set on every bind, so a recycled cell always opens the entry
                // it currently shows.
                viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker2.logContextEvent(Profile_industry_fragment.this.activity, "stock_profile_industry_click","个股资讯-简况-所属行业点击量");
                        // The detail screen gets a StockBaseInfo that carries only the name, code
                        // and data type.
                        StockBaseInfo baseInfo = new StockBaseInfo();
                        baseInfo.stockName = name;
                        baseInfo.stockCode = data.getSecurityCode();
                        baseInfo.dataType = data.getDataTypeNew();
                        ProviderHub.openQuotesDetail(Profile_industry_fragment.this.getActivity(), baseInfo);
                    }
                });
            }
        };
        // Binds concepts the same way as industries, except that the concept name is read directly
        // for both the cell text and the click target.
        conceptAdapter = new HeaderFooterAdapter<BelongConceptBean.Concept>(getActivity(), conceptList, R.layout.profile_item) {
            @Override
            protected void convert(ItemViewHolder viewHolder, BelongConceptBean.Concept data) {
                TextView tvName = (TextView) viewHolder.findView(R.id.name);
                TextView tvChange = (TextView) viewHolder.findView(R.id.zdf);
                tvName.setText(StringUtils2.orDoubleDash(data.getConceptName()));
                tvChange.setTextColor(ColorUtils2.getTextColorOr(Profile_industry_fragment.this.getActivity(), data.getHighAndLowLimited(), R.color.hszq_title_text_light));
                tvChange.setText(TextFormatUtils.signedPercentOrFallback(data.getHighAndLowLimited(), "--"));

                viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker2.logContextEvent(Profile_industry_fragment.this.activity, "stock_profile_concept_click","个股资讯-简况-相关概念点击量");
                        StockBaseInfo baseInfo = new StockBaseInfo();
                        baseInfo.stockName = data.getConceptName();
                        baseInfo.stockCode = data.getSecurityCode();
                        baseInfo.dataType = data.getDataTypeNew();
                        ProviderHub.openQuotesDetail(Profile_industry_fragment.this.getActivity(), baseInfo);
                    }
                });
            }
        };
        // 20 dp, converted to pixels, is the gap for a 2-column grid, and one decoration instance
        // is shared by both recyclers.
        int space = UiUtil.dipToPxInt(20);
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(2, space, false);
        // Both grids start with 2 columns, and bindBelongData switches a grid to 1 column when its
        // list has a single entry. Nested scrolling is turned off so that scrolling is left to the
        // enclosing scrollable layout.
        industryLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        industryRecycler.setLayoutManager(industryLayoutManager);
        industryRecycler.setNestedScrollingEnabled(false);
        industryRecycler.addItemDecoration(spacingDecoration);
        industryRecycler.setAdapter(industryAdapter);
        conceptLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
        conceptRecycler.setLayoutManager(conceptLayoutManager);
        conceptRecycler.setNestedScrollingEnabled(false);
        conceptRecycler.addItemDecoration(spacingDecoration);
        conceptRecycler.setAdapter(conceptAdapter);

        // Starts the 3-second cycle, so the first periodic reload comes 3 seconds after the view
        // is created.
        HandlerUtil.postDelayed(refreshTask, 3000);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView posts the refresh task again, so it stops with the view it updates.
        HandlerUtil.getHandler().removeCallbacks(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HandlerUtil.getHandler().removeCallbacks(refreshTask);
    }

    /**
     * Fetches industries and concepts for the stock's code and data type. A null result leaves
     * both sections as they were, and any other result goes to bindBelongData.
     */
    private void loadData(){
        ApiLocator.getFuturesApi().getBelongIndustryConcepts(stockInfo.stockCode, stockInfo.dataType)
          .subscribe(new ValueObserver<BelongConceptBean>(){
              @Override
              public void onResult(BelongConceptBean data) {
                  if (data == null){
                      return;
                  }
                  bindBelongData(data);
              }
          });
    }

    /**
     * Handles each section on its own. Industry is hidden when its list is null or empty, or when
     * its only entry has a blank name. Concepts are hidden only when the list is null or empty.
     * Hiding does not clear the old list. For example, one named industry and three concepts give
     * a 1-column industry grid and a 2-column concept grid, both visible.
     */
    private void bindBelongData(BelongConceptBean data){
        if (data.getIndustry() != null && data.getIndustry().size() > 0){
            if (data.getIndustry().size() == 1 && StringUtils2.isBlank(data.getIndustry().get(0).getIndustryName())){
                industryPlace.setVisibility(View.GONE);
            }else {
                if (data.getIndustry().size() == 1){
                    // A single entry takes the full row width instead of half of a 2-column row.
                    industryLayoutManager.setSpanCount(1);
                }else {
                    industryLayoutManager.setSpanCount(2);
                }
                // The layout manager is set on the recycler again after its span count changes.
                industryRecycler.setLayoutManager(industryLayoutManager);
                //更新数据
                industryList.clear();
                industryList.addAll(data.getIndustry());
                industryAdapter.setData(industryList);
                industryPlace.setVisibility(View.VISIBLE);
            }
        }else {
            industryPlace.setVisibility(View.GONE);
        }

        if (data.getConcept() != null && data.getConcept().size() > 0){
            if (data.getConcept().size() == 1){
                conceptLayoutManager.setSpanCount(1);
            }else {
                conceptLayoutManager.setSpanCount(2);
            }
            conceptRecycler.setLayoutManager(conceptLayoutManager);
            //更新数据
            conceptList.clear();
            conceptList.addAll(data.getConcept());
            conceptAdapter.setData(conceptList);
            conceptPlace.setVisibility(View.VISIBLE);
        }else {
            conceptPlace.setVisibility(View.GONE);
        }
    }


    @Override
    protected void notifyVisible(boolean visibleToUser) {
        super.notifyVisible(visibleToUser);
        // Loads as soon as the fragment becomes visible instead of waiting for the next 3-second
        // tick.
        if (visibleToUser) {
            loadData();
        }
    }

    @Override
    public void onPtrRefresh() {
        loadData();
    }

    /**
     * Section visibility is read when this is called, so a section shown later by a reload is not
     * logged until the next visibility change. Hiding the fragment cancels both tasks, so each
     * task runs only if the fragment stays visible for 3 seconds.
     */
    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        if (industryTask == null) {
            industryTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-所属行业");
        }
        if (conceptTask == null) {
            conceptTask = new F10InfoLogTask(stockInfo.stockCode, stockInfo.dataType, "简况-相关概念");
        }
        visibleToUser5 = visibleToUser;
        if (visibleToUser && isVisibleToUser()) {
            if (industryPlace.getVisibility() == View.VISIBLE) {
                HandlerUtil.postDelayed(industryTask, 3000);
            }
            if (conceptPlace.getVisibility() == View.VISIBLE) {
                HandlerUtil.postDelayed(conceptTask, 3000);
            }
        } else {
            HandlerUtil.getHandler().removeCallbacks(industryTask);
            HandlerUtil.getHandler().removeCallbacks(conceptTask);
        }
    }

    /**
     * Returns the root view of the activity's current fragment when the host is a ScrollStockUI,
     * and null under any other activity.
     */
    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        // A new array is returned on each call, with the same two IDs used by the other profile
        // fragments shown here.
        return new int[]{R.id.scrollableLayout, R.id.scroll_profile};
    }
}
