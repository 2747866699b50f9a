package web.init;

import android.content.Context;

import com.dordevo.global.init.InitTask;
import com.dordevo.web.global.WebInitHelper;

import app.init.TaskPriority;

/**
 * Keeps the context given at construction and passes it to WebInitHelper.init when run.
 */
public final class WebInitTask implements InitTask {

    public final Context context;

    public WebInitTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        new WebInitHelper().init(this.context);
    }

    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }
}
