/*
 * Shown rows live in items, a flat list where each group row is followed by its child rows while
 * expanded; the expanded flag sits on each group's ExpandableItem. Taps reach toggleAt through the
 * group holder, and expandParent and collapseParent lead to the same setExpanded, which splices
 * child rows in or out and sends range notifications. Group positions count group rows only and
 * are mapped to flat positions, and back, by scanning items from the start.
 */
package expandable;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ExpandableItem;

/**
 * A list of groups, each followed by its children while it is expanded. {@link #items} is the
 * flat list of shown rows; the groups list is the caller's own, read again on each
 * notifyParentDataSetChanged.
 */
public abstract class ExpandableAdapter<P extends ExpandableGroup<C>, C, PVH extends GroupViewHolder<P, C>, CVH extends ChildViewHolder<?>>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat rows are either group rows or child rows; the type is also passed to the create hooks
     * as their layout type.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public interface ExpandListener {
        void onParentExpanded(int parentPosition);

        void onParentCollapsed(int parentPosition);
    }

    /**
     * The caller's list itself is kept; changes to it show only after notifyParentDataSetChanged
     * rebuilds items.
     */
    private final List<P> groups;
    protected List<ExpandableItem<P, C>> items = new ArrayList<>();
    private ExpandListener expandListener;

    public ExpandableAdapter(@NonNull List<P> groups) {
        this.groups = groups;
        items = buildItems(null);
    }

    /**
     * headerPosition is the group's index among groups; dateGlobalPosition is the child's flat
     * adapter position.
     */
    public abstract void onBindDateHolder(@NonNull CVH dateViewHolder, int headerPosition, int dateGlobalPosition, @NonNull C child);

    public abstract void onBindMonthHolder(@NonNull PVH headerViewHolder, int headerPosition, @NonNull P group);

    @NonNull
    public abstract CVH onCreateDateHolder(@NonNull ViewGroup parent, int dateLayoutType);

    @NonNull
    public abstract PVH onCreateMonthHolder(@NonNull ViewGroup parent, int headerLayoutType);

    public List<P> getGroups() {
        return groups;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isParent() ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            PVH holder = onCreateMonthHolder(parent, viewType);
            // The holder gets toggleAt, which takes a flat adapter position, and serves as its own
            // row's click listener.
            holder.toggle = this::toggleAt;
            holder.itemView.setOnClickListener(holder);
            return holder;
        }
        return onCreateDateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExpandableItem<P, C> item = items.get(position);
        // For rows [G0, c, c, G1, c], position 4 counts two group rows and gives group 1.
        int groupPosition = groupPositionOf(position);
        if (item.isParent()) {
            PVH groupHolder = (PVH) holder;
            onBindMonthHolder(groupHolder, groupPosition, item.getParent());
            // Set after the subclass binds, so the arrow follows the row's expanded flag.
            groupHolder.setArrowExpanded(item.isExpanded());
        } else {
            onBindDateHolder((CVH) holder, groupPosition, position, item.getChild());
        }
    }

    /** Expands the group at this index of the groups list (a no-op when it is open already). */
    public void expandParent(int parentPosition) {
        int flat = flatPositionOfGroup(parentPosition);
        // flatPositionOfGroup gives -1 for an index past the last group, making the call a no-op.
        if (flat < 0 || items.get(flat).isExpanded()) {
            return;
        }
        setExpanded(flat, parentPosition, true);
    }

    public void collapseParent(int parentPosition) {
        int flat = flatPositionOfGroup(parentPosition);
        if (flat < 0 || !items.get(flat).isExpanded()) {
            return;
        }
        setExpanded(flat, parentPosition, false);
    }

    /** Rebuilds the rows from the groups list; with preserveExpansionState, open groups stay open. */
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        // Open groups are matched by P's equals and hashCode; with a set given, a group not in it
        // is built collapsed.
        Set<P> open = null;
        if (preserveExpansionState) {
            open = new HashSet<>();
            for (ExpandableItem<P, C> item : items) {
                if (item.isParent() && item.isExpanded()) {
                    open.add(item.getParent());
                }
            }
        }
        items = buildItems(open);
        notifyDataSetChanged();
    }

    public void notifyGroupsChanged(boolean preserveExpansionState) {
        notifyParentDataSetChanged(preserveExpansionState);
    }

    /**
     * The group's child list grew by itemCount at childPositionStart; shown at once if the group is open. Children the open
     * group shows already (its rows were made when it opened) are bound again, not added a second time.
     */
    public void notifyChildRangeInserted(int parentPosition, int childPositionStart, int itemCount) {
        int flat = flatPositionOfGroup(parentPosition);
        if (flat < 0 || !items.get(flat).isExpanded()) {
            return;
        }
        P group = items.get(flat).getParent();
        List<C> children = group.getChildList();
        int shown = 0;
        // Counts the child rows already under this open group, up to the next group row or the
        // end.
        while (flat + 1 + shown < items.size() && !items.get(flat + 1 + shown).isParent()) {
            shown++;
        }
        notifyItemRangeChanged(flat + 1, shown);
        List<ExpandableItem<P, C>> inserted = new ArrayList<>();
        // Only children at or past the shown count are added: with 3 shown, children grown to 5
        // and a call of (p, 2, 3), i runs 3 and 4 and those two rows go in at flat + 4.
        for (int i = Math.max(childPositionStart, shown); i < childPositionStart + itemCount && i < children.size(); i++) {
            inserted.add(new ExpandableItem<>(group, children.get(i)));
        }
        items.addAll(flat + 1 + Math.max(childPositionStart, shown), inserted);
        notifyItemRangeInserted(flat + 1 + Math.max(childPositionStart, shown), inserted.size());
    }

    private void toggleAt(int flatPosition) {
        // A negative, out-of-range or child-row position is ignored.
        if (flatPosition < 0 || flatPosition >= items.size() || !items.get(flatPosition).isParent()) {
            return;
        }
        setExpanded(flatPosition, groupPositionOf(flatPosition), !items.get(flatPosition).isExpanded());
    }

    private void setExpanded(int flat, int groupPosition, boolean expand) {
        ExpandableItem<P, C> item = items.get(flat);
        item.setExpanded(expand);
        // Rebinds the group row so its arrow shows the new state.
        notifyItemChanged(flat);
        List<C> children = item.getParent().getChildList();
        int count = children == null ? 0 : children.size();
        if (expand) {
            List<ExpandableItem<P, C>> rows = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                rows.add(new ExpandableItem<>(item.getParent(), children.get(i)));
            }
            // Expanding assumes no child rows follow the group yet; the callers check or flip the
            // flag first.
            items.addAll(flat + 1, rows);
            notifyItemRangeInserted(flat + 1, count);
            if (expandListener != null) {
                expandListener.onParentExpanded(groupPosition);
            }
        } else {
            // Collapsing removes every row up to the next group row or the end: for [G0, c, c,
            // G1], end becomes 3 and two rows go.
            int end = flat + 1;
            while (end < items.size() && !items.get(end).isParent()) {
                end++;
            }
            items.subList(flat + 1, end).clear();
            notifyItemRangeRemoved(flat + 1, end - flat - 1);
            if (expandListener != null) {
                expandListener.onParentCollapsed(groupPosition);
            }
        }
    }

    private List<ExpandableItem<P, C>> buildItems(Set<P> open) {
        List<ExpandableItem<P, C>> rows = new ArrayList<>();
        for (P group : groups) {
            ExpandableItem<P, C> row = new ExpandableItem<>(group);
            // With no set, as in the constructor, a row keeps the expanded state a new
            // ExpandableItem has.
            if (open != null) {
                row.setExpanded(open.contains(group));
            }
            rows.add(row);
            // A group with a null child list shows no children even when expanded.
            if (row.isExpanded() && group.getChildList() != null) {
                for (C child : group.getChildList()) {
                    rows.add(new ExpandableItem<>(group, child));
                }
            }
        }
        return rows;
    }

    private int groupPositionOf(int flatPosition) {
        int group = -1;
        // Counts group rows up to and including flatPosition, starting from -1, so a group row
        // maps to its own index and a child row to its group's.
        for (int i = 0; i <= flatPosition && i < items.size(); i++) {
            if (items.get(i).isParent()) {
                group++;
            }
        }
        return group;
    }

    private int flatPositionOfGroup(int groupPosition) {
        int group = -1;
        for (int i = 0; i < items.size(); i++) {
            // The pre-increment counts this group before comparing: for [G0, c, c, G1], group 1 is
            // found at flat 3.
            if (items.get(i).isParent() && ++group == groupPosition) {
                return i;
            }
        }
        return -1;
    }
}
