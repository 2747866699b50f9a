/*
 * Four option display styles, each paired with a fixed integer id. getTypeById scans the values
 * and returns null for an id that matches none of them, such as 4.
 */
package com.draledor.stock.ui.market.optionchain.util;

public enum OptionStyle {
    OPTION_STYLE_T(0), OPTION_STYLE_DOUBLE(1), OPTION_STYLE_RISE(2), OPTION_STYLE_FALL(3);

    OptionStyle(int id) {
        this.id = id;
    }

    private int id;

    public int getId() {
        return id;
    }

    public static OptionStyle getTypeById(int id) {
        for (OptionStyle type : OptionStyle.values()) {
            if(type.getId() == id) {
                return type;
            }
        }
        return null;
    }
}
