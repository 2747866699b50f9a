/*
 * Holds typed references to the twenty-three child views of a layout whose root is a
 * ConstraintLayout, so callers read public final fields instead of repeating lookups. inflate
 * builds the tree from R.layout.ts_fragment_cond_detail_grid_yield_explain, optionally adds it to
 * a parent, and passes the root to bind. bind looks up each child by id in a fixed order. If all
 * are found, it hands them with the root to the private constructor; otherwise the first id not
 * found is reported by resource name in a NullPointerException. getRoot returns the root that bind
 * received.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class CondDetailGridYieldExplainBinding implements ViewBinding {
  /**
   * Root of the bound tree, private and exposed through getRoot. bind casts its argument to
   * ConstraintLayout before it gets here, so a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline children are layout helpers, not drawn content, yet bind requires them
   * like any other view. Removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivClose;

  /**
   * The numbered TextView fields each come from the id of the same name and are required like
   * every other child.
   */
  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final TextView textView52;

  /**
   * Typed as CustomTextView, so the view under this id must be that class or a subclass. The
   * generic lookup result in bind is cast on assignment, and a mismatch throws ClassCastException
   * instead of reaching the null check.
   */
  @NonNull
  public final CustomTextView tsBeginningAssets;

  @NonNull
  public final TextView tsBeginningAssetsFormula;

  @NonNull
  public final CustomTextView tvEndingAssets;

  @NonNull
  public final TextView tvEndingAssetsFormula;

  @NonNull
  public final TextView tvFeeExplain;

  /**
   * Filled from id tv_mark_value_title; underscored ids become camel-cased fields, as iv_close
   * becomes ivClose.
   */
  @NonNull
  public final TextView tvMarkValueTitle;

  @NonNull
  public final TextView tvPutIntoCapitalExplain;

  @NonNull
  public final TextView tvPutIntoStockExplain;

  /**
   * Declared as RiseFallTextView, so the same cast rule applies to the view under tvYieldRate.
   */
  @NonNull
  public final RiseFallTextView tvYieldRate;

  /**
   * Plain View fields accept any view class under their ids, so for them only absence can make
   * bind fail.
   */
  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view9;

  private CondDetailGridYieldExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier1, @NonNull Barrier barrier2, @NonNull Guideline guideline11,
      @NonNull ImageView imageView2, @NonNull ImageView ivClose, @NonNull TextView textView30,
      @NonNull TextView textView45, @NonNull TextView textView49, @NonNull TextView textView50,
      @NonNull TextView textView51, @NonNull TextView textView52,
      @NonNull CustomTextView tsBeginningAssets, @NonNull TextView tsBeginningAssetsFormula,
      @NonNull CustomTextView tvEndingAssets, @NonNull TextView tvEndingAssetsFormula,
      @NonNull TextView tvFeeExplain, @NonNull TextView tvMarkValueTitle,
      @NonNull TextView tvPutIntoCapitalExplain, @NonNull TextView tvPutIntoStockExplain,
      @NonNull RiseFallTextView tvYieldRate, @NonNull View view6, @NonNull View view7,
      @NonNull View view9) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.guideline11 = guideline11;
    this.imageView2 = imageView2;
    this.ivClose = ivClose;
    this.textView30 = textView30;
    this.textView45 = textView45;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.textView51 = textView51;
    this.textView52 = textView52;
    this.tsBeginningAssets = tsBeginningAssets;
    this.tsBeginningAssetsFormula = tsBeginningAssetsFormula;
    this.tvEndingAssets = tvEndingAssets;
    this.tvEndingAssetsFormula = tvEndingAssetsFormula;
    this.tvFeeExplain = tvFeeExplain;
    this.tvMarkValueTitle = tvMarkValueTitle;
    this.tvPutIntoCapitalExplain = tvPutIntoCapitalExplain;
    this.tvPutIntoStockExplain = tvPutIntoStockExplain;
    this.tvYieldRate = tvYieldRate;
    this.view6 = view6;
    this.view7 = view7;
    this.view9 = view9;
  }

  /**
   * Returns the narrower ConstraintLayout type that the ViewBinding contract allows, so callers
   * can use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout's own root, not parent.
   * When parent is given, it still supplies the root's layout params; attaching is done
   * afterwards.
   */
  @NonNull
  public static CondDetailGridYieldExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio instrumentation when an inflater is given.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_cond_detail_grid_yield_explain, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_cond_detail_grid_yield_explain, parent, false);
    }

    // When attachToParent is true, parent must be non-null because addView is called on it.
    // Attaching here keeps root as the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id throws here, after root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated root, not only one from inflate. findChildViewById searches below
   * rootView, not rootView itself, so all twenty-three ids must belong to descendants.
   */
  @NonNull
  public static CondDetailGridYieldExplainBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the constructor, and control
    // falls to the throw with id still set to the failing lookup. Example: if barrier1, barrier2
    // and guideline11 are found but imageView2 is not, id equals R.ViewIds.imageView2 at the exit
    // and the nineteen later ids are never looked up.
    missingId: {
      id = R.ViewIds.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.ViewIds.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.ViewIds.guideline11;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.ViewIds.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.ViewIds.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.ViewIds.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.ViewIds.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.ViewIds.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.ViewIds.textView51;
      TextView textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.ViewIds.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.ViewIds.tsBeginningAssets;
      CustomTextView tsBeginningAssets = ViewBindings.findChildViewById(rootView, id);
      if (tsBeginningAssets == null) {
        break missingId;
      }

      id = R.ViewIds.tsBeginningAssetsFormula;
      TextView tsBeginningAssetsFormula = ViewBindings.findChildViewById(rootView, id);
      if (tsBeginningAssetsFormula == null) {
        break missingId;
      }

      id = R.ViewIds.tvEndingAssets;
      CustomTextView tvEndingAssets = ViewBindings.findChildViewById(rootView, id);
      if (tvEndingAssets == null) {
        break missingId;
      }

      id = R.ViewIds.tvEndingAssetsFormula;
      TextView tvEndingAssetsFormula = ViewBindings.findChildViewById(rootView, id);
      if (tvEndingAssetsFormula == null) {
        break missingId;
      }

      id = R.ViewIds.tvFeeExplain;
      TextView tvFeeExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeExplain == null) {
        break missingId;
      }

      id = R.ViewIds.tv_mark_value_title;
      TextView tvMarkValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkValueTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvPutIntoCapitalExplain;
      TextView tvPutIntoCapitalExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvPutIntoCapitalExplain == null) {
        break missingId;
      }

      id = R.ViewIds.tvPutIntoStockExplain;
      TextView tvPutIntoStockExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvPutIntoStockExplain == null) {
        break missingId;
      }

      id = R.ViewIds.tvYieldRate;
      RiseFallTextView tvYieldRate = ViewBindings.findChildViewById(rootView, id);
      if (tvYieldRate == null) {
        break missingId;
      }

      id = R.ViewIds.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.ViewIds.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.ViewIds.view9;
      View view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. Arguments are positional and many neighbours share
      // a type, so a reordering would still compile but put views in the wrong fields.
      return new CondDetailGridYieldExplainBinding((ConstraintLayout) rootView, barrier1, barrier2,
          guideline11, imageView2, ivClose, textView30, textView45, textView49, textView50,
          textView51, textView52, tsBeginningAssets, tsBeginningAssetsFormula, tvEndingAssets,
          tvEndingAssetsFormula, tvFeeExplain, tvMarkValueTitle, tvPutIntoCapitalExplain,
          tvPutIntoStockExplain, tvYieldRate, view6, view7, view9);
    }
    // Turns the integer id into its resource name for the message. This local missingId does not
    // clash with the block label, because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
