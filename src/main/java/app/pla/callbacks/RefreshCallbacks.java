/*
 * Static attach and detach points for RefreshCallback instances; the Default variants forward the
 * callback unchanged to attachRefresh and detachRefresh.
 */
package app.pla.callbacks;

import com.dordevo.pla.callback.RefreshCallback;

public final class RefreshCallbacks {

  public static void attachRefresh(RefreshCallback cb) {
  }

  public static void detachRefresh(RefreshCallback cb) {
  }

  public static void attachRefreshDefault(RefreshCallback cb) {
    attachRefresh(cb);
  }

  public static void detachRefreshDefault(RefreshCallback cb) {
    detachRefresh(cb);
  }
}
