/*
 * Binds an existing ConstraintLayout root that holds seven required views: a CircleImageView, an
 * image view, a LinearLayout, a ProgressBar and three text views. Only bind is offered, so the
 * caller must pass a view inflated elsewhere. bind looks up icon, iv_focus, ll_focus, loadingBar,
 * tv_focus, tv_name and tv_vacation in that order and stops at the first miss with an exception
 * that names it. Field names differ from some ids; avatar, for instance, is found under icon.
 */
package app.binding5;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R.ViewIds;
import com.draledor.stock.ui.widget.CircleImageView;

@Instrumented
public final class StockFocusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id icon, and must be a CircleImageView or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView ivFocus;

  @NonNull
  public final LinearLayout llFocus;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView tvFocus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVacation;

  /**
   * Private; bind is its only caller and passes only views it has found.
   */
  private StockFocusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull ImageView ivFocus, @NonNull LinearLayout llFocus,
      @NonNull ProgressBar loadingBar, @NonNull TextView tvFocus, @NonNull TextView tvName,
      @NonNull TextView tvVacation) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivFocus = ivFocus;
    this.llFocus = llFocus;
    this.loadingBar = loadingBar;
    this.tvFocus = tvFocus;
    this.tvName = tvName;
    this.tvVacation = tvVacation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A lookup returns null only when no view with that id is under rootView, which ends the search.
   * For example, if loadingBar is absent, the first three views have been found, id holds
   * loadingBar, and tv_focus, tv_name and tv_vacation are never searched.
   */
  @NonNull
  public static StockFocusItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = ViewIds.icon;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ViewIds.iv_focus;
      ImageView ivFocus = ViewBindings.findChildViewById(rootView, id);
      if (ivFocus == null) {
        break missingId;
      }

      id = ViewIds.ll_focus;
      LinearLayout llFocus = ViewBindings.findChildViewById(rootView, id);
      if (llFocus == null) {
        break missingId;
      }

      id = ViewIds.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = ViewIds.tv_focus;
      TextView tvFocus = ViewBindings.findChildViewById(rootView, id);
      if (tvFocus == null) {
        break missingId;
      }

      id = ViewIds.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = ViewIds.tv_vacation;
      TextView tvVacation = ViewBindings.findChildViewById(rootView, id);
      if (tvVacation == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all seven lookups succeed.
      return new StockFocusItemBinding((ConstraintLayout) rootView, avatar, ivFocus, llFocus,
          loadingBar, tvFocus, tvName, tvVacation);
    }
    // id holds the last id tried, which is the missing one; getResourceName gives its readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
