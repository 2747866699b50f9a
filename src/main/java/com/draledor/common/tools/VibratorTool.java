/*
 * A lazily created singleton that vibrates briefly and ties its cleanup to a lifecycle. vibrate2
 * fetches the system Vibrator through the application context, vibrates for 50ms when the device
 * has a vibrator, and registers the singleton as an observer. On ON_STOP the vibration is
 * cancelled and both the cached Vibrator and the singleton are dropped, so the next call builds
 * fresh ones.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.os.Vibrator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class VibratorTool implements LifecycleObserver {
	private static VibratorTool instance;
	
	private Vibrator vibrator;
	
	
	private VibratorTool() {
	}
	
	
	public static VibratorTool getInstance() {
		if(instance == null) {
			instance = new VibratorTool();
		}
		return instance;
	}
	
	private Vibrator getVibrator(Context activity)
	{
		if(vibrator == null)
		{
			vibrator = (Vibrator) activity.getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return vibrator;
	}
	
	
	
	private void releaseVibrator() {
		if(vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		instance = null;
	}
	
	public static void vibrate2(Context context, Lifecycle lifecycle) {
		if (context != null) {
			if (getInstance().getVibrator(context).hasVibrator()) {
				getInstance().getVibrator(context).vibrate(50L);
			}
			
			if(lifecycle != null) {
				lifecycle.addObserver(instance);
			}
		}
	}
	
	   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	   public void onLifeCycleStop() {
		   if(instance != null) {
			   instance.releaseVibrator();
		   }
	   }
	
}
