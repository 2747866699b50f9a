package com.draledor.guide.listener;

import com.draledor.guide.core.Controller;

/** Told each time a page of the guide is shown, with the page's index in the builder. */
public interface OnPageChangedListener {
    void onPageChanged(int page, Controller controller);
}
