/*
 * Exposes a List as a DataSource and keeps the caller's list by reference. Indexes outside 0 to
 * size-1 return an empty string instead of throwing.
 */
package app.list;

import java.util.List;

public class ListDataSource<T> implements DataSource {

    private final List<T> items;

    public ListDataSource(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        if (index < 0 || index >= items.size()) {
            return "";
        }
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }


}
