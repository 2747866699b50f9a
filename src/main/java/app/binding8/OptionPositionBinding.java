/*
 * Binds the views of the option-position layout, whose root is a LinearLayout. inflate creates the
 * view tree, optionally adds it to a parent and hands the root to bind. bind looks up nine
 * children by id in a fixed order, stops at the first one absent and reports it by name. Otherwise
 * it returns a holder with final public fields. rootContainer and getRoot both refer to the root
 * itself, which is taken by a cast rather than a lookup.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.market.optionchain.ui.LockScrollView;
import com.draledor.stock.ui.market.optionchain.ui.OptionDelayView;

import java.util.Objects;

/**
 * Instances come only from bind through the private constructor, so every field is non-null and
 * fixed to the view tree that was bound.
 */
@Instrumented
public final class OptionPositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintContent;

  @NonNull
  public final OptionDelayView delayView;

  @NonNull
  public final FrameLayout positionAd;

  @NonNull
  public final FrameLayout positionEvo;

  @NonNull
  public final FrameLayout positionOvo;

  @NonNull
  public final FrameLayout positionPcr;

  @NonNull
  public final LinearLayout getPermission;

  @NonNull
  public final TextView permissionText;

  /**
   * The root LinearLayout itself, the same object getRoot returns; bind fills it with a cast, not
   * an id lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Typed as LockScrollView, so the view under the scroll id in this layout must be of that type
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final LockScrollView scrollView;

  private OptionPositionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintContent, @NonNull OptionDelayView delayView,
      @NonNull FrameLayout positionAd, @NonNull FrameLayout positionEvo,
      @NonNull FrameLayout positionOvo, @NonNull FrameLayout positionPcr,
      @NonNull LinearLayout getPermission, @NonNull TextView permissionText,
      @NonNull LinearLayout rootContainer, @NonNull LockScrollView scrollView) {
    this.rootView = rootView;
    this.constraintContent = constraintContent;
    this.delayView = delayView;
    this.positionAd = positionAd;
    this.positionEvo = positionEvo;
    this.positionOvo = positionOvo;
    this.positionPcr = positionPcr;
    this.getPermission = getPermission;
    this.permissionText = permissionText;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false, so the tree is inflated with no parent to
   * supply layout params and is left detached for the caller to add.
   */
  @NonNull
  public static OptionPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Both branches inflate with attachToParent false, so root is the layout's own top view;
    // inflating attached would return parent, and bind would then cast and search the wrong view.
    View root;
    // A non-null inflater goes through the Welvilio instrumentation
    if(!Objects.nonNull(inflater)){
                root = inflater.inflate(R.layout.fragment_option_position, parent, false);
            } else {
                // Receives the same layout, parent and false as the plain call, so either branch
                // yields a detached root for bind.
                root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_option_position, parent, false);
            }
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run inside a labeled block; a null result breaks out with id still set to the failed
   * lookup, so the code after the block runs only on failure.
   */
  @NonNull
  public static OptionPositionBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.ViewIds.cl_option_position_content;
      ConstraintLayout constraintContent = ViewBindings.findChildViewById(rootView, id);
      if (constraintContent == null) {
        break missingId;
      }

      id = R.ViewIds.delayView;
      OptionDelayView delayView = ViewBindings.findChildViewById(rootView, id);
      if (delayView == null) {
        break missingId;
      }

      id = R.ViewIds.fl_option_position_ad;
      FrameLayout positionAd = ViewBindings.findChildViewById(rootView, id);
      if (positionAd == null) {
        break missingId;
      }

      id = R.ViewIds.fl_option_position_evo;
      FrameLayout positionEvo = ViewBindings.findChildViewById(rootView, id);
      if (positionEvo == null) {
        break missingId;
      }

      id = R.ViewIds.fl_option_position_ovo;
      FrameLayout positionOvo = ViewBindings.findChildViewById(rootView, id);
      if (positionOvo == null) {
        break missingId;
      }

      id = R.ViewIds.fl_option_position_pcr;
      FrameLayout positionPcr = ViewBindings.findChildViewById(rootView, id);
      if (positionPcr == null) {
        break missingId;
      }

      id = R.ViewIds.get_permission;
      LinearLayout getPermission = ViewBindings.findChildViewById(rootView, id);
      if (getPermission == null) {
        break missingId;
      }

      id = R.ViewIds.permission_tv;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout; it runs before the
      // scroll lookup, so a wrong root type is reported that way rather than by the missing-view
      // message.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.ViewIds.scroll;
      // findChildViewById is generic, so the assignment inserts a cast, and a view of another type
      // under this id fails here with ClassCastException.
      LockScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new OptionPositionBinding((LinearLayout) rootView, constraintContent, delayView,
          positionAd, positionEvo, positionOvo, positionPcr, getPermission, permissionText,
          rootContainer, scrollView);
    }
    // Example: if cl_option_position_content is found but delayView is not, id still holds
    // delayView's id, and the message ends with package:id/delayView; the fl_option_position_* ids
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
