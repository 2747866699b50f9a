/*
 * Wraps the guide layout's inflated view tree and holds typed references to its root, an animation
 * view and a tip text. Callers either inflate the layout through inflate, which hands the new tree
 * to bind, or pass an existing tree to bind directly. bind resolves each child by id and throws if
 * one is absent, so any constructed instance has every field set.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CombinationCondCreateGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as bodyLayout, since bind passes the root view for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView tipText;

  private CombinationCondCreateGuideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bodyLayout, @NonNull LottieAnimationView animationView,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.animationView = animationView;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombinationCondCreateGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the new root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombinationCondCreateGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    final int tsLayoutCombinationCondCreateGuide = R.layout.ts_layout_combination_cond_create_guide;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; both branches inflate with
    // attach false and leave attaching to the step below.
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(tsLayoutCombinationCondCreateGuide, parent, false);

    } else {
      root = XMLParseInstrumentation.inflate(inflater, tsLayoutCombinationCondCreateGuide, parent, false);
    }
    // attachToParent true needs a non-null parent; the root is added only after inflation, so bind
    // still receives the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinationCondCreateGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout bodyLayout = (LinearLayout) rootView;

      id = R.ViewIds.lottieAnimationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.ViewIds.tvTip1;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new CombinationCondCreateGuideBinding((LinearLayout) rootView, bodyLayout,
          animationView, tipText);
    }
    // Reached only by a break. id holds the first absent view: if lottieAnimationView is found but
    // tvTip1 is not, id is tvTip1, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
