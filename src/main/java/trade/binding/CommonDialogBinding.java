/*
 * Binds the common dialog layout: its two start and two end buttons, a close icon, a title, a
 * content container and two divider views. inflate builds the view tree and optionally attaches it
 * to a parent before delegating to bind. bind looks up all nine children in a fixed order and
 * builds the binding only when every one is present. Otherwise it throws a NullPointerException
 * naming the first absent id. Callers then work through the public final fields, and getRoot
 * exposes the dialog's top-level ConstraintLayout.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public final class CommonDialogBinding implements ViewBinding {
  /**
   * Top-level view of the dialog layout; bind requires it to be a ConstraintLayout and fails with
   * a ClassCastException otherwise.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnEnd;

  @NonNull
  public final AppCompatTextView btnEndNoShape;

  @NonNull
  public final AppCompatTextView btnStart;

  @NonNull
  public final AppCompatTextView btnStartNoShape;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDividerBtn;

  /**
   * Takes views that bind has already found, in the same order bind looks them up.
   */
  private CommonDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnEnd, @NonNull AppCompatTextView btnEndNoShape,
      @NonNull AppCompatTextView btnStart, @NonNull AppCompatTextView btnStartNoShape,
      @NonNull View divider, @NonNull ImageView ivClose, @NonNull LinearLayout layoutContent,
      @NonNull TextView tvTitle, @NonNull View vDividerBtn) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.btnEndNoShape = btnEndNoShape;
    this.btnStart = btnStart;
    this.btnStartNoShape = btnStartNoShape;
    this.divider = divider;
    this.ivClose = ivClose;
    this.layoutContent = layoutContent;
    this.tvTitle = tvTitle;
    this.vDividerBtn = vDividerBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }


  @NonNull
  public static CommonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.common_dialog_fragment_layout, parent, false);
    }else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.common_dialog_fragment_layout, parent, false);
    }
    // The layout is always inflated detached so bind receives its own root; parent is dereferenced
    // only on this path, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, and the
    // last assignment to id records which one failed. Because the checks run in this order, if
    // both btnStart and tvTitle are missing the message names btnStart.
    missingId: {
      id = R.ViewIds.btnEnd;
      // The generic lookup casts to the declared type, so a view with this id but an unrelated
      // class throws ClassCastException here instead of returning null.
      AppCompatTextView btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.ViewIds.btnEndNoShape;
      AppCompatTextView btnEndNoShape = ViewBindings.findChildViewById(rootView, id);
      if (btnEndNoShape == null) {
        break missingId;
      }

      id = R.ViewIds.btnStart;
      AppCompatTextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.ViewIds.btnStartNoShape;
      AppCompatTextView btnStartNoShape = ViewBindings.findChildViewById(rootView, id);
      if (btnStartNoShape == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      // Declared as plain View, so any widget carrying this id satisfies the check.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.vDividerBtn;
      View vDividerBtn = ViewBindings.findChildViewById(rootView, id);
      if (vDividerBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which keeps every @NonNull
      // field honest.
      return new CommonDialogBinding((ConstraintLayout) rootView, btnEnd, btnEndNoShape, btnStart,
          btnStartNoShape, divider, ivClose, layoutContent, tvTitle, vDividerBtn);
    }
    // id still holds the value set just before the failing lookup; getResourceName converts it to
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
