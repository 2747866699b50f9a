/*
 * Adapts DiffUtil.Callback to two lists of T so that subclasses compare items instead of
 * positions. Each position-based override fetches the item at that index from both lists and
 * passes the pair to the typed methods. A null list counts as size zero, so DiffUtil asks for no
 * index in it.
 */
package app.list.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    protected List<T> oldList;
    protected List<T> newList;

    public ListDiffCallback(List<T> oldList, List<T> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
        return getChangePayload(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }


    protected abstract boolean areItemsTheSame(T old, T aNew);

    protected abstract boolean areContentsTheSame(T old, T aNew);

    /**
     * Returning null sends no partial-update payload. Subclasses may override this to describe
     * what changed.
     */
    protected Object getChangePayload(T old, T aNew) {
        return null;
    }

}
