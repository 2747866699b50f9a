/*
 * Shows a bottom-anchored vertical list of text choices with a check mark and bold text on the
 * selected one. It keeps its own title and key list because the overridden setTitle and setKeys
 * bypass the base fields. Layout placement comes from the base class, including the height cap. A
 * tap sends the value to the base change notification, updates the selection and tells the select
 * listener only when the value changed, then closes the dialog.
 */
package com.draledor.stock.ui.market.optionchain.dialog;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.quotes.ThemeMode;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class OptionRowChoiceDialogFragment extends OptionBaseDialogFragment {
    /**
     * Shown in the dialog header; filled by the overridden setTitle.
     */
    private String choiceTitle;
    /**
     * Private copy of the keys given to setKeys, and the only list this dialog's adapter reads.
     */
    private List<String> choiceKeys;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_option_chain_row_choice;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params, int width, int height) {
        // Reuses the base placement: bottom, full width, and a cap at 87.5% of the visible height
        // when the root is a MaxHeightLinearLayout.
        super.initLayoutParams(params, width, height);
    }

    @Override
    protected void initView(View rootView) {
        // Builds its own views without super.initView, so the base grid and scroll-to-selection
        // settings have no effect here.
        rootView.setBackgroundResource(ThemeMode.isLightTheme() ? R.drawable.bg_option_strategy_dialog : R.drawable.bg_option_strategy_dialog_night);
        TextView vTitle = rootView.findViewById(R.id.tv_row_choice_title);
        if (vTitle != null) {
            vTitle.setText(choiceTitle);
        }
        View ivClose = rootView.findViewById(R.id.iv_row_choice_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(this::onCloseClick);
        }
        // Defaults the selection to the first choice when none was given. With no choices it stays
        // empty, and the adapter gets a null list.
        if (TextUtils.isEmpty(selectedKey) && choiceKeys != null && !choiceKeys.isEmpty()) {
            selectedKey = choiceKeys.get(0);
        }
        RecyclerView vRowList = rootView.findViewById(R.id.rv_row_choice);
        vRowList.setLayoutManager(new LinearLayoutManager(getActivity()));
        vRowList.setItemAnimator(null);
        vRowList.setHasFixedSize(true);
        vRowList.setAdapter(new HeaderFooterAdapter<String>(getActivity(), choiceKeys, R.layout.item_option_chain_row_choice) {
            @Override
            protected void convert(ItemViewHolder item, String strategyItem) {
                TextView vRowValue = (TextView) item.findView(R.id.tv_row_choice_name);
                ImageView vCheck = (ImageView) item.findView(R.id.iv_row_choice_check);
                // Selection drives both the bold face and the check-mark visibility of the row.
                boolean selected = strategyItem.equals(selectedKey);
                vRowValue.setText(strategyItem);
                vRowValue.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                vCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
                item.getItemView().setOnClickListener(v -> onRowClick(strategyItem, v));
            }

            @SensorsDataInstrumented
            private void onRowClick(String strategyItem, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // The change listener sees every tap, including the row that is already selected.
                notifySelected(strategyItem);
                if (!strategyItem.equals(selectedKey)) {
                    selectedKey = strategyItem;
                    // Reads the protected base listener, which callers set through
                    // setSelectListener.
                    OptionRowChoiceDialogFragment.OptionSelectListener selectListener = OptionRowChoiceDialogFragment.this.selectListener;
                    if (selectListener != null) {
                        selectListener.onSelect(strategyItem);
                    }
                }
                // The dialog closes after every tap, changed or not.
                OptionRowChoiceDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionRowChoiceDialogFragment.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public OptionBaseDialogFragment setKeys(List<String> keys) {
        // The copy means later edits to the caller's list do not change the rows shown. A null
        // argument leaves choiceKeys null.
        this.choiceKeys = keys == null ? null : new ArrayList<>(keys);
        return this;
    }

    @Override
    public OptionBaseDialogFragment setTitle(String title) {
        // Kept in choiceTitle, so the base title field is never set.
        this.choiceTitle = title;
        return this;
    }
}
