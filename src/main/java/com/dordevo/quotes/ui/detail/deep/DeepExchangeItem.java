/*
 * Mutable value holder for one exchange row; code, name and value are fixed when it is built, only
 * the selected flag can change later, and code has no getter.
 */
package com.dordevo.quotes.ui.detail.deep;

public class DeepExchangeItem {
    private String code;
    private String name;
    private String value;
    private boolean selected;

    public DeepExchangeItem(String code, String name, boolean selected, String value) {
        this.code = code;
        this.name = name;
        this.selected = selected;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
