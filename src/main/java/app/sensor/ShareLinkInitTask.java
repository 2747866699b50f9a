/*
 * Startup task at default priority whose run fetches share links through ShareLinkHelper.
 */
package app.sensor;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;
import com.dordevo.share_business.helper.ShareLinkHelper;

public final class ShareLinkInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        ShareLinkHelper.fetchShareLinks();
    }
}
