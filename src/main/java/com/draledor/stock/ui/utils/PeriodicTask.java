/*
 * Runs execute() repeatedly on a Handler at a fixed interval, 1000 ms by default, measured from
 * the start of each run. All scheduling uses message 1: the start methods clear the stopped flag
 * and post it, each handled message runs execute and reposts itself, and stop sets the flag and
 * removes pending messages. The Handler is tied to the looper of the thread that builds the task
 * and reaches the task only through a WeakReference, so a collected task ends the loop.
 */
package com.draledor.stock.ui.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import java.lang.ref.WeakReference;
import java.util.Objects;

@Instrumented
public abstract class PeriodicTask {
	private boolean stopped = true;
	private long intervalMillis;
	private final Handler handler;

	public PeriodicTask() {
		this(1000);
	}

	public PeriodicTask(long intervalMillis) {
		this.intervalMillis = intervalMillis;
		this.handler = new TaskHandler(new WeakReference<>(this));
	}

	public abstract void execute();

	public final synchronized void stop() {
		stopped = true;
		this.handler.removeMessages(1);
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * Subclasses can override this; when it returns false, the handler skips the run and does not
	 * repost, which ends the loop.
	 */
	protected boolean shouldContinue() {
		return true;
	}

	/**
	 * Removes any pending run and posts one to run now. If the task is stopped, the handled
	 * message does nothing.
	 */
	public void triggerNow() {
		this.handler.removeMessages(1);
		if(Objects.nonNull(this.handler)) AsynchronousInstrumentation.sendMessage(this.handler, this.handler.obtainMessage(1)); else handler.sendMessage(handler.obtainMessage(1));
	}

	public final synchronized PeriodicTask start() {
		return startDelayed(0);
	}

	public final synchronized PeriodicTask startDelayed(long delay) {
		stopped = false;
		handler.sendMessageDelayed(handler.obtainMessage(1), delay);
		return this;
	}

	public final synchronized PeriodicTask startAfterInterval() {
		return startDelayed(intervalMillis);
	}

	@Instrumented
	private static class TaskHandler extends Handler {
		final WeakReference<PeriodicTask> taskRef;

		TaskHandler(WeakReference<PeriodicTask> taskRef) {
			this.taskRef = taskRef;
		}

		@Override
		public void handleMessage(Message msg) {
			AsynchronousInstrumentation.handlerMessageBegin(TaskHandler.this, msg);
			PeriodicTask task = taskRef.get();
			if (task != null && !task.stopped && task.shouldContinue()) {
				long time = SystemClock.elapsedRealtime();
				task.execute();
				long elapsed = SystemClock.elapsedRealtime() - time;
				// Subtracting the run time keeps the spacing measured from start to start. With a
				// 1000 ms interval and a 300 ms run, the next post waits 700 ms. If a run takes
				// longer than the interval, the negative delay is treated as 0 by Handler.
				long delay = task.intervalMillis - elapsed;
				sendMessageDelayed(obtainMessage(1), delay);
			}
			AsynchronousInstrumentation.handlerMessageEnd();
		}
	}
}
