/*
 * Edits minimum and maximum percentage bounds for a list of price rows in a RecyclerView. Rows are
 * added through addItem, and each bind fills the row's label and its two range-limited inputs from
 * the item, then writes edited text back into the item when an input loses focus. The editing flag
 * set by resetInputs suppresses those write-backs after a reset until the min input next loses
 * focus.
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
import com.dordevo.screener.PriceLimitSelectionUI;
import com.dordevo.screener.R;
import com.dordevo.screener.customview.SelectionCustomEditText;
import com.draledor.common.tools.StringUtils2;

import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class PriceLimitAdapter extends RecyclerView.Adapter<PriceLimitAdapter.PriceLimitViewHolder> {
    /**
     * Created empty in the constructor and filled only through addItem.
     */
    private ArrayList<PriceLimitSelectionUI.PriceItem> items;
    private Context context;
    /**
     * Bounds passed to both inputs as their allowed range.
     */
    private double maxPrice;
    private double minPrice;
    private boolean editing;


    public PriceLimitAdapter(Context context, double max, double min) {
        items = new ArrayList<PriceLimitSelectionUI.PriceItem>();
        this.context = context;
        this.maxPrice = max;
        this.minPrice = min;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot, not the item.
        return position;
    }

    /**
     * Does not notify the adapter; callers must refresh after adding.
     */
    public void addItem(PriceLimitSelectionUI.PriceItem item) {
        items.add(item);
    }

    public PriceLimitSelectionUI.PriceItem getItem(int positon) {
        // Clamps into range: with 3 items, 5 becomes 2 and -1 becomes 0; an empty list still
        // yields 0, so get throws.
        positon = Math.max(0, Math.min(positon, items.size() - 1));
        return items.get(positon);
    }

    @Override
    public void onBindViewHolder(final PriceLimitViewHolder holder, int position) {
        final PriceLimitSelectionUI.PriceItem item = items.get(position);
        if (item == null) return;
        holder.dateButton.setText(item.option);

        // Blank values are written as empty text so a recycled input does not keep the previous
        // row's value.
        if (StringUtils2.isNonBlank(item.minValue))
            holder.minEdit.setText(item.minValue);
        else
            holder.minEdit.setText("");

        if (StringUtils2.isNonBlank(item.maxValue))

            holder.maxEdit.setText(item.maxValue);
        else
            holder.maxEdit.setText("");

        holder.minEdit.setUnit("%").setInputMinAndMax(minPrice, maxPrice);
        holder.maxEdit.setUnit("%").setInputMinAndMax(minPrice, maxPrice);

        holder.maxEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saves the max text on blur unless a blocking reset is pending.
                if (!hasFocus && !editing) item.maxValue = holder.maxEdit.getText().toString();
            }
        });
        holder.minEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // After a blocking reset, the first min blur only clears the flag and keeps the
                // emptied value; later blurs save the text.
                if (!hasFocus) {
                    if (editing) {
                        editing = false;
                    } else
                        item.minValue = holder.minEdit.getText().toString();
                }
            }
        });

    }

    @Override
    public PriceLimitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = Objects.nonNull(LayoutInflater.from(context)) ? XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.adapter_stockselection_pricelimit_item, parent, false) : LayoutInflater.from(context).inflate(R.layout.adapter_stockselection_pricelimit_item, parent, false);
        return new PriceLimitViewHolder(itemView);
    }

    /**
     * Clears both bounds of every item and rebinds all rows; passing true makes the focus handlers
     * skip saving until the min input next loses focus.
     */
    public void resetInputs(boolean blocking) {
        editing = blocking;
        for (PriceLimitSelectionUI.PriceItem item : items) {
            item.maxValue = "";
            item.minValue = "";
        }
        notifyDataSetChanged();
    }

    static class PriceLimitViewHolder extends RecyclerView.ViewHolder {
        public TextView dateButton;

        public SelectionCustomEditText minEdit;
        public SelectionCustomEditText maxEdit;


        public PriceLimitViewHolder(View itemView) {
            super(itemView);
            dateButton = itemView.findViewById(R.id.dateChooseBtn);
            minEdit = itemView.findViewById(R.id.minPersentET);
            maxEdit = itemView.findViewById(R.id.maxPersentET);

        }
    }
}
