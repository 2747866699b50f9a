/*
 * Lays out a grid of indicator cells, one per PickIndexEntry, and highlights the cells whose key
 * equals selectedKey. setPickIndexEntries stores the key and loads the list into a lazily created
 * adapter. Each cell shows the entry's display name, adds a count suffix when countFactor is
 * positive, and is checked and bold when its key matches. Tapping a cell moves selectedKey to that
 * entry, calls the OnTechChangeListener and redraws every cell.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

public class TechIndicatorDateLayout extends RecyclerView {
    private OnTechChangeListener techChangeListener;
    /**
     * Key of the highlighted cell; the empty default matches no entry that has a non-empty key.
     */
    private String selectedKey = "";
    /**
     * Column count for the GridLayoutManager; it is read only by initLayout, which runs from the
     * constructor.
     */
    private int itemCount = 5;


    /**
     * Both shorter constructors chain to the three-argument one, so every path runs initLayout.
     */
    public TechIndicatorDateLayout(Context context) {
        this(context, null);
    }

    public TechIndicatorDateLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initLayout(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutManager(new GridLayoutManager(context, itemCount));
    }

    public TechIndicatorDateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public void setOnTechChangeListener(OnTechChangeListener onTechChangeListener) {
        this.techChangeListener = onTechChangeListener;
    }

    /**
     * Created lazily by getAdapter, so the same instance serves setData, setAdapter and the redraw
     * after a click.
     */
    private HeaderFooterAdapter adapter;

    /**
     * The key is stored before the data so the first bind already highlights the right cell.
     */
    public void setPickIndexEntries(String selectedKey, ArrayList<PickIndexEntry> pickIndexEntries) {
        this.selectedKey = selectedKey;
        getAdapter().setData(pickIndexEntries);
        itemCount = pickIndexEntries.size();
        setAdapter(getAdapter());

    }

    /**
     * Overrides RecyclerView's getter to return the lazily built adapter even before setAdapter
     * has been called, which setPickIndexEntries relies on.
     */
    @Nullable
    @Override
    public HeaderFooterAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HeaderFooterAdapter<PickIndexEntry>(getContext(), R.layout.view_selection_tech_date_cell) {
                @SensorsDataInstrumented
                private void onCellClick(PickIndexEntry pickIndexEntry, View view) {
                    MethodInfo.onClickEventEnter(view, getClass());
                    selectedKey = pickIndexEntry.getKey();
                    if (techChangeListener != null) {
                        techChangeListener.onTechChanged(pickIndexEntry);
                    }
                    adapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodInfo.onClickEventEnd();
                }

                @Override
                protected void convert(ItemViewHolder itemViewHolder, PickIndexEntry pickIndexEntry) {
                    CheckedTextView indexCTV = (CheckedTextView) itemViewHolder.findView(R.id.indexCTV);
                    indexCTV.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                    String showName = pickIndexEntry.getShowName();
                    int countFactor = pickIndexEntry.countFactor();
                    // Example: showName "MACD" with countFactor 2 shows "MACD(2)"; a countFactor
                    // of zero or below shows only the name.
                    indexCTV.setText(countFactor > 0 ? showName + "(" + countFactor + ")" : showName);
                    indexCTV.setChecked(TextUtils.equals(pickIndexEntry.getKey(), selectedKey));
                    // Bold follows the checked state, so it must be set after setChecked.
                    indexCTV.getPaint().setFakeBoldText(indexCTV.isChecked());
                    // A new listener on each bind captures the entry just bound, so a recycled
                    // view reports the entry it currently shows.
                    indexCTV.setOnClickListener(view -> onCellClick(pickIndexEntry, view));
                }
            };
        }
        return adapter;
    }

    public interface OnTechChangeListener {
        void onTechChanged(PickIndexEntry newTech);
    }
}
