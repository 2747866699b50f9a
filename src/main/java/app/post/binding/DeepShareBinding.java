/*
 * Binds the five required children of an inflated share layout rooted at a ConstraintLayout: a
 * Group, a RecyclerView and three TextViews. bind checks them in field order and throws with the
 * name of the first missing id. Otherwise it builds a holder whose final fields callers use
 * directly.
 */
package app.post.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R.IdRes2;

@Instrumented
public final class DeepShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so setting
   * visibility on groupDeep overrides the separate visibility of those views.
   */
  @NonNull
  public final Group groupDeep;

  @NonNull
  public final RecyclerView rvDeepShare;

  @NonNull
  public final TextView tvAccountNowDeep;

  @NonNull
  public final TextView tvNoAccountDeep;

  @NonNull
  public final TextView tvNoAccountDescDeep;

  private DeepShareBinding(@NonNull ConstraintLayout root, @NonNull Group groupDeep,
      @NonNull RecyclerView rvDeepShare, @NonNull TextView tvAccountNowDeep,
      @NonNull TextView tvNoAccountDeep, @NonNull TextView tvNoAccountDescDeep) {
    this.root = root;
    this.groupDeep = groupDeep;
    this.rvDeepShare = rvDeepShare;
    this.tvAccountNowDeep = tvAccountNowDeep;
    this.tvNoAccountDeep = tvNoAccountDeep;
    this.tvNoAccountDescDeep = tvNoAccountDescDeep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeepShareBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // A null lookup breaks out of the block with id set to that lookup's id; only a full set of
    // five views reaches the return.
    missingId: {
      id = IdRes2.groupDeep;
      Group groupDeep = ViewBindings.findChildViewById(rootView, id);
      if (groupDeep == null) {
        break missingId;
      }

      id = IdRes2.rvDeepShare;
      RecyclerView rvDeepShare = ViewBindings.findChildViewById(rootView, id);
      if (rvDeepShare == null) {
        break missingId;
      }

      id = IdRes2.tvAccountNowDeep;
      TextView tvAccountNowDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountNowDeep == null) {
        break missingId;
      }

      id = IdRes2.tvNoAccountDeep;
      TextView tvNoAccountDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccountDeep == null) {
        break missingId;
      }

      id = IdRes2.tvNoAccountDescDeep;
      TextView tvNoAccountDescDeep = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccountDescDeep == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root; any other type throws
      // ClassCastException before construction.
      return new DeepShareBinding((ConstraintLayout) rootView, groupDeep, rvDeepShare,
          tvAccountNowDeep, tvNoAccountDeep, tvNoAccountDescDeep);
    }
    // For example, if groupDeep is found but rvDeepShare is absent, id here is IdRes2.rvDeepShare
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
