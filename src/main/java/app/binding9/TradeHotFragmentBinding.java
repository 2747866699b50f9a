/*
 * View binding for the qt_fragmnet_ark_trade_hot layout. inflate builds the view tree, then bind
 * looks up twelve child views by id and passes them, with the LinearLayout root, to the private
 * constructor. Callers reach the views through the final public fields and reach the root through
 * getRoot. A binding is produced only when every lookup succeeds; otherwise bind throws before any
 * instance exists.
 */
package app.binding9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ark.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.widget.treemap.layout.MapLayoutView;

import java.util.Objects;

@Instrumented
public final class TradeHotFragmentBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is typed LinearLayout because bind casts
   * the root it receives.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final RelativeLayout layoutDivider;

  @NonNull
  public final LinearLayout mArkBannnerLayout;

  @NonNull
  public final RelativeLayout mLayoutCodeName;

  @NonNull
  public final LinearLayout mLayoutFixed;

  @NonNull
  public final FrameLayout mLayoutFixedParent;

  @NonNull
  public final CustomTextView mTextSelectDay;

  @NonNull
  public final FrameLayout mVerticalBannerContainer;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MapLayoutView treeMapView;

  @NonNull
  public final XStateController xStateController;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private TradeHotFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout layout,
      @NonNull RelativeLayout layoutDivider, @NonNull LinearLayout mArkBannnerLayout,
      @NonNull RelativeLayout mLayoutCodeName, @NonNull LinearLayout mLayoutFixed,
      @NonNull FrameLayout mLayoutFixedParent, @NonNull CustomTextView mTextSelectDay,
      @NonNull FrameLayout mVerticalBannerContainer, @NonNull RadioGroup radioGroup,
      @NonNull MapLayoutView treeMapView, @NonNull XStateController xStateController) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.layout = layout;
    this.layoutDivider = layoutDivider;
    this.mArkBannnerLayout = mArkBannnerLayout;
    this.mLayoutCodeName = mLayoutCodeName;
    this.mLayoutFixed = mLayoutFixed;
    this.mLayoutFixedParent = mLayoutFixedParent;
    this.mTextSelectDay = mTextSelectDay;
    this.mVerticalBannerContainer = mVerticalBannerContainer;
    this.radioGroup = radioGroup;
    this.treeMapView = treeMapView;
    this.xStateController = xStateController;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is always passed false for attaching, and the root is added afterwards when
   * attachToParent is set, so parent must be non-null in that case.
   */
  @NonNull
  public static TradeHotFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
      root = inflater.inflate(R.layout.qt_fragmnet_ark_trade_hot, parent, false);
    } else {
      // With an inflater present, inflation goes through XMLParseInstrumentation.inflate with the
      // same layout, parent and false flag.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragmnet_ark_trade_hot, parent, false);
    }
    // addView runs before bind, so the returned binding's root is already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the fixed order of the fields, and the first id not found ends the search, so
   * only that view is named in the error even when several are missing.
   */
  @NonNull
  public static TradeHotFragmentBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below with break,
    // skipping the constructor.
    missingId: {
      id = R.ViewIds.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.ViewIds.layoutDivider;
      RelativeLayout layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
        break missingId;
      }

      id = R.ViewIds.mArkBannnerLayout;
      LinearLayout mArkBannnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mArkBannnerLayout == null) {
        break missingId;
      }

      id = R.ViewIds.mLayoutCodeName;
      RelativeLayout mLayoutCodeName = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutCodeName == null) {
        break missingId;
      }

      id = R.ViewIds.mLayoutFixed;
      LinearLayout mLayoutFixed = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutFixed == null) {
        break missingId;
      }

      id = R.ViewIds.mLayoutFixedParent;
      FrameLayout mLayoutFixedParent = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutFixedParent == null) {
        break missingId;
      }

      id = R.ViewIds.mTextSelectDay;
      CustomTextView mTextSelectDay = ViewBindings.findChildViewById(rootView, id);
      if (mTextSelectDay == null) {
        break missingId;
      }

      id = R.ViewIds.mVerticalBannerContainer;
      FrameLayout mVerticalBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mVerticalBannerContainer == null) {
        break missingId;
      }

      id = R.ViewIds.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.ViewIds.tree_map_view;
      MapLayoutView treeMapView = ViewBindings.findChildViewById(rootView, id);
      if (treeMapView == null) {
        break missingId;
      }

      id = R.ViewIds.xStateController;
      XStateController xStateController = ViewBindings.findChildViewById(rootView, id);
      if (xStateController == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new TradeHotFragmentBinding((LinearLayout) rootView, contentContainer, layout,
          layoutDivider, mArkBannnerLayout, mLayoutCodeName, mLayoutFixed, mLayoutFixedParent,
          mTextSelectDay, mVerticalBannerContainer, radioGroup, treeMapView, xStateController);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // tree_map_view, for example, is reported by that entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
