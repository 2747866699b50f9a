/*
 * Base RecyclerView adapter that puts an optional header view at row 0 and an optional footer view
 * at the last row around a list of items, and leaves item binding to subclasses through convert.
 * Adapter positions map to list indexes through toDataPosition, which subtracts one only while a
 * header is set. getItemCount, getItemViewType, getItem and both bind paths all rely on that
 * offset. Header and footer rows reuse the stored View objects and skip binding. Other rows are
 * inflated from getItemLayoutId and wrapped in a Holder, whose ItemViewHolder receives the data
 * index before convert runs.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<HeaderFooterAdapter.Holder> {
    /**
     * View type constants. getDefaultViewType may return other values for data rows, and
     * onCreateViewHolder passes any such type on to getItemLayoutId.
     */
    public static final int HEADER_VIEW = 0x100;
    public static final int DEFAULT_VIEW = 0x101;
    public static final int FOOTER_VIEW = 0x102;
    /**
     * The adapter's own list: constructors and replaceData copy elements into it, so later changes
     * to the caller's list have no effect here.
     */
    private final List<T> data;
    protected View headerView;
    protected View footerView;
    private Context context;
    private int layoutRes;

    public HeaderFooterAdapter(Context context, View headerView) {
        // Header-only form: it starts with no items and stores layout id 0, so adding data rows
        // needs a subclass that overrides getItemLayoutId.
        this(context, 0);
        this.headerView = headerView;
    }

    public HeaderFooterAdapter(Context context, int itemLayoutRes) {
        this(context, null, itemLayoutRes);
    }

    public HeaderFooterAdapter(Context context, List<T> data, int itemLayoutRes) {
        this.data = new ArrayList<>();
        this.context = context;
        this.layoutRes = itemLayoutRes;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it skip
     * notifyDataSetChanged.
     */
    public List<T> getData() {
        return data;
    }

    /** The rows of data, header and footer left out. */
    public int getDataCount() {
        return data.size();
    }

    /**
     * Takes an adapter position, so with a header, position 1 maps to index 0. Header, footer and
     * out-of-range positions give null instead of throwing.
     */
    public T getItem(int position) {
        if (headerView != null) {
            position--;
        }
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One row per item plus one each for a header and a footer; e.g. a header, three items and
        // a footer give 5.
        int count = data.size();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header wins at row 0 and the footer at the last row. In the five-row example, rows 1
        // to 3 become data indexes 0 to 2 before getDefaultViewType sees them. With no items but
        // both views, row 0 is the header and row 1 the footer.
        if (headerView != null && position == 0) {
            return HEADER_VIEW;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_VIEW;
        }
        int dataPosition = toDataPosition(position);
        return getDefaultViewType(dataPosition);
    }

    /**
     * Receives a data index, not an adapter position.
     */
    protected int getDefaultViewType(int dataPosition) {
        return DEFAULT_VIEW;
    }

    /**
     * Appends and refreshes the whole list; null is ignored and triggers no refresh.
     */
    public void addData(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * 带 {@code payloads} 的局部刷新。返回 true 表示已处理，否则走默认的完整绑定。
     *
     * @param holder 要显示的 UI 持有的 ViewHolder。
     * @param data   数据。
     * @return 是否已处理。
     */
    protected boolean convertPayloads(ItemViewHolder holder, T data, @NonNull List<Object> payloads) {
        return false;
    }

    protected abstract void convert(ItemViewHolder holder, T data);

    public int getDataSize() {
        return data.size();
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getItemLayoutId(int viewType) {
        return layoutRes;
    }

    /**
     * 刷新指定位置的项数据。
     *
     * @param dataPosition list数据下标
     */
    public void refreshItem(int dataPosition) {
        // A header shifts rows by one, so data index 2 is notified as row 3. Without a header the
        // index is also sent as the payload, which reaches convertPayloads through the payload
        // bind.
        if (headerView != null) {
            notifyItemChanged(dataPosition + 1);
        } else {
            notifyItemChanged(dataPosition, dataPosition);
        }
    }

    public int toDataPosition(int itemPosition) {
        if (headerView == null) {
            return itemPosition;
        } else {
            return itemPosition - 1;
        }
    }

    public void addFooterView(View footerView) {
        setFooterView(footerView, true);
    }

    /**
     * 设置脚部View，{@code notify} 为 true 且 View 不为空时刷新列表。
     */
    public void setFooterView(View footerView, boolean notify) {
        this.footerView = footerView;
        if (footerView != null && notify) {
            notifyDataSetChanged();
        }
    }

    @Deprecated
    public void removeFooterView(View view) {
        // Compared by reference, so only the exact footer instance is removed; any other view
        // leaves the list untouched.
        if (footerView == view) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    public void setHeaderView(View headerView) {
        // Changes getItemCount and every position mapping at once without notifying, so a refresh
        // should follow if the list is already on screen.
        this.headerView = headerView;
    }

    protected void onCreateItemView(View itemView, int viewType) {
    }

    /**
     * Override point for a Holder subclass; by default the view is wrapped in a plain Holder.
     */
    public Holder createViewHolder(View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer rows reuse the single stored View instead of inflating a new one.
        if (viewType == HEADER_VIEW && headerView != null) {
            return new Holder(headerView);
        }
        if (viewType == FOOTER_VIEW && footerView != null) {
            return new Holder(footerView);
        }
        // 默认项的实现
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        int layoutId = getItemLayoutId(viewType);
        View view;

        if (!Objects.nonNull(layoutInflater)) {
            view = layoutInflater.inflate(layoutId, parent, false);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, layoutId, parent, false);
        }
        // Runs once per inflated view, before the holder exists, so it suits setup that does not
        // depend on item data.
        onCreateItemView(view, viewType);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Header and footer rows carry no data and are skipped. Other rows store the data index on
        // the helper before convert, so convert can read it through getPosition.
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        int dataPosition = toDataPosition(position);
        ItemViewHolder viewHolder = holder.helper;
        viewHolder.setPosition(dataPosition);
        convert(viewHolder, data.get(dataPosition));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        int dataPosition = toDataPosition(position);
        ItemViewHolder viewHolder = holder.helper;
        viewHolder.setPosition(dataPosition);
        // Reads the item through the index just stored, which is the same dataPosition.
        T data = this.data.get(viewHolder.getPosition());
        boolean customized = convertPayloads(viewHolder, data, payloads);
        // When convertPayloads returns false, the base RecyclerView implementation falls back to
        // the full onBindViewHolder above.
        if (!customized) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void replaceData(List<T> data, boolean notify) {
        // Clears first, so a null list leaves the adapter empty. With notify false, the view keeps
        // showing old rows until something refreshes it.
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> data) {
        this.replaceData(data, true);
    }

    /**
     * Pairs each item view with one ItemViewHolder, so that view's child cache is reused every
     * time the holder is recycled.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public final ItemViewHolder helper;

        public Holder(View view) {
            super(view);
            this.helper = new ItemViewHolder(itemView);
        }
    }
}
