/*
 * Contract for placing fragments into a layout resource through a FragmentManager.
 */
package com.draledor.stock.ui.market;

import androidx.fragment.app.FragmentManager;

public interface FragmentAdder {
    void addFragments(FragmentManager manager, int resource);
}
