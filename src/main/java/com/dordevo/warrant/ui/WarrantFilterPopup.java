/*
 * Full-screen drop-down popup that edits one filter of a shared WarrantQueryBean: warrant type,
 * publisher or due date, chosen by the id of the TextView passed in. A GridView of
 * WarrantFilterItem entries holds the choices. For the date filter, two text fields hold a before
 * and an after bound that grid taps fill in. The OK button validates the range, dismisses the
 * popup, writes the chosen values into the bean and reports it through FilterListener. The dismiss
 * listener saves the typed dates, and bindContent uses them to prefill the fields when the popup
 * is bound again.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.WarrantFilterItem;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.adapter.StockTypeAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.analytics.WarrantViewHelper;

@Instrumented
public class WarrantFilterPopup extends PopupWindow {
    private Context context;
    private View contentView;
    /**
     * Shared with the caller and changed in place by applySelection and by the reset button.
     */
    private WarrantQueryBean queryBean;
    private EditText beforeEdit;
    private EditText afterEdit;
    private GridView gridView;
    private FilterListener listener;
    private String[] selectOptions;
    /**
     * Last before bound saved at dismiss or at apply; when empty, bindContent prefills from the
     * bean instead.
     */
    private String beforeDate = "";
    private String afterDate = "";
    private ImageView clearButton;
    private RelativeLayout dateLayout;

    public interface FilterListener {
        void onQueryChanged(WarrantQueryBean queryBean);
        void onDismiss();
    }

    public WarrantFilterPopup(Context context, List<WarrantFilterItem> items, FilterListener listener, WarrantQueryBean queryBean, ImageView arrow, TextView view) {
        super(context);
        this.context = context;

        this.listener = listener;

        this.queryBean = queryBean;

        LayoutInflater inflater = LayoutInflater.from(context);

        // 加载布局文件
        contentView = (inflater != null ? XMLParseInstrumentation.inflate(inflater, R.layout.popwindow_turbo_common_select_change, null) : inflater.inflate(R.layout.popwindow_turbo_common_select_change, null));
        selectOptions = context.getResources().getStringArray(R.array.turbo_select_array);

        // 设置background才能监听outside
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        WarrantViewHelper.setPopupTouchModal(this, false);
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);


        dateLayout = getContentView().findViewById(R.ViewIds.date_layout);
        beforeEdit = getContentView().findViewById(R.ViewIds.et_before);
        afterEdit = getContentView().findViewById(R.ViewIds.et_after);
        gridView = getContentView().findViewById(R.ViewIds.grid);
        clearButton = getContentView().findViewById(R.ViewIds.date_clear1);



        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // setSoftInputMode replaces the mode, so only this last call stays in effect and the
        // window pans to keep the focused field visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Binding comes last because it needs every view looked up above.
        bindContent(items, arrow, view);
    }

    // 确定
    private void applySelection(ImageView arrow, TextView view, List<WarrantFilterItem> items) {
        // 如果输入的日期范围不对，需要提示并且不允许改变筛选条件
        if (!WarrantViewHelper.isRangeValid(beforeEdit, afterEdit) && view.getId() == R.ViewIds.text_date) {
            // The range check only blocks the date filter; the popup stays open and the bean is
            // left as it was.
            UiUtil.showToast(context, context.getString(R.string.turbo_edit_error_tip));
            return;
        }


        // With a null list nothing is applied and the popup stays open.
        if (items != null) {
            // Dismissing runs the dismiss listener right away, so listener.onDismiss is called
            // before onQueryChanged.
            this.dismiss();

            if (view.getId() == R.ViewIds.text_type) {
                StringBuffer sb = new StringBuffer();

                // A checked "all" entry at index 0 ends the loop at once and leaves an empty
                // string, meaning no filter. Otherwise each checked value is followed by a comma:
                // values "A" and "C" give "A,C,".
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(0).isChecked()) {
                        sb.append("");
                        break;
                    }
                    if (items.get(i).isChecked()) {
                        sb.append(items.get(i).getValue());
                        sb.append(",");
                    }
                }

                queryBean.setWarrantType(sb.toString());
                queryBean.setGroup(ResourceUtils.getStringById(R.string.turbo_type), items);
            } else if (view.getId() == R.ViewIds.text_people) {
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < items.size(); i++) {
                    if (items.get(0).isChecked()) {
                        sb.append("");
                        break;
                    }
                    if (items.get(i).isChecked()) {
                        sb.append(items.get(i).getValue());
                        sb.append(",");
                    }
                }
                queryBean.setPublisher(sb.toString());
                queryBean.setGroup(ResourceUtils.getStringById(R.string.turbo_people), items);

            } else if (view.getId() == R.ViewIds.text_date) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        queryBean.setDueDate(items.get(i).getValue());
                        break;
                    }
                }
                queryBean.setDueDate(WarrantViewHelper.combineTexts(beforeEdit, afterEdit));
                // Stored trimmed here, replacing the untrimmed texts the dismiss listener saved a
                // moment earlier.
                setBeforeDate(beforeEdit.getText().toString().trim());
                setAfterDate(afterEdit.getText().toString().trim());
                queryBean.setGroup(ResourceUtils.getStringById(R.string.turbo_date), items);
            }

            if (listener != null) {
                listener.onQueryChanged(queryBean);
            }
        }
    }

    private void hideSoftInputs() {
        UiUtil.hideSoftInputFor(beforeEdit);
        UiUtil.hideSoftInputFor(afterEdit);
    }

    /**
     * Builds a fresh adapter over the same items on every call, so the clear and reset handlers
     * call it again to show changed states. The tap rule depends on which filter the TextView id
     * names.
     */
    private void setupGrid(TextView view, List<WarrantFilterItem> items) {
        StockTypeAdapter stockTypeadapter = new StockTypeAdapter(context);
        stockTypeadapter.setTypes(items);
        gridView.setAdapter(stockTypeadapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MethodInfo.onItemClickEnter(parent, position, WarrantFilterPopup.class);
                if (view.getId() == R.ViewIds.text_type || view.getId() == R.ViewIds.text_people) {
                    // For type and publisher, index 0 is "all": tapping it keeps only it checked,
                    // and tapping any other entry toggles that entry and clears "all".
                    if (position == 0) {
                        items.get(0).setChecked(true);
                        for (int i = 1; i < items.size(); i++) {
                            items.get(i).setChecked(false);
                        }
                    } else {
                        items.get(0).setChecked(false);
                        items.get(position).setChecked(!items.get(position).isChecked());
                    }
                } else {
                    // Any other filter, including date, is single-choice: the tapped entry toggles
                    // and all others clear, so a second tap on the same entry leaves nothing
                    // checked.
                    items.get(position).setChecked(!items.get(position).isChecked());

                    for (int i = 0; i < items.size(); i++) {
                        if (i != position) {
                            items.get(i).setChecked(false);
                        }
                    }

                    // The fields are refilled from the bean for the new selection, true giving the
                    // before text and false the after text; the text watchers then update the
                    // clear button.
                    beforeEdit.setText(queryBean.getCheckEditStr(items, true));
                    afterEdit.setText(queryBean.getCheckEditStr(items, false));
                }
                // Setting the same list again refreshes the grid.
                stockTypeadapter.setTypes(items);
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
                MethodInfo.onItemClickEnd();
            }
        });
    }

    public String getAfterDate() {
        return afterDate;
    }

    public String getBeforeDate() {
        return beforeDate;
    }

    // 绑定内容
    public void bindContent(List<WarrantFilterItem> items, ImageView arrow, TextView view) {
        // The date input row shows only for the date arrow. This check uses the arrow id, while
        // the prefill below uses the TextView id.
        if (arrow.getId() == R.ViewIds.dateimage) {
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        if (view.getId() == R.ViewIds.text_date) {
            // A saved date takes priority over the bean: a saved before date is shown as is, and
            // an empty one falls back to getCheckEditStr(items, true).
            beforeEdit.setText(TextUtils.isEmpty(beforeDate) ? queryBean.getCheckEditStr(items, true) : beforeDate);
            afterEdit.setText(TextUtils.isEmpty(afterDate) ? queryBean.getCheckEditStr(items, false) : afterDate);
        }

        setupGrid(view, items);


        // Both watchers apply one rule: the clear button shows only while the combined text of the
        // two fields is non-empty.
        beforeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(WarrantViewHelper.combineTexts(beforeEdit, afterEdit))) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        afterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(WarrantViewHelper.combineTexts(beforeEdit, afterEdit))) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clears both fields and returns the grid to "all" alone, but leaves the bean unchanged
        // until OK is tapped; the item list must not be empty.
        clearButton.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WarrantFilterPopup.class);
            beforeEdit.setText("");
            afterEdit.setText("");

            items.get(0).setChecked(true);
            for (int i = 1; i < items.size(); i++) {
                items.get(i).setChecked(false);
            }

            setupGrid(view, items);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        // Unlike clear, reset also blanks the matching field in the bean right away, yet it
        // neither dismisses the popup nor calls the listener.
        contentView.findViewById(R.ViewIds.reset).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WarrantFilterPopup.class);
            EventTracker2.logContextEvent(context, "Comingsoon_filterofresetbuttonClicks", "轮证中心-即将上市内页重置筛选点击数");
            if (items != null) {
                for(int i = 1; i < items.size(); i++) {
                    items.get(i).setChecked(false);
                }
                items.get(0).setChecked(true);
                if (view.getId() == R.ViewIds.text_type) {
                    queryBean.setWarrantType("");
                } else if (view.getId() == R.ViewIds.text_people) {
                    queryBean.setPublisher("");
                } else if (view.getId() == R.ViewIds.text_date) {
                    afterEdit.setText("");
                    beforeEdit.setText("");
                    queryBean.setDueDate("");
                }

                setupGrid(view, items);

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        contentView.findViewById(R.ViewIds.ok).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WarrantFilterPopup.class);
            applySelection(arrow, view, items);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        contentView.findViewById(R.ViewIds.cancel).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WarrantFilterPopup.class);
            applySelection(arrow, view, items);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        // Tapping the root hides the keyboard for both date fields without dismissing.
        contentView.findViewById(R.ViewIds.root).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, WarrantFilterPopup.class);
            hideSoftInputs();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        // Runs on every dismissal, including the one inside applySelection, and keeps the
        // untrimmed field texts for the next prefill in bindContent.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                beforeDate = beforeEdit.getText().toString();
                afterDate = afterEdit.getText().toString();
                if (listener != null) {
                    listener.onDismiss();
                }

                hideSoftInputs();
            }
        });
    }

    public void setAfterDate(String date) {
        this.afterDate = date;
    }

    public void setBeforeDate(String date) {
        this.beforeDate = date;
    }

    /**
     * Later grid taps, resets and applies use the new bean, because the handlers read this field
     * when they run.
     */
    public void setQueryBean(WarrantQueryBean queryBean) {
        this.queryBean = queryBean;
    }

    /**
     * Shown only if not already visible. The x offset is -85dp and the y offset is 29dp.
     */
    public void showAt(View view) {
        if (!isShowing()) {
            showAsDropDown(view, UiUtil.dipToPxInt(-85), UiUtil.dipToPxInt(29));
        }
    }
}
