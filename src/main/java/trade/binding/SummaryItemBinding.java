/*
 * Binds fourteen children of a ConstraintLayout root into public final fields: two dividers, a
 * Group, a Guideline, an arrow image, a title, three numbered labels and values, a value title and
 * a clickable view. There is no inflate method, so the caller supplies an inflated root to bind.
 * bind checks each id in turn and throws naming the first one missing; otherwise it builds the
 * instance through the private constructor.
 */
package trade.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class SummaryItemBinding implements ViewBinding {
  /**
   * Set from bind's argument after a cast to ConstraintLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * A ConstraintLayout Group found under group_assets. bind requires it to exist like any drawn
   * view, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Group groupAssets;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final AppCompatImageView imageArrow;

  /**
   * Label and value fields are numbered 1 to 3 from ids text_label_N and text_value_N. All six are
   * CustomTextView, unlike textTitle, which is a plain TextView.
   */
  @NonNull
  public final CustomTextView textLabel1;

  @NonNull
  public final CustomTextView textLabel2;

  @NonNull
  public final CustomTextView textLabel3;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final CustomTextView textValue1;

  @NonNull
  public final CustomTextView textValue2;

  @NonNull
  public final CustomTextView textValue3;

  @NonNull
  public final CustomTextView textValueTitle;

  /**
   * Typed as plain View, so any view class under view_clickable passes; only its absence fails
   * bind.
   */
  @NonNull
  public final View viewClickable;

  private SummaryItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull Group groupAssets, @NonNull Guideline guidelineMiddle,
      @NonNull AppCompatImageView imageArrow, @NonNull CustomTextView textLabel1,
      @NonNull CustomTextView textLabel2, @NonNull CustomTextView textLabel3,
      @NonNull TextView textTitle, @NonNull CustomTextView textValue1,
      @NonNull CustomTextView textValue2, @NonNull CustomTextView textValue3,
      @NonNull CustomTextView textValueTitle, @NonNull View viewClickable) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.groupAssets = groupAssets;
    this.guidelineMiddle = guidelineMiddle;
    this.imageArrow = imageArrow;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.textLabel3 = textLabel3;
    this.textTitle = textTitle;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
    this.textValue3 = textValue3;
    this.textValueTitle = textValueTitle;
    this.viewClickable = viewClickable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Underscored ids map to camel-cased locals and fields, such as divider_1 to divider1 and
   * text_value_title to textValueTitle.
   */
  @NonNull
  public static SummaryItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Example: if group_assets is missing, both dividers have already been found, id holds
    // R.ViewIds.group_assets when the block exits, and the eleven lookups after it are skipped.
    missingId: {
      id = R.ViewIds.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.ViewIds.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.ViewIds.group_assets;
      Group groupAssets = ViewBindings.findChildViewById(rootView, id);
      if (groupAssets == null) {
        break missingId;
      }

      id = R.ViewIds.guideline_middle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = R.ViewIds.image_arrow;
      // A view under image_arrow that is not an AppCompatImageView throws ClassCastException at
      // this assignment instead of taking the null break.
      AppCompatImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.ViewIds.text_label_1;
      CustomTextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel1 == null) {
        break missingId;
      }

      id = R.ViewIds.text_label_2;
      CustomTextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel2 == null) {
        break missingId;
      }

      id = R.ViewIds.text_label_3;
      CustomTextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel3 == null) {
        break missingId;
      }

      id = R.ViewIds.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.ViewIds.text_value_1;
      CustomTextView textValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.ViewIds.text_value_2;
      CustomTextView textValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textValue2 == null) {
        break missingId;
      }

      id = R.ViewIds.text_value_3;
      CustomTextView textValue3 = ViewBindings.findChildViewById(rootView, id);
      if (textValue3 == null) {
        break missingId;
      }

      id = R.ViewIds.text_value_title;
      CustomTextView textValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (textValueTitle == null) {
        break missingId;
      }

      id = R.ViewIds.view_clickable;
      View viewClickable = ViewBindings.findChildViewById(rootView, id);
      if (viewClickable == null) {
        break missingId;
      }

      // Arguments are positional with repeated types, such as the three labels and the three
      // values. Swapping two would compile but cross the fields.
      return new SummaryItemBinding((ConstraintLayout) rootView, divider1, divider2, groupAssets,
          guidelineMiddle, imageArrow, textLabel1, textLabel2, textLabel3, textTitle, textValue1,
          textValue2, textValue3, textValueTitle, viewClickable);
    }
    // Only a break reaches here, so id is the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
