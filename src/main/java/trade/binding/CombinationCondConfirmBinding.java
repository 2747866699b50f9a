/*
 * Wraps the ts_fragment_combination_cond_confirm layout in a ViewBinding that holds typed
 * references to seven required child views. inflate builds the view tree and hands it to bind.
 * bind looks up each child by id in a fixed order, then either builds the binding through the
 * private constructor or throws on the first id it cannot find. The layout root must be a
 * ConstraintLayout, because bind casts it and getRoot returns it.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CombinationCondConfirmBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is private, so callers reach it only through
   * that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final FrameLayout flGrid;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvValidate;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private CombinationCondConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomLayout, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull FrameLayout flGrid,
      @NonNull AppCompatTextView textView2, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvValidate) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnConfirm = btnConfirm;
    this.coordinatorLayout = coordinatorLayout;
    this.flGrid = flGrid;
    this.textView2 = textView2;
    this.tvName = tvName;
    this.tvValidate = tvValidate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static CombinationCondConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombinationCondConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. Both branches pass false
    // for attachToRoot, so the inflated root itself comes back and any attaching is done below.
    View root = !Objects.nonNull(inflater) ?
          inflater.inflate(R.layout.ts_fragment_combination_cond_confirm, parent, false):
          XMLParseInstrumentation.inflate(inflater,R.layout.ts_fragment_combination_cond_confirm, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a tree that is already inflated; rootView must be a ConstraintLayout that holds all
   * seven ids, or this throws.
   */
  @NonNull
  public static CombinationCondConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches. For example, if bottomLayout is found but btnConfirm
    // is not, the break leaves id at R.ViewIds.btnConfirm and the message names that resource.
    missingId: {
      id = R.ViewIds.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.ViewIds.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.ViewIds.coordinatorLayout;
      ConstraintLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.ViewIds.flGrid;
      FrameLayout flGrid = ViewBindings.findChildViewById(rootView, id);
      if (flGrid == null) {
        break missingId;
      }

      id = R.ViewIds.textView2;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.ViewIds.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.ViewIds.tvValidate;
      AppCompatTextView tvValidate = ViewBindings.findChildViewById(rootView, id);
      if (tvValidate == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new CombinationCondConfirmBinding((ConstraintLayout) rootView, bottomLayout,
          btnConfirm, coordinatorLayout, flGrid, textView2, tvName, tvValidate);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and no partial binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
