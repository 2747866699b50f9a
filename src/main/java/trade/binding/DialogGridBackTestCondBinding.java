/*
 * Holds typed references to the views of one dialog layout so callers can reach them without
 * repeated lookups. Both inflate overloads inflate the layout, optionally attach it to a parent,
 * and hand the root to bind. bind looks up each required child by id and throws on the first one
 * that is absent. Only after every lookup succeeds does it call the private constructor, so an
 * instance exists only with all of its references set. getRoot gives the ConstraintLayout root to
 * whatever hosts the dialog.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class DialogGridBackTestCondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCreateCond;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTestPriceSection;

  @NonNull
  public final TextView tvTestStandardPrice;

  @NonNull
  public final TextView tvTestTriggerRule;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private DialogGridBackTestCondBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull ImageView ivTop, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView textView3, @NonNull TextView textView38, @NonNull TextView textView40,
      @NonNull TextView textView42, @NonNull TextView textView44, @NonNull TextView tvCancel,
      @NonNull TextView tvCreateCond, @NonNull TextView tvStockName,
      @NonNull TextView tvTestPriceSection, @NonNull TextView tvTestStandardPrice,
      @NonNull TextView tvTestTriggerRule) {
    this.root = root;
    this.barrier = barrier;
    this.ivTop = ivTop;
    this.rootContainer = rootContainer;
    this.textView3 = textView3;
    this.textView38 = textView38;
    this.textView40 = textView40;
    this.textView42 = textView42;
    this.textView44 = textView44;
    this.tvCancel = tvCancel;
    this.tvCreateCond = tvCreateCond;
    this.tvStockName = tvStockName;
    this.tvTestPriceSection = tvTestPriceSection;
    this.tvTestStandardPrice = tvTestStandardPrice;
    this.tvTestTriggerRule = tvTestTriggerRule;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogGridBackTestCondBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is detached. Its layout_ attributes
    // from the XML get no parent LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGridBackTestCondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. That way it
    // returns the layout root rather than the parent, which is what bind needs. A non-null
    // inflater goes through XMLParseInstrumentation.inflate.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.dialog_grid_back_test_cond, parent, false) : inflater.inflate(R.layout.dialog_grid_back_test_cond, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGridBackTestCondBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, for the message below.
    int id;
    // Each lookup that returns null breaks out of this block to the throw. Reaching the end of the
    // block means every view was found.
    missingId: {
      id = R.ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.ViewIds.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // A root of any other type fails here with ClassCastException rather than with the
      // missing-view message.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.ViewIds.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.ViewIds.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.ViewIds.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.ViewIds.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.ViewIds.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_create_cond;
      TextView tvCreateCond = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateCond == null) {
        break missingId;
      }

      id = R.ViewIds.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_test_price_section;
      TextView tvTestPriceSection = ViewBindings.findChildViewById(rootView, id);
      if (tvTestPriceSection == null) {
        break missingId;
      }

      id = R.ViewIds.tv_test_standard_price;
      TextView tvTestStandardPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTestStandardPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_test_trigger_rule;
      TextView tvTestTriggerRule = ViewBindings.findChildViewById(rootView, id);
      if (tvTestTriggerRule == null) {
        break missingId;
      }

      // rootView is passed twice, as root and as rootContainer, so both fields point to one
      // object.
      return new DialogGridBackTestCondBinding((ConstraintLayout) rootView, barrier, ivTop,
          rootContainer, textView3, textView38, textView40, textView42, textView44, tvCancel,
          tvCreateCond, tvStockName, tvTestPriceSection, tvTestStandardPrice, tvTestTriggerRule);
    }
    // Example: if barrier through textView38 are found but textView40 is absent, id still holds
    // R.ViewIds.textView40. The message then carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
