/*
 * Binds the views of the trans_condition_bracket layout, whose root is a ConstraintLayout, to
 * typed final fields. inflate builds the tree from the layout, optionally adds it to the parent,
 * and passes the root to bind, which looks up thirty-three children by id in a fixed order. Many
 * views come in numbered pairs, such as conditionPrice1 and conditionPrice2, and each half is
 * found under its own id. One child, basePriceLayout, is wrapped in a nested ConditionItemBinding
 * rather than kept as a raw view. The binding is constructed only after every lookup succeeds;
 * otherwise the first missing id is reported by name in a NullPointerException.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText;
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Instances come only from bind, through the private constructor, so every field points into the
 * tree under one root; no field is ever reassigned.
 */
@Instrumented
public final class TransConditionBracketBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout, so a root of any other class
   * fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the layout id addIV, not addIcon. Several fields here have names that differ from
   * their ids, so a renamed id must be changed in bind, not in the field.
   */
  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView addIcon2;

  /**
   * A ConstraintLayout Group draws nothing itself; it ties together the visibility of the views it
   * references, so toggling this Group shows or hides them as one.
   */
  @NonNull
  public final Group basePriceGroup;

  /**
   * Holds a nested binding, not a view: bind passes the view found under basePriceLayout to
   * ConditionItemBinding.bind and keeps what that call returns.
   */
  @NonNull
  public final ConditionItemBinding basePriceLayout;

  @NonNull
  public final TextView basePriceTitle;

  /**
   * The add and minus controls are ConstraintLayouts, not Buttons, found under btn_condition_add1,
   * btn_condition_add2, btn_condition_minus1 and btn_condition_minus2.
   */
  @NonNull
  public final ConstraintLayout conditionAddButton1;

  @NonNull
  public final ConstraintLayout conditionAddButton2;

  @NonNull
  public final ConstraintLayout conditionMinusButton1;

  @NonNull
  public final ConstraintLayout conditionMinusButton2;

  @NonNull
  public final Group changeConditionGroup;

  @NonNull
  public final Button changeConditionTypeButton1;

  @NonNull
  public final Button changeConditionTypeButton2;

  /**
   * Typed as BuySellShortButton from the placeorder component package, so the view with id
   * checkButton must be that class or a subclass.
   */
  @NonNull
  public final BuySellShortButton checkButton;

  @NonNull
  public final Group combinationGroup;

  @NonNull
  public final TextView conditionTipsText1;

  @NonNull
  public final TextView conditionTipsText2;

  @NonNull
  public final LinearLayout editLayout1;

  @NonNull
  public final LinearLayout editLayout2;

  /**
   * Despite the et_ prefix on their ids, the percent fields are CustomTextView, while the matching
   * price fields are StockPriceEditText.
   */
  @NonNull
  public final CustomTextView conditionPercent1;

  @NonNull
  public final CustomTextView conditionPercent2;

  @NonNull
  public final StockPriceEditText conditionPrice1;

  @NonNull
  public final StockPriceEditText conditionPrice2;

  /**
   * Bound from the id leftGuildLine; a Guideline is a non-drawing ConstraintLayout helper that
   * only serves as a position for constraints.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ImageView minusIcon;

  @NonNull
  public final ImageView minusIcon2;

  /**
   * Typed as a plain View, so any view class is accepted under this id and no cast can fail for
   * it.
   */
  @NonNull
  public final View triggerBottomSpace;

  @NonNull
  public final TextView triggerText;

  @NonNull
  public final TextView addSpreadLevelText1;

  @NonNull
  public final TextView addSpreadLevelText2;

  @NonNull
  public final TextView minusSpreadLevelText1;

  @NonNull
  public final TextView minusSpreadLevelText2;

  @NonNull
  public final TextView realCondPriceText1;

  @NonNull
  public final TextView realCondPriceText2;

  /**
   * Copies each reference into its field without checks; bind has already rejected nulls,
   * including the view behind basePriceLayout.
   */
  private TransConditionBracketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addIcon, @NonNull ImageView addIcon2, @NonNull Group basePriceGroup,
      @NonNull ConditionItemBinding basePriceLayout, @NonNull TextView basePriceTitle,
      @NonNull ConstraintLayout conditionAddButton1,
      @NonNull ConstraintLayout conditionAddButton2,
      @NonNull ConstraintLayout conditionMinusButton1,
      @NonNull ConstraintLayout conditionMinusButton2, @NonNull Group changeConditionGroup,
      @NonNull Button changeConditionTypeButton1, @NonNull Button changeConditionTypeButton2,
      @NonNull BuySellShortButton checkButton, @NonNull Group combinationGroup,
      @NonNull TextView conditionTipsText1, @NonNull TextView conditionTipsText2,
      @NonNull LinearLayout editLayout1, @NonNull LinearLayout editLayout2,
      @NonNull CustomTextView conditionPercent1, @NonNull CustomTextView conditionPercent2,
      @NonNull StockPriceEditText conditionPrice1, @NonNull StockPriceEditText conditionPrice2,
      @NonNull Guideline leftGuideline, @NonNull ImageView minusIcon,
      @NonNull ImageView minusIcon2, @NonNull View triggerBottomSpace,
      @NonNull TextView triggerText, @NonNull TextView addSpreadLevelText1,
      @NonNull TextView addSpreadLevelText2, @NonNull TextView minusSpreadLevelText1,
      @NonNull TextView minusSpreadLevelText2, @NonNull TextView realCondPriceText1,
      @NonNull TextView realCondPriceText2) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.addIcon2 = addIcon2;
    this.basePriceGroup = basePriceGroup;
    this.basePriceLayout = basePriceLayout;
    this.basePriceTitle = basePriceTitle;
    this.conditionAddButton1 = conditionAddButton1;
    this.conditionAddButton2 = conditionAddButton2;
    this.conditionMinusButton1 = conditionMinusButton1;
    this.conditionMinusButton2 = conditionMinusButton2;
    this.changeConditionGroup = changeConditionGroup;
    this.changeConditionTypeButton1 = changeConditionTypeButton1;
    this.changeConditionTypeButton2 = changeConditionTypeButton2;
    this.checkButton = checkButton;
    this.combinationGroup = combinationGroup;
    this.conditionTipsText1 = conditionTipsText1;
    this.conditionTipsText2 = conditionTipsText2;
    this.editLayout1 = editLayout1;
    this.editLayout2 = editLayout2;
    this.conditionPercent1 = conditionPercent1;
    this.conditionPercent2 = conditionPercent2;
    this.conditionPrice1 = conditionPrice1;
    this.conditionPrice2 = conditionPrice2;
    this.leftGuideline = leftGuideline;
    this.minusIcon = minusIcon;
    this.minusIcon2 = minusIcon2;
    this.triggerBottomSpace = triggerBottomSpace;
    this.triggerText = triggerText;
    this.addSpreadLevelText1 = addSpreadLevelText1;
    this.addSpreadLevelText2 = addSpreadLevelText2;
    this.minusSpreadLevelText1 = minusSpreadLevelText1;
    this.minusSpreadLevelText2 = minusSpreadLevelText2;
    this.realCondPriceText1 = realCondPriceText1;
    this.realCondPriceText2 = realCondPriceText2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the attach flag fixed to false and attaches by hand afterwards. The parent can
   * still shape the root's layout parameters, and the result is built by bind either way.
   */
  @NonNull
  public static TransConditionBracketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
      // A non-null inflater takes the else branch, which inflates trans_condition_bracket through
      // XMLParseInstrumentation.inflate with the same parent and a false attach flag.
      if (!Objects.nonNull(inflater)) {
          root = inflater.inflate(R.layout.trans_condition_bracket, parent, false);
      } else {
          root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_condition_bracket, parent, false);
      }
      // parent is used only here and must be non-null when attachToParent is true; passing false
      // with a null parent skips the call.
      if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate adds no rules of its own for missing views.
    return bind(root);
  }

  /**
   * Looks up each id with ViewBindings.findChildViewById under rootView, in field order, and
   * assigns each result to a typed local. A view present under the right id but of another class
   * throws a ClassCastException at that assignment, not the missing-view exception.
   */
  @NonNull
  public static TransConditionBracketBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the id tried last survives the break and reaches the
    // error path.
    int id;
    // Any break jumps past the return to the lines after the block. Control reaches those lines no
    // other way, because the block ends in a return.
    missingId: {
      // id is set before each lookup; swapping the order would make the error message name the
      // previous view instead of the missing one.
      id = R.ViewIds.addIV;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.ViewIds.addIV2;
      ImageView addIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (addIcon2 == null) {
        break missingId;
      }

      id = R.ViewIds.basePriceGroup;
      Group basePriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (basePriceGroup == null) {
        break missingId;
      }

      id = R.ViewIds.basePriceLayout;
      // Looked up as a plain View because it is only needed as the argument to the nested bind
      // below.
      View basePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (basePriceLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so ConditionItemBinding.bind never receives null
      // from here. Any exception it throws leaves this method directly and skips the missing-id
      // message built below.
      ConditionItemBinding basePriceLayoutBinding = ConditionItemBinding.bind(basePriceLayout);

      id = R.ViewIds.basePriceTitle;
      TextView basePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (basePriceTitle == null) {
        break missingId;
      }

      // Ids from here on use names like btn_condition_add1 while the fields use
      // conditionAddButton1; the layout id, not the field name, is what must exist.
      id = R.ViewIds.btn_condition_add1;
      ConstraintLayout conditionAddButton1 = ViewBindings.findChildViewById(rootView, id);
      if (conditionAddButton1 == null) {
        break missingId;
      }

      id = R.ViewIds.btn_condition_add2;
      ConstraintLayout conditionAddButton2 = ViewBindings.findChildViewById(rootView, id);
      if (conditionAddButton2 == null) {
        break missingId;
      }

      id = R.ViewIds.btn_condition_minus1;
      ConstraintLayout conditionMinusButton1 = ViewBindings.findChildViewById(rootView, id);
      if (conditionMinusButton1 == null) {
        break missingId;
      }

      id = R.ViewIds.btn_condition_minus2;
      ConstraintLayout conditionMinusButton2 = ViewBindings.findChildViewById(rootView, id);
      if (conditionMinusButton2 == null) {
        break missingId;
      }

      id = R.ViewIds.changeConditionGroup;
      Group changeConditionGroup = ViewBindings.findChildViewById(rootView, id);
      if (changeConditionGroup == null) {
        break missingId;
      }

      id = R.ViewIds.changeConditionTypeBtn1;
      Button changeConditionTypeButton1 = ViewBindings.findChildViewById(rootView, id);
      if (changeConditionTypeButton1 == null) {
        break missingId;
      }

      id = R.ViewIds.changeConditionTypeBtn2;
      Button changeConditionTypeButton2 = ViewBindings.findChildViewById(rootView, id);
      if (changeConditionTypeButton2 == null) {
        break missingId;
      }

      id = R.ViewIds.checkButton;
      BuySellShortButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.ViewIds.combinationGroup;
      Group combinationGroup = ViewBindings.findChildViewById(rootView, id);
      if (combinationGroup == null) {
        break missingId;
      }

      id = R.ViewIds.conditionTipsTV1;
      TextView conditionTipsText1 = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsText1 == null) {
        break missingId;
      }

      id = R.ViewIds.conditionTipsTV2;
      TextView conditionTipsText2 = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsText2 == null) {
        break missingId;
      }

      id = R.ViewIds.editLayout1;
      LinearLayout editLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (editLayout1 == null) {
        break missingId;
      }

      id = R.ViewIds.editLayout2;
      LinearLayout editLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (editLayout2 == null) {
        break missingId;
      }

      id = R.ViewIds.et_condition_percent1;
      CustomTextView conditionPercent1 = ViewBindings.findChildViewById(rootView, id);
      if (conditionPercent1 == null) {
        break missingId;
      }

      id = R.ViewIds.et_condition_percent2;
      CustomTextView conditionPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (conditionPercent2 == null) {
        break missingId;
      }

      id = R.ViewIds.et_condition_price1;
      StockPriceEditText conditionPrice1 = ViewBindings.findChildViewById(rootView, id);
      if (conditionPrice1 == null) {
        break missingId;
      }

      id = R.ViewIds.et_condition_price2;
      StockPriceEditText conditionPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (conditionPrice2 == null) {
        break missingId;
      }

      id = R.ViewIds.leftGuildLine;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.ViewIds.minusIV;
      ImageView minusIcon = ViewBindings.findChildViewById(rootView, id);
      if (minusIcon == null) {
        break missingId;
      }

      id = R.ViewIds.minusIV2;
      ImageView minusIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (minusIcon2 == null) {
        break missingId;
      }

      id = R.ViewIds.triggerBottomSpace;
      View triggerBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (triggerBottomSpace == null) {
        break missingId;
      }

      id = R.ViewIds.triggerTV;
      TextView triggerText = ViewBindings.findChildViewById(rootView, id);
      if (triggerText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition_addSpreadLevel1;
      TextView addSpreadLevelText1 = ViewBindings.findChildViewById(rootView, id);
      if (addSpreadLevelText1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition_addSpreadLevel2;
      TextView addSpreadLevelText2 = ViewBindings.findChildViewById(rootView, id);
      if (addSpreadLevelText2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition_minusSpreadLevel1;
      TextView minusSpreadLevelText1 = ViewBindings.findChildViewById(rootView, id);
      if (minusSpreadLevelText1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_condition_minusSpreadLevel2;
      TextView minusSpreadLevelText2 = ViewBindings.findChildViewById(rootView, id);
      if (minusSpreadLevelText2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_realCondPrice1;
      TextView realCondPriceText1 = ViewBindings.findChildViewById(rootView, id);
      if (realCondPriceText1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_realCondPrice2;
      TextView realCondPriceText2 = ViewBindings.findChildViewById(rootView, id);
      if (realCondPriceText2 == null) {
        break missingId;
      }

      // Reached only when all thirty-three lookups succeeded; the nested binding is passed in the
      // slot where the raw basePriceLayout view was found.
      return new TransConditionBracketBinding((ConstraintLayout) rootView, addIcon, addIcon2,
          basePriceGroup, basePriceLayoutBinding, basePriceTitle, conditionAddButton1,
          conditionAddButton2, conditionMinusButton1, conditionMinusButton2, changeConditionGroup,
          changeConditionTypeButton1, changeConditionTypeButton2, checkButton, combinationGroup,
          conditionTipsText1, conditionTipsText2, editLayout1, editLayout2, conditionPercent1,
          conditionPercent2, conditionPrice1, conditionPrice2, leftGuideline, minusIcon, minusIcon2,
          triggerBottomSpace, triggerText, addSpreadLevelText1, addSpreadLevelText2,
          minusSpreadLevelText1, minusSpreadLevelText2, realCondPriceText1, realCondPriceText2);
    }
    // Example: if et_condition_price2 is absent, the walk stops there with id equal to
    // R.ViewIds.et_condition_price2, and getResourceName yields its full package:type/entry name
    // for the message. The later realCondPrice views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the caller gets a NullPointerException naming the first
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
