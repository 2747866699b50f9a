/*
 * Shows a RecyclerView list in a material bottom sheet whose first visible height matches its
 * content. onCreate picks a transparent sheet style and onCreateView inflates dialog_bottom_common
 * and wires the list. onStart posts a task that, after layout, sets the peek height to the content
 * height and installs a callback that keeps the sheet expanded. The remaining lifecycle overrides
 * forward events to an analytics tracking helper after the normal handling.
 */
package com.draledor.controls.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wq.controls.R;

import java.util.Objects;

/**
 * 底部高度自适应的弹框
 */
@Instrumented
public class BottomSheetDialog extends BottomSheetDialogFragment {

    private boolean canceledOnTouchOutside;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Assigned only inside the task posted from onStart; the callback can use it because the
     * callback is attached in that same task.
     */
    private BottomSheetBehavior behavior;
    /**
     * Whenever a drag starts, the callback forces the sheet back to expanded, so the user cannot
     * drag it down to collapse or hide it; onSlide does nothing.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //此处自定义非主题背景样式
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(R.layout.dialog_bottom_common, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_bottom_common, container, false);
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Falls back to a vertical LinearLayoutManager when none was set.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplied on every start from the field, which defaults to false.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Posted so it runs after layout; before then the measured height may still be zero and
        // the sheet container may not yet be the parent.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                //此处ViewGroup是父类ViewGroup
                behavior = BottomSheetBehavior.from((View) rootView.getParent());
                // A peek height equal to the content's measured height makes the sheet open
                // showing all of its content at once.
                behavior.setPeekHeight(rootView.getMeasuredHeight());
                behavior.setBottomSheetCallback(bottomSheetCallback);
            }
        });
    }

    /**
     * Each override below calls super first and then passes the same event to FragmentTrackHelper,
     * so the tracker sees the state after the fragment has handled it.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
