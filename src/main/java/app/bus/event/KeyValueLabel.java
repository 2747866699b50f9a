/*
 * Holds key, value and label strings fixed at construction, with no setters for them, plus an
 * extra string that the constructor leaves null and that only setExtra can change.
 */
package app.bus.event;

public class KeyValueLabel {

    private String key;
    private String value;
    private String label;
    private String extra;

    public KeyValueLabel(String key, String value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
