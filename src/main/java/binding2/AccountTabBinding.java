/*
 * Gives typed access to three child views of a layout whose root is a ConstraintLayout. The
 * constructor is private, so an instance comes only from bind, which resolves each child by id and
 * wraps them with the root. A successful bind leaves every field non-null; otherwise it throws
 * before any object is built.
 */
package binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.core.uikit.tab.HsTabLayout;
import com.dordevo.trade.account.R;

@Instrumented
public final class AccountTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivTradeLock;

  @NonNull
  public final HsTabLayout tabLayout;

  private AccountTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSettings,
      @NonNull ImageView ivTradeLock, @NonNull HsTabLayout tabLayout) {
    this.rootView = rootView;
    this.ivSettings = ivSettings;
    this.ivTradeLock = ivTradeLock;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountTabBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw below while id still holds the id that
    // was not found. For example, if ivSettings is found but ivTradeLock is not, the message names
    // ivTradeLock's resource.
    missingId: {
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

      id = R.ViewIds.tabLayout;
      HsTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The view passed in must itself be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new AccountTabBinding((ConstraintLayout) rootView, ivSettings, ivTradeLock, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
