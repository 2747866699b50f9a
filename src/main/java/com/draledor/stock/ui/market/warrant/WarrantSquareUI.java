/*
 * Deprecated Android screen whose creation only runs the base activity's setup, adding no views or
 * state.
 */
package com.draledor.stock.ui.market.warrant;

import android.os.Bundle;

import com.draledor.activity.BaseActivity;

@Deprecated
public class WarrantSquareUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
