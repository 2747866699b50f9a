/*
 * Binds the option_chain_setting layout, rooted in a CoordinatorLayout, to eleven typed child
 * fields: row containers, a seek bar, a recycler view and text views. inflate creates the tree,
 * optionally attaches it, and passes it to bind. bind looks up each id in a fixed order and either
 * builds the binding with its final fields or throws with the first missing id's resource name.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatSeekBar;

@Instrumented
public final class OptionChainSettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final LinearLayout llExpireDate;

  @NonNull
  public final LinearLayout llLayoutType;

  /**
   * The type here is FrameLayout, unlike the other ll fields. The view under ll_option_number must
   * be a FrameLayout or subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout llOptionNumber;

  @NonNull
  public final LinearLayout llPriceOrder;

  @NonNull
  public final SkinCompatSeekBar optionNumber;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final CustomTextView resetSettings;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvLayoutType;

  @NonNull
  public final TextView tvPriceNumber;

  @NonNull
  public final TextView tvPriceOrder;

  /**
   * Only bind constructs instances, so every binding holds a full set of non-null views. The
   * TextView parameters are positional and interchangeable by type, so their order must match the
   * call in bind.
   */
  private OptionChainSettingBinding(@NonNull CoordinatorLayout root,
      @NonNull LinearLayout llExpireDate, @NonNull LinearLayout llLayoutType,
      @NonNull FrameLayout llOptionNumber, @NonNull LinearLayout llPriceOrder,
      @NonNull SkinCompatSeekBar optionNumber, @NonNull HsRecyclerView recyclerView,
      @NonNull CustomTextView resetSettings, @NonNull TextView tvExpireDate,
      @NonNull TextView tvLayoutType, @NonNull TextView tvPriceNumber,
      @NonNull TextView tvPriceOrder) {
    this.root = root;
    this.llExpireDate = llExpireDate;
    this.llLayoutType = llLayoutType;
    this.llOptionNumber = llOptionNumber;
    this.llPriceOrder = llPriceOrder;
    this.optionNumber = optionNumber;
    this.recyclerView = recyclerView;
    this.resetSettings = resetSettings;
    this.tvExpireDate = tvExpireDate;
    this.tvLayoutType = tvLayoutType;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPriceOrder = tvPriceOrder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static OptionChainSettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup. For example, if option_number is absent, the four lookups before
    // it have succeeded, id holds option_number, and the break skips the remaining six lookups.
    int id;
    missingId: {
      id = R.ViewIds.ll_expire_date;
      LinearLayout llExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (llExpireDate == null) {
        break missingId;
      }

      id = R.ViewIds.ll_layout_type;
      LinearLayout llLayoutType = ViewBindings.findChildViewById(rootView, id);
      if (llLayoutType == null) {
        break missingId;
      }

      id = R.ViewIds.ll_option_number;
      FrameLayout llOptionNumber = ViewBindings.findChildViewById(rootView, id);
      if (llOptionNumber == null) {
        break missingId;
      }

      id = R.ViewIds.ll_price_order;
      LinearLayout llPriceOrder = ViewBindings.findChildViewById(rootView, id);
      if (llPriceOrder == null) {
        break missingId;
      }

      id = R.ViewIds.option_number;
      SkinCompatSeekBar optionNumber = ViewBindings.findChildViewById(rootView, id);
      if (optionNumber == null) {
        break missingId;
      }

      // The id name recycler_view is the same as in the broken stock layout, but lookups are
      // scoped to this rootView's children, so each binding gets the view from its own tree.
      id = R.ViewIds.recycler_view;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.reset_settings;
      CustomTextView resetSettings = ViewBindings.findChildViewById(rootView, id);
      if (resetSettings == null) {
        break missingId;
      }

      id = R.ViewIds.tv_expire_date;
      TextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.ViewIds.tv_layout_type;
      TextView tvLayoutType = ViewBindings.findChildViewById(rootView, id);
      if (tvLayoutType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_price_number;
      TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.ViewIds.tv_price_order;
      TextView tvPriceOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOrder == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout. Any other root class throws
      // ClassCastException here, after all eleven lookups have already passed.
      return new OptionChainSettingBinding((CoordinatorLayout) rootView, llExpireDate, llLayoutType,
          llOptionNumber, llPriceOrder, optionNumber, recyclerView, resetSettings, tvExpireDate,
          tvLayoutType, tvPriceNumber, tvPriceOrder);
    }
    // Resolves the failed id to its resource name for the message. An id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OptionChainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Inflation goes through the Welvilio monitoring agent when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.option_chain_setting, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.option_chain_setting, parent, false);
    }
    // Attaching happens here, after inflation, which keeps the view passed to bind the inflated
    // root rather than the parent. A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws while the view is already in the parent.
    return bind(root);
  }
}
