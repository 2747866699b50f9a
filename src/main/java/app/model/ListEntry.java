/*
 * A mutable row model with public title, subtitle, count and position fields, all set by the
 * constructor.
 */
package app.model;

public class ListEntry {

    public String title;

    public String subtitle;

    public int count;

    public int position;

    public ListEntry(String title, String subtitle, int count, int position) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.position = position;
    }
}
