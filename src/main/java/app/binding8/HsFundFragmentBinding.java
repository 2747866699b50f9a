/*
 * Binds the views of the R.layout.market_hs_fund_fragment_new layout to typed final fields, so
 * callers reach them without doing their own id lookups. inflate builds the view tree from that
 * layout, adds it to the parent only when asked, and hands the tree to bind; bind can also be
 * called directly on a tree inflated elsewhere. bind looks up fifteen child ids in a fixed order
 * and constructs the binding only when all of them are found. Otherwise it throws with the
 * resource name of the first absent id. Every field is set once in the private constructor and
 * never reassigned.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class HsFundFragmentBinding implements ViewBinding {
  /**
   * Root of the tree passed to bind. It is typed ConstraintLayout because bind casts it, and it is
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final FrameLayout chart;

  @NonNull
  public final FrameLayout list;

  @NonNull
  public final FrameLayout fundUpContainer;

  /**
   * Typed as plain View, so callers get only View members without a cast.
   */
  @NonNull
  public final View guideline1;

  @NonNull
  public final CustomTextView buyTitle;

  /**
   * The three sub-title views are RiseFallTextView, while the labels and titles are
   * CustomTextView. If a view's class changes in the layout, the matching field type must change
   * too, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RiseFallTextView buyTitleSub;

  @NonNull
  public final RiseFallTextView shanghaiBuyTitleSub;

  @NonNull
  public final CustomTextView shanghaiLabel;

  @NonNull
  public final RiseFallTextView shenzhenBuyTitleSub;

  @NonNull
  public final CustomTextView shenzhenLabel;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDividerCenter;

  private HsFundFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull FrameLayout chart, @NonNull FrameLayout list,
      @NonNull FrameLayout fundUpContainer, @NonNull View guideline1,
      @NonNull CustomTextView buyTitle, @NonNull RiseFallTextView buyTitleSub,
      @NonNull RiseFallTextView shanghaiBuyTitleSub, @NonNull CustomTextView shanghaiLabel,
      @NonNull RiseFallTextView shenzhenBuyTitleSub, @NonNull CustomTextView shenzhenLabel,
      @NonNull CustomTextView time, @NonNull View viewDivider1, @NonNull View viewDivider2,
      @NonNull View viewDividerCenter) {
    this.rootView = rootView;
    this.content = content;
    this.chart = chart;
    this.list = list;
    this.fundUpContainer = fundUpContainer;
    this.guideline1 = guideline1;
    this.buyTitle = buyTitle;
    this.buyTitleSub = buyTitleSub;
    this.shanghaiBuyTitleSub = shanghaiBuyTitleSub;
    this.shanghaiLabel = shanghaiLabel;
    this.shenzhenBuyTitleSub = shenzhenBuyTitleSub;
    this.shenzhenLabel = shenzhenLabel;
    this.time = time;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDividerCenter = viewDividerCenter;
  }

  /**
   * Returns the ConstraintLayout type covariantly, so callers can use layout-specific members
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static HsFundFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root,
    // which bind needs. A given parent still supplies layout params. For a non-null inflater, the
    // call goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.market_hs_fund_fragment_new, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.market_hs_fund_fragment_new, parent, false);
    // Attaching here, rather than inside the inflate call, keeps root pointing at the inflated
    // tree instead of at the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The caller gets either a complete binding or an exception, never a partly filled one.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or of one with the same ids, and must be a
   * ConstraintLayout.
   */
  @NonNull
  public static HsFundFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the failed id; reaching the return means every lookup succeeded.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first is reported:
      // with both fl_chart and tv_time absent, the message names fl_chart.
      id = R.ViewIds.cl_content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.ViewIds.fl_chart;
      FrameLayout chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.ViewIds.fl_list;
      FrameLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.ViewIds.fund_up_container;
      FrameLayout fundUpContainer = ViewBindings.findChildViewById(rootView, id);
      if (fundUpContainer == null) {
        break missingId;
      }

      id = R.ViewIds.guideline_1;
      View guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_buy_title;
      CustomTextView buyTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tv_buy_title_sub;
      RiseFallTextView buyTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (buyTitleSub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_shanghai_buy_title_sub;
      RiseFallTextView shanghaiBuyTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (shanghaiBuyTitleSub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_shanghai_label;
      CustomTextView shanghaiLabel = ViewBindings.findChildViewById(rootView, id);
      if (shanghaiLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_shenzhen_buy_title_sub;
      RiseFallTextView shenzhenBuyTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (shenzhenBuyTitleSub == null) {
        break missingId;
      }

      id = R.ViewIds.tv_shenzhen_label;
      CustomTextView shenzhenLabel = ViewBindings.findChildViewById(rootView, id);
      if (shenzhenLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.ViewIds.view_divider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.ViewIds.view_divider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.ViewIds.view_divider_center;
      View viewDividerCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerCenter == null) {
        break missingId;
      }

      // The cast applies to the root alone; a root of another class throws ClassCastException here
      // even though every child was found.
      return new HsFundFragmentBinding((ConstraintLayout) rootView, content, chart, list,
          fundUpContainer, guideline1, buyTitle, buyTitleSub, shanghaiBuyTitleSub, shanghaiLabel,
          shenzhenBuyTitleSub, shenzhenLabel, time, viewDivider1, viewDivider2, viewDividerCenter);
    }
    // Runs only on failure and turns the int id into its full package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, keeps the @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
