package com.draledor.controls.recycler;

import android.view.View;

/** An adapter that is handed a view to show (a load-more footer, a legacy-entry footer). */
public interface ViewClickListener {
    void onViewClick(View view);
}
