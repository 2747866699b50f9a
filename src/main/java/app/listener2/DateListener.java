/*
 * Single-method callback that receives one Date through onDate.
 */
package app.listener2;

import java.util.Date;

public interface DateListener {
  void onDate(Date date);
}
