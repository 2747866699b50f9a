/*
 * Holds typed references into the account-switch dialog layout, whose root is a ConstraintLayout
 * containing one RecyclerView. inflate creates the view tree detached, optionally adds it to the
 * given parent, then delegates to bind. bind resolves the RecyclerView by ID and builds the
 * binding, or throws a NullPointerException carrying that ID's resource name.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class AccountSwitchDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Assigned only after bind confirms the view exists under the root, so callers can use it
   * without a null check.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private AccountSwitchDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSwitchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutAppInject = R.layout.trade_dialog_account_switch;
    View rootView;
    if(Objects.nonNull(inflater)) {
      // Passing false keeps the returned view equal to the layout root, which bind needs, since it
      // casts that view to the root type.
      rootView = XMLParseInstrumentation.inflate(inflater, layoutAppInject, parent, false);
    } else {
      rootView = inflater.inflate(layoutAppInject, parent, false);
    }
    // Attaching is done by hand after inflation; a true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static AccountSwitchDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after the break, getResourceName reports the view that
    // was missing rather than a stale value.
    missingId: {
      id = R.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only the root is cast to ConstraintLayout; if the layout's root changes type this cast
      // fails.
      return new AccountSwitchDialogBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
