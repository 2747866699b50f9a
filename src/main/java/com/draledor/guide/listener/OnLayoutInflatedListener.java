package com.draledor.guide.listener;

import android.view.View;

import com.draledor.guide.core.Controller;

/** Called with a page's own layout once it is inflated, to bind its views. */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
