/*
 * Indexed, read-only access to items: a count plus lookup by position.
 */
package app.list;

public interface DataSource<T> {

    public T getItem(int index);

    public int getCount();
}
