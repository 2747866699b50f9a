/*
 * Binds the fourteen child views of the trans_gridex_trans_fragment layout, whose root is a
 * LinearLayout. inflate builds the layout detached, optionally adds it to a parent, and passes the
 * root to bind. bind resolves each view by id in a fixed order and hands them to the private
 * constructor. It throws a NullPointerException naming the first id not found. Five fields carry
 * names that differ from their ids: availableCapitalTV, buyPriceLayout, maxCanSellTV, selectQTY
 * and sellPriceLayout are stored under other names, so a search by id will not find those fields.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.AllowCheckButton;
import com.dordevo.trade.condorder.createcond.gridcond.CountEditLayout;
import com.dordevo.trade.condorder.widget.TransPriceForConditionView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class TransGridexFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id availableCapitalTV.
   */
  @NonNull
  public final CustomTextView availableCapital;

  @NonNull
  public final TextView availableCapitalTitle;

  /**
   * Filled from id buyPriceLayout.
   */
  @NonNull
  public final TransPriceForConditionView buyPriceView;

  @NonNull
  public final CountEditLayout countLayout;

  /**
   * Filled from id maxCanSellTV.
   */
  @NonNull
  public final CustomTextView maxCanSellView;

  @NonNull
  public final TextView maxCanSellTitle;

  @NonNull
  public final CountEditLayout maxCountLayout;

  @NonNull
  public final LinearLayout maxCountView;

  @NonNull
  public final CountEditLayout minCountLayout;

  @NonNull
  public final LinearLayout minCountView;

  @NonNull
  public final ImageView moreArrow;

  @NonNull
  public final RelativeLayout moreLayout;

  /**
   * Filled from id selectQTY.
   */
  @NonNull
  public final AllowCheckButton multiEntrustView;

  /**
   * Filled from id sellPriceLayout.
   */
  @NonNull
  public final TransPriceForConditionView sellPriceView;

  /**
   * Parameters keep the id-based names and are stored under the field names, so the argument order
   * must match the call in bind exactly. Three CountEditLayout, two LinearLayout and two
   * TransPriceForConditionView parameters share types, so a swap would still compile.
   */
  private TransGridexFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView availableCapitalTV, @NonNull TextView availableCapitalTitle,
      @NonNull TransPriceForConditionView buyPriceLayout, @NonNull CountEditLayout countLayout,
      @NonNull CustomTextView maxCanSellTV, @NonNull TextView maxCanSellTitle,
      @NonNull CountEditLayout maxCountLayout, @NonNull LinearLayout maxCountView,
      @NonNull CountEditLayout minCountLayout, @NonNull LinearLayout minCountView,
      @NonNull ImageView moreArrow, @NonNull RelativeLayout moreLayout,
      @NonNull AllowCheckButton selectQTY, @NonNull TransPriceForConditionView sellPriceLayout) {
    this.rootView = rootView;
    this.availableCapital = availableCapitalTV;
    this.availableCapitalTitle = availableCapitalTitle;
    this.buyPriceView = buyPriceLayout;
    this.countLayout = countLayout;
    this.maxCanSellView = maxCanSellTV;
    this.maxCanSellTitle = maxCanSellTitle;
    this.maxCountLayout = maxCountLayout;
    this.maxCountView = maxCountView;
    this.minCountLayout = minCountLayout;
    this.minCountView = minCountView;
    this.moreArrow = moreArrow;
    this.moreLayout = moreLayout;
    this.multiEntrustView = selectQTY;
    this.sellPriceView = sellPriceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransGridexFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the returned view is the layout root itself
    // rather than parent, as the LinearLayout cast in bind requires.
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trans_gridex_trans_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trans_gridex_trans_fragment, parent, false);
    }

    // A true attachToParent requires a non-null parent, because the root is added to it here after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves children in the same order as the fields are declared. If moreArrow is absent, for
   * example, the first ten lookups succeed, the message names moreArrow, and moreLayout and later
   * ids are never checked.
   */
  @NonNull
  public static TransGridexFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any break from this block jumps past the return to the exception code, carrying the id of
    // the view just searched for.
    missingId: {
      id = R.ViewIds.availableCapitalTV;
      CustomTextView availableCapitalTV = ViewBindings.findChildViewById(rootView, id);
      if (availableCapitalTV == null) {
        break missingId;
      }

      id = R.ViewIds.availableCapitalTitle;
      TextView availableCapitalTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableCapitalTitle == null) {
        break missingId;
      }

      id = R.ViewIds.buyPriceLayout;
      TransPriceForConditionView buyPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyPriceLayout == null) {
        break missingId;
      }

      id = R.ViewIds.countLayout;
      CountEditLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.ViewIds.maxCanSellTV;
      CustomTextView maxCanSellTV = ViewBindings.findChildViewById(rootView, id);
      if (maxCanSellTV == null) {
        break missingId;
      }

      id = R.ViewIds.maxCanSellTitle;
      TextView maxCanSellTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxCanSellTitle == null) {
        break missingId;
      }

      id = R.ViewIds.maxCountLayout;
      CountEditLayout maxCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxCountLayout == null) {
        break missingId;
      }

      id = R.ViewIds.maxCountView;
      LinearLayout maxCountView = ViewBindings.findChildViewById(rootView, id);
      if (maxCountView == null) {
        break missingId;
      }

      id = R.ViewIds.minCountLayout;
      CountEditLayout minCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (minCountLayout == null) {
        break missingId;
      }

      id = R.ViewIds.minCountView;
      LinearLayout minCountView = ViewBindings.findChildViewById(rootView, id);
      if (minCountView == null) {
        break missingId;
      }

      id = R.ViewIds.moreArrow;
      ImageView moreArrow = ViewBindings.findChildViewById(rootView, id);
      if (moreArrow == null) {
        break missingId;
      }

      id = R.ViewIds.moreLayout;
      RelativeLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // The id is selectQTY, even though the result ends up in multiEntrustView.
      id = R.ViewIds.selectQTY;
      AllowCheckButton selectQTY = ViewBindings.findChildViewById(rootView, id);
      if (selectQTY == null) {
        break missingId;
      }

      id = R.ViewIds.sellPriceLayout;
      TransPriceForConditionView sellPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the cast throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new TransGridexFragmentBinding((LinearLayout) rootView, availableCapitalTV,
          availableCapitalTitle, buyPriceLayout, countLayout, maxCanSellTV, maxCanSellTitle,
          maxCountLayout, maxCountView, minCountLayout, minCountView, moreArrow, moreLayout,
          selectQTY, sellPriceLayout);
    }
    // Converts the numeric id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
