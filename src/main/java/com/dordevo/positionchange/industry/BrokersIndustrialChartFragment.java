/*
 * Inflates the industry chart layout, binds its pie chart and text views, fills a fixed six-colour
 * palette and keeps a reference to the parent holding fragment. Views are bound before the palette
 * is built and the parent is looked up, all within onCreateView.
 */
package com.dordevo.positionchange.industry;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.R;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.widget.RotatablePieChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 卖方持股 - 行业列表
 */
@Instrumented
public class BrokersIndustrialChartFragment extends LazyFragment {

    RotatablePieChartView pieChart;
    TextView nameText;
    TextView percentText;
    LinearLayout descContainer;

    private BrokersIndustrialHoldingFragment parentHoldingFragment;
    /**
     * Rebuilt by initColors each time the view is created.
     */
    private List<Integer> colors = new ArrayList<>();

    public void onItemSelected(String label) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View inflate;
        // APM instrumented inflation, falling back to the plain inflater
        if (!Objects.nonNull(inflater)) {
            inflate = inflater.inflate(R.layout.fragment_industrial_chart, container, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_industrial_chart, container, false);
        }
        initView(inflate);
        initColors();
        // Looked up only once; getParentFragment returns null when this fragment is not nested,
        // and the cast fails if the parent is of another type.
        if (parentHoldingFragment == null) {
            parentHoldingFragment = (BrokersIndustrialHoldingFragment) getParentFragment();
        }

        return inflate;
    }

    /**
     * Clearing first keeps the palette at six entries; without it, a second onCreateView would
     * leave twelve.
     */
    private void initColors () {
        colors.clear();
        colors.add(Color.parseColor("#9C4AE5"));
        colors.add(Color.parseColor("#2885FF"));
        colors.add(Color.parseColor("#68D4B9"));
        colors.add(Color.parseColor("#FFD871"));
        colors.add(Color.parseColor("#FFB030"));
        colors.add(Color.parseColor("#F34E46"));
    }

    private void initView(final View rootView) {
        pieChart = rootView.findViewById(R.id.industrial_pieChartView);
        nameText = rootView.findViewById(R.id.industrial_name);
        percentText = rootView.findViewById(R.id.industrial_percent);
        descContainer = rootView.findViewById(R.id.industrial_desc_container);
    }

    /**
     * Attaches an empty arguments bundle, because the fragment takes no parameters.
     */
    public static BrokersIndustrialChartFragment newInstance() {

        final Bundle args = new Bundle();
        BrokersIndustrialChartFragment fragment = new BrokersIndustrialChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
