/*
 * Binds a dialog layout of 28 views under a ConstraintLayout root: a close image, 24
 * CustomTextViews, two plain Views and one TextView. inflate inflates the layout resource and
 * hands its root to bind. bind looks up every view by ID in a fixed sequence and calls the private
 * constructor only if all of them are found. The first missing ID ends the search and is reported
 * by resource name in a NullPointerException, so every public field of a returned binding is
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class AccountNetDepositDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the resource ID ivClose rather than closeButton.
   */
  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final CustomTextView tvDepositKey;

  @NonNull
  public final CustomTextView tvDepositValue;

  @NonNull
  public final CustomTextView tvDescription;

  @NonNull
  public final CustomTextView tvNetDepositKey;

  @NonNull
  public final CustomTextView tvNetDepositTime;

  @NonNull
  public final CustomTextView tvNetDepositTitle;

  @NonNull
  public final CustomTextView tvNetDepositTotalValue;

  @NonNull
  public final CustomTextView tvNetDepositValue;

  @NonNull
  public final CustomTextView tvNetStockInKey;

  @NonNull
  public final CustomTextView tvNetStockInValue;

  @NonNull
  public final CustomTextView tvNetTransferInKey;

  @NonNull
  public final CustomTextView tvNetTransferInValue;

  @NonNull
  public final CustomTextView tvStockInKey;

  @NonNull
  public final CustomTextView tvStockInValue;

  @NonNull
  public final CustomTextView tvStockOutKey;

  @NonNull
  public final CustomTextView tvStockOutValue;

  @NonNull
  public final CustomTextView tvTips;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvTransferInKey;

  @NonNull
  public final CustomTextView tvTransferInValue;

  @NonNull
  public final CustomTextView tvTransferOutKey;

  @NonNull
  public final CustomTextView tvTransferOutValue;

  @NonNull
  public final CustomTextView tvWithdrawKey;

  @NonNull
  public final CustomTextView tvWithdrawValue;

  /**
   * Typed as a plain View, so any view class placed under this ID in the layout is accepted
   * without a cast failure.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine2;

  /**
   * Declared as a TextView. bind assigns the view found under vTitleLine to a TextView variable,
   * so the layout must put a TextView or a subclass there, or the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final TextView vTitleLine;

  /**
   * Private and called only from bind, so an instance exists only after all 28 lookups succeed.
   * Most parameters share the CustomTextView type, so swapping two arguments here or in bind still
   * compiles but binds the wrong views to the fields.
   */
  private AccountNetDepositDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull CustomTextView tvDepositKey,
      @NonNull CustomTextView tvDepositValue, @NonNull CustomTextView tvDescription,
      @NonNull CustomTextView tvNetDepositKey, @NonNull CustomTextView tvNetDepositTime,
      @NonNull CustomTextView tvNetDepositTitle, @NonNull CustomTextView tvNetDepositTotalValue,
      @NonNull CustomTextView tvNetDepositValue, @NonNull CustomTextView tvNetStockInKey,
      @NonNull CustomTextView tvNetStockInValue, @NonNull CustomTextView tvNetTransferInKey,
      @NonNull CustomTextView tvNetTransferInValue, @NonNull CustomTextView tvStockInKey,
      @NonNull CustomTextView tvStockInValue, @NonNull CustomTextView tvStockOutKey,
      @NonNull CustomTextView tvStockOutValue, @NonNull CustomTextView tvTips,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvTransferInKey,
      @NonNull CustomTextView tvTransferInValue, @NonNull CustomTextView tvTransferOutKey,
      @NonNull CustomTextView tvTransferOutValue, @NonNull CustomTextView tvWithdrawKey,
      @NonNull CustomTextView tvWithdrawValue, @NonNull View vLine, @NonNull View vLine2,
      @NonNull TextView vTitleLine) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.tvDepositKey = tvDepositKey;
    this.tvDepositValue = tvDepositValue;
    this.tvDescription = tvDescription;
    this.tvNetDepositKey = tvNetDepositKey;
    this.tvNetDepositTime = tvNetDepositTime;
    this.tvNetDepositTitle = tvNetDepositTitle;
    this.tvNetDepositTotalValue = tvNetDepositTotalValue;
    this.tvNetDepositValue = tvNetDepositValue;
    this.tvNetStockInKey = tvNetStockInKey;
    this.tvNetStockInValue = tvNetStockInValue;
    this.tvNetTransferInKey = tvNetTransferInKey;
    this.tvNetTransferInValue = tvNetTransferInValue;
    this.tvStockInKey = tvStockInKey;
    this.tvStockInValue = tvStockInValue;
    this.tvStockOutKey = tvStockOutKey;
    this.tvStockOutValue = tvStockOutValue;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvTransferInKey = tvTransferInKey;
    this.tvTransferInValue = tvTransferInValue;
    this.tvTransferOutKey = tvTransferOutKey;
    this.tvTransferOutValue = tvTransferOutValue;
    this.tvWithdrawKey = tvWithdrawKey;
    this.tvWithdrawValue = tvWithdrawValue;
    this.vLine = vLine;
    this.vLine2 = vLine2;
    this.vTitleLine = vTitleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountNetDepositDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the inflated root is added
    // afterwards, which needs a non-null parent; otherwise it is returned unattached inside the
    // binding.
    int id = R.layout.account_analysis_net_deposit_dialog;
     View root;
     if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(id, parent, false);
    }else {
      // A non-null inflater is routed through XMLParseInstrumentation.inflate with the same
      // arguments LayoutInflater.inflate would take.
      root = XMLParseInstrumentation.inflate(inflater, id, parent, false);
    };
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountNetDepositDialogBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its ID in id before searching. A break leaves id holding the first missing
    // view's ID, and the code after the block turns it into the exception message.
    missingId: {
      // First lookup in the sequence. If the layout lacks several views, including this one,
      // ivClose is the one reported.
      id = R.ViewIds.ivClose;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.ViewIds.tvDepositKey;
      // findChildViewById returns a generic type, so the CustomTextView type is checked only at
      // this assignment. A different view class under this ID throws ClassCastException instead of
      // taking the break.
      CustomTextView tvDepositKey = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvDepositValue;
      CustomTextView tvDepositValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvDescription;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetDepositKey;
      CustomTextView tvNetDepositKey = ViewBindings.findChildViewById(rootView, id);
      if (tvNetDepositKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetDepositTime;
      CustomTextView tvNetDepositTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNetDepositTime == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetDepositTitle;
      CustomTextView tvNetDepositTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNetDepositTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetDepositTotalValue;
      CustomTextView tvNetDepositTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetDepositTotalValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetDepositValue;
      CustomTextView tvNetDepositValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetDepositValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetStockInKey;
      CustomTextView tvNetStockInKey = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStockInKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetStockInValue;
      CustomTextView tvNetStockInValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStockInValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetTransferInKey;
      CustomTextView tvNetTransferInKey = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTransferInKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvNetTransferInValue;
      CustomTextView tvNetTransferInValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTransferInValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockInKey;
      CustomTextView tvStockInKey = ViewBindings.findChildViewById(rootView, id);
      if (tvStockInKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockInValue;
      CustomTextView tvStockInValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStockInValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockOutKey;
      CustomTextView tvStockOutKey = ViewBindings.findChildViewById(rootView, id);
      if (tvStockOutKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockOutValue;
      CustomTextView tvStockOutValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStockOutValue == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of their IDs, from ivClose to vTitleLine, which is
      // why tvTips and tvTitle sit between the stock and transfer IDs. A new lookup must also be
      // added to the constructor call in the matching position.
      id = R.ViewIds.tvTips;
      CustomTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvTransferInKey;
      CustomTextView tvTransferInKey = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferInKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvTransferInValue;
      CustomTextView tvTransferInValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferInValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvTransferOutKey;
      CustomTextView tvTransferOutKey = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferOutKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvTransferOutValue;
      CustomTextView tvTransferOutValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferOutValue == null) {
        break missingId;
      }

      id = R.ViewIds.tvWithdrawKey;
      CustomTextView tvWithdrawKey = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawKey == null) {
        break missingId;
      }

      id = R.ViewIds.tvWithdrawValue;
      CustomTextView tvWithdrawValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawValue == null) {
        break missingId;
      }

      // vLine and vLine2 are assigned to plain View variables, so only their presence is checked,
      // not their class.
      id = R.ViewIds.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.ViewIds.vLine2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // This is the last lookup. When only this view is missing, the 27 views already found are
      // discarded and the exception names vTitleLine.
      id = R.ViewIds.vTitleLine;
      TextView vTitleLine = ViewBindings.findChildViewById(rootView, id);
      if (vTitleLine == null) {
        break missingId;
      }

      // Arguments follow the lookup order above, which is also the constructor's parameter order.
      return new AccountNetDepositDialogBinding((ConstraintLayout) rootView, closeButton,
          tvDepositKey, tvDepositValue, tvDescription, tvNetDepositKey, tvNetDepositTime,
          tvNetDepositTitle, tvNetDepositTotalValue, tvNetDepositValue, tvNetStockInKey,
          tvNetStockInValue, tvNetTransferInKey, tvNetTransferInValue, tvStockInKey, tvStockInValue,
          tvStockOutKey, tvStockOutValue, tvTips, tvTitle, tvTransferInKey, tvTransferInValue,
          tvTransferOutKey, tvTransferOutValue, tvWithdrawKey, tvWithdrawValue, vLine, vLine2,
          vTitleLine);
    }
    // getResourceName turns the numeric ID into its full resource name (package, type and entry),
    // so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
