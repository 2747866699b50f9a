/*
 * Callback that receives a view id, two int options and a View.
 */
package app.listener2;

import android.view.View;

public interface ViewSelectListener {
  void onViewSelect(int viewId, int option1, int option2, View tv);
}
