/*
 * Shows an alphabetical list of plates for one MonitorTarget, with sticky letter headers and a
 * side letter bar for jumping. The target comes from the "target" argument in onAttach. A
 * pull-to-refresh, started automatically when the view is built, queries plates for the target's
 * market and type and hands the list to PlateListCallback, which calls back into
 * sortAndShowPlates. That method orders the plates and letters, moves the "#" group to the end,
 * and feeds the adapter and the index bar. Tapping a plate other than the current one writes its
 * key and value into the target, posts the target on the EventBus and closes the activity.
 */
package com.dordevo.marketmonitor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.marketmonitor.bean.PlateBean;
import com.dordevo.marketmonitor.event.MonitorTarget;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.widget.QuickIndexBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import app.section.SectionHeaderDecoration;
import app.section.SectionItem;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import app.api.monitor.MarketMonitorApis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 板块列表
 */
@Instrumented
public class OtherBlockListFragment extends LazyFragment {
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    QuickIndexBar quickIndexBar;

    /**
     * Shared by loading, highlighting and click handling; it is changed in place when a new plate
     * is picked.
     */
    private MonitorTarget monitorTarget;

    private LinearLayoutManager layoutManager;
    private SectionHeaderDecoration itemDecoration;
    private HeaderFooterAdapter<PlateBean> adapter;
    /**
     * Holds the sorted distinct first characters of the plate pinyin, with "#" moved last. Indexes
     * into this list serve as section indexes for the header decoration.
     */
    private ArrayList<String> letters = new ArrayList<>();


    private SectionHeaderDecoration.SectionProvider sectionProvider = new SectionHeaderDecoration.SectionProvider() {

        // Finds the run of items that share the first pinyin character of the item at position.
        // For first characters A, A, B, B, B and position 3, the result is letter B, start 2, size
        // 3 and position 1 within the section. It assumes items with the same letter are
        // contiguous, which sortAndShowPlates arranges.
        @Override
        public SectionItem getSection(int position) {
            char letter = adapter.getData().get(position).pinyin.charAt(0);
            // This is -1 when the letter is not in letters.
            int index = letters.indexOf(String.valueOf(letter));

            int sectionItemStart = 0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).pinyin.charAt(0) == letter) {
                    sectionItemStart = i;
                    break;
                }
            }
            // 该字母下的条目个数
            int sectionSize = 0;
            for (int i = sectionItemStart; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).pinyin.charAt(0) == letter) {
                    sectionSize++;
                } else {
                    break;
                }
            }

            int sectionPos = position - sectionItemStart;
            SectionItem section = new SectionItem(index, String.valueOf(letter));
            section.setSize(sectionSize);
            section.setPosition(sectionPos);
            return section;
        }
    };

    /**
     * Static entry point so PlateListCallback can reach the private sortAndShowPlates.
     */
    static void setPlates(OtherBlockListFragment fragment, List<PlateBean> plates) {
        fragment.sortAndShowPlates(plates);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            // monitorTarget stays null when there are no arguments, and loadPlates then does
            // nothing.
            monitorTarget = (MonitorTarget) args.getSerializable("target");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_other_block_list;
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(layoutId, container, false);
        }
        return XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViews();
    }


    private void loadPlates() {
        if (monitorTarget == null) {
            return;
        }
        // Results arrive through PlateListCallback, which ignores a null list.
        MarketMonitorApis.getStareChangeApi().queryPlates(monitorTarget.getMarketType(), monitorTarget.getType()).subscribe(new PlateListCallback(this));
    }


    /**
     * Sorts the given list in place, then replaces letters and the adapter data. An empty list
     * gives an empty letter bar and an empty adapter.
     */
    private void sortAndShowPlates(List<PlateBean> plates) {
        List<String> firstLetters = new ArrayList<>();
        for (PlateBean it : plates) {
            // setPinyin fills pinyin before it is read here and before the list is sorted.
            it.setPinyin();
            firstLetters.add(String.valueOf(it.pinyin.charAt(0)));
        }
        Collections.sort(plates);
        // The HashSet removes duplicate letters but loses their order, so letters is sorted again.
        letters = new ArrayList<>(new HashSet<>(firstLetters));
        Collections.sort(letters);

        // In String order "#" comes before letters and digits, so it can only appear first. When
        // it is absent, the sorted data are shown unchanged.
        if (letters.isEmpty() || !letters.get(0).equals("#")) {
            quickIndexBar.setLetters(letters);
            adapter.setData(plates);
            return;
        }
        // Moves "#" from the front to the end, so [#, A, B] becomes [A, B, #].
        String first = letters.get(0);
        letters.remove(0);
        letters.add(first);

        // Counts leading plates whose whole pinyin equals "#", then moves each to the end in turn,
        // keeping their relative order. With two such plates, [#1, #2, A, B] becomes [A, B, #1,
        // #2].
        int hashCount = 0;
        for (int i = 0; i < plates.size(); i++) {
            String pinyin = plates.get(i).pinyin;
            if (pinyin.equals("#")) {
                hashCount++;
            } else {
                break;
            }
        }
        for (int i = 0; i < hashCount; i++) {
            PlateBean hashPlate = plates.get(0);
            plates.remove(0);
            plates.add(hashPlate);
        }

        quickIndexBar.setLetters(letters);
        adapter.setData(plates);
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.pull_to_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler);
        quickIndexBar = view.findViewById(R.id.quickIndexBar);
    }

    private void initViews() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete is called right after the query is started, so the indicator
                // closes before the results are shown.
                loadPlates();
                refreshLayout.refreshComplete();
            }
        });
        // Starts the first load as soon as the view is built.
        refreshLayout.autoRefresh(true);

        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new SectionHeaderDecoration(getContext(), sectionProvider);
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new HeaderFooterAdapter<PlateBean>(getActivity(), R.layout.monitor_item_industry) {
            @Override
            protected void convert(final ItemViewHolder holder, final PlateBean bean) {
                holder.setText3(R.id.textTV, bean.value);

                // 当前选中的板块高亮显示
                if (TextFormatUtils.isEqualNonBlank(monitorTarget.getTypeCode(), bean.key)) {
                    holder.setTextColor2(R.id.textTV, ResourceUtils.getColor(R.color.hs_accent));
                } else {
                    holder.setTextColor2(R.id.textTV, ResourceUtils.getColor(R.color.hs_text_primary));
                }

                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, OtherBlockListFragment.class);
                        // 点击回到上个页面
                        if (TextFormatUtils.isEqualNonBlank(monitorTarget.getTypeCode(), bean.key)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        // Mutates the same target object read from the arguments, then posts it so
                        // a subscriber receives the new code and name before the activity closes.
                        monitorTarget.setTypeCode(bean.key);
                        monitorTarget.setName(bean.value);
                        EventBus.getDefault().post(monitorTarget);
                        OtherBlockListFragment.this.getActivity().finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }

        };
        recyclerView.setAdapter(adapter);

        quickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                // 快速定位功能
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!letter.equals(adapter.getData().get(i).pinyin.charAt(0) + "")) {
                        continue;
                    }
                    // positionOfLetter returns the first matching index, which is i itself. The
                    // scroll puts that item at the top with no offset. A letter with no plates
                    // leaves the list where it is.
                    int index = positionOfLetter(adapter.getData().get(i).pinyin.charAt(0));
                    if (index != -1) {
                        layoutManager.scrollToPositionWithOffset(index, 0);
                        return;
                    }else {
                        break;
                    }
                }
            }

            @Override
            public void onReset() {

            }
        });
    }

    /**
     * Scans linearly for the first item whose pinyin starts with letter, and returns -1 when none
     * does, including when the data are empty.
     */
    public int positionOfLetter(char letter) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).pinyin.charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }
}
