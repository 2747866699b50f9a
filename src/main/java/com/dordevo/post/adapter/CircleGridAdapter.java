/*
 * Shows a grid of circle names as text cells, styling each cell as selected or unselected from its
 * CircleInfo checked flag. getCount reports the list size, or zero when the list is null, and
 * getView reuses recycled cells through a tag-held holder so findViewById runs only when a cell is
 * first inflated.
 */
package com.dordevo.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.platform.bean.CircleInfo;
import com.dordevo.post.R;
import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class CircleGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts as an empty list, so getCount returns zero and getView binds nothing until it holds
     * items.
     */
    private List<CircleInfo> circles = new ArrayList<>();

    public CircleGridAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        if(circles == null){
            return 0;
        }
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleViewHolder holder = null;

        // A null convertView means a fresh cell: a non-null inflater inflates through
        // XMLParseInstrumentation.inflate with no parent, and the holder is stored as the view's
        // tag for later reuse.
        if (convertView == null) {
            holder = new CircleViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_post_circle_item, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.wb_post_circle_item, null);
            holder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (CircleViewHolder) convertView.getTag();
        }

        // The emptiness check keeps a cell from being bound when the list has no items; with
        // items, position indexes the list directly.
        if (circles != null && circles.size() > 0) {
            holder.nameView.setText(circles.get(position).getName());
            // Checked circles get the selected shape and accent text color, others the unselected
            // shape and normal tab color; both branches set both properties so a recycled cell
            // never keeps the previous item's look.
            if (circles.get(position).isChecked()) {
                holder.nameView.setBackgroundResource(R.drawable.turbo_attr_selected_shape);
                holder.nameView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            } else {
                holder.nameView.setBackgroundResource(R.drawable.turbo_attr_unselected_shape);
                holder.nameView.setTextColor(ResourceUtils.getColor(R.color.hszq_smart_tab_text_normal));
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class CircleViewHolder {
        public TextView nameView;
    }

}
