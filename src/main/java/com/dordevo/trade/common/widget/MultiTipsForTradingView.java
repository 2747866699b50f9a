/*
 * Vertical list of tip strings. The constructor inflates view_multi_tips_trading into this
 * LinearLayout and connects its tipRecyclerView to a LinearLayoutManager and the inline adapter.
 * setList replaces the backing list reference and triggers a full refresh. The adapter then binds
 * each string into the textView of an item_multi_tips_trading row, and a null list shows no rows.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;

import java.util.List;
import java.util.Objects;

/**
 * 交易页面的多条目提示框
 */
@Instrumented
public class MultiTipsForTradingView extends LinearLayout {
    RecyclerView tipRecyclerView;
    /**
     * Held by reference, so later changes to the caller's list show only after the next notify.
     */
    List<String> list;

    private RecyclerView.Adapter<TipViewHolder> adapter = new RecyclerView.Adapter<TipViewHolder>() {

        @Override
        public int getItemCount() {
            // Null counts as zero rows, so the view can be laid out before setList is called.
            if(list == null){
                return 0;
            }
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TipViewHolder holder, int position) {
            // Only called for positions below getItemCount, so list is non-null here.
            holder.tipText.setText(list.get(position));
        }

        @NonNull
        @Override
        public TipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Rows are inflated with a null parent, so layout_ attributes on the row root are not
            // applied at inflation time.
            View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.item_multi_tips_trading, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.item_multi_tips_trading, null);
            return new TipViewHolder(view);
        }
    };

    public MultiTipsForTradingView(Context context) {
        this(context,null);
    }

    public MultiTipsForTradingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTipsForTradingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Orientation is set before inflating, so the inflated content stacks vertically inside
        // this layout.
        setOrientation(LinearLayout.VERTICAL);
        View view = XMLParseInstrumentation.inflate(context, R.layout.view_multi_tips_trading, this);
        tipRecyclerView = view.findViewById(ViewIds.tipRecyclerView);
        // A LinearLayoutManager built with only a context lays tips out vertically.
        tipRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        tipRecyclerView.setAdapter(adapter);
    }

    /**
     * tips data
     */
    public void setList(List<String> list) {
        this.list = list;
        // Full refresh: every row is rebound, with no per-item change animations.
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the enclosing view.
     */
    class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipText;
        public TipViewHolder(View itemView) {
            super(itemView);
            // Caches the row's textView once, so binding does not repeat the lookup.
            tipText = itemView.findViewById(ViewIds.textView);
        }
    }
}
