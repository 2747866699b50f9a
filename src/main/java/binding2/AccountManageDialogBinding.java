/*
 * Wraps the inflated account-manage dialog layout, whose root is a FrameLayout, and exposes its
 * single RecyclerView as a typed field. inflate builds the view tree and passes it to bind. bind
 * looks the child up by ID and either returns the finished binding or throws naming the ID that
 * was not found.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class AccountManageDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set only by bind after a successful lookup of R.ViewIds.recyclerView under the root, so it is
   * never null on a constructed binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private AccountManageDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountManageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutAppInject = R.layout.trade_dialog_account_manage;
    View rootView;
    if(Objects.nonNull(inflater)) {
      // Inflation always passes false for attaching, so the call returns the layout's own root
      // view rather than the parent; attaching, if asked for, happens separately below.
      rootView = XMLParseInstrumentation.inflate(inflater, layoutAppInject, parent, false);
    } else {
      rootView = inflater.inflate(layoutAppInject, parent, false);
    }
    // When attachToParent is true, parent must be non-null; the inflated root is appended as the
    // parent's last child before binding.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static AccountManageDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the ID that was
    // searched for, so the exception below names exactly that view.
    missingId: {
      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a different root class throws
      // ClassCastException here instead of the missing-view exception.
      return new AccountManageDialogBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
