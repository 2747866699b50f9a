/*
 * Shows PickIndexEntry items as clickable TextView labels inside a FlowLayoutBase. setLables
 * clears the views, flattens the entries into FlowItems through handlePickIndexEntry, then
 * inflates and styles one TextView per item. Tech-category entries that have options add one item
 * per selected option; every other entry adds one item. A click flips the checked state held on
 * the option or the entry, restyles the label and reports the entry to the PickIndexCallback.
 * Items whose entry key is "exchangeType" ignore clicks.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.FactorOptionBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.controls.layout.FlowLayoutBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.screener.callback.PickIndexCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class FlowLayout extends FlowLayoutBase {

    /**
     * Pairs a label with its entry and an optional option. Selection state lives on the option
     * when there is one, otherwise on the entry. The entry must be non-null, because isSelected,
     * setSelected and isExchangeType read it.
     */
    class FlowItem {
        public String label;

        public FactorOptionBean option;

        public PickIndexEntry entry;

        public FlowItem(String label, FactorOptionBean option, PickIndexEntry entry) {
            this.label = label;
            this.option = option;
            this.entry = entry;
        }

        public boolean isSelected() {
            if (option == null) {
                return entry.isChecked();
            }
            return option.isChecked();
        }

        public boolean isExchangeType() {
            return entry.getKey().equalsIgnoreCase("exchangeType");
        }

        public void setSelected(boolean select) {
            if (option == null) {
                entry.setChecked(select);
                return;
            }
            option.checked = select;
        }
    }

    /**
     * Created once and cleared on each handlePickIndexEntry call, so it holds only the items of
     * the latest data.
     */
    private List<FlowItem> items;

    private PickIndexCallback listener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(PickIndexCallback listener) {
        this.listener = listener;
    }


    public void setLables(List<PickIndexEntry> data) {
        // Views are removed before the empty check, so empty or null data leaves the layout with
        // no labels instead of stale ones.
        removeAllViews();
        if(CollectionUtils2.isEmptyCollection(data)){
            return;
        }
        handlePickIndexEntry(data);

        if(CollectionUtils2.isEmptyCollection(items)){
            return;
        }
        LayoutInflater layoutInflater =LayoutInflater.from(getContext());
        for (int i=0;i<items.size();i++)
        {

            final FlowItem item=items.get(i);
            //定义每个条目样式
            final TextView textView= (TextView) (!Objects.nonNull(layoutInflater)
                    ? layoutInflater.inflate(R.layout.adpter_stockselection_detailselection_item, null)
                    : XMLParseInstrumentation.inflate(layoutInflater, R.layout.adpter_stockselection_detailselection_item,
                    null));
            styleItem(textView,item.isSelected());
            textView.setText(item.label);

            //添加每个条目点击事件
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    MethodInfo.onClickEventEnter(v, FlowLayout.class);
                    if (item.isExchangeType()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // The new state comes from the model, not the view, so the checked flag and
                    // the style stay in step.
                    boolean tmp = !item.isSelected();
                    item.setSelected(tmp);

                    styleItem(textView, tmp);

                    if (listener != null) {
                        // The entry is reported even when the item stands for one option. Several
                        // option items of one entry all report that same entry.
                        listener.select(item.entry);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });


            addView(textView);

        }

    }



    /**
     * 设置条目的样式
     */
    private void styleItem(TextView textView, boolean selected)
    {
        if (selected)
        {
            textView.setBackgroundResource(R.drawable.bg_selection_subindex_check);
            textView.setTextColor(ResourceUtils.getColorWithContext(getContext(),R.color.hs_accent));
        } else
        {
            textView.setBackgroundResource(R.drawable.bg_selection_subindex);
            textView.setTextColor(ResourceUtils.getColorWithContext(getContext(),R.color.hs_text_second));
        }
    }

    /**
     * Example: a tech-category entry named "MA" whose options "5" and "10" have only "5" selected
     * yields one item labelled "5-MA". A tech-category entry with no selected options yields no
     * item. One whose option list is empty falls through to a single item using its show name.
     */
    public void handlePickIndexEntry(List<PickIndexEntry> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();

        for (PickIndexEntry e : data) {
            if (e.isTechCategories() && !CollectionUtils2.isEmptyCollection(e.getOptionBeans())) {
                for (FactorOptionBean o : e.getOptionBeans()) {
                    if (o.isSelected()) {
                        String label = o.getName() + "-" + e.getName();
                        FlowItem item = new FlowItem(label, o, e);
                        items.add(item);
                    }
                }
            } else {
                items.add(new FlowItem(e.getShowName(), null, e));
            }
        }
    }


}
