/*
 * A FrameLayout that inflates a stock count label, a reset button and a vertical RecyclerView of
 * condition classifications. setData wraps the entries in a PickConditionListBean and hands its
 * classification list to the inner adapter, which shows a title and a FlowLayout of labels per
 * row. The PickIndexCallback, set by constructor or setListener, gets reset() on button clicks and
 * is passed to each FlowLayout as rows are bound, so selections reach it from there. setStockCount
 * rewrites the count label.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screener.callback.PickIndexCallback;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickConditionListBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import screener.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class DetailIndexView extends FrameLayout
{

    //流式布局:三个格;每个item 8dp 间距
    private GridSpacingDecoration gridDecoration;

    private RecyclerView recyclerView;
    private ClassificationAdapter adapter;
    private Context context;
    private PickConditionListBean conditionList;
    private ArrayList<PickConditionListBean.PickConditionClassification> classifications;
    private TextView stockCountView;
    private PickIndexCallback listener;

    private View chooseButton;


    /**
     * The listener is assigned after the delegated constructor has built the views. The click
     * handler reads the field at click time, so it still sees this value.
     */
    public DetailIndexView(PickIndexCallback listener,Context context)
    {
        this(context, null);
        this.listener=listener;

    }

    /**
     * if layout item is not require parameters then used this constructor invocation
     */
    public DetailIndexView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout to this view, so it must run before initViews, whose
     * findViewById calls depend on those children.
     */
    public DetailIndexView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!Objects.nonNull(inflater))
        {
            inflater.inflate(R.layout.item_stockselection_detailindex, this, true);
        } else
        {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_stockselection_detailindex, this, true);
        }


        initViews();
    }



    private void initViews()
    {

        gridDecoration = new GridSpacingDecoration(3, (int) UiUtil.dipToPx(context, 8), true);
        recyclerView = findViewById(R.id.indexRecyclerView);
        stockCountView=findViewById(R.id.stockCountTV);
        // Needs stockCountView already found; the label starts out showing a count of zero.
        setStockCount(0);

        chooseButton = findViewById(R.id.btn_choose);
        chooseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                MethodInfo.onClickEventEnter(v, DetailIndexView.class);
                // Does nothing when no listener is set.
                if(listener!=null){ //重置参数选择条件
                    listener.reset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassificationAdapter();
        recyclerView.setAdapter(adapter);
        // Turns off the list's own nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Each call builds a new bean and replaces the adapter's whole list, rebinding every row.
     */
    public void setData(ArrayList<PickIndexEntry> entries)
    {
        this.conditionList = new PickConditionListBean(entries);

        classifications = conditionList.getDataRecordArray();
        adapter.setClassifications(classifications);

    }

    public void setListener(PickIndexCallback listener)
    {
        this.listener = listener;
    }

    /**
     * The count is formatted into a string resource, so the label's wording comes from that
     * resource.
     */
    public void setStockCount(int count){
        stockCountView.setText(ResourceUtils.getFormattedString(R.string.seletionstock_listitem_total,count));
    }

    /**
     * Inner adapter that reads the outer view's context and current listener whenever it creates
     * or binds a row.
     */
    @Instrumented
    public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationViewHolder>

    {

        ArrayList<PickConditionListBean.PickConditionClassification> classifications;

        @Override
        public int getItemCount()
        {
            // A null list counts as zero rows, so the adapter can be attached before setData is
            // ever called.
            return classifications == null ? 0 : classifications.size();
        }


        @NonNull @Override
        public ClassificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = !Objects.nonNull(inflater)
                    ? inflater.inflate(R.layout.adpter_stockselection_detailselection_index, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.adpter_stockselection_detailselection_index,
                    parent, false);
            return new ClassificationViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull ClassificationViewHolder holder, int position)
        {

            // Holders are recycled, so the title is cleared and the labels hidden before the
            // checks. Without that, a reused holder bound to an empty classification would still
            // show the previous row's title and labels.
            PickConditionListBean.PickConditionClassification classification= classifications.get(position);

            // Null classifications and classifications with no entries are not bound; the holder
            // shows an empty title and its labels are hidden.
            holder.titleView.setText("");
            holder.flowLayout.setVisibility(View.GONE);
            if(classification!=null){

                if(classification.getPickIndexEntries()!=null &&!classification.getPickIndexEntries().isEmpty()){

                    holder.titleView.setText(classification.getTheClassName());
                    holder.flowLayout.setVisibility(View.VISIBLE);

                    //流布局

                    holder.flowLayout.setListener(listener);
                    // setLables removes and rebuilds every label view on each bind.
                    holder.flowLayout.setLables(classification.getPickIndexEntries());

                }



            }


        }

        public void setClassifications(
                ArrayList<PickConditionListBean.PickConditionClassification> classifications)
        {
            this.classifications = classifications;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's title view and label layout so binding does no view lookups.
     */
    class ClassificationViewHolder extends RecyclerView.ViewHolder
    {

        TextView titleView;
        //流布局
        FlowLayout flowLayout;



        public ClassificationViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.textView);
            flowLayout=itemView.findViewById(R.id.flowLayout);

        }
    }

}
