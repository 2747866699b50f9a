/*
 * Hosts a two-tab page for one filed listing application, identified by the "tender_table_id"
 * argument. Tab 1 shows TenderTableNewsFragment and every other position shows
 * TenderTableDetailFragment, and each tab gets the id through its arguments. The title bar carries
 * a share icon that captures the screen's content area as a bitmap and opens a share dialog.
 * actionStart and config build the launching Intent through CommonActivity.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ipos.R;
import com.draledor.activity.CommonActivity;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.core.ShareWithMarkDialogFragment;
import app.bitmap.BitmapUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class TenderTableDetailTabFragment extends TabBaseFragment {

    private long tenderTableId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; config writes the id under this key.
        tenderTableId = getArguments().getLong("tender_table_id");
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.tender_table_details_tab_fragment;
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.tender_table_detail_tab);
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        // The default label comes first, but it still catches every position except 1. Position 0,
        // and any position from 2 up, shows the detail tab.
        switch (position) {
            default:
                return TenderTableDetailFragment.class;
            case 1:
                return TenderTableNewsFragment.class;
        }
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // Returns this fragment's own argument Bundle with the id written again, rather than a new
        // Bundle, so both tabs receive the same key.
        Bundle args = getArguments();
        args.putLong("tender_table_id", tenderTableId);
        return args;
    }

    @Override
    protected void initContentView(View rootView) {
        super.initContentView(rootView);
        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.tenderTable_detail));
            // The share icon is added only when the base class supplies a title bar.
            titleBar.addIconForRight(R.drawable.icon_action_share_white, this::onShareClick);
        }
    }

    @SensorsDataInstrumented
    private void onShareClick(View view) {
        MethodInfo.onClickEventEnter(view, TenderTableDetailTabFragment.class);

        EventTracker2.logPair("IPO_HearingShareClick", "递表详情分享按钮点击");

        // Captures the activity's content area as it is drawn at click time and hands the bitmap
        // to the share dialog.
        Bitmap bitmap = BitmapUtils.snapshotView(getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        ShareWithMarkDialogFragment.create(getContext(), bitmap).show(getChildFragmentManager(), "tender_table");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public static void actionStart(Context context, long tenderTableId) {
        // The context must be able to start an activity; config supplies the Intent.
        context.startActivity(config(context, tenderTableId));
    }

    /**
     * Wraps this tab fragment in a CommonActivity Intent whose arguments carry only the id.
     */
    public static Intent config(Context context, long tenderTableId) {
        Bundle args = new Bundle();
        args.putLong("tender_table_id", tenderTableId);
        return new CommonActivity.ActivityBuilder()
                .setTargetClass(TenderTableDetailTabFragment.class)
                .setBundle(args)
                .createIntent(context);
    }
}
