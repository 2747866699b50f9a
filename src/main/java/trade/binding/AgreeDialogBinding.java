/*
 * Gives typed access to an agreement dialog layout that has a LinearLayout root. Its children are
 * a title, a close button, an agreement WebView, a hint text, a checkbox and cancel/confirm
 * buttons. The static bind method is the only way to build one: it looks up each child by resource
 * ID in a fixed order, then either returns a binding with every field set or throws. There is no
 * inflate method here, so the caller must inflate the layout itself and pass its root view to
 * bind.
 */
package trade.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;

@Instrumented
public final class AgreeDialogBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept as its LinearLayout cast; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout agreeLayout;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Bound from R.id.ckAgree, so the field name and the layout ID differ; renaming either side
   * means updating the lookup in bind to match.
   */
  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final ImageButton closeBtn;

  /**
   * Bound from R.id.titleTV rather than an ID matching the field name.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvAgreeHint;

  /**
   * Bound from R.id.webAgreementContent, another field whose name does not follow its layout ID.
   */
  @NonNull
  public final WebView agreementWebView;

  private AgreeDialogBinding(@NonNull LinearLayout rootView,
                             @NonNull ConstraintLayout agreeLayout, @NonNull TextView btnCancel,
                             @NonNull TextView btnConfirm, @NonNull LinearLayout buttonLayout,
                             @NonNull CheckBox agreeCheckBox, @NonNull ImageButton closeBtn,
                             @NonNull TextView titleText, @NonNull TextView tvAgreeHint,
                             @NonNull WebView agreementWebView) {
    this.rootView = rootView;
    this.agreeLayout = agreeLayout;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.buttonLayout = buttonLayout;
    this.agreeCheckBox = agreeCheckBox;
    this.closeBtn = closeBtn;
    this.titleText = titleText;
    this.tvAgreeHint = tvAgreeHint;
    this.agreementWebView = agreementWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup searches only below rootView, and the first absent ID ends the walk. If both
   * btnCancel and closeBtn were missing, the exception would name only btnCancel, because it is
   * checked first. rootView must itself be a LinearLayout, because the constructor call casts it.
   */
  @NonNull
  public static AgreeDialogBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id holding the missing view's ID.
    int id;
    missingId: {
      id = R.id.agreeLayout;
      ConstraintLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.ckAgree;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.titleTV;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvAgreeHint;
      TextView tvAgreeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeHint == null) {
        break missingId;
      }

      id = R.id.webAgreementContent;
      WebView agreementWebView = ViewBindings.findChildViewById(rootView, id);
      if (agreementWebView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, so every field of the new binding
      // holds a view.
      return new AgreeDialogBinding((LinearLayout) rootView, agreeLayout, btnCancel, btnConfirm,
          buttonLayout, agreeCheckBox, closeBtn, titleText, tvAgreeHint, agreementWebView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the layout ID (for example ckAgree), not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
