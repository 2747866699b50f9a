/*
 * Wraps an already inflated view tree with a ConstraintLayout root and exposes 22 of its
 * descendants as public final fields. Most of them form three parallel groups (Cn, Hk, Us), each
 * with an arrow icon, an account icon, a Layer, a divider line and two text views. The rest are a
 * close icon, a header line, a LoadingStatusView and an inner ConstraintLayout. There is no
 * inflate method, so callers inflate the layout themselves and hand its root to the static bind,
 * the only path to the private constructor. bind resolves every ID before constructing, so a
 * returned instance never holds a null field.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R.ViewIds;
import com.draledor.controls.LoadingStatusView;

@Instrumented
public final class AccountSelectBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; bind casts the incoming View to this type, so a
   * root of any other class fails with ClassCastException, and only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrowCn;

  @NonNull
  public final ImageView ivArrowHk;

  /**
   * Resolved in bind from ViewIds.ivArrowUS, whose capitalisation differs from this field's name;
   * renaming either side means updating that lookup to keep the pair matched.
   */
  @NonNull
  public final ImageView ivArrowUs;

  @NonNull
  public final ImageView ivCloseAccount;

  @NonNull
  public final ImageView ivCnAccount;

  @NonNull
  public final ImageView ivHkAccount;

  @NonNull
  public final ImageView ivUsAccount;

  @NonNull
  public final Layer layerCn;

  @NonNull
  public final Layer layerHk;

  @NonNull
  public final Layer layerUs;

  @NonNull
  public final View lineChooseAccount;

  @NonNull
  public final View lineCnAccount;

  @NonNull
  public final View lineHkAccount;

  @NonNull
  public final View lineUsAccount;

  @NonNull
  public final LoadingStatusView loadingView;

  /**
   * A nested ConstraintLayout found by ID, distinct from rootView, which is the view passed to
   * bind itself.
   */
  @NonNull
  public final ConstraintLayout rootContent;

  @NonNull
  public final TextView tvCnAccount;

  @NonNull
  public final TextView tvCnStatus;

  @NonNull
  public final TextView tvHkAccount;

  @NonNull
  public final TextView tvHkStatus;

  /**
   * Filled from ViewIds.tvUSStatus and declared before tvUsAccount, the reverse of the Cn and Hk
   * groups; the constructor follows this same order, so the positional call in bind must keep it
   * too.
   */
  @NonNull
  public final TextView tvUsStatus;

  @NonNull
  public final TextView tvUsAccount;

  /**
   * Private, so instances come only from bind, which passes views in exactly this parameter order;
   * with seven ImageViews and six TextViews sharing types, two swapped arguments would still
   * compile and silently cross-wire fields.
   */
  private AccountSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrowCn,
      @NonNull ImageView ivArrowHk, @NonNull ImageView ivArrowUs, @NonNull ImageView ivCloseAccount,
      @NonNull ImageView ivCnAccount, @NonNull ImageView ivHkAccount,
      @NonNull ImageView ivUsAccount, @NonNull Layer layerCn, @NonNull Layer layerHk,
      @NonNull Layer layerUs, @NonNull View lineChooseAccount, @NonNull View lineCnAccount,
      @NonNull View lineHkAccount, @NonNull View lineUsAccount,
      @NonNull LoadingStatusView loadingView, @NonNull ConstraintLayout rootContent,
      @NonNull TextView tvCnAccount, @NonNull TextView tvCnStatus, @NonNull TextView tvHkAccount,
      @NonNull TextView tvHkStatus, @NonNull TextView tvUsStatus, @NonNull TextView tvUsAccount) {
    this.rootView = rootView;
    this.ivArrowCn = ivArrowCn;
    this.ivArrowHk = ivArrowHk;
    this.ivArrowUs = ivArrowUs;
    this.ivCloseAccount = ivCloseAccount;
    this.ivCnAccount = ivCnAccount;
    this.ivHkAccount = ivHkAccount;
    this.ivUsAccount = ivUsAccount;
    this.layerCn = layerCn;
    this.layerHk = layerHk;
    this.layerUs = layerUs;
    this.lineChooseAccount = lineChooseAccount;
    this.lineCnAccount = lineCnAccount;
    this.lineHkAccount = lineHkAccount;
    this.lineUsAccount = lineUsAccount;
    this.loadingView = loadingView;
    this.rootContent = rootContent;
    this.tvCnAccount = tvCnAccount;
    this.tvCnStatus = tvCnStatus;
    this.tvHkAccount = tvHkAccount;
    this.tvHkStatus = tvHkStatus;
    this.tvUsStatus = tvUsStatus;
    this.tvUsAccount = tvUsAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view originally passed to bind, not rootContent.
    return rootView;
  }

  @NonNull
  public static AccountSelectBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; each step writes it before searching, so after a
    // break it still names the view that came back null.
    int id;
    // Labelled block used as an early exit: any break jumps past the return to the shared error
    // path below, so one handler serves all 22 lookups.
    missingId: {
      // Lookups run in field order and stop at the first miss; if both layerHk and tvUsAccount
      // were absent, only layerHk would be reported.
      id = ViewIds.ivArrowCn;
      ImageView ivArrowCn = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowCn == null) {
        break missingId;
      }

      id = ViewIds.ivArrowHk;
      ImageView ivArrowHk = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowHk == null) {
        break missingId;
      }

      id = ViewIds.ivArrowUS;
      ImageView ivArrowUs = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUs == null) {
        break missingId;
      }

      id = ViewIds.ivCloseAccount;
      ImageView ivCloseAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAccount == null) {
        break missingId;
      }

      id = ViewIds.ivCnAccount;
      ImageView ivCnAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCnAccount == null) {
        break missingId;
      }

      id = ViewIds.ivHkAccount;
      ImageView ivHkAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivHkAccount == null) {
        break missingId;
      }

      id = ViewIds.ivUsAccount;
      ImageView ivUsAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivUsAccount == null) {
        break missingId;
      }

      id = ViewIds.layerCn;
      Layer layerCn = ViewBindings.findChildViewById(rootView, id);
      if (layerCn == null) {
        break missingId;
      }

      id = ViewIds.layerHk;
      Layer layerHk = ViewBindings.findChildViewById(rootView, id);
      if (layerHk == null) {
        break missingId;
      }

      id = ViewIds.layerUs;
      Layer layerUs = ViewBindings.findChildViewById(rootView, id);
      if (layerUs == null) {
        break missingId;
      }

      id = ViewIds.lineChooseAccount;
      View lineChooseAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineChooseAccount == null) {
        break missingId;
      }

      id = ViewIds.lineCnAccount;
      View lineCnAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineCnAccount == null) {
        break missingId;
      }

      id = ViewIds.lineHkAccount;
      View lineHkAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineHkAccount == null) {
        break missingId;
      }

      id = ViewIds.lineUsAccount;
      View lineUsAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineUsAccount == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.rootContent;
      ConstraintLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = ViewIds.tvCnAccount;
      TextView tvCnAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCnAccount == null) {
        break missingId;
      }

      id = ViewIds.tvCnStatus;
      TextView tvCnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCnStatus == null) {
        break missingId;
      }

      id = ViewIds.tvHkAccount;
      TextView tvHkAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHkAccount == null) {
        break missingId;
      }

      id = ViewIds.tvHkStatus;
      TextView tvHkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHkStatus == null) {
        break missingId;
      }

      id = ViewIds.tvUSStatus;
      TextView tvUsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUsStatus == null) {
        break missingId;
      }

      id = ViewIds.tvUsAccount;
      TextView tvUsAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvUsAccount == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a missing child is reported before
      // a wrong root type.
      return new AccountSelectBinding((ConstraintLayout) rootView, ivArrowCn, ivArrowHk, ivArrowUs,
          ivCloseAccount, ivCnAccount, ivHkAccount, ivUsAccount, layerCn, layerHk, layerUs,
          lineChooseAccount, lineCnAccount, lineHkAccount, lineUsAccount, loadingView, rootContent,
          tvCnAccount, tvCnStatus, tvHkAccount, tvHkStatus, tvUsStatus, tvUsAccount);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers can never receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
