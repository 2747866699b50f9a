/*
 * Shows the option-change header with a filter control. Tapping the control opens
 * StockOptionChangeFilterDialog as a child dialog, and when the dialog reports an applied filter,
 * the owner's OnFilterConfirmedListener is called, which the parent uses to reload the list. If no
 * listener has been set, an applied filter has no effect beyond the dialog.
 */
package com.draledor.stock.ui.market.optionchain.changed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class OptionChangeHeaderFragment extends LazyFragment {

    public interface OnFilterConfirmedListener {
        void onFilterConfirmed();
    }

    private OnFilterConfirmedListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_option_change_header;
    }

    /**
     * May be set before or after the view exists, since the listener is read only when the dialog
     * reports an applied filter.
     */
    public void setListener(OnFilterConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_qt_option_change_filter)
                .setOnClickListener(this::onFilterClick);
    }

    public void setListHeight(int height) {
    }

    @SensorsDataInstrumented
    private void onFilterClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChangeHeaderFragment.class);
        showFilterDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onFilterConfirmed();
        }
    }

    private void showFilterDialog() {
        StockOptionChangeFilterDialog dialog = new StockOptionChangeFilterDialog();
        // The dialog calls back through notifyListener, so a null listener is skipped instead of
        // being called.
        dialog.setOnFilterAppliedListener(this::notifyListener);
        // Using the child fragment manager ties the dialog's lifetime to this header fragment.
        dialog.show(getChildFragmentManager(), StockOptionChangeFilterDialog.class.getSimpleName());
    }


}
