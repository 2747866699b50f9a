/*
 * Lists pick-condition classifications as section rows, each with a title, an optional
 * technical-indicator date layout and a nested three-column grid of PickIndexAdapter cells. Data
 * arrives through bindData or the set methods, which store the classifications and key, sort the
 * entries of non-tech sections and refresh everything. The key and selectedEntry shared by all
 * rows decide which entries each section shows, and a date-layout change replaces selectedEntry.
 * Every nested grid reuses one spacing decoration and reports taps and expand toggles to the
 * listener given in the constructor.
 */
package selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickConditionListBean;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.customview.TechIndicatorDateLayout;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import screener.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

@Instrumented
public class TechSectionAdapter extends RecyclerView.Adapter<TechSectionAdapter.TechSectionViewHolder> {


    private Context context;
    private PickIndexAdapter.SelectionCallback itemListener;
    private String key;
    /**
     * Current technical selection shared by all rows; bindData starts it at the middle option, or
     * null when there are none.
     */
    private PickIndexEntry selectedEntry;
    private final GridSpacingDecoration sharedDecoration;
    /**
     * Stores the picked entry and asks for a rebind of adapter position 3 with payload false;
     * other rows pick up the new selection only when rebound.
     */
    private TechIndicatorDateLayout.OnTechChangeListener techChangeListener = selected -> {
        selectedEntry = selected;
        notifyItemChanged(3, false);
    };


    private ArrayList<PickConditionListBean.PickConditionClassification> classifications;


    public TechSectionAdapter(Context context, PickIndexAdapter.SelectionCallback listener) {
        this.context = context;
        this.itemListener = listener;
        // One decoration for three spans with dp_9 spacing, added to every nested grid.
        sharedDecoration = new GridSpacingDecoration(3, ResourceUtils.getDimensionOffset(R.dimen.dp_9), false);
    }

    @Override
    public int getItemCount() {
        if (classifications == null)
            return 0;
        else
            return classifications.size();
    }

    public String getKey() {
        return key;
    }

    /**
     * Entries of non-tech classifications are sorted by their natural order, while tech sections
     * keep their given order; the adapter is refreshed even when there is no data.
     */
    public void sortClassifications() {
        if (classifications != null) {
            for (PickConditionListBean.PickConditionClassification bean : classifications) {
                if (!bean.isTechType()) {
                    Collections.sort(bean.getPickIndexEntries());
                }

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final TechSectionViewHolder holder, int position) {
        PickConditionListBean.PickConditionClassification item = classifications.get(position);
        // The last row gets 50dp of bottom padding; others are reset to 0 because holders are
        // recycled.
        if (position == classifications.size() - 1)
            holder.selectionRoot.setPadding(0, 0, 0, UiUtil.dipToPxInt(50));
        else
            holder.selectionRoot.setPadding(0, 0, 0, 0);
        // Tech rows show the date layout with the selected key, or an empty key when nothing is
        // selected, and listen for changes; other rows detach the listener so a recycled holder
        // stops reporting.
        if (item.isTechType()) {

            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateLayout.setPickIndexEntries(selectedEntry==null?"":selectedEntry.getKey(), item.getPickIndexEntries());

            holder.dateLayout.setOnTechChangeListener(techChangeListener);
        } else {
            holder.dateLayout.setVisibility(View.GONE);
            holder.dateLayout.setOnTechChangeListener(null);
        }

        holder.titleNameView.setText(item.getTheClassName());
        // The entries shown depend on both the key and the current technical selection.
        ArrayList<PickIndexEntry> items = item.getListShowPickIndexEntries(key,selectedEntry);
        // With no entries the grid and arrow are hidden and binding stops here.
        if (CollectionUtils2.isEmptyCollection(items)) {
            holder.itemsRecycler.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
            return;
        }


        // A fresh adapter on every bind: collapsible, expanded per isShowMore, and with techMode
        // off so cells use selection styling.
        final PickIndexAdapter adapter = new PickIndexAdapter(context, items, true, item.isShowMore(), false);
        adapter.setCallback(itemListener);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        holder.itemsRecycler.setLayoutManager(layoutManager);
        holder.itemsRecycler.setAdapter(adapter);
        holder.itemsRecycler.setVisibility(View.VISIBLE);


        // The arrow and title toggle only appear past six entries, matching the nested adapter's
        // collapse limit; the arrow is drawn from isShowMore at bind time, while toggleExpanded
        // reports the new state to itemListener through onMoreOrLessBtnClick.
        if (items.size() > 6) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setImageResource(item.isShowMore() ? R.drawable.selection_index_arrow_up : R.drawable.selection_index_arrow_down);
            holder.titleLayout.setOnClickListener(view -> {
                MethodInfo.onClickEventEnter(view, TechSectionAdapter.class);
                adapter.toggleExpanded();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            });
        } else {
            holder.moreButton.setVisibility(View.GONE);
        }

    }

    @Override
    public TechSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = Objects.nonNull(LayoutInflater.from(context)) ? XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.adapter_selectionindex_title, parent, false) : LayoutInflater.from(context).inflate(R.layout.adapter_selectionindex_title, parent, false);
        return new TechSectionViewHolder(itemView);
    }

    /**
     * Changing the key re-sorts and redraws all rows.
     */
    public void setKey(String key) {
        this.key = key;
        sortClassifications();

    }


    /**
     * A null bean is ignored. The initial selection is the middle option: 5 options pick index 2,
     * and 4 options also pick index 2.
     */
    public void bindData(String key, PickConditionListBean pickConditionListBean) {
        if (pickConditionListBean != null) {
            this.classifications = pickConditionListBean.getDataRecordArray();
            ArrayList<PickIndexEntry> options = pickConditionListBean.recordTechnicalIndicators == null ? null : pickConditionListBean.recordTechnicalIndicators.getPickIndexEntries();
            selectedEntry = CollectionUtils2.isEmptyCollection(options) ? null : options.get(options.size() / 2);
            setKey(key);
            sortClassifications();
        }
    }


    public void setKeyAndClassifications(String key, ArrayList<PickConditionListBean.PickConditionClassification> classifications) {
        this.key = key;
        this.classifications = classifications;
        sortClassifications();
    }

    /**
     * Uses an empty key.
     */
    public void setClassifications(ArrayList<PickConditionListBean.PickConditionClassification> classifications) {
        setKeyAndClassifications("", classifications);
    }

    class TechSectionViewHolder extends RecyclerView.ViewHolder {

        View titleLayout;
        TextView titleNameView;
        ImageView moreButton;
        RecyclerView itemsRecycler;
        TechIndicatorDateLayout dateLayout;
        RelativeLayout selectionRoot;

        public TechSectionViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.titleLayout);
            titleNameView = itemView.findViewById(R.id.titleNameTV);
            moreButton = itemView.findViewById(R.id.moreBtn);
            itemsRecycler = itemView.findViewById(R.id.itemsRv);
            // Inserted at index 0 on each nested grid; the same instance is shared by all of them.
            itemsRecycler.addItemDecoration(sharedDecoration, 0);
            dateLayout = itemView.findViewById(R.id.dateLayout);
            selectionRoot = itemView.findViewById(R.id.selectionRoot);

        }
    }
}
