/*
 * Lets the user pick one of three main chart heights with a seek bar that settles only at 0, 50 or
 * 100, shows a preview of the choice and saves it under the "qt_main_chart_height" setting.
 * onViewCreated reads the saved level into the seek bar and draws the preview. Releasing the thumb
 * or tapping the title bar's restore action moves the bar to a level and calls refreshPreview,
 * which redraws the preview and also writes the level back. The seek bar's progress is the only
 * state the other methods read, so it must be set before refreshPreview runs.
 */
package com.draledor.stock.ui.market.set;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import user.settings.AppSettings;

@Instrumented
public class MainChartHeightSetFragment extends LazyFragment {

    /**
     * Progress 0, 50 and 100 stand for low, medium and high; other values exist only while the
     * thumb is being dragged.
     */
    private SeekBar seekBar;
    private TextView previewText;
    private ImageView previewImage;

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_main_chart_height_set;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBar = view.findViewById(R.ViewIds.seek_bar);
        previewImage = view.findViewById(R.ViewIds.image);
        previewText = view.findViewById(R.ViewIds.preview);
        // An unknown stored value falls to the default case at 50, and the refreshPreview call
        // below then overwrites the setting with the medium key.
        switch (AppSettings.getInstance().getString("qt_main_chart_height", "qt_main_chart_height_medium")) {
            case "qt_main_chart_height_low":
                seekBar.setProgress(0);
                break;
            case "qt_main_chart_height_medium":
                seekBar.setProgress(50);
                break;
            case "qt_main_chart_height_high":
                seekBar.setProgress(100);
                break;
            default:
                seekBar.setProgress(50);
                break;
        }
        refreshPreview();

        // Only the release is handled, so the preview and the saved setting change once per drag
        // rather than on every progress step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                snapToLevel(progress);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        final HsTitleBar hsTitleBar = getHsTitleBar();
        if(hsTitleBar != null){
            hsTitleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_main_height_set));
            // Restore default sets medium (50) and saves it at once through refreshPreview.
            hsTitleBar.addTextForRight(R.string.restore_default,(View view1) -> {
                resetToDefault(view1);
            });
            hsTitleBar.setRightTextColor(R.color.hs_text_primary);
        }
    }

    @SensorsDataInstrumented
    private void resetToDefault(View view) {
        MethodInfo.onClickEventEnter(view,MainChartHeightSetFragment.class);
        seekBar.setProgress(50);
        refreshPreview();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Rounds a released position to the nearest level: 0–24 becomes 0, 25–74 becomes 50 and 75–100
     * becomes 100. For example, releasing at 74 gives 50 and releasing at 75 gives 100.
     */
    private void snapToLevel(int progress) {
        if (progress < 25) {
            seekBar.setProgress(0);
        } else if (progress < 75) {
            seekBar.setProgress(50);
        } else {
            seekBar.setProgress(100);
        }
        refreshPreview();
    }

    /**
     * The label and image are chosen by exact progress, so any value other than 0 or 50 shows
     * high. The saved key uses the same 25 and 75 thresholds as snapToLevel, so after snapping the
     * two agree.
     */
    private void refreshPreview() {
        int progress = seekBar.getProgress();
        if (progress == 0) {
            previewText.setText(ResourceUtils.getStringById(R.string.qt_height_low));
            previewImage.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_chart_low));
        } else if (progress == 50) {
            previewText.setText(ResourceUtils.getStringById(R.string.qt_height_medium));
            previewImage.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_chart_medium));
        } else {
            previewText.setText(ResourceUtils.getStringById(R.string.qt_height_high));
            previewImage.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.qt_chart_high));
        }

        // Because saving happens here, every refresh persists the current level, including the
        // first one in onViewCreated.
        if (progress < 25) {
            AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_low");
        } else if (progress < 75) {
            AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_medium");
        } else {
            AppSettings.getInstance().putString("qt_main_chart_height", "qt_main_chart_height_high");
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        FontManager.Companion.changeAllQuoteActivityForbid(this);
        return super.parseArgs(context, bundle);
    }
}
