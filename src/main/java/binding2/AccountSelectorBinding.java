/*
 * Binds a ConstraintLayout root and five of its children, so callers get typed fields for the
 * account selector row, its arrow, settings and lock icons, and the account name text. No inflate
 * method is offered, so the caller must pass an already-built view to bind. bind finds each child
 * by id in a fixed order and throws, naming the first missing id, before any object is built.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.account.R;

@Instrumented
public final class AccountSelectorBinding implements ViewBinding {
  /**
   * The root is held privately and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountSelector;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivTradeLock;

  @NonNull
  public final TextView tvAccountName;

  /**
   * Private, so instances only come from bind after all five views were found.
   */
  private AccountSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountSelector, @NonNull ImageView ivArrow,
      @NonNull ImageView ivSettings, @NonNull ImageView ivTradeLock,
      @NonNull TextView tvAccountName) {
    this.rootView = rootView;
    this.accountSelector = accountSelector;
    this.ivArrow = ivArrow;
    this.ivSettings = ivSettings;
    this.ivTradeLock = ivTradeLock;
    this.tvAccountName = tvAccountName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSelectorBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still holds the id whose lookup
    // returned null.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several are missing. Only the first
      // absent one in this sequence is named.
      id = R.ViewIds.accountSelector;
      LinearLayout accountSelector = ViewBindings.findChildViewById(rootView, id);
      if (accountSelector == null) {
        break missingId;
      }

      id = R.ViewIds.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivSettings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.ViewIds.ivTradeLock;
      ImageView ivTradeLock = ViewBindings.findChildViewById(rootView, id);
      if (ivTradeLock == null) {
        break missingId;
      }

      id = R.ViewIds.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have passed.
      return new AccountSelectorBinding((ConstraintLayout) rootView, accountSelector, ivArrow,
          ivSettings, ivTradeLock, tvAccountName);
    }
    // Builds the error text from the resource name of the failing id, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
