/*
 * Shows a two-section concentration ranking for one tab: the rows for one range come first and the
 * rows for the other follow, in a single RecyclerView. loadData starts two broker API queries at
 * once and zips their results, so the adapter is filled only after both callbacks have emitted.
 * Each callback passes its raw list through prepareRankingList, which adds a header row and either
 * tags the data rows or adds one placeholder row. The tab index from the arguments (rangeType)
 * picks the page size and the ranking types. lastDate is written by the day query and read when
 * the results are combined.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import decoration.DividerDecoration;

import app.position.PositionAnalysisTracker;

import com.dordevo.positionchange.bean.TopConcentrationWrapper;
import com.dordevo.positionchange.net.APIKt;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import com.draledor.common.tools.TextFormatUtils;

public class ConcentrationDetailFragment extends LazyFragment {

    private LoadingStatusView loadingView;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrLayout;
    private TopConcentrationTenAdapter adapter;
    private DividerDecoration itemDecoration;
    /**
     * Written by the day query's callbacks (empty string on failure) before that query emits, so
     * it is already set when the zip function hands it to the adapter.
     */
    private String lastDate;
    /**
     * The last argument of both queries: 1 when rangeType is 0 and 7 otherwise, set in initView.
     */
    private int pageSize;
    /**
     * The tab index read from the "POSITION" argument. 0 selects ranking types 1 and 2; any other
     * value selects 3 and 4.
     */
    private int rangeType;

    @Override
    protected void notifyVisible(boolean visible) {
        // Needs the views that onViewCreated set up. Each time the tab becomes visible, the
        // loading state shows and both queries are sent again.
        if (visible) {
            loadingView.loading();
            loadData();
        }

        // Logged on every visibility change, whether the tab is being shown or hidden.
        PositionAnalysisTracker.trackConcentrationView(rangeLabel());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.broke_ten_detail_recyclerView);
        loadingView = view.findViewById(R.id.loadingView);
        ptrLayout = view.findViewById(R.id.broker_ten_ptr);
        initView();
    }

    /**
     * Returns the list in display order: a header row of item type 1 at index 0, then either data
     * rows of type 2 or a single placeholder of type 3.
     */
    private List<TopConcentrationWrapper.TopConcentrationBean> prepareRankingList(List<TopConcentrationWrapper.TopConcentrationBean> list, boolean isWeekRange, boolean hasError) {
        // A non-null input list is changed in place, so callers that ignore the return value still
        // get the header and the tags.
        List<TopConcentrationWrapper.TopConcentrationBean> concentrationList = list == null ? new ArrayList<>() : list;

        // Emptiness is checked before the header is inserted; afterwards the list is never empty.
        boolean isEmpty = concentrationList.isEmpty();

        TopConcentrationWrapper.TopConcentrationBean headerItem = new TopConcentrationWrapper.TopConcentrationBean();
        headerItem.setItemType(1);
        applyRankingType(isWeekRange, headerItem);
        concentrationList.add(0, headerItem);

        if (isEmpty) {
            TopConcentrationWrapper.TopConcentrationBean placeholder = new TopConcentrationWrapper.TopConcentrationBean();
            placeholder.setItemType(3);
            applyRankingType(isWeekRange, placeholder);
            // The placeholder's wrongType tells the adapter apart a failed request (6) from a
            // successful empty result (5).
            if (hasError) {
                placeholder.setWrongType(6);
            } else {
                placeholder.setWrongType(5);
            }
            concentrationList.add(1, placeholder);
        } else {
            // Starts at 1 to skip the header. Example: three data rows make a size of 4, so rows 1
            // to 3 become type 2, and in the day list row 3 also gets a divider.
            for (int i = 1; i < concentrationList.size(); i++) {
                concentrationList.get(i).setItemType(2);
                if (rangeType == 0) {
                    if (isWeekRange) {
                        concentrationList.get(i).setRankingType(2);
                    } else {
                        // Only the last row of the day list shows a divider, which separates the
                        // day section from the week section that follows it.
                        if (i == concentrationList.size() - 1) {
                            concentrationList.get(i).setShowDivider(true);
                        }
                        concentrationList.get(i).setRankingType(1);
                    }
                } else {
                    if (isWeekRange) {
                        concentrationList.get(i).setRankingType(4);
                    } else {
                        if (i == concentrationList.size() - 1) {
                            concentrationList.get(i).setShowDivider(true);
                        }
                        concentrationList.get(i).setRankingType(3);
                    }
                }
            }
        }
        return concentrationList;
    }

    /**
     * Sets the ranking type from rangeType and the range: tab 0 gives 1 for day and 2 for week,
     * other tabs give 3 and 4. The data-row loop above repeats this same mapping.
     */
    private void applyRankingType(boolean isWeekRange, TopConcentrationWrapper.TopConcentrationBean headerItem) {
        if (rangeType == 0) {
            if (isWeekRange) {
                headerItem.setRankingType(2);
            } else {
                headerItem.setRankingType(1);
            }
        } else {
            if (isWeekRange) {
                headerItem.setRankingType(4);
            } else {
                headerItem.setRankingType(3);
            }
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_fragment_concentration;
    }

    /**
     * Gives one label for tab 0 and another for every other tab; it is used only for view
     * tracking.
     */
    private String rangeLabel() {
        return rangeType == 0 ? "近一日" : "近一周";
    }

    /**
     * Writes the tab index under the same "POSITION" key that initView reads.
     */
    public static Bundle config(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        return bundle;
    }

    private void initView() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, rangeType keeps its default of 0.
            this.rangeType = args.getInt("POSITION", 0);
        }

        if (rangeType == 0) {
            pageSize = 1;
        } else {
            pageSize = 7;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new TopConcentrationTenAdapter(activity, new ArrayList<>());
        // The decoration is also kept in itemDecoration. setShowLast draws a divider after the
        // final row as well.
        DividerDecoration divider = itemDecoration = new DividerDecoration.DividerBuilder(1)
                .setShowLast(true)
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
                // The refresh header closes at once instead of waiting for the two queries, which
                // finish later through the zip.
                frame.refreshComplete();
            }
        });
    }

    private void loadData() {
        // zip pairs the first emission of each source, so the function runs once, after both the
        // day and the week callbacks have emitted. The combined list puts the day rows before the
        // week rows.
        Observable.zip(
                Observable.create(e -> queryDayRange(e)),
                Observable.create(e -> queryWeekRange(e)),
                new BiFunction<List<TopConcentrationWrapper.TopConcentrationBean>, List<TopConcentrationWrapper.TopConcentrationBean>,
                        Boolean>() {
                    @Override
                    public Boolean apply(
                            List<TopConcentrationWrapper.TopConcentrationBean> todayData,
                            List<TopConcentrationWrapper.TopConcentrationBean> weekData) throws Exception {
                        loadingView.success();
                        List<TopConcentrationWrapper.TopConcentrationBean> data = new ArrayList<>();
                        data.addAll(todayData);
                        data.addAll(weekData);
                        adapter.replaceData(data);
                        // lastDate comes from the day response, or is empty if the day query
                        // failed.
                        adapter.setUpdateDate(lastDate);
                        return true;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    /**
     * Emits exactly once and completes, on success or failure, so the zip never waits forever for
     * this side. The third and fourth query arguments differ from the week query's.
     */
    private void queryDayRange(ObservableEmitter<List<TopConcentrationWrapper.TopConcentrationBean>> e) throws Exception {
        APIKt.brokerApi().queryTopConcentration("K", 10, 0, 1, pageSize)
                .enqueue(new ValueObserver<TopConcentrationWrapper>() {
                    @Override
                    public void onResult(@NonNull TopConcentrationWrapper bean) {
                        lastDate = TextFormatUtils.fallbackIfEmpty(bean.getLastDate(), "");
                        List<TopConcentrationWrapper.TopConcentrationBean> list = bean.getConcentrationRatioList();
                        list = list == null ? new ArrayList<>() : list;
                        // The return value is ignored, because the method changed list in place.
                        prepareRankingList(list, false, false);
                        e.onNext(list);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(String code, String desc) {
                        super.onFailed(code, desc);
                        lastDate = "";
                        // On failure, the emitted list is just a header plus an error placeholder,
                        // so the section still shows.
                        List<TopConcentrationWrapper.TopConcentrationBean> rankingList = prepareRankingList(null, false, true);
                        e.onNext(rankingList);
                        e.onComplete();
                    }
                });
    }

    /**
     * Mirrors queryDayRange for the week section, but it does not touch lastDate.
     */
    private void queryWeekRange(ObservableEmitter<List<TopConcentrationWrapper.TopConcentrationBean>> e) throws Exception {
        APIKt.brokerApi().queryTopConcentration("K", 10, 1, 0, pageSize)
                .enqueue(new ValueObserver<TopConcentrationWrapper>() {
                    @Override
                    public void onResult(@NonNull TopConcentrationWrapper testBean) {
                        List<TopConcentrationWrapper.TopConcentrationBean> weekRangeData = testBean.getConcentrationRatioList();
                        weekRangeData = weekRangeData == null ? new ArrayList<>() : weekRangeData;
                        prepareRankingList(weekRangeData, true, false);
                        e.onNext(weekRangeData);
                        e.onComplete();
                    }

                    @Override
                    public void onFailed(String code, String desc) {
                        super.onFailed(code, desc);
                        List<TopConcentrationWrapper.TopConcentrationBean> rankingList = prepareRankingList(null, true, true);
                        e.onNext(rankingList);
                        e.onComplete();
                    }
                });
    }
}
