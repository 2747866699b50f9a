/*
 * Binds the trans_condition_gridex layout, exposing its root ConstraintLayout and twelve children
 * as final fields: text views, a constraint Group, price input layouts and edit texts, a check
 * button, a Space and a plain View. inflate creates the tree, optionally attaches it and delegates
 * to bind, which resolves the twelve IDs in a fixed order and throws on the first one not found.
 * Only a fully resolved tree yields an instance, so callers can use every field without null
 * checks.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.AllowCheckButton;
import com.dordevo.trade.placeorder.component.entrustprice.PriceWithTipsLayout;
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText;
import com.dordevo.trade.placeorder.component.entrustprice.TransPriceLayout;

import java.util.Objects;

@Instrumented
public final class TransConditionGridexBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backTestText;

  /**
   * Group is a ConstraintLayout helper whose visibility applies to the views it references; it is
   * found by ID like the other children.
   */
  @NonNull
  public final Group backTextGroup;

  @NonNull
  public final TransPriceLayout basePriceLayout;

  @NonNull
  public final TextView basePriceTitle;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final StockPriceEditText lowerLimitEdit;

  @NonNull
  public final AllowCheckButton selectTriggerButton;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView symbolText;

  @NonNull
  public final PriceWithTipsLayout triggerBuyPriceLayout;

  @NonNull
  public final PriceWithTipsLayout triggerSellPriceLayout;

  @NonNull
  public final StockPriceEditText upperLimitEdit;

  /**
   * Private; the only caller is bind, which passes the arguments in the same order as the fields.
   */
  private TransConditionGridexBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backTestText, @NonNull Group backTextGroup,
      @NonNull TransPriceLayout basePriceLayout, @NonNull TextView basePriceTitle,
      @NonNull View lineView, @NonNull StockPriceEditText lowerLimitEdit,
      @NonNull AllowCheckButton selectTriggerButton, @NonNull Space spacer,
      @NonNull TextView symbolText, @NonNull PriceWithTipsLayout triggerBuyPriceLayout,
      @NonNull PriceWithTipsLayout triggerSellPriceLayout,
      @NonNull StockPriceEditText upperLimitEdit) {
    this.rootView = rootView;
    this.backTestText = backTestText;
    this.backTextGroup = backTextGroup;
    this.basePriceLayout = basePriceLayout;
    this.basePriceTitle = basePriceTitle;
    this.lineView = lineView;
    this.lowerLimitEdit = lowerLimitEdit;
    this.selectTriggerButton = selectTriggerButton;
    this.spacer = spacer;
    this.symbolText = symbolText;
    this.triggerBuyPriceLayout = triggerBuyPriceLayout;
    this.triggerSellPriceLayout = triggerSellPriceLayout;
    this.upperLimitEdit = upperLimitEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransConditionGridexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; attachToRoot is false, so
    // root is the layout itself.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_condition_gridex, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_condition_gridex, parent, false);
    }

    // parent must be non-null here when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return TransConditionGridexBinding.bind(root);
  }

  @NonNull
  public static TransConditionGridexBinding bind(@NonNull View rootView) {
    // id records the lookup in progress; because the twelve lookups run top to bottom and stop at
    // the first null, the exception always reports the earliest missing ID in this order.
    int id;
    missingId: {
      id = R.ViewIds.backTestTV;
      TextView backTestText = ViewBindings.findChildViewById(rootView, id);
      if (backTestText == null) {
        break missingId;
      }

      id = R.ViewIds.backTextGroup;
      Group backTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (backTextGroup == null) {
        break missingId;
      }

      id = R.ViewIds.basePriceLayout;
      TransPriceLayout basePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (basePriceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.basePriceTitle;
      TextView basePriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (basePriceTitle == null) {
        break missingId;
      }

      id = R.ViewIds.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.ViewIds.lowerLimitET;
      StockPriceEditText lowerLimitEdit = ViewBindings.findChildViewById(rootView, id);
      if (lowerLimitEdit == null) {
        break missingId;
      }

      id = R.ViewIds.selectTriggerType;
      AllowCheckButton selectTriggerButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTriggerButton == null) {
        break missingId;
      }

      // Example: if every view up to selectTriggerType resolves but space is missing, id is
      // R.ViewIds.space at the break and symbolTV onward are never looked up.
      id = R.ViewIds.space;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.ViewIds.symbolTV;
      TextView symbolText = ViewBindings.findChildViewById(rootView, id);
      if (symbolText == null) {
        break missingId;
      }

      // The price fields are assigned the generic result of findChildViewById, so a view under
      // this ID of another type throws ClassCastException here rather than returning null.
      id = R.ViewIds.triggerBuyPriceET;
      PriceWithTipsLayout triggerBuyPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (triggerBuyPriceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.triggerSellPriceET;
      PriceWithTipsLayout triggerSellPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (triggerSellPriceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.upperLimitET;
      StockPriceEditText upperLimitEdit = ViewBindings.findChildViewById(rootView, id);
      if (upperLimitEdit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null; the root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new TransConditionGridexBinding((ConstraintLayout) rootView, backTestText,
          backTextGroup, basePriceLayout, basePriceTitle, lineView, lowerLimitEdit,
          selectTriggerButton, spacer, symbolText, triggerBuyPriceLayout, triggerSellPriceLayout,
          upperLimitEdit);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
