package com.draledor.stock.ui.market.fragment.capital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The period columns of one finance-sheet row (or of the header's dates) in a RecyclerViewPager: one text cell per
 * period. With fixedWidth each cell is a third of the pager wide, so three periods show side by side and the rows
 * line up with the header.
 */
public class CapitalPageAdapter extends RecyclerView.Adapter<CapitalPageAdapter.Holder> {
    protected final Context context;
    protected final RecyclerView pager;
    protected final List<String> values;
    protected final boolean fixedWidth;

    public CapitalPageAdapter(Context context, RecyclerView pager, List<String> values) {
        this(context, pager, values, false);
    }

    public CapitalPageAdapter(Context context, RecyclerView pager, List<String> values, boolean fixedWidth) {
        this.context = context;
        this.pager = pager;
        this.values = values == null ? new ArrayList<>() : new ArrayList<>(values);
        this.fixedWidth = fixedWidth;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(context).inflate(R.layout.capital_page_item, parent, false);
        if (fixedWidth && pager.getWidth() > 0) {
            cell.getLayoutParams().width = pager.getWidth() / 3;
        }
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.value.setText(values.get(position));
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView change;

        Holder(View cell) {
            super(cell);
            value = cell.findViewById(R.id.tv_value);
            change = cell.findViewById(R.id.tv_change);
        }
    }
}
