/*
 * Callback that receives three int values in one onSelect call.
 */
package app.listener2;

public interface ThreeIntListener {
  void onSelect(int option1, int option2, int option3);
}
