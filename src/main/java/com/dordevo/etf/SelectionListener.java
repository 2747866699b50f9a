/*
 * Callback that reports a chosen item by its string value.
 */
package com.dordevo.etf;

public interface SelectionListener {

    void onSelected(String itemEn);
}
