/*
 * Binds the account-switch row layout, a ConstraintLayout root with nine required children: two
 * images, two LinearLayout containers and five text views. inflate produces the view tree from the
 * layout resource and passes it to bind. bind resolves the children one id at a time and
 * constructs the binding only when all are present. The fields are final and public, so callers
 * work directly on the child views after binding, and getRoot returns the ConstraintLayout.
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
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class AccountSwitchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final LinearLayout layoutAsset;

  @NonNull
  public final LinearLayout layoutOpenStatus;

  /**
   * This is a CustomTextView here, unlike the plain TextView of the same name in
   * AccountManageItemBinding. Each binding resolves the id inside its own root only.
   */
  @NonNull
  public final CustomTextView tvAccountName;

  @NonNull
  public final TextView tvAssetLabel;

  @NonNull
  public final TextView tvAssetValue;

  @NonNull
  public final TextView tvMaintenanceStatus;

  /**
   * Holds an ImageView despite the text-style name. bind assigns the lookup to this type, so the
   * layout must declare this id as an ImageView or subclass, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView tvOpenStatusLabel;

  @NonNull
  public final TextView tvOpenStatusValue;

  private AccountSwitchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSelected, @NonNull LinearLayout layoutAsset,
      @NonNull LinearLayout layoutOpenStatus, @NonNull CustomTextView tvAccountName,
      @NonNull TextView tvAssetLabel, @NonNull TextView tvAssetValue,
      @NonNull TextView tvMaintenanceStatus, @NonNull ImageView tvOpenStatusLabel,
      @NonNull TextView tvOpenStatusValue) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.layoutAsset = layoutAsset;
    this.layoutOpenStatus = layoutOpenStatus;
    this.tvAccountName = tvAccountName;
    this.tvAssetLabel = tvAssetLabel;
    this.tvAssetValue = tvAssetValue;
    this.tvMaintenanceStatus = tvMaintenanceStatus;
    this.tvOpenStatusLabel = tvOpenStatusLabel;
    this.tvOpenStatusValue = tvOpenStatusValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates detached and attaches through parent.addView, so attachToParent true requires
   * a non-null parent. A non-null inflater is routed through XMLParseInstrumentation.inflate.
   */
  @NonNull
  public static AccountSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    var flater = inflater;
    final var idLayout = R.layout.trade_item_account_switch;
    final var view = Objects.nonNull(flater) ? XMLParseInstrumentation.inflate(flater, idLayout, parent, false)
        : inflater.inflate(R.layout.trade_item_account_switch, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Lookups run in declaration order and stop at the first missing view. For example, a layout
   * lacking both layoutAsset and tvAssetValue reports only layoutAsset, the second of the nine
   * ids. The root itself is cast to ConstraintLayout when the binding is built.
   */
  @NonNull
  public static AccountSwitchItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = ViewIds.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = ViewIds.layoutAsset;
      LinearLayout layoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsset == null) {
        break missingId;
      }

      id = ViewIds.layoutOpenStatus;
      LinearLayout layoutOpenStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenStatus == null) {
        break missingId;
      }

      id = ViewIds.tvAccountName;
      CustomTextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = ViewIds.tvAssetLabel;
      TextView tvAssetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetLabel == null) {
        break missingId;
      }

      id = ViewIds.tvAssetValue;
      TextView tvAssetValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetValue == null) {
        break missingId;
      }

      id = ViewIds.tvMaintenanceStatus;
      TextView tvMaintenanceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceStatus == null) {
        break missingId;
      }

      id = ViewIds.tvOpenStatusLabel;
      ImageView tvOpenStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenStatusLabel == null) {
        break missingId;
      }

      id = ViewIds.tvOpenStatusValue;
      TextView tvOpenStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenStatusValue == null) {
        break missingId;
      }

      return new AccountSwitchItemBinding((ConstraintLayout) rootView, ivSelected, layoutAsset,
          layoutOpenStatus, tvAccountName, tvAssetLabel, tvAssetValue, tvMaintenanceStatus,
          tvOpenStatusLabel, tvOpenStatusValue);
    }
    // The resource entry name turns the numeric id into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
