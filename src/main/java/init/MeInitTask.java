/*
 * Init task that runs MeApplication startup when executed and reports the default priority
 * TaskPriority computes for this task instance.
 */
package init;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;
import com.dordevo.me.MeApplication;

public final class MeInitTask implements InitTask {
    @Override
    public final void run() {
        MeApplication.runStartup();
    }

    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }
}
