/*
 * Binds the IPO subscription fee detail layout: a ConstraintLayout with fee text views, their
 * numbered labels, a total and a divider. Both inflate overloads build
 * R.layout.ts_layout_ipo_total_subcribe_fee_detail and pass the new root to bind. bind resolves
 * each child id and returns a binding with every field filled, or throws an exception naming the
 * first missing id. The Group fields are ConstraintLayout helpers, so a visibility set on one of
 * them applies to all the views it references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Construction goes only through bind, which both inflate overloads call.
 */
@Instrumented
public final class IpoSubscribeFeeDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View dividerLine;

  /**
   * The four groups are looked up like plain views. A layout missing any one of them makes bind
   * throw, even when the text views it would cover are present.
   */
  @NonNull
  public final Group groupGetCommission;

  @NonNull
  public final Group groupInterestFee;

  @NonNull
  public final Group groupOtherFee;

  @NonNull
  public final Group groupSubscribeFee;

  /**
   * textView1 to textView6 are distinguished only by their ids, and bind requires all six.
   */
  @NonNull
  public final CustomTextView textView1;

  @NonNull
  public final CustomTextView textView2;

  @NonNull
  public final CustomTextView textView3;

  @NonNull
  public final CustomTextView textView4;

  @NonNull
  public final CustomTextView textView5;

  @NonNull
  public final CustomTextView textView6;

  /**
   * tvGetCommission, tvInterestFee, tvOtherFee and tvSubscribeFee match the groups above by name,
   * but nothing in this class links a text view to its group. Any such pairing is up to callers.
   */
  @NonNull
  public final CustomTextView tvGetCommission;

  @NonNull
  public final CustomTextView tvInterestFee;

  @NonNull
  public final CustomTextView tvOtherFee;

  @NonNull
  public final CustomTextView tvSubscribeFee;

  @NonNull
  public final CustomTextView tvTotalFee;

  private IpoSubscribeFeeDetailBinding(@NonNull ConstraintLayout root, @NonNull View dividerLine,
      @NonNull Group groupGetCommission, @NonNull Group groupInterestFee,
      @NonNull Group groupOtherFee, @NonNull Group groupSubscribeFee,
      @NonNull CustomTextView textView1, @NonNull CustomTextView textView2,
      @NonNull CustomTextView textView3, @NonNull CustomTextView textView4,
      @NonNull CustomTextView textView5, @NonNull CustomTextView textView6,
      @NonNull CustomTextView tvGetCommission, @NonNull CustomTextView tvInterestFee,
      @NonNull CustomTextView tvOtherFee, @NonNull CustomTextView tvSubscribeFee,
      @NonNull CustomTextView tvTotalFee) {
    this.root = root;
    this.dividerLine = dividerLine;
    this.groupGetCommission = groupGetCommission;
    this.groupInterestFee = groupInterestFee;
    this.groupOtherFee = groupOtherFee;
    this.groupSubscribeFee = groupSubscribeFee;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.tvGetCommission = tvGetCommission;
    this.tvInterestFee = tvInterestFee;
    this.tvOtherFee = tvOtherFee;
    this.tvSubscribeFee = tvSubscribeFee;
    this.tvTotalFee = tvTotalFee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Detached inflation with no parent: the root gets no layout params from a parent and is not
   * added anywhere, so the caller must attach it itself.
   */
  @NonNull
  public static IpoSubscribeFeeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return IpoSubscribeFeeDetailBinding.inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the view passed to bind is the layout root and not the
   * parent. With attachToParent true, the view is added to parent afterwards. That needs a
   * non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static IpoSubscribeFeeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.ts_layout_ipo_total_subcribe_fee_detail;
    View view;
    if (!Objects.nonNull(inflater)) {
      view = inflater.inflate(layoutId, parent, false);
    } else {
      view = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }

    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Lookups run in field order, from dividerLine to tvTotalFee. If both groupOtherFee and
   * tvTotalFee are absent, the exception names groupOtherFee. The cast of the root to
   * ConstraintLayout comes only after every lookup passes.
   */
  @NonNull
  public static IpoSubscribeFeeDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.groupGetCommission;
      Group groupGetCommission = ViewBindings.findChildViewById(rootView, id);
      if (groupGetCommission == null) {
        break missingId;
      }

      id = R.id.groupInterestFee;
      Group groupInterestFee = ViewBindings.findChildViewById(rootView, id);
      if (groupInterestFee == null) {
        break missingId;
      }

      id = R.id.groupOtherFee;
      Group groupOtherFee = ViewBindings.findChildViewById(rootView, id);
      if (groupOtherFee == null) {
        break missingId;
      }

      id = R.id.groupSubscribeFee;
      Group groupSubscribeFee = ViewBindings.findChildViewById(rootView, id);
      if (groupSubscribeFee == null) {
        break missingId;
      }

      id = R.id.textView1;
      CustomTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      CustomTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      CustomTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      CustomTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      CustomTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      CustomTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.tvGetCommission;
      CustomTextView tvGetCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCommission == null) {
        break missingId;
      }

      id = R.id.tvInterestFee;
      CustomTextView tvInterestFee = ViewBindings.findChildViewById(rootView, id);
      if (tvInterestFee == null) {
        break missingId;
      }

      id = R.id.tvOtherFee;
      CustomTextView tvOtherFee = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherFee == null) {
        break missingId;
      }

      id = R.id.tvSubscribeFee;
      CustomTextView tvSubscribeFee = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeFee == null) {
        break missingId;
      }

      id = R.id.tvTotalFee;
      CustomTextView tvTotalFee = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFee == null) {
        break missingId;
      }

      return new IpoSubscribeFeeDetailBinding((ConstraintLayout) rootView, dividerLine,
          groupGetCommission, groupInterestFee, groupOtherFee, groupSubscribeFee, textView1,
          textView2, textView3, textView4, textView5, textView6, tvGetCommission, tvInterestFee,
          tvOtherFee, tvSubscribeFee, tvTotalFee);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the message, and
    // throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
