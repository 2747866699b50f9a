/*
 * Defers UserEyeUI.getFristKLine to a task posted on the record list, so the visible positions are
 * read only when that task runs.
 */
package com.draledor.stock.weibo.guess.ui;

class FirstKLineRunnable implements Runnable {
    private final GuessRecordCallback callback;

    FirstKLineRunnable(GuessRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.ui.getFristKLine();
    }
}
