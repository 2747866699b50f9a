/*
 * Lists the non-customised options of a sub-index as tappable text rows and shows one selected row
 * in the accent colour. setItems copies the given beans without the customised ones. A tap reports
 * the row position and bean to OnItemClickListener2. The adapter does not move the highlight on a
 * tap; the owner must call setSelectedPosition.
 */
package selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.SelectBean;
import com.draledor.common.tools.ResourceUtils;

import app.ui.click.SingleClickListener;

import java.util.ArrayList;

@Instrumented
public class SubIndexAdapter extends RecyclerView.Adapter<SubIndexAdapter.SubIndexViewHolder> {

    private ArrayList<SelectBean> items = new ArrayList<>();
    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;
    private OnItemClickListener2 listener;
    private Context context;

    public SubIndexAdapter(Context context,OnItemClickListener2 listener) {
        this.listener = listener;
        this.context = context;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, SelectBean item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class SubIndexViewHolder extends RecyclerView.ViewHolder {
        TextView subSelectionText;

        public SubIndexViewHolder(View view) {
            super(view);
            subSelectionText = view.findViewById(R.ViewIds.subSelectionTV);
        }
    }

    @Override
    public void onBindViewHolder(SubIndexViewHolder holder, int position) {
        final SelectBean item = items.get(position);
        holder.subSelectionText.setText(item.getOption());

        // Both branches set a colour so a recycled row loses an earlier highlight.
        if (selectedPosition == position)
            holder.subSelectionText.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        else
            holder.subSelectionText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));

        holder.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    // The position counts only the kept, non-customised items, not the list passed
                    // to setItems.
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    @Override
    public SubIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.adapter_stockselection_subindex_item, parent, false);
        return new SubIndexViewHolder(view);
    }

    /**
     * Replaces the contents and drops beans whose isCustomize is true, so positions shift; for
     * example [a, custom, b] gives b position 1.
     */
    public void setItems(ArrayList<SelectBean> items) {
        this.items.clear();
        for (SelectBean bean : items)
            if (!bean.isCustomize())
                this.items.add(bean);
        notifyDataSetChanged();
    }

    /**
     * A full refresh redraws both the previously and the newly highlighted rows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
