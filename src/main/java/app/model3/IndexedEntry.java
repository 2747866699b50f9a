/*
 * Mutable holder pairing a string key and value with an integer index.
 */
package app.model3;

public class IndexedEntry {
    public String key;
    public String value;
    public int index;

    public IndexedEntry(String key, String value, int index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }
}
