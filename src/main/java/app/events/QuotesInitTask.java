/*
 * Startup task that takes the default priority for its own type and, when run, initializes the
 * quotes subsystems.
 */
package app.events;

import com.dordevo.global.init.InitTask;
import com.dordevo.quotes.QuotesApplication;

import app.init.TaskPriority;

public final class QuotesInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        QuotesApplication.initializeSubsystems();
    }
}
