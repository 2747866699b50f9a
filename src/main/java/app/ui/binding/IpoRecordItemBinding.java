/*
 * Holds typed references to the child views of an already-inflated IPO record row whose root is a
 * ConstraintLayout. The static bind method looks up fourteen children by resource id in a fixed
 * order. If every child is found, it passes them and the root to the private constructor.
 * Otherwise it throws, naming the first id it could not find. Instances come only from bind, and
 * getRoot hands back the same root view that was passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class IpoRecordItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found under the root by its own id, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView firstText;

  @NonNull
  public final CustomTextView secondText;

  @NonNull
  public final CustomTextView thirdText;

  @NonNull
  public final CustomTextView amountText;

  /**
   * Typed as ImageView, so the view with id tvCountryRation in the layout must be an ImageView or
   * a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final CustomTextView dateText;

  /**
   * Unlike the other text fields this is a plain AppCompatTextView, matching the type bind looks
   * up under tvPLRanking.
   */
  @NonNull
  public final AppCompatTextView rankingText;
  @NonNull
  public final CustomTextView priceCountText;
  @NonNull
  public final CustomTextView totalFeeText;

  @NonNull
  public final CustomTextView totalFeeTitleText;

  /**
   * Private so that bind is the only place that creates an instance; it only stores the references
   * and does no checks of its own, relying on bind to have rejected nulls.
   */
  private IpoRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineEnd, @NonNull View divider,
      @NonNull CustomTextView firstText, @NonNull CustomTextView secondText,
      @NonNull CustomTextView thirdText, @NonNull CustomTextView amountText,
      @NonNull ImageView countryFlag, @NonNull CustomTextView dateText, @NonNull AppCompatTextView rankingText,
                                  @NonNull CustomTextView priceCountText,@NonNull CustomTextView totalFeeText,@NonNull CustomTextView totalFeeTitleText) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.divider = divider;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.amountText = amountText;
    this.countryFlag = countryFlag;
    this.dateText = dateText;
    this.rankingText = rankingText;
    this.priceCountText = priceCountText;
    this.totalFeeText = totalFeeText;
    this.totalFeeTitleText = totalFeeTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoRecordItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the error message below resolves to a name.
    int id;
    // Each lookup breaks out of this block on the first null, so later ids are never searched once
    // one is missing; for example, if tvAmount is absent the search stops there and the exception
    // names tvAmount even if tvDate is also absent.
    missingId: {
      id = R.ViewIds.clIPORecordItem;
      // Searches among the descendants of rootView; a null result means this id is not in the
      // hierarchy being bound.
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.ViewIds.guideline1;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.ViewIds.guideline2;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.ViewIds.line1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.textView;
      CustomTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.ViewIds.textView2;
      CustomTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.ViewIds.textView3;
      CustomTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.ViewIds.tvAmount;
      CustomTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.ViewIds.tvCountryRation;
      ImageView countryFlag = ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate;
      CustomTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPLRanking;
      AppCompatTextView rankingText = ViewBindings.findChildViewById(rootView, id);
      if (rankingText == null) {
        break missingId;
      }

      id = R.ViewIds.tvPriceCount;
      CustomTextView priceCountText = ViewBindings.findChildViewById(rootView, id);
      if (priceCountText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTotalFee;
      CustomTextView totalFeeText = ViewBindings.findChildViewById(rootView, id);
      if (totalFeeText == null) {
        break missingId;
      }

      id = R.ViewIds.tvTotalFeeTitle;
      CustomTextView totalFeeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (totalFeeTitleText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all fourteen lookups have succeeded.
      return new IpoRecordItemBinding((ConstraintLayout) rootView, itemLayout, guidelineStart,
          guidelineEnd, divider, firstText, secondText, thirdText, amountText, countryFlag,
          dateText, rankingText,priceCountText,totalFeeText,totalFeeTitleText);
    }
    // This String shares the name missingId with the label without a clash because Java keeps
    // statement labels in a separate namespace. getResourceName turns the saved integer id into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
