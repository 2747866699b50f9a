/*
 * A panel for IPO analysis that inflates a fixed layout and shows two kinds of data.
 * setAnalysisData fills the open and close summary texts and two PercentView bars from an
 * IPOStockListBean. setData groups PickIndexEntry items into classifications and shows them in a
 * vertical RecyclerView, one row per classification, each with a name and a FlowLayout of labels.
 * The two setters are independent of each other. The PickIndexCallback field is read each time a
 * row is bound, so a listener set later reaches only rows bound after that.
 */
package com.dordevo.ipo.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipo.bean.IPOStockListBean;
import com.dordevo.ipos.R;
import com.dordevo.screener.bean.PickConditionListBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.customview.FlowLayout;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import screener.GridSpacingDecoration;
import app.screener.callback.PickIndexCallback;

import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class IPODetailIndexView extends FrameLayout {

    /**
     * Kept so the adapter can inflate rows and so dp values can be converted outside the
     * constructor.
     */
    private Context context;
    private TextView openHighAndLowText;
    private TextView closeHighAndLowText;
    private RecyclerView recyclerView;
    private TextView openText;
    private TextView closeText;
    private PercentView openPercent, closePercent;

    private ClassificationAdapter adapter;
    private GridSpacingDecoration itemDecoration;
    /**
     * Filled by the latest non-empty setData call; the adapter holds the same list reference.
     */
    private ArrayList<PickConditionListBean.PickConditionClassification> classifications;
    private PickConditionListBean pickConditionList;
    private PickIndexCallback listener;
    private View selectPlaceView;

    /**
     * The chained constructor inflates the layout and runs initViews before the listener is
     * assigned, so the listener is still null during setup; it is only read later, at bind time.
     */
    public IPODetailIndexView(PickIndexCallback listener,Context context) {
        this(context, null);
        this.listener = listener;
    }

    public IPODetailIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPODetailIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both branches inflate the same layout and attach it to this view, which initViews needs
        // before it can look up the children.
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.qt_ipo_item_stockselection_detailindex, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_ipo_item_stockselection_detailindex, this, true);
        }
        initViews();
    }

    private void initViews() {

        selectPlaceView = findViewById(R.ViewIds.index_select_place);
        openText = findViewById(R.ViewIds.open);
        openHighAndLowText = findViewById(R.ViewIds.open_highAndLow);
        closeText = findViewById(R.ViewIds.close);
        closeHighAndLowText = findViewById(R.ViewIds.close_highAndLow);
        openPercent = findViewById(R.ViewIds.open_percent);
        closePercent = findViewById(R.ViewIds.close_percent);
        itemDecoration = new GridSpacingDecoration(3, (int) UiUtil.dipToPx(context, 8), true);
        recyclerView = findViewById(R.ViewIds.indexRecyclerView);
        // A plain vertical list, with one row per classification.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ClassificationAdapter();
        recyclerView.setAdapter(adapter);
        // The list does not take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);


    }

    /**
     * The bean must be non-null. Both headings are formatted from the same total. Each average is
     * passed through signedIfPositive and coloured by ColorUtils2 from the same value.
     */
    public void setAnalysisData(IPOStockListBean bean) {

        openText.setText(String.format(ResourceUtils.getStringById(R.string.qt_ipo_selection_analysis_open), bean.getTotal()));
        closeText.setText(String.format(ResourceUtils.getStringById(R.string.qt_ipo_selection_analysis_close), bean.getTotal()));
        openHighAndLowText.setText(TextFormatUtils.signedIfPositive(bean.getOpenChgAvg(), "-"));
        openHighAndLowText.setTextColor(ColorUtils2.getTextColor(getContext(), bean.getOpenChgAvg()));
        closeHighAndLowText.setText(TextFormatUtils.signedIfPositive(bean.getCloseChgAvg(), "-"));
        closeHighAndLowText.setTextColor(ColorUtils2.getTextColor(getContext(), bean.getCloseChgAvg()));

        // The arguments are passed in this order: up count, up percent, down count, down percent.
        openPercent.setData(bean.getOpenChgUp(), bean.getOpenChgUpPercent(), bean.getOpenChgDown(), bean.getOpenChgDownPercent());
        closePercent.setData(bean.getCloseChgUp(), bean.getCloseChgUpPercent(), bean.getCloseChgDown(), bean.getCloseChgDownPercent());
    }

    public void setData(ArrayList<PickIndexEntry> list) {
        // On an empty list the selection area is hidden and the method returns early, so the
        // adapter keeps whatever classifications it showed before.
        if (CollectionUtils2.isEmptyCollection(list)) {
            selectPlaceView.setVisibility(GONE);
            return;
        } else {
            selectPlaceView.setVisibility(VISIBLE);
        }
        // PickConditionListBean does the grouping of the flat entry list into classifications.
        pickConditionList = new PickConditionListBean(list);
        classifications = pickConditionList.getDataRecordArray();
        adapter.setClassifications(classifications);
    }

    @Instrumented
    public class ClassificationAdapter extends RecyclerView.Adapter<IndexViewHolder> {

        /**
         * This stays null until the first setClassifications call, and getItemCount reports 0
         * until then.
         */
        ArrayList<PickConditionListBean.PickConditionClassification> classifications;

        @Override
        public int getItemCount() {
            return classifications == null ? 0 : classifications.size();
        }

        @Override
        public void onBindViewHolder(IndexViewHolder holder, int position) {
            PickConditionListBean.PickConditionClassification classification = classifications.get(position);
            // Rows whose classification is null or has no entries are left unbound and keep
            // whatever the holder last showed.
            if (classification == null || classification.getPickIndexEntries() == null || classification.getPickIndexEntries().isEmpty()) {
                return;
            }
            holder.nameText.setText(classification.getTheClassName());
            // The outer view's current listener is handed to the row on every bind, so a listener
            // change reaches rows as they are rebound.
            holder.labelFlow.setListener(listener);
            holder.labelFlow.setLables(classification.getPickIndexEntries());
        }

        @Override
        public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = !Objects.nonNull(inflater)
                    ? inflater.inflate(R.layout.adpter_stockselection_detailselection_index, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.adpter_stockselection_detailselection_index, parent, false);
            return new IndexViewHolder(view);
        }

        public void setClassifications(ArrayList<PickConditionListBean.PickConditionClassification> classifications) {
            this.classifications = classifications;
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the name text and flow layout once for each inflated row.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        FlowLayout labelFlow;

        public IndexViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.ViewIds.textView);
            labelFlow = view.findViewById(R.ViewIds.flowLayout);
        }
    }


    /**
     * 设置指标监听
     */
    public void setListener(PickIndexCallback listener) {
        // Rows that are already bound keep the old listener until they are rebound, for example by
        // the next setData.
        this.listener = listener;
    }
}
