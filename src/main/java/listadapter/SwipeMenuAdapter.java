/*
 * Abstract RecyclerView adapter over a private list, which subclasses fill in through getLayoutId
 * and bindItem. Each row holder gets an ItemViewHolder helper, which is told the row position
 * before bindItem runs. Each holder also gets a reference to the SwipeMenuRecyclerView, which its
 * touch handler asks to start a drag when a finger goes down.
 */
package listadapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapter.ItemViewHolder;

@Instrumented
public abstract class SwipeMenuAdapter<T> extends RecyclerView.Adapter<SwipeMenuAdapter<T>.SwipeViewHolder> {

    private List<T> items = new ArrayList<>();
    private SwipeMenuRecyclerView swipeRecyclerView;

    public SwipeMenuAdapter(SwipeMenuRecyclerView swipeRecyclerView) {
        this(swipeRecyclerView, null);
    }

    /**
     * The list's elements are copied, so later changes to the caller's list do not reach the
     * adapter.
     */
    public SwipeMenuAdapter(SwipeMenuRecyclerView swipeRecyclerView, List<T> list) {
        this.swipeRecyclerView = swipeRecyclerView;

        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * Returns the live internal list; edits made through it need a notify call before the view
     * updates.
     */
    public List<T> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(SwipeViewHolder holder, int position) {
        ItemViewHolder vh = holder.menuHelper;

        // The position is set first so bindItem sees the current row index on the helper.
        vh.setPosition(position);
        bindItem(holder, items.get(position), vh);
    }

    @Override
    public SwipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = getLayoutId();

        View v = !Objects.nonNull(inflater) ? inflater.inflate(layoutId, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
        SwipeViewHolder swipeViewHolder = new SwipeViewHolder(v);
        // Holders need this reference before any touch reaches them, since onTouch calls startDrag
        // on it.
        swipeViewHolder.swipeRecyclerView = swipeRecyclerView;

        return swipeViewHolder;
    }

    /**
     * Clears and then copies; a null list leaves the adapter empty, and the full refresh redraws
     * every row.
     */
    public void setData(List<T> list) {
        items.clear();

        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId();

    protected abstract void bindItem(SwipeViewHolder svh, T bean, ItemViewHolder vc);

    public class SwipeViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        ItemViewHolder menuHelper;
        SwipeMenuRecyclerView swipeRecyclerView;

        public SwipeViewHolder(View itemView) {
            super(itemView);

            menuHelper = new ItemViewHolder(itemView);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeRecyclerView.startDrag(this);
            }

            // Returning false leaves the event unconsumed, so normal touch handling continues
            // after the drag starts.
            return false;
        }
    }
}
