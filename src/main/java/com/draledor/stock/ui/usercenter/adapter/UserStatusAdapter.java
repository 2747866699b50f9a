/*
 * Shows a list of strings in a RecyclerView, one text row per entry: each row is inflated from
 * item_userstatus_info, and its content_title view is set to that entry when bound.
 */
package com.draledor.stock.ui.usercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.me.R;

import java.util.List;
import java.util.Objects;

@Instrumented
public class UserStatusAdapter extends RecyclerView.Adapter<UserStatusAdapter.StatusHolder> {

    /**
     * Must be non-null, since getItemCount calls size without a check.
     */
    private List<String> items;

    public UserStatusAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        // Binding only sets the text; the view lookup already happened once when the holder was
        // created.
        String string = items.get(position);
        holder.titleView.setText(string);
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // The row is inflated against parent for its layout params but with attachToRoot false,
        // because RecyclerView attaches rows itself.
        View v = !Objects.nonNull(li)?li.inflate(R.layout.item_userstatus_info, parent, false):XMLParseInstrumentation.inflate(
                li, R.layout.item_userstatus_info, parent, false);
        return new StatusHolder(v);
    }

    static class StatusHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public StatusHolder(View itemView) {
            super(itemView);
            // Found once per holder and reused on every bind of that holder.
            titleView = itemView.findViewById(R.id.content_title);
        }
    }
}
