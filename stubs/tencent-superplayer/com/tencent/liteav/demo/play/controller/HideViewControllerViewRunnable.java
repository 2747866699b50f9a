/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): hides a controller panel when it runs.
 */
package com.tencent.liteav.demo.play.controller;

import java.lang.ref.WeakReference;

public class HideViewControllerViewRunnable implements Runnable {
    private final WeakReference<IController> controller;

    public HideViewControllerViewRunnable(IController controller) {
        this.controller = new WeakReference<>(controller);
    }

    @Override
    public void run() {
        IController c = controller.get();
        if (c != null) {
            c.hide();
        }
    }
}
