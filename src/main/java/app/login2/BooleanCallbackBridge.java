/*
 * Passes a nullable Boolean to onBoolean after NullSafe.isTrue turns it into a primitive.
 */
package app.login2;

import nullsafe.NullSafe;

public final class BooleanCallbackBridge{

  public static void dispatchResult(final PasswordChangeGuide.ResultCallback resultCallback, Boolean isPass) {
    resultCallback.onBoolean(NullSafe.isTrue(isPass));
  }
}
