/*
 * Adds nothing to LazyFragment; both pre panel fragments extend it.
 */
package com.draledor.stock.ui.k.fragment;

import com.draledor.fragment.LazyFragment;

public class BaseRightFragment extends LazyFragment {
}
