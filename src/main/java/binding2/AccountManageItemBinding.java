/*
 * Wraps the inflated account-manage row layout, a ConstraintLayout root with two images, a title
 * container and a name text, so callers reach the children through typed fields instead of
 * repeated lookups. inflate builds the view tree from the layout resource, optionally adds it to
 * the parent, and hands it to bind. bind looks up each required child in a fixed order and either
 * builds the binding or fails on the first missing one. Every field is final, so a binding stays
 * tied to the one view tree it was built from.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;
import com.dordevo.trade.account.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class AccountManageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDragHandle;

  @NonNull
  public final ImageView ivVisibility;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvAccountName;

  private AccountManageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDragHandle, @NonNull ImageView ivVisibility,
      @NonNull LinearLayout layoutTitle, @NonNull TextView tvAccountName) {
    this.rootView = rootView;
    this.ivDragHandle = ivDragHandle;
    this.ivVisibility = ivVisibility;
    this.layoutTitle = layoutTitle;
    this.tvAccountName = tvAccountName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false and adds the view afterwards, so the root joins
   * the parent at most once; passing true therefore needs a non-null parent. When the inflater is
   * non-null, the call goes through XMLParseInstrumentation.inflate rather than straight to
   * LayoutInflater.
   */
  @NonNull
  public static AccountManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    var flater = inflater;
    final var idLayout = R.layout.trade_item_account_manage;
    final var view = Objects.nonNull(flater) ? XMLParseInstrumentation.inflate(flater, idLayout, parent, false)
        : inflater.inflate(R.layout.trade_item_account_manage, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * The root must be a ConstraintLayout, because the cast when building the binding throws
   * ClassCastException otherwise.
   */
  @NonNull
  public static AccountManageItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.ivDragHandle;
      ImageView ivDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (ivDragHandle == null) {
        break missingId;
      }

      id = ViewIds.ivVisibility;
      ImageView ivVisibility = ViewBindings.findChildViewById(rootView, id);
      if (ivVisibility == null) {
        break missingId;
      }

      id = ViewIds.layoutTitle;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = ViewIds.tvAccountName;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      return new AccountManageItemBinding((ConstraintLayout) rootView, ivDragHandle, ivVisibility,
          layoutTitle, tvAccountName);
    }
    // id still holds the lookup that failed. For example, if ivDragHandle is found but
    // ivVisibility is not, the message names ivVisibility's resource, and layoutTitle and
    // tvAccountName are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
