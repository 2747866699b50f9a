/*
 * Route target exposing its Class and building a Bundle from variable arguments.
 */
package app.router2;

import android.os.Bundle;

public interface RouteTarget<T> {
  Class<T> getTargetClass();
  Bundle createBundle(Object... pairs);
}
