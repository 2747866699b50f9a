/*
 * Binds the live ad entrance layout to seven typed child views: three icons, a Lottie animation,
 * two text views and a background ConstraintLayout, all under a ConstraintLayout root. inflate
 * turns the layout resource into a view tree, attaches it to a parent only on request, and passes
 * the root to bind. bind searches for the children one at a time, in a fixed order. It returns a
 * binding only when every one is present and otherwise throws with the name of the first id it
 * could not find. The fields are final, so a binding always points at the same views it was built
 * with.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;

import java.util.Objects;

/**
 * Only bind calls the private constructor, so callers never see a binding with a missing view.
 */
@Instrumented
public final class LiveAdEntranceNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView goIcon;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final LottieAnimationView typeAnimation;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  private LiveAdEntranceNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull ImageView goIcon, @NonNull ImageView typeIcon,
      @NonNull LottieAnimationView typeAnimation, @NonNull TextView contentText,
      @NonNull TextView typeText, @NonNull ConstraintLayout backgroundLayout) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.goIcon = goIcon;
    this.typeIcon = typeIcon;
    this.typeAnimation = typeAnimation;
    this.contentText = contentText;
    this.typeText = typeText;
    this.backgroundLayout = backgroundLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This class has only the three-argument inflate, so callers must always pass a parent (or null)
   * and an attach flag.
   */
  @NonNull
  public static LiveAdEntranceNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResource = R.layout.view_live_ad_entrance_new;
    // Attachment is always passed as false here, so the parent only informs inflation and the tree
    // is not yet added to it.
    root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResource, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResource, parent ,false);
    // A true flag with a null parent fails in addView with a NullPointerException, so parent is
    // required whenever attachment is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAdEntranceNewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step stores the id it is about to search for, so a break leaves id pointing at the
    // missing view. A failure stops the remaining lookups.
    missingId: {
      id = R.ViewIds.ivCloseLive;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivGoLive;
      ImageView goIcon = ViewBindings.findChildViewById(rootView, id);
      if (goIcon == null) {
        break missingId;
      }

      id = R.ViewIds.ivTypeLive;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.ViewIds.lottieTypeLive;
      LottieAnimationView typeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (typeAnimation == null) {
        break missingId;
      }

      id = R.ViewIds.tvContentLive;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTypeLive;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.ViewIds.viewBgLive;
      ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type throws
      // ClassCastException instead of returning a binding.
      return new LiveAdEntranceNewBinding((ConstraintLayout) rootView, closeIcon, goIcon, typeIcon,
          typeAnimation, contentText, typeText, backgroundLayout);
    }
    // Example: if the three icons and the animation are found but tvContentLive is not, id is
    // still R.ViewIds.tvContentLive and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
