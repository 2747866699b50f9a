/*
 * Supplies rows for a list of warrant filter types. Each row shows the item's name and is drawn as
 * selected, unselected or disabled, depending on the item's checked flag and whether the parent
 * view is enabled. getItem returns null and getItemId returns 0, so callers must track the items
 * themselves.
 */
package com.draledor.stock.ui.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.bean.market.WarrantFilterItem;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class StockTypeAdapter extends BaseAdapter {

    private List<WarrantFilterItem> types = new ArrayList<>();
    private Context context;

    public StockTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list is ignored and the previous types stay shown. A non-empty list is
     * stored by reference, without copying, and then redrawn.
     */
    public void setTypes(List<WarrantFilterItem> types) {
        if (types == null || types.size() == 0) {
            return;
        }
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so anything that reads rows through the adapter gets no data back.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            holder = new TypeViewHolder();
            // Inflating with a null parent means the layout parameters of the layout's root are
            // not applied to the row.
            convertView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.item_turbo_select_type,
                    null);
            holder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the holder kept in their tag instead of looking the view up
            // again.
            holder = (TypeViewHolder) convertView.getTag();
        }

        if (types != null && types.size() > 0) {
            holder.nameView.setText(types.get(position).getName());
            // When the parent is disabled, every row uses the unselected shape with the divider
            // color, whatever its checked state.
            if (parent.isEnabled()) {
                if (types.get(position).isChecked()) {
                    holder.nameView.setBackgroundResource(R.drawable.turbo_attr_selected_shape);
                    holder.nameView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                } else {
                    holder.nameView.setBackgroundResource(R.drawable.turbo_attr_unselected_shape);
                    holder.nameView.setTextColor(ResourceUtils.getColor(R.color.hszq_smart_tab_text_normal));
                }
            } else {
                holder.nameView.setBackgroundResource(R.drawable.turbo_attr_unselected_shape);
                holder.nameView.setTextColor(ResourceUtils.getColor(R.color.hszq_line_divide));
            }
        }
        return convertView;
    }

    /**
     * Caches the name TextView so getView only calls findViewById when it inflates a new row.
     */
    static class TypeViewHolder {
        public TextView nameView;
    }
}
