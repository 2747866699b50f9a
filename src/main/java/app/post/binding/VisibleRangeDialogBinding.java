/*
 * Holds the views of the visible-range dialog so callers reach them as fields. bind is the only
 * way to build one. It looks up each required view under the given root in a fixed order, then
 * either returns a binding holding all of them or throws, so no binding is ever built with only
 * some views found.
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

import com.dordevo.post.R;

/**
 * Views of dialog_investment_notes_set_visible_range: the public and private rows with their
 * check marks, the close icon and the confirm button.
 */
public final class VisibleRangeDialogBinding implements ViewBinding {
  /**
   * The view passed to bind and handed back by getRoot; it must be a LinearLayout because bind
   * casts it.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final RelativeLayout rlPublic;
  @NonNull
  public final RelativeLayout rlPrivate;
  @NonNull
  public final TextView tvPublic;
  @NonNull
  public final TextView tvPrivate;
  @NonNull
  public final ImageView ivPublicSelect;
  @NonNull
  public final ImageView ivPrivateSelect;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final TextView tvConfirm;
  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private VisibleRangeDialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlPublic, @NonNull RelativeLayout rlPrivate, @NonNull TextView tvPublic, @NonNull TextView tvPrivate, @NonNull ImageView ivPublicSelect, @NonNull ImageView ivPrivateSelect, @NonNull ImageView ivClose, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.rlPublic = rlPublic;
    this.rlPrivate = rlPrivate;
    this.tvPublic = tvPublic;
    this.tvPrivate = tvPrivate;
    this.ivPublicSelect = ivPublicSelect;
    this.ivPrivateSelect = ivPrivateSelect;
    this.ivClose = ivClose;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first view that is missing. */
  @NonNull
  public static VisibleRangeDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a failed lookup the code past the
    // block knows which view was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw. When several views are absent, the earliest in this order is reported;
    // with both rl_public and tv_confirm missing, rl_public is named.
    missingId: {
      id = R.id.rl_public;
      RelativeLayout rlPublic = ViewBindings.findChildViewById(rootView, id);
      if (rlPublic == null) {
        break missingId;
      }

      id = R.id.rl_private;
      RelativeLayout rlPrivate = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivate == null) {
        break missingId;
      }

      id = R.id.tv_public;
      TextView tvPublic = ViewBindings.findChildViewById(rootView, id);
      if (tvPublic == null) {
        break missingId;
      }

      id = R.id.tv_private;
      TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.id.iv_public_select;
      ImageView ivPublicSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivPublicSelect == null) {
        break missingId;
      }

      id = R.id.iv_private_select;
      ImageView ivPrivateSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivateSelect == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new VisibleRangeDialogBinding((LinearLayout) rootView, rlPublic, rlPrivate, tvPublic, tvPrivate, ivPublicSelect, ivPrivateSelect, ivClose, tvConfirm);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
