/*
 * Exposes the fifteen child views of the trans_condition_pegged layout, rooted at a
 * ConstraintLayout, as public final fields. inflate creates the view tree unattached, adds it to
 * parent on request, and passes it to bind. bind resolves each child by ID in a fixed order and
 * builds the binding only if every lookup succeeds; otherwise it throws, naming the first missing
 * ID. Several fields are bound from IDs whose names differ from the field names, so a layout
 * change must be matched by ID, not by field name.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.R.ViewIds;
import com.dordevo.trade.condorder.widget.SearchLayoutForPegged;
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText;

import java.util.Objects;

@Instrumented
public final class TransConditionPeggedBinding implements ViewBinding {
  /**
   * The ConstraintLayout passed to bind, returned by getRoot. It is separate from mainLayout,
   * which is a RelativeLayout child found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addIcon;

  /**
   * Looked up by the ID btn_condition_add. conditionMinusLayout is likewise bound from
   * btn_condition_minus, even though both hold ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout conditionAddLayout;

  @NonNull
  public final ConstraintLayout conditionMinusLayout;

  @NonNull
  public final Button changeConditionTypeButton;

  /**
   * The constructor parameter and the local in bind are named conditionTipsText. The field keeps
   * the ID's own name, conditionTipsTV.
   */
  @NonNull
  public final TextView conditionTipsTV;

  @NonNull
  public final LinearLayout editLayout;

  /**
   * Bound from the ID etConditionPrice.
   */
  @NonNull
  public final StockPriceEditText priceEditText;

  @NonNull
  public final ImageView unfoldArrowIcon;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView minusIcon;

  @NonNull
  public final TextView priceConditionText;

  /**
   * Bound from the ID search_layout.
   */
  @NonNull
  public final SearchLayoutForPegged searchLayout;

  @NonNull
  public final TextView addSpreadLevelText;

  @NonNull
  public final TextView minusSpreadLevelText;

  @NonNull
  public final TextView realCondPriceText;

  /**
   * Private and called only from bind. It stores each argument in the field at the matching
   * position, with conditionTipsText going to conditionTipsTV.
   */
  private TransConditionPeggedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addIcon, @NonNull ConstraintLayout conditionAddLayout,
      @NonNull ConstraintLayout conditionMinusLayout,
      @NonNull Button changeConditionTypeButton, @NonNull TextView conditionTipsText,
      @NonNull LinearLayout editLayout, @NonNull StockPriceEditText priceEditText,
      @NonNull ImageView unfoldArrowIcon, @NonNull RelativeLayout mainLayout,
      @NonNull ImageView minusIcon, @NonNull TextView priceConditionText,
      @NonNull SearchLayoutForPegged searchLayout, @NonNull TextView addSpreadLevelText,
      @NonNull TextView minusSpreadLevelText, @NonNull TextView realCondPriceText) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.conditionAddLayout = conditionAddLayout;
    this.conditionMinusLayout = conditionMinusLayout;
    this.changeConditionTypeButton = changeConditionTypeButton;
    this.conditionTipsTV = conditionTipsText;
    this.editLayout = editLayout;
    this.priceEditText = priceEditText;
    this.unfoldArrowIcon = unfoldArrowIcon;
    this.mainLayout = mainLayout;
    this.minusIcon = minusIcon;
    this.priceConditionText = priceConditionText;
    this.searchLayout = searchLayout;
    this.addSpreadLevelText = addSpreadLevelText;
    this.minusSpreadLevelText = minusSpreadLevelText;
    this.realCondPriceText = realCondPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static TransConditionPeggedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (Objects.nonNull(inflater)) {
      // attachToRoot is false, so the inflated root itself is returned and parent only provides
      // layout params. Attaching happens below so bind always gets this root.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_condition_pegged, parent, false);
    } else {
      root = inflater.inflate(R.layout.trans_condition_pegged, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransConditionPeggedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the failing ID. For example, if
    // editLayout is found but etConditionPrice is not, the throw reports ViewIds.etConditionPrice
    // and the remaining eight IDs are never looked up.
    missingId: {
      id = ViewIds.addIV;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = ViewIds.btn_condition_add;
      ConstraintLayout conditionAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionAddLayout == null) {
        break missingId;
      }

      id = ViewIds.btn_condition_minus;
      ConstraintLayout conditionMinusLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionMinusLayout == null) {
        break missingId;
      }

      id = ViewIds.changeConditionTypeBtn;
      Button changeConditionTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeConditionTypeButton == null) {
        break missingId;
      }

      id = ViewIds.conditionTipsTV;
      TextView conditionTipsText = ViewBindings.findChildViewById(rootView, id);
      if (conditionTipsText == null) {
        break missingId;
      }

      id = ViewIds.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = ViewIds.etConditionPrice;
      StockPriceEditText priceEditText = ViewBindings.findChildViewById(rootView, id);
      if (priceEditText == null) {
        break missingId;
      }

      id = ViewIds.iv_unfold_arrow;
      ImageView unfoldArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (unfoldArrowIcon == null) {
        break missingId;
      }

      id = ViewIds.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = ViewIds.minusIV;
      ImageView minusIcon = ViewBindings.findChildViewById(rootView, id);
      if (minusIcon == null) {
        break missingId;
      }

      id = ViewIds.priceConditionTV;
      TextView priceConditionText = ViewBindings.findChildViewById(rootView, id);
      if (priceConditionText == null) {
        break missingId;
      }

      id = ViewIds.search_layout;
      SearchLayoutForPegged searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ViewIds.tv_condition_addSpreadLevel;
      TextView addSpreadLevelText = ViewBindings.findChildViewById(rootView, id);
      if (addSpreadLevelText == null) {
        break missingId;
      }

      id = ViewIds.tv_condition_minusSpreadLevel;
      TextView minusSpreadLevelText = ViewBindings.findChildViewById(rootView, id);
      if (minusSpreadLevelText == null) {
        break missingId;
      }

      id = ViewIds.tv_realCondPrice;
      TextView realCondPriceText = ViewBindings.findChildViewById(rootView, id);
      if (realCondPriceText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups succeed. A root of
      // another type fails with ClassCastException instead of the missing-view message.
      return new TransConditionPeggedBinding((ConstraintLayout) rootView, addIcon, conditionAddLayout,
          conditionMinusLayout, changeConditionTypeButton, conditionTipsText, editLayout,
          priceEditText, unfoldArrowIcon, mainLayout, minusIcon, priceConditionText, searchLayout,
          addSpreadLevelText, minusSpreadLevelText, realCondPriceText);
    }
    // Maps the failed numeric ID to its resource name for the message. Resources throws its own
    // exception if the ID has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
