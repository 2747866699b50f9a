/*
 * Shows a themed dialog with a title, a close button and a vertical list of label/value rows, set
 * up fluently through setEntries, setListener and setTitle before the dialog is shown. initView
 * reads the fields those setters filled, so they take effect only if called before the view is
 * created. Tapping a row reports its index to the listener and then dismisses the dialog, while
 * the close button only dismisses it.
 */
package com.draledor.stock.ui.market.optionchain.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quotes.ThemeMode;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class OptionStrategySettingDialogFragment extends OptionBaseDialogFragment {

    /**
     * The adapter is given this same list, so the rows always mirror whatever setEntries last
     * copied in.
     */
    private final List<SettingEntry> items=new ArrayList<>();

    private String title;

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list don't
     * reach the dialog; passing null leaves the dialog with no rows.
     */
    public OptionStrategySettingDialogFragment setEntries(List<SettingEntry> itemsIn) {
        items.clear();
        if (null != itemsIn) {
            items.addAll(itemsIn);
        }
        return this;
    }

    /**
     * May stay null, in which case tapping a row just closes the dialog.
     */
    private SettingItemListener listener;

    public OptionStrategySettingDialogFragment setListener(SettingItemListener listener) {
        this.listener = listener;
        return this;
    }

    public OptionStrategySettingDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams lp, int width, int height) {
        super.initLayoutParams(lp, width, height);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_option_chain_setting;
    }

    @Override
    protected void initView(View view) {
        // The light or night background is picked from the theme in effect when the view is
        // created.
        view.setBackgroundResource(ThemeMode.isLightTheme() ? R.drawable.bg_option_strategy_dialog : R.drawable.bg_option_strategy_dialog_night);
        TextView title_view = view.findViewById(R.id.tv_setting_dialog_title);
        // The title and close views are each null-checked before use; a null title shows as empty
        // text.
        if (null != title_view) {
            title_view.setText(title);
        }
        View close =view.findViewById(R.id.iv_setting_dialog_close);
        if (null != close) {
            close.setOnClickListener(this::onCloseClick);
        }
        RecyclerView recyclerView=view.findViewById(R.id.rv_setting);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new HeaderFooterAdapter<SettingEntry>(getActivity(),items,R.layout.item_option_chain_setting_entry){
            @SensorsDataInstrumented
            private void onEntryClick(int index, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                if (null != OptionStrategySettingDialogFragment.this.listener) {
                    OptionStrategySettingDialogFragment.this.listener.onItemSelected(index);
                }
                // The listener is called before dismissing, and the dialog closes whether or not a
                // listener was set.
                OptionStrategySettingDialogFragment.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(ItemViewHolder holder, SettingEntry entry) {
                TextView label = holder.findView(R.id.tv_setting_label);
                TextView value=holder.findView(R.id.tv_setting_value);
                label.setText(entry.label);
                value.setText(entry.value);
                // indexOf matches by equals, which SettingEntry leaves as identity, so if one
                // instance is listed twice both rows report the first position, e.g. entries [a,
                // b, a] report 0, 1, 0.
                final int index = OptionStrategySettingDialogFragment.this.items.indexOf(entry);
                holder.getItemView().setOnClickListener(v -> onEntryClick(index, v));
            }
        });
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionStrategySettingDialogFragment.class);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Immutable pair bound into one row: label goes to tv_setting_label and value to
     * tv_setting_value.
     */
    public static class SettingEntry{
        public final String label;
        public final String value;

        public SettingEntry(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * The index is the entry's position in the list last given to setEntries.
     */
    public interface SettingItemListener{
        void onItemSelected(int index);
    }
}
