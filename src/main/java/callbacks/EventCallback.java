/*
 * Callback receiving a date picker controller, an epoch-seconds time and extra string data.
 */
package callbacks;

import datepicker.DatePickerController;

public interface EventCallback {
  public void onEvent(DatePickerController controller, final long epochSeconds,
      final String additionalData);
}
