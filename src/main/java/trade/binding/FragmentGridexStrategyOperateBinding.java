/*
 * Binds a fragment layout with three numbered rows of text, icon and button, plus guidelines and
 * dotted-line views, to final typed fields. inflate inflates the layout without attaching, adds
 * the root to the parent only when asked, and passes it to bind. bind resolves every child by id
 * before any instance is made. A missing view aborts with a NullPointerException naming that id,
 * so callers never receive a partly filled binding. Only the three-argument inflate is offered, so
 * callers must pass a parent (possibly null) and an attach flag.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class FragmentGridexStrategyOperateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnBackTestStock;

  @NonNull
  public final Button btnChooseStock;

  @NonNull
  public final Button btnQuickStudy;

  @NonNull
  public final Guideline guideLeft;

  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final ImageView ivBackTestStock;

  @NonNull
  public final ImageView ivChooseStock;

  @NonNull
  public final ImageView ivSetCondition;

  @NonNull
  public final TextView tvBackTestStock;

  @NonNull
  public final TextView tvBackTestStockSub;

  @NonNull
  public final TextView tvChooseStock;

  @NonNull
  public final TextView tvChooseStockSub;

  @NonNull
  public final TextView tvNumber1;

  @NonNull
  public final TextView tvNumber2;

  @NonNull
  public final TextView tvNumber3;

  @NonNull
  public final TextView tvSetCondition;

  @NonNull
  public final TextView tvSetConditionSub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDottedLine1;

  @NonNull
  public final View viewDottedLine2;

  private FragmentGridexStrategyOperateBinding(@NonNull ConstraintLayout root,
      @NonNull Button btnBackTestStock, @NonNull Button btnChooseStock,
      @NonNull Button btnQuickStudy, @NonNull Guideline guideLeft, @NonNull Guideline guideRight,
      @NonNull ImageView ivBackTestStock, @NonNull ImageView ivChooseStock,
      @NonNull ImageView ivSetCondition, @NonNull TextView tvBackTestStock,
      @NonNull TextView tvBackTestStockSub, @NonNull TextView tvChooseStock,
      @NonNull TextView tvChooseStockSub, @NonNull TextView tvNumber1, @NonNull TextView tvNumber2,
      @NonNull TextView tvNumber3, @NonNull TextView tvSetCondition,
      @NonNull TextView tvSetConditionSub, @NonNull TextView tvTitle,
      @NonNull View viewDottedLine1, @NonNull View viewDottedLine2) {
    this.root = root;
    this.btnBackTestStock = btnBackTestStock;
    this.btnChooseStock = btnChooseStock;
    this.btnQuickStudy = btnQuickStudy;
    this.guideLeft = guideLeft;
    this.guideRight = guideRight;
    this.ivBackTestStock = ivBackTestStock;
    this.ivChooseStock = ivChooseStock;
    this.ivSetCondition = ivSetCondition;
    this.tvBackTestStock = tvBackTestStock;
    this.tvBackTestStockSub = tvBackTestStockSub;
    this.tvChooseStock = tvChooseStock;
    this.tvChooseStockSub = tvChooseStockSub;
    this.tvNumber1 = tvNumber1;
    this.tvNumber2 = tvNumber2;
    this.tvNumber3 = tvNumber3;
    this.tvSetCondition = tvSetCondition;
    this.tvSetConditionSub = tvSetConditionSub;
    this.tvTitle = tvTitle;
    this.viewDottedLine1 = viewDottedLine1;
    this.viewDottedLine2 = viewDottedLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGridexStrategyOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. If it were true, the inflater would
    // return the parent instead of the layout root, and bind would look for these ids in the wrong
    // view. A non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, R.layout.fragment_gridex_strategy_operate, parent, false) : inflater.inflate(R.layout.fragment_gridex_strategy_operate, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true. The root is added after inflation,
      // so it has been inflated with the parent's LayoutParams.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridexStrategyOperateBinding bind(@NonNull View rootView) {
    // Each lookup updates id before searching, so at any break it names the view that was not
    // found.
    int id;
    // A break jumps past the return to the throw at the end. Falling off the block's end cannot
    // happen, because the block closes with the return.
    missingId: {
      // Lookups run in the alphabetical order of their ids. When several views are missing, only
      // the first in this order is reported: if tv_number2 and tv_title are both absent, the error
      // names tv_number2.
      id = R.ViewIds.btn_back_test_stock;
      Button btnBackTestStock = ViewBindings.findChildViewById(rootView, id);
      if (btnBackTestStock == null) {
        break missingId;
      }

      id = R.ViewIds.btn_choose_stock;
      Button btnChooseStock = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseStock == null) {
        break missingId;
      }

      id = R.ViewIds.btn_quick_study;
      Button btnQuickStudy = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickStudy == null) {
        break missingId;
      }

      id = R.ViewIds.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.ViewIds.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.ViewIds.iv_back_test_stock;
      ImageView ivBackTestStock = ViewBindings.findChildViewById(rootView, id);
      if (ivBackTestStock == null) {
        break missingId;
      }

      id = R.ViewIds.iv_choose_stock;
      ImageView ivChooseStock = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseStock == null) {
        break missingId;
      }

      id = R.ViewIds.iv_set_condition;
      ImageView ivSetCondition = ViewBindings.findChildViewById(rootView, id);
      if (ivSetCondition == null) {
        break missingId;
      }

      id = R.ViewIds.tv_back_test_stock;
      TextView tvBackTestStock = ViewBindings.findChildViewById(rootView, id);
      if (tvBackTestStock == null) {
        break missingId;
      }

      id = R.ViewIds.tv_back_test_stock_sub;
      TextView tvBackTestStockSub = ViewBindings.findChildViewById(rootView, id);
      if (tvBackTestStockSub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_choose_stock;
      TextView tvChooseStock = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseStock == null) {
        break missingId;
      }

      id = R.ViewIds.tv_choose_stock_sub;
      TextView tvChooseStockSub = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseStockSub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_number1;
      TextView tvNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_number2;
      TextView tvNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_number3;
      TextView tvNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber3 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_set_condition;
      TextView tvSetCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvSetCondition == null) {
        break missingId;
      }

      id = R.ViewIds.tv_set_condition_sub;
      TextView tvSetConditionSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSetConditionSub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.view_dotted_line1;
      // Found by id like the rest; since the target type is View, the generic lookup needs no
      // narrowing.
      View viewDottedLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDottedLine1 == null) {
        break missingId;
      }

      id = R.ViewIds.view_dotted_line2;
      View viewDottedLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDottedLine2 == null) {
        break missingId;
      }

      // The root is cast rather than checked, so a layout whose root is not a ConstraintLayout
      // throws ClassCastException here, after all the child lookups have passed.
      return new FragmentGridexStrategyOperateBinding((ConstraintLayout) rootView, btnBackTestStock,
          btnChooseStock, btnQuickStudy, guideLeft, guideRight, ivBackTestStock, ivChooseStock,
          ivSetCondition, tvBackTestStock, tvBackTestStockSub, tvChooseStock, tvChooseStockSub,
          tvNumber1, tvNumber2, tvNumber3, tvSetCondition, tvSetConditionSub, tvTitle,
          viewDottedLine1, viewDottedLine2);
    }
    // getResourceName turns the integer id into its full resource name, so the message is
    // readable. It is reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
