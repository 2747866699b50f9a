/*
 * Wraps the views of the futures buy layout so callers get typed references instead of looking
 * each one up. inflate builds R.layout.trans_buy_biz_futures_layout, adds it to a parent only if
 * asked, and hands the new root to bind. bind looks up fifteen child views by id in a fixed order.
 * It either builds the binding or throws, naming the first id it could not find. Every field is
 * final and set once in the private constructor, so a binding exists only when all fifteen views
 * were present.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * Final class with no public constructor, so instances come only from inflate or bind.
 */
@Instrumented
public final class BuyBizFuturesLayoutBinding implements ViewBinding {
  /**
   * The layout root; it is private and reached through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final CustomTextView canBuyText;

  @NonNull
  public final TextView canBuyTitleText;

  @NonNull
  public final CustomTextView canSellText;

  @NonNull
  public final TextView canSellTitleText;

  @NonNull
  public final Button clockButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CustomTextView maxText;

  @NonNull
  public final TextView maxTitleText;

  @NonNull
  public final TextView maxTitleHkdText;

  @NonNull
  public final CustomTextView tifDayText;

  /**
   * A ConstraintLayout Group, which sets the visibility of the views it references as one unit
   * rather than drawing anything itself.
   */
  @NonNull
  public final Group tifGroup;

  /**
   * Typed as a plain View, so callers can rely only on View behaviour through this field.
   */
  @NonNull
  public final View tifLayout;

  @NonNull
  public final CustomTextView tifTypeText;

  @NonNull
  public final TextView tifLabelText;

  private BuyBizFuturesLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull CustomTextView canBuyText,
      @NonNull TextView canBuyTitleText, @NonNull CustomTextView canSellText,
      @NonNull TextView canSellTitleText, @NonNull Button clockButton,
      @NonNull Guideline guideline, @NonNull CustomTextView maxText,
      @NonNull TextView maxTitleText, @NonNull TextView maxTitleHkdText,
      @NonNull CustomTextView tifDayText, @NonNull Group tifGroup, @NonNull View tifLayout,
      @NonNull CustomTextView tifTypeText, @NonNull TextView tifLabelText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.canBuyText = canBuyText;
    this.canBuyTitleText = canBuyTitleText;
    this.canSellText = canSellText;
    this.canSellTitleText = canSellTitleText;
    this.clockButton = clockButton;
    this.guideline = guideline;
    this.maxText = maxText;
    this.maxTitleText = maxTitleText;
    this.maxTitleHkdText = maxTitleHkdText;
    this.tifDayText = tifDayText;
    this.tifGroup = tifGroup;
    this.tifLayout = tifLayout;
    this.tifTypeText = tifTypeText;
    this.tifLabelText = tifLabelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false, so a given parent only supplies layout parameters, and
   * attaching is done separately below. parent may be null only when attachToParent is false,
   * because addView is called on it otherwise.
   */
  @NonNull
  public static BuyBizFuturesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null inflater, the call goes through XMLParseInstrumentation.inflate with the
    // same arguments that LayoutInflater.inflate would take.
    View root = ((Objects.nonNull(inflater)) ? XMLParseInstrumentation.inflate(inflater, R.layout.trans_buy_biz_futures_layout, parent, false)
        : inflater.inflate(R.layout.trans_buy_biz_futures_layout, parent, false));
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches the inflated root, not parent, so the lookups see the same tree whether or not
    // the view was attached.
    return bind(root);
  }

  /**
   * Checks run in declaration order, so when several views are missing only the first one in this
   * sequence is reported. For example, if arrowIV is found but canBuyTV is not, the block exits
   * with id holding R.ViewIds.canBuyTV, and the lookups after it are never made.
   */
  @NonNull
  public static BuyBizFuturesLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is assigned before each lookup so that it always names the view being searched for at
      // that moment.
      id = R.ViewIds.arrowIV;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.ViewIds.canBuyTV;
      CustomTextView canBuyText = ViewBindings.findChildViewById(rootView, id);
      if (canBuyText == null) {
        break missingId;
      }

      id = R.ViewIds.canBuyTitleTV;
      TextView canBuyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (canBuyTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.canSellTV;
      CustomTextView canSellText = ViewBindings.findChildViewById(rootView, id);
      if (canSellText == null) {
        break missingId;
      }

      id = R.ViewIds.canSellTitleTV;
      TextView canSellTitleText = ViewBindings.findChildViewById(rootView, id);
      if (canSellTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.clockBtn;
      Button clockButton = ViewBindings.findChildViewById(rootView, id);
      if (clockButton == null) {
        break missingId;
      }

      id = R.ViewIds.guideLine;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.ViewIds.maxTV;
      CustomTextView maxText = ViewBindings.findChildViewById(rootView, id);
      if (maxText == null) {
        break missingId;
      }

      id = R.ViewIds.maxTitleTV;
      TextView maxTitleText = ViewBindings.findChildViewById(rootView, id);
      if (maxTitleText == null) {
        break missingId;
      }

      id = R.ViewIds.maxTitleTVHKD;
      TextView maxTitleHkdText = ViewBindings.findChildViewById(rootView, id);
      if (maxTitleHkdText == null) {
        break missingId;
      }

      id = R.ViewIds.tifDayTV;
      CustomTextView tifDayText = ViewBindings.findChildViewById(rootView, id);
      if (tifDayText == null) {
        break missingId;
      }

      id = R.ViewIds.tifGroup;
      Group tifGroup = ViewBindings.findChildViewById(rootView, id);
      if (tifGroup == null) {
        break missingId;
      }

      id = R.ViewIds.tifLayout;
      View tifLayout = ViewBindings.findChildViewById(rootView, id);
      if (tifLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tifTypeTV;
      CustomTextView tifTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tifTypeText == null) {
        break missingId;
      }

      id = R.ViewIds.tv_label_tif;
      TextView tifLabelText = ViewBindings.findChildViewById(rootView, id);
      if (tifLabelText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new BuyBizFuturesLayoutBinding((ConstraintLayout) rootView, arrowIcon, canBuyText,
          canBuyTitleText, canSellText, canSellTitleText, clockButton, guideline, maxText,
          maxTitleText, maxTitleHkdText, tifDayText, tifGroup, tifLayout, tifTypeText, tifLabelText);
    }
    // getResourceName returns the full package:type/entry name of id, so the error text points at
    // the exact layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with NullPointerException rather than returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
