/*
 * Startup task at default priority whose run fetches the share advertising config through
 * ShareAdvertiseHelper.
 */
package app.sensor;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;
import com.dordevo.share_business.helper.ShareAdvertiseHelper;

public final class ShareAdvertiseInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        ShareAdvertiseHelper.fetchAdConfig();
    }
}
