/*
 * Renders pick-index entries in a RecyclerView, keeping the full list in allItems and the rendered
 * subset in visibleItems. When collapsing is enabled, applyExpanded rebuilds the subset as either
 * everything or the first six entries, refreshes the list and reports the category and new state
 * to the callback. Binding styles each cell by techMode or by the entry's selected flag, and a
 * cell tap or remove-icon tap goes to the SelectionCallback given through setCallback.
 */
package selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.draledor.common.tools.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class PickIndexAdapter extends RecyclerView.Adapter<PickIndexAdapter.PickIndexViewHolder> {
    /**
     * Full entry list; never null after construction, since a null argument is replaced by an
     * empty list.
     */
    private ArrayList<PickIndexEntry> allItems;
    /**
     * Entries actually shown; getItemCount and binding read only this list.
     */
    private ArrayList<PickIndexEntry> visibleItems;

    private Context context;
    private SelectionCallback callback;
    private boolean expanded;
    private boolean collapsible;
    /**
     * Set from the isGrid argument; when true every cell gets the same fixed background and
     * primary text colour with the remove icon hidden, whatever its selection.
     */
    private boolean techMode;

    /**
     * Defaults: collapsing off, collapsed, techMode on, so every given entry is shown.
     */
    public PickIndexAdapter(Context context, ArrayList<PickIndexEntry> items) {
        this(context, items, false, false, true);
    }

    /**
     * With controlEnabled the visible list is built by applyExpanded while the callback is still
     * null, so nothing is reported during construction; otherwise visibleItems is the given list
     * itself, and a null list gives a count of 0.
     */
    public PickIndexAdapter(Context context, ArrayList<PickIndexEntry> items, boolean controlEnabled, boolean expanded, boolean isGrid) {
        this.context = context;
        this.allItems = items;
        this.expanded = expanded;
        this.techMode = isGrid;
        if (items == null) {
            this.allItems = new ArrayList<PickIndexEntry>();
        }
        this.collapsible = controlEnabled;
        if (controlEnabled) {
            applyExpanded(expanded);
        } else {
            visibleItems = items;
        }
    }

    @Override
    public int getItemCount() {
        if (visibleItems == null)
            return 0;
        else
            return visibleItems.size();
    }

    @Override
    public void onBindViewHolder(PickIndexViewHolder holder, final int position) {
        final PickIndexEntry item = visibleItems.get(position);

        if (techMode) {
            holder.itemBg.setBackground(ResourceUtils.getDrawable(context, R.drawable.bg_stockselection_indexitem_uncheck));
            holder.nameText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            holder.removeIcon.setVisibility(View.GONE);
        } else {
            // In normal mode a selected entry gets the checked background and accent text; the
            // remove icon appears only for entries that are not exchange type.
            if (item.isSelected()) {
                holder.itemBg.setBackground(ResourceUtils.getDrawable(context, R.drawable.bg_stock_selection_item_checked));
                holder.nameText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                if (!item.isExchangeType())
                    holder.removeIcon.setVisibility(View.VISIBLE);
                else
                    holder.removeIcon.setVisibility(View.GONE);
            } else {
                holder.itemBg.setBackground(ResourceUtils.getDrawable(context, R.drawable.bg_stock_selection_item));
                holder.nameText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                holder.titleText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                holder.removeIcon.setVisibility(View.GONE);
            }
        }

        // Tech-factor entries in techMode show their display name instead of the plain name.
        if (techMode && item.isTechFactor()) {
            holder.bind(item.getShowName(), item.getSelectOptionShow());
        } else {
            holder.bind(item.getName(), item.getSelectOptionShow());
        }
        holder.itemBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, PickIndexAdapter.class);
                if (callback != null) {
                    callback.onSelectionIndexItemClick(position, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        // Remove taps go through onClearClicked so the entry is cleared before the callback hears
        // of it.
        holder.removeIcon.setOnClickListener(view -> onClearClicked(item, view));
    }

    @Override
    public PickIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = Objects.nonNull(LayoutInflater.from(context)) ? XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.adapter_selectionindex_item, parent, false) : LayoutInflater.from(context).inflate(R.layout.adapter_selectionindex_item, parent, false);
        return new PickIndexViewHolder(itemView);
    }

    /**
     * Resets the entry to no selection, then reports it; callback is used without a null check, so
     * setCallback must run before any remove icon can be tapped.
     */
    @SensorsDataInstrumented
    private void onClearClicked(PickIndexEntry it, View v) {
        MethodInfo.onClickEventEnter(v, PickIndexAdapter.class);
        it.setNoneSelect();
        callback.onCLickClear(it);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public void toggleExpanded() {
        applyExpanded(!expanded);
    }

    /**
     * Rebuilds visibleItems in place from allItems, then redraws the whole list.
     */
    private void applyExpanded(boolean newState) {
        this.expanded = newState;
        if (visibleItems == null) {
            visibleItems = new ArrayList<>();
        }
        visibleItems.clear();
        if (expanded) {
            visibleItems.addAll(allItems);
        } else {
            // The collapsed view caps at six: with 9 entries it shows indices 0 to 5, with 4
            // entries it shows all 4.
            if (allItems.size() <= 6) {
                visibleItems.addAll(allItems);
            } else {
                visibleItems.clear();
                visibleItems.addAll(allItems.subList(0, 6));
            }
        }
        this.notifyDataSetChanged();
        if (callback != null) {
            // Reports the category of the first entry in allItems together with the new expanded
            // state.
            callback.onMoreOrLessBtnClick(allItems.get(0).getPickCategory(), newState);
        }
    }


    public interface SelectionCallback {
        void onSelectionIndexItemClick(int position, PickIndexEntry item);

        void onCLickClear(PickIndexEntry it);

        void onMoreOrLessBtnClick(int pickCategory, boolean expand);
    }


    class PickIndexViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView titleText;

        LinearLayout itemBg;
        ImageView removeIcon;


        public PickIndexViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameTV);
            titleText = itemView.findViewById(R.id.titleTV);
            itemBg = itemView.findViewById(R.id.itemBg);
            removeIcon = itemView.findViewById(R.id.imgRemove);
        }


        /* *
         * 设置布局的值
         * */
        public void bind(String title, String text) {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                titleText.setVisibility(View.GONE);
                nameText.setLines(2);
                nameText.setText(title);
            } else {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
                nameText.setLines(1);
                nameText.setText(text);
            }
        }
    }

}
