/*
 * BaseAdapter for list widgets that use one layout for every row; it holds its own copy of the
 * items and leaves binding to subclasses through convert. getView inflates a row only when no
 * recycled view is passed in, and stores an ItemViewHolder as that view's tag. Later calls reuse
 * the tag, so cached child lookups survive recycling. The row position is set on the holder before
 * each convert.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    private final List<T> items = new ArrayList<>();
    private Context context;
    private int layoutId;

    public SimpleListAdapter(Context context, List<T> initItems, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        if (initItems != null) {
            this.items.addAll(initItems);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside the list, as ArrayList.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the item order stays
        // fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            int layoutId = this.layoutId;

            if (!Objects.nonNull(layoutInflater)) {
                convertView = layoutInflater.inflate(layoutId, parent, false);
            } else {
                convertView = XMLParseInstrumentation.inflate(layoutInflater, layoutId, parent, false);
            }
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Relies on each convertView having been created in the branch above, where the tag is
            // set.
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        viewHolder.setPosition(position);
        convert(viewHolder, getItem(position));
        return convertView;
    }

    protected abstract void convert(ItemViewHolder holder, T item);
}
