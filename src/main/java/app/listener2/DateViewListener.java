/*
 * Callback that receives a Date together with a View.
 */
package app.listener2;

import android.view.View;

import java.util.Date;

public interface DateViewListener {
  void onDateView(Date date, View tv);
}
