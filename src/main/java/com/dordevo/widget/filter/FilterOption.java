/*
 * Holds one filter choice as three strings, a value, a display label and a key, with plain getters
 * and setters and no checks on any of them.
 */
package com.dordevo.widget.filter;

public class FilterOption {
    private String value;
    private String label;
    private String key;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public void setKey(String value) {
        this.key = value;
    }
}
