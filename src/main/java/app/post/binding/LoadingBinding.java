/*
 * Holds typed references to a layout rooted in a RelativeLayout: a back ImageView, a Lottie
 * animation view, a LinearLayout container and a description TextView. bind resolves the four
 * children by id in declaration order. It returns a holder only if all four exist, and otherwise
 * throws with the name of the first missing id. The caller inflates the layout elsewhere and
 * passes its root to bind.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;

@Instrumented
public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Lottie animation view; nothing here starts, stops or configures playback, so callers control
   * it.
   */
  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final TextView descText;

  private LoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull LottieAnimationView loadingAnimation, @NonNull LinearLayout loadingLayout,
      @NonNull TextView descText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.loadingAnimation = loadingAnimation;
    this.loadingLayout = loadingLayout;
    this.descText = descText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findChildViewById searches the descendants of rootView and not rootView itself, so the root
    // can never satisfy one of these ids.
    missingId: {
      id = R.id.iv_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.lav_loading;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a RelativeLayout, after
      // all four children have been found.
      return new LoadingBinding((RelativeLayout) rootView, backIcon, loadingAnimation,
          loadingLayout, descText);
    }
    // Reached only through a break; NullPointerException is the type thrown for a missing view,
    // and its message carries the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
