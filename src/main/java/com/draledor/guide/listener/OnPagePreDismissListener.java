package com.draledor.guide.listener;

import com.draledor.guide.core.Controller;
import com.draledor.guide.core.GuideLayout;

/**
 * Asked before a page goes away. Returning false keeps the page; the listener then removes it
 * itself later through guideLayout.remove(true), e.g. after an exit animation.
 */
public interface OnPagePreDismissListener {
    boolean onPreDismiss(GuideLayout guideLayout, Controller controller);
}
