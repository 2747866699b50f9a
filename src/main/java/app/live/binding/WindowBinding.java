package app.live.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the live room's window-mode player controller (live_room_vod_controller_window,
 * inflated into LiveRoomTCControllerWindow); handed to the controller's UiExtendsCallback.
 */
public final class WindowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WindowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowBinding bind(@NonNull View rootView) {
    return new WindowBinding(rootView);
  }
}
