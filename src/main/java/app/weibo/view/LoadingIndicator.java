/*
 * Shows or hides a loading state for an activity, with a cancelable flag.
 */
package app.weibo.view;

import android.app.Activity;

public interface LoadingIndicator {
  void showLoading(Activity activity, boolean cancelable);

  void hideLoading(Activity activity, boolean cancelable);
}
