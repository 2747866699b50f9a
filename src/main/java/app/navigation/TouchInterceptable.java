/*
 * Lets an implementer accept an InterceptTouchCallback through one setter.
 */
package app.navigation;

public interface TouchInterceptable {
  void setInterceptTouchCallback(InterceptTouchCallback callback);
}
