package com.dordevo.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTick on the main thread every interval while it runs. stop() halts it and resume()
 * starts it again; the suspended mark tells a holder which paused timers it should resume.
 */
public abstract class RepeatingTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMillis;
    private boolean running;
    private boolean suspended;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            onTick();
            handler.postDelayed(this, intervalMillis);
        }
    };

    public RepeatingTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void onTick();

    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!running) {
            start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
