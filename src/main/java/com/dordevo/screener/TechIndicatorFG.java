/*
 * Provides a page, opened for a result through show(), where the user picks an indicator value and
 * a parameter value for one PickIndexEntry passed in the arguments. onViewCreated binds the views,
 * reads the arguments, then fills a main list with one row per SelectBean. Each row hosts a nested
 * list: a single-column indicator list, or a four-column parameter grid for field type 13. Every
 * choice lives in one shared map keyed by bean key. The nested adapters read that map under
 * "indicator" and "param", and confirm returns those entries as result extras.
 */
package com.dordevo.screener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.bean.SubSelectBean;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class TechIndicatorFG extends LazyFragment {

    /**
     * Entry read from the arguments; its beans and default factors drive every list and the
     * confirm result.
     */
    PickIndexEntry optionEntry;
    /**
     * Read from optionEntry; initViews fills nothing unless both entries are set.
     */
    PickIndexEntry targetEntry;
    /**
     * Optional label for the reset button, taken from the btn_key argument.
     */
    String btnKey;

    TextView titleView;
    TextView subTitleView;
    RecyclerView mainRecyclerView;
    Button resetButton;

    private HeaderFooterAdapter<SelectBean> mainAdapter;
    /**
     * Created lazily by getSelectedValues and shared by the main list, both nested adapters and
     * the confirm result.
     */
    private HashMap<String, String> selectedValues;

    /**
     * Used only on parameter grids: each cell gets 13dp above and below and 15dp on the right,
     * with no left inset, while the grid's own 15dp left padding gives the outer margin.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int leftRight = UiUtil.dipToPxInt(15);
            int topBottom = UiUtil.dipToPxInt(13);
            outRect.set(new Rect(0, topBottom, leftRight, topBottom));
        }
    };

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Assumes the entry was stored under optionKey, as both show overloads do.
            optionEntry = bundle.getParcelable("optionKey");
            targetEntry = optionEntry.getTargetEntry();
            //按钮的文字
            btnKey = bundle.getString("btn_key", null);
        }
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        // Each click handler wraps its work between the MethodInfo enter and end calls and reports
        // the click to SensorsData auto-tracking.
        MethodInfo.onClickEventEnter(view, TechIndicatorFG.class);
        resetSelections();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        MethodInfo.onClickEventEnter(view, TechIndicatorFG.class);
        Intent intent = new Intent();
        intent.putExtra("key", optionEntry.getKey());
        // If the map was never created, both values are sent as empty strings; a map without the
        // key sends null instead.
        intent.putExtra("indicator", selectedValues == null ? "" : selectedValues.get("indicator"));
        intent.putExtra("param", selectedValues == null ? "" : selectedValues.get("param"));
        intent.putExtra("name", optionEntry.getName());
        // Confirm finishes the host activity with result code 3 and these extras.
        getActivity().setResult(3, intent);
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, TechIndicatorFG.class);
        // Closing returns RESULT_CANCELED with no data.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void setupMainList() {
        // Seeds the map before binding. A checked bean contributes its checkVal, and an unchecked
        // one contributes the entry's default factor for its key. Example: an unchecked bean with
        // key indicator stores getDefaultFactorKey("indicator").
        ArrayList<SelectBean> mainOptions = optionEntry.getSelectedBeans();
        for (int current = 0; current < mainOptions.size(); current++) {
            SelectBean selectBean = mainOptions.get(current);
            String value = selectBean.isChecked() ? selectBean.getCheckVal() :
                    optionEntry.getDefaultFactorKey(selectBean.getKey());
            getSelectedValues().put(selectBean.getKey(), value);
        }
        getMainAdapter().setData(mainOptions);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mainRecyclerView.setAdapter(getMainAdapter());
    }


    static void bindSubOptions(TechIndicatorFG fragment,
                               RecyclerView rv, SelectBean option) {
        // Forwards to the fragment's bindOptions for one main-list row.
        fragment.bindOptions(rv, option);
    }

    private void bindOptions(RecyclerView rv, SelectBean option) {
        // A null option leaves the nested list unchanged.
        if (option == null) return;
        ArrayList<SubSelectBean> subTags = option.getOptions();
        HeaderFooterAdapter<SubSelectBean> adapter =
                (HeaderFooterAdapter<SubSelectBean>) rv.getAdapter();
        adapter.replaceData(subTags, true);
    }

    private void initView(final View view) {
        titleView = view.findViewById(R.id.titleTV);
        subTitleView = view.findViewById(R.id.subTitleTV);
        mainRecyclerView = view.findViewById(R.id.numberTargetRV);
        resetButton = view.findViewById(R.id.resetBtn);

        // Only the reset button is wired here; confirm and close come from the title bar in
        // setHsTitleBar.
        resetButton.setOnClickListener(v -> onResetClick(v));
    }

    private void initViews() {
        // Without both entries nothing is filled, and the main list never gets an adapter.
        if (targetEntry == null || optionEntry == null) return;

        String sectionName = optionEntry.getShowName();
        HsTitleBar hsTitleBar = getHsTitleBar();
        // The title bar may be absent, in which case the section name is not shown.
        if (hsTitleBar != null) {
            hsTitleBar.setTitleText(sectionName);
        }

        titleView.setText(optionEntry.getDetailName());
        subTitleView.setText(optionEntry.getTitle());

        // The layout's reset label stays unless a btn_key was passed.
        if (btnKey != null) resetButton.setText(btnKey);
        setupMainList();
    }

    /**
     * 以结果方式打开技术指标选择页
     */
    public static void show(Activity context, @NonNull PickIndexEntry option, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("optionKey", option);
        new CommonActivity.ActivityBuilder()
                .setTargetClass(TechIndicatorFG.class)
                .setBundle(bundle)
                .setTitleBar(true)
                .startForResult(context, requestCode);
    }

    /**
     * 以结果方式打开技术指标选择页，并指定重置按钮的文字
     */
    public static void show(Activity context, @NonNull PickIndexEntry option,
                            String btnKey, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("optionKey", option);
        // btn_key becomes the reset button label in initViews.
        bundle.putString("btn_key", btnKey);
        new CommonActivity.ActivityBuilder()
                .setTargetClass(TechIndicatorFG.class)
                .setBundle(bundle)
                .setTitleBar(true)
                .startForResult(context, requestCode);
    }

    /**
     * Single-choice list for the indicator: a row is checked when its value equals the map's
     * indicator entry.
     */
    public HeaderFooterAdapter<SubSelectBean> createIndicatorAdapter() {
        return new HeaderFooterAdapter<SubSelectBean>(getContext(),
                R.layout.item_selection_index_form) {
            @Override
            protected void convert(ItemViewHolder holder, SubSelectBean data) {
                holder.setText3(R.id.contentTV, data.getOption());

                CheckBox checkBox = (CheckBox) holder.findView(R.id.optionCB);
                String value = getSelectedValues().get("indicator");
                checkBox.setChecked(TextUtils.equals(data.getVal(), value));

                // Tapping writes the row's value under indicator and refreshes only this nested
                // list; tapping the checked row changes nothing, so a choice can be changed but
                // not cleared.
                holder.getItemView().setOnClickListener(v -> onOptionClick(data, v));
            }

            @SensorsDataInstrumented
            private void onOptionClick(SubSelectBean subSelectBean, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                String value = getSelectedValues().get("indicator");
                if (!TextUtils.equals(subSelectBean.getVal(), value)) {
                    getSelectedValues().put("indicator", subSelectBean.getVal());
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

        };
    }

    public HeaderFooterAdapter<SelectBean> getMainAdapter() {
        // Built once and reused, since setupMainList and resetSelections both reach the list
        // through this getter.
        if (mainAdapter == null) {
            mainAdapter = new HeaderFooterAdapter<SelectBean>(getContext(),
                    R.layout.item_selection_index_main) {
                @Override
                protected void convert(ItemViewHolder holder, SelectBean data) {
                    holder.setText3(R.id.indexFormTitleTV, data.getName());

                    //子指标列表
                    RecyclerView rv = (RecyclerView) holder.findView(R.id.indexFormTargetRV);
                    bindSubOptions(TechIndicatorFG.this, rv, data);
                }


                @Override
                protected int getDefaultViewType(int position) {
                    List<SelectBean> data = getData();
                    // An empty list or a position past the data gives view type 0.
                    if (CollectionUtils2.isEmptyCollection(data)
                            || data.size() <= position) {
                        return 0;
                    }

                    SelectBean bean = data.get(position);
                    // Field type 13 selects the parameter grid (type 1) and anything else the
                    // indicator list (type 0). Example: beans of types 13 and 5 give 1, then 0.
                    if (bean.getPickFieldType().intValue() == 13) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

                @Override
                protected void onCreateItemView(View view, int viewType) {
                    // Each nested list is configured once per created row view, and later binds
                    // only swap its data through bindOptions.
                    super.onCreateItemView(view, viewType);
                    RecyclerView rv = view.findViewById(R.id.indexFormTargetRV);
                    if (viewType == 0) {
                        rv.setLayoutManager(new LinearLayoutManager(TechIndicatorFG.this.getContext()));
                        rv.setAdapter(createIndicatorAdapter());
                        rv.setPadding(0, 0, 0, 0);
                    } else {
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(TechIndicatorFG.this.getContext(),
                                4);
                        layoutManager.setAutoMeasureEnabled(true);
                        rv.setLayoutManager(layoutManager);
                        rv.addItemDecoration(itemDecoration, 0);
                        rv.setAdapter(createParamAdapter());
                        rv.setPadding(UiUtil.dipToPxInt(15), 0, 0, 0);
                    }
                    // Turns off the nested list's own scrolling so the outer list scrolls as one.
                    rv.setNestedScrollingEnabled(false);
                }
            };
        }

        return mainAdapter;
    }

    public HeaderFooterAdapter<SubSelectBean> createParamAdapter() {
        return new HeaderFooterAdapter<SubSelectBean>(getContext(),
                R.layout.item_selection_index_number) {
            @Override
            protected void convert(ItemViewHolder holder, SubSelectBean data) {
                CheckedTextView textView = (CheckedTextView) holder.findView(R.id.numberCTV);

                textView.setText(data.getOption());
                // Single choice on the param entry, read the same way as the indicator list.
                String value = getSelectedValues().get("param");
                textView.setChecked(TextUtils.equals(data.getVal(), value));

                textView.setOnClickListener(v -> onNumberClick(data, v));
            }

            @SensorsDataInstrumented
            private void onNumberClick(SubSelectBean data, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                String value = getSelectedValues().get("param");
                // An empty stored value is always overwritten; otherwise only a different value is
                // written, so the checked cell cannot be cleared.
                if (TextUtils.isEmpty(value) || !TextUtils.equals(data.getVal(), value)) {
                    getSelectedValues().put("param", data.getVal());
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    public HashMap<String, String> getSelectedValues() {
        // Lazy creation lets the adapters and the reset path call this before setupMainList has
        // run.
        if (selectedValues == null) selectedValues = new HashMap<>();
        return selectedValues;
    }

    public void resetSelections() {
        // Restores every bean's default factor, ignoring what was checked when the page opened.
        ArrayList<SelectBean> mainOptions = optionEntry.getSelectedBeans();
        for (int index = 0; index < mainOptions.size(); index++) {
            SelectBean selectBean = mainOptions.get(index);
            String defaultKey =
                    optionEntry.getDefaultFactorKey(selectBean.getKey());
            getSelectedValues().put(selectBean.getKey(), defaultKey);
        }

        // Rebinding the main list re-runs each row's convert, which refreshes its nested list from
        // the map.
        getMainAdapter().notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_selection_tech_indicator;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the arguments are read, and both happen before initViews, which
        // needs the views and the entries.
        initView(view);
        readArguments();
        initViews();
    }

    @Override
    public void setHsTitleBar(HsTitleBar hsTitleBar) {
        super.setHsTitleBar(hsTitleBar);
        // Puts the confirm text on the right, and the left control closes the page as cancelled.
        hsTitleBar.addTextForRight(R.string.optional_compelete,
                onclick -> onConfirmClick(onclick));
        hsTitleBar.setLeftViewOnclickListener(onclick -> onCloseClick(
                onclick));
    }
}
