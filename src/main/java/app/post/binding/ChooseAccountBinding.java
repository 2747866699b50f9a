/*
 * Holds typed references to the views of an account-choice layout whose root is a
 * ConstraintLayout. For each of the Cn, Hk and Us rows it keeps an arrow, an icon, a Layer, a
 * divider line, an account label and a status label, plus one extra divider. An instance can only
 * be built through bind, which looks up every child of an already inflated root and throws with
 * the resource name of the first id it cannot find. Otherwise bind passes all twenty views to the
 * private constructor, and callers read the public final fields and getRoot.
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
import com.dordevo.post.R.IdRes2;

/**
 * There is no inflate method here, so the layout must be inflated elsewhere and handed to bind.
 */
@Instrumented
public final class ChooseAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView arrowCn;

  @NonNull
  public final ImageView arrowHk;

  @NonNull
  public final ImageView arrowUs;

  @NonNull
  public final ImageView cnAccountIcon;

  @NonNull
  public final ImageView hkAccountIcon;

  @NonNull
  public final ImageView usAccountIcon;

  /**
   * layerCn, layerHk and layerUs are ConstraintLayout Layer helpers, which can rotate, scale or
   * translate the views they reference as one unit.
   */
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
  public final TextView tvCnAccount;

  @NonNull
  public final TextView tvCnStatus;

  @NonNull
  public final TextView tvHkAccount;

  @NonNull
  public final TextView tvHkStatus;

  @NonNull
  public final TextView tvUsStatus;

  @NonNull
  public final TextView tvUsAccount;

  /**
   * Stores the views exactly as bind found them. Most neighbouring parameters share a type, so
   * swapping two arguments in the bind call would still compile and would silently cross-wire
   * fields.
   */
  private ChooseAccountBinding(@NonNull ConstraintLayout root, @NonNull ImageView arrowCn,
      @NonNull ImageView arrowHk, @NonNull ImageView arrowUs, @NonNull ImageView cnAccountIcon,
      @NonNull ImageView hkAccountIcon, @NonNull ImageView usAccountIcon, @NonNull Layer layerCn,
      @NonNull Layer layerHk, @NonNull Layer layerUs, @NonNull View lineChooseAccount,
      @NonNull View lineCnAccount, @NonNull View lineHkAccount, @NonNull View lineUsAccount,
      @NonNull TextView tvCnAccount, @NonNull TextView tvCnStatus, @NonNull TextView tvHkAccount,
      @NonNull TextView tvHkStatus, @NonNull TextView tvUsStatus, @NonNull TextView tvUsAccount) {
    this.root = root;
    this.arrowCn = arrowCn;
    this.arrowHk = arrowHk;
    this.arrowUs = arrowUs;
    this.cnAccountIcon = cnAccountIcon;
    this.hkAccountIcon = hkAccountIcon;
    this.usAccountIcon = usAccountIcon;
    this.layerCn = layerCn;
    this.layerHk = layerHk;
    this.layerUs = layerUs;
    this.lineChooseAccount = lineChooseAccount;
    this.lineCnAccount = lineCnAccount;
    this.lineHkAccount = lineHkAccount;
    this.lineUsAccount = lineUsAccount;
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
    return root;
  }

  /**
   * Expects a view that is already inflated. Each lookup searches below rootView, and a null for
   * any of the twenty ids ends the method with an exception rather than a partial binding.
   */
  @NonNull
  public static ChooseAccountBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of the labeled block while id still holds the id just tried,
    // so the code after the block can name it. The return inside the block is reached only when
    // all twenty lookups succeed.
    missingId: {
      id = IdRes2.ivArrowCn;
      ImageView arrowCn = ViewBindings.findChildViewById(rootView, id);
      if (arrowCn == null) {
        break missingId;
      }

      id = IdRes2.ivArrowHk;
      ImageView arrowHk = ViewBindings.findChildViewById(rootView, id);
      if (arrowHk == null) {
        break missingId;
      }

      // The resource constants ivArrowUS and tvUSStatus differ in case from their field names, so
      // match fields to the layout by the IdRes2 constant.
      id = IdRes2.ivArrowUS;
      ImageView arrowUs = ViewBindings.findChildViewById(rootView, id);
      if (arrowUs == null) {
        break missingId;
      }

      id = IdRes2.ivCnAccount;
      ImageView cnAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (cnAccountIcon == null) {
        break missingId;
      }

      id = IdRes2.ivHkAccount;
      ImageView hkAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (hkAccountIcon == null) {
        break missingId;
      }

      id = IdRes2.ivUsAccount;
      ImageView usAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (usAccountIcon == null) {
        break missingId;
      }

      id = IdRes2.layerCn;
      Layer layerCn = ViewBindings.findChildViewById(rootView, id);
      if (layerCn == null) {
        break missingId;
      }

      id = IdRes2.layerHk;
      Layer layerHk = ViewBindings.findChildViewById(rootView, id);
      if (layerHk == null) {
        break missingId;
      }

      id = IdRes2.layerUs;
      Layer layerUs = ViewBindings.findChildViewById(rootView, id);
      if (layerUs == null) {
        break missingId;
      }

      id = IdRes2.lineChooseAccount;
      View lineChooseAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineChooseAccount == null) {
        break missingId;
      }

      id = IdRes2.lineCnAccount;
      View lineCnAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineCnAccount == null) {
        break missingId;
      }

      id = IdRes2.lineHkAccount;
      View lineHkAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineHkAccount == null) {
        break missingId;
      }

      id = IdRes2.lineUsAccount;
      View lineUsAccount = ViewBindings.findChildViewById(rootView, id);
      if (lineUsAccount == null) {
        break missingId;
      }

      id = IdRes2.tvCnAccount;
      TextView tvCnAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCnAccount == null) {
        break missingId;
      }

      id = IdRes2.tvCnStatus;
      TextView tvCnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCnStatus == null) {
        break missingId;
      }

      id = IdRes2.tvHkAccount;
      TextView tvHkAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHkAccount == null) {
        break missingId;
      }

      id = IdRes2.tvHkStatus;
      TextView tvHkStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHkStatus == null) {
        break missingId;
      }

      id = IdRes2.tvUSStatus;
      TextView tvUsStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUsStatus == null) {
        break missingId;
      }

      id = IdRes2.tvUsAccount;
      TextView tvUsAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvUsAccount == null) {
        break missingId;
      }

      // The cast assumes the passed view itself is a ConstraintLayout; any other root type ends in
      // ClassCastException instead of the missing-view error.
      return new ChooseAccountBinding((ConstraintLayout) rootView, arrowCn, arrowHk, arrowUs,
          cnAccountIcon, hkAccountIcon, usAccountIcon, layerCn, layerHk, layerUs,
          lineChooseAccount, lineCnAccount, lineHkAccount, lineUsAccount, tvCnAccount, tvCnStatus,
          tvHkAccount, tvHkStatus, tvUsStatus, tvUsAccount);
    }
    // For example, if every view up to tvHkAccount is found but tvHkStatus is not, id still equals
    // IdRes2.tvHkStatus here. getResourceName then turns it into the full package:type/entry name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
