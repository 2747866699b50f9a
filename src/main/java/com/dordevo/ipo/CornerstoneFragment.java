/*
 * Screen for one cornerstone investor. onCreate reads the investor's name, id and data type from
 * the arguments that config builds. onCreateView inflates the layout, binds the back and list
 * buttons, and places a CornerstoneStockFragment built from the id and type into the child
 * container. setTitle and updateStatisticsDesc fill the header text and need the views, so they
 * work only after onCreateView.
 */
package com.dordevo.ipo;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

/**
 * 基石投资者
 */
@Instrumented
public class CornerstoneFragment extends LazyFragment {
    private TextView titleView;
    private ImageView backButton;
    private TextView listButton;
    private TextView descView;

    private String cornerstoneName;
    private String cornerstoneId;
    /**
     * Default data type, used when the arguments do not supply one.
     */
    private String dataType = "10000";

    private CornerstoneStockFragment stockFragment;

    /**
     * Must run after the views are found; both buttons are dereferenced here.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(v -> onBackClicked(v));
        listButton.setOnClickListener(v -> onListClicked(v));
    }

    /**
     * The enter and end calls wrap the action for Welvilio and Sensors tracking; the end call must
     * come after the action.
     */
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        MethodInfo.onClickEventEnter(v, CornerstoneFragment.class);
        // The activity is null when the fragment is detached, so finish is skipped in that case.
        if (getActivity() != null)
            getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onListClicked(View v) {
        MethodInfo.onClickEventEnter(v, CornerstoneFragment.class);
        // Delegates to the child fragment, which exists once onCreateView has run.
        stockFragment.loadInvestors();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The keys must match the ones onCreate reads. The caller sets the returned bundle as the
     * fragment's arguments.
     */
    public static Bundle config(String cornerstoneName, String cornerstoneId, String dataType) {
        Bundle bundle = new Bundle();
        bundle.putString("cornerstone_name", cornerstoneName);
        bundle.putString("cornerstone_id", cornerstoneId);
        bundle.putString("cornerstone_dataType", dataType);
        return bundle;
    }

    public void updateStatisticsDesc(String count, String topStocks) {
        // Blank values are shown as "--" in the formatted description.
        count = TextFormatUtils.isBlank(count) ? "--" : count;
        topStocks = TextFormatUtils.isBlank(topStocks) ? "--" : topStocks;

        String text = ResourceUtils.getFormattedString(R.string.ipo_cornerstone_statistics_desc, count, topStocks);
        descView.setText(text);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cornerstoneName = getArguments().getString("cornerstone_name");
            cornerstoneId = getArguments().getString("cornerstone_id");
            // Keeps the "10000" default when the arguments carry no data type.
            dataType = getArguments().getString("cornerstone_dataType", dataType);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // 通过 Welvilio 埋点加载布局
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_cornerstone, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_cornerstone, container, false);
        }
        backButton = view.findViewById(R.id.cornerstone_back);
        titleView = view.findViewById(R.id.cornerstone_title);
        listButton = view.findViewById(R.id.cornerstone_list);
        descView = view.findViewById(R.id.cornerstone_desc);
        // The child is created only the first time, so later view recreations reuse the same
        // instance with its original id and type.
        if (stockFragment == null)
            stockFragment = CornerstoneStockFragment.newInstance(cornerstoneId, dataType);

        titleView.setText(cornerstoneName);
        // The status-bar adjustment of the title bar is applied only from API level
        // VANILLA_ICE_CREAM upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(view.findViewById(R.id.rlTitleBar));
        }
        bindClickListeners();
        // Each new view puts the child back into the cornerstone_stock container.
        getChildFragmentManager().beginTransaction().replace(R.id.cornerstone_stock, stockFragment).commit();
        return view;
    }

    /**
     * Needs titleView, so call this only after onCreateView.
     */
    public void setTitle(String cornerstoneName) {
        titleView.setText(cornerstoneName);
    }
}
