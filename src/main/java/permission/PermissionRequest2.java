/*
 * Opens the permission settings screen through PermissionActivity. When d is invoked, it runs the
 * stored callback after a delay of 100 on a scheduler that all instances share.
 */
package permission;

import com.yanzhenjie.permission.PermissionActivity;
import com.yanzhenjie.permission.g;

import executor.DelayedExecutor;
import host.PermissionHost;

public class PermissionRequest2 implements g, PermissionActivity.a_2 {

    private static final DelayedExecutor scheduler = new DelayedExecutor();
    private g.a_2 callback;
    private PermissionHost host;

    public PermissionRequest2(PermissionHost host) {
        this.host = host;
    }

    @Override
    public g a(g.a_2 callback) {
        // Returns this so that setting the callback and calling start can be chained.
        this.callback = callback;
        return this;
    }

    @Override
    public void d() {
        scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the task runs, so one set after d still fires; if it
                // is null, nothing happens.
                if (callback != null) {
                    callback.a();
                }
            }
        }, 100L);
    }

    @Override
    public void start() {
        PermissionActivity.permissionSetting(host.getContext(), this);
    }
}
