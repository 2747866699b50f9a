/*
 * Provides typed access to the views of the ts_fragment_general_child_cond layout, whose root is a
 * FocusFrameLayout. inflate builds the layout, optionally attaches it to a parent, and hands the
 * root to bind. bind finds six required children by ID, casts the root, and stores everything in
 * final fields through the private constructor. If any child is absent, bind throws and reports
 * that child's ID.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.createcond.combination.widget.FocusFrameLayout;

import java.util.Objects;

@Instrumented
public final class GeneralChildCondBinding implements ViewBinding {
  /**
   * Typed as FocusFrameLayout, so getRoot returns that type without a cast at the call site. bind
   * casts the root to it after all child lookups succeed.
   */
  @NonNull
  private final FocusFrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout flCond;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCondName;

  @NonNull
  public final View view2;

  private GeneralChildCondBinding(@NonNull FocusFrameLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout flCond, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull TextView tvCondName, @NonNull View view2) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.flCond = flCond;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvCondName = tvCondName;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public FocusFrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant in this class, so callers must state a parent (which may be null) and
   * whether to attach.
   */
  @NonNull
  public static GeneralChildCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_general_child_cond, parent, false);
    } else {
      // A non-null inflater is routed through XMLParseInstrumentation.inflate, with attachToRoot
      // false so the layout's own root is returned.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_general_child_cond, parent, false);
    }
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneralChildCondBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The clContent field is filled from the ID cl_content, which is spelled differently from
      // the field.
      id = R.ViewIds.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.ViewIds.flCond;
      FrameLayout flCond = ViewBindings.findChildViewById(rootView, id);
      if (flCond == null) {
        break missingId;
      }

      id = R.ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.ViewIds.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.tvCondName;
      TextView tvCondName = ViewBindings.findChildViewById(rootView, id);
      if (tvCondName == null) {
        break missingId;
      }

      id = R.ViewIds.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // This cast runs only after all six lookups succeed, so a missing child is reported before a
      // root of the wrong type causes a ClassCastException.
      return new GeneralChildCondBinding((FocusFrameLayout) rootView, clContent, flCond, ivBack,
          ivClose, tvCondName, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
