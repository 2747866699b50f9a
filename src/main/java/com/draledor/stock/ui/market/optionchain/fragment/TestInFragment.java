/*
 * Declares a LazyFragment subclass that adds no members, so it behaves exactly like its parent.
 */
package com.draledor.stock.ui.market.optionchain.fragment;

import com.draledor.fragment.LazyFragment;

public class TestInFragment extends LazyFragment {
}
