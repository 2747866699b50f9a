/*
 * Lets the user tick any number of options shown as checkboxes in a three-column grid and returns
 * the ticked keys. The constructor copies the given options and preselected keys into its own
 * lists, then wires the grid. Toggling a checkbox edits the working key list and rebinds every
 * row. The confirm button or confirm() hands that list to the base class callback and dismisses,
 * while touching the background dismisses without reporting.
 */
package com.dordevo.trade.fund.account.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.widget.filter.FilterBasePopWindow;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class OperationChoicePopWindow extends FilterBasePopWindow<List<String>> {
    RecyclerView recyclerView;
    View virtualBgView;
    private final ArrayList<Option2> options = new ArrayList<>();
    /**
     * Holds keys in the order they were ticked, without duplicates; this list object itself, not a
     * copy, is what confirm reports.
     */
    private final List<String> selectedValues = new ArrayList<>();

    public static class Option2 {
        public String key;
        public String label;

        public Option2(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }

    /**
     * Both lists must be non-null, since addAll throws on null; copying them keeps toggles out of
     * the caller's lists. recyclerView and virtualBgView must already be assigned by initViews
     * during the base constructor for setupViews to work.
     */
    public OperationChoicePopWindow(Context context, ArrayList<Option2> options, List<String> selectedValues) {
        super(context);

        this.options.addAll(options);
        this.selectedValues.addAll(selectedValues);

        View contentView = getContentView();
        setupViews(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ts_fund_operation;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews(View contentView) {
        recyclerView.setLayoutManager(new GridLayoutManager(contentView.getContext(), 3));
        // 15 dp converted to pixels for the item spacing; the decoration is told 3 columns to
        // match the layout manager.
        int space = UiUtil.dipToPxInt(15);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, space, true));
        recyclerView.setAdapter(adapter);

        virtualBgView.setOnTouchListener(this::onVirtualBgTouch);
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        MethodInfo.onClickEventEnter(view, OperationChoicePopWindow.class);
        confirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Dismiss is posted to run after this touch dispatch, and the touch is consumed.
     */
    private boolean onVirtualBgTouch(View v, MotionEvent event) {
        virtualBgView.post(OperationChoicePopWindow.this::dismiss);
        return true;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        recyclerView = contentView.findViewById(R.ViewIds.mainRecycler);
        virtualBgView = contentView.findViewById(R.ViewIds.virtualBg);

        contentView.findViewById(R.ViewIds.confirm).setOnClickListener(this::onConfirmClicked);
    }

    public void confirm() {
        if (callback != null) {
            callback.onResult(selectedValues);
        }
        dismiss();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.ViewIds.button);
        }
    }

    /**
     * A field initializer runs after the base constructor returns, so this adapter exists when the
     * constructor body calls setupViews but is still null during initViews.
     */
    private final RecyclerView.Adapter<OptionViewHolder> adapter = new RecyclerView.Adapter<OptionViewHolder>() {
        @Override
        public int getItemCount() {
            return CollectionUtils2.isEmptyCollection(options) ? 0 : options.size();
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            Option2 option = options.get(position);
            String key = option.key;
            String label = option.label;

            // Rows whose option has a blank key or label return here before any text, state or
            // listener is set.
            if (StringUtils2.isBlank(label) || StringUtils2.isBlank(key)) {
                return;
            }

            holder.checkBox.setText(label);

            boolean selected = selectedValues.contains(key);
            // A recycled holder still carries the previous row's listener; clearing it first stops
            // setChecked from firing it and toggling that row's key.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(selected);
            holder.checkBox.setTextColor(ResourceUtils.getColor(selected ? R.color.hs_accent : R.color.hs_text_primary));
            holder.checkBox.setBackgroundResource(selected ? R.drawable.bg_stock_profit_filter_shape_checked : R.drawable.bg_stock_profit_filter_shape_unchecked);

            // Example: with selections [a], ticking b gives [a, b], then unticking a gives [b];
            // the contains check keeps a repeated tick from adding b twice.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!selectedValues.contains(key)) {
                        selectedValues.add(key);
                    }
                } else {
                    selectedValues.remove(key);
                }
                // Rebinds every row so text colour and background follow the new checked state.
                notifyDataSetChanged();

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutId = R.layout.popup_fund_operation_choice_item;
            // Inflation goes through the instrumentation helper when LayoutInflater.from returns
            // non-null; attachToRoot is false because RecyclerView adds item views itself.
            View view = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
            return new OptionViewHolder(view);
        }
    };
}
