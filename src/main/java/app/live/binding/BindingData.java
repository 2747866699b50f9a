package app.live.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the live room's full-screen player controller (LiveRoomTCControllerFullScreen);
 * the controller hands it to its FullScreenCallback.
 */
public final class BindingData implements ViewBinding {
  @NonNull
  private final View rootView;

  private BindingData(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BindingData bind(@NonNull View rootView) {
    return new BindingData(rootView);
  }
}
