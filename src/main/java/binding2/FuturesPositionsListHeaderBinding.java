/*
 * Binds the futures positions list header layout, rooted at a NestedScrollView, exposing its
 * containers, a SharedHorizontalScrollLayout, a ConstraintLayout and thirteen column-title text
 * views. inflate creates the tree without attaching, optionally appends it to a parent, then calls
 * bind. bind performs seventeen ID lookups in a fixed order, stops at the first null and throws
 * with that ID's resource name, otherwise passing every view positionally to the constructor. Some
 * IDs use underscores, such as hsv_header, label_holdsList and tv_price, and so are distinct
 * resource IDs from the camel-case hsvHeader, labelHoldsList and tvPrice.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class FuturesPositionsListHeaderBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SharedHorizontalScrollLayout headerScroll;

  /**
   * Read from label_holdsList and typed as ConstraintLayout, so the layout must declare that ID on
   * a ConstraintLayout or a subclass of it.
   */
  @NonNull
  public final ConstraintLayout holdsList;

  @NonNull
  public final CustomTextView tvBuyPrice;

  @NonNull
  public final CustomTextView tvContract;

  @NonNull
  public final CustomTextView tvCurrency;

  @NonNull
  public final CustomTextView tvHoldPrice;

  @NonNull
  public final CustomTextView tvPrevClose;

  /**
   * Read from tv_price and typed as a plain TextView.
   */
  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvRealized;

  /**
   * Read from its own ID, tvRealizedHKD, independently of tvRealized; bind requires both to exist.
   */
  @NonNull
  public final TextView tvRealizedHKD;

  @NonNull
  public final CustomTextView tvSellPrice;

  @NonNull
  public final TextView tvUnrealized;

  /**
   * Like tvRealizedHKD, resolved separately from its non-HKD counterpart, and both must be
   * present.
   */
  @NonNull
  public final TextView tvUnrealizedHKD;

  @NonNull
  public final CustomTextView tvYesterdayHold;

  private FuturesPositionsListHeaderBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull FrameLayout frame,
      @NonNull SharedHorizontalScrollLayout headerScroll, @NonNull ConstraintLayout holdsList,
      @NonNull CustomTextView tvBuyPrice, @NonNull CustomTextView tvContract,
      @NonNull CustomTextView tvCurrency, @NonNull CustomTextView tvHoldPrice,
      @NonNull CustomTextView tvPrevClose, @NonNull TextView tvPrice, @NonNull TextView tvQuantity,
      @NonNull TextView tvRealized, @NonNull TextView tvRealizedHKD,
      @NonNull CustomTextView tvSellPrice, @NonNull TextView tvUnrealized,
      @NonNull TextView tvUnrealizedHKD, @NonNull CustomTextView tvYesterdayHold) {
    // Every field is assigned once here from values bind has already null-checked, so none is null
    // on a constructed binding.
    this.rootView = rootView;
    this.container = container;
    this.frame = frame;
    this.headerScroll = headerScroll;
    this.holdsList = holdsList;
    this.tvBuyPrice = tvBuyPrice;
    this.tvContract = tvContract;
    this.tvCurrency = tvCurrency;
    this.tvHoldPrice = tvHoldPrice;
    this.tvPrevClose = tvPrevClose;
    this.tvPrice = tvPrice;
    this.tvQuantity = tvQuantity;
    this.tvRealized = tvRealized;
    this.tvRealizedHKD = tvRealizedHKD;
    this.tvSellPrice = tvSellPrice;
    this.tvUnrealized = tvUnrealized;
    this.tvUnrealizedHKD = tvUnrealizedHKD;
    this.tvYesterdayHold = tvYesterdayHold;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FuturesPositionsListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutAppInject = R.layout.trade_futures_positions_list_header;
    View rootView;
    if(Objects.nonNull(inflater)) {
      // The attach flag is always false so the inflater returns this layout's root, which bind
      // casts to NestedScrollView.
      rootView = XMLParseInstrumentation.inflate(inflater, layoutAppInject, parent, false);
    } else {
      rootView = inflater.inflate(layoutAppInject, parent, false);
    }
    // A true flag with a null parent fails at addView, so callers that attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static FuturesPositionsListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Only the first missing view is reported, because the block is left at the first null; for
    // example, if tvBuyPrice and tvSellPrice are both absent, the message names tvBuyPrice, which
    // is looked up earlier.
    missingId: {
      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The FrameLayout field frame comes from the ID flName.
      id = R.ViewIds.flName;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Uses the underscore ID hsv_header, which is a separate resource from hsvHeader.
      id = R.ViewIds.hsv_header;
      SharedHorizontalScrollLayout headerScroll = ViewBindings.findChildViewById(rootView, id);
      if (headerScroll == null) {
        break missingId;
      }

      id = R.ViewIds.label_holdsList;
      ConstraintLayout holdsList = ViewBindings.findChildViewById(rootView, id);
      if (holdsList == null) {
        break missingId;
      }

      id = R.ViewIds.tvBuyPrice;
      CustomTextView tvBuyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvContract;
      CustomTextView tvContract = ViewBindings.findChildViewById(rootView, id);
      if (tvContract == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrency;
      CustomTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.tvHoldPrice;
      CustomTextView tvHoldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrevClose;
      CustomTextView tvPrevClose = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevClose == null) {
        break missingId;
      }

      // tv_price is looked up as a TextView; a view of an incompatible class under this ID throws
      // ClassCastException at this assignment rather than taking the missing-ID path.
      id = R.ViewIds.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealized;
      TextView tvRealized = ViewBindings.findChildViewById(rootView, id);
      if (tvRealized == null) {
        break missingId;
      }

      id = R.ViewIds.tvRealizedHKD;
      TextView tvRealizedHKD = ViewBindings.findChildViewById(rootView, id);
      if (tvRealizedHKD == null) {
        break missingId;
      }

      id = R.ViewIds.tvSellPrice;
      CustomTextView tvSellPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSellPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvUnrealized;
      TextView tvUnrealized = ViewBindings.findChildViewById(rootView, id);
      if (tvUnrealized == null) {
        break missingId;
      }

      id = R.ViewIds.tvUnrealizedHKD;
      TextView tvUnrealizedHKD = ViewBindings.findChildViewById(rootView, id);
      if (tvUnrealizedHKD == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all seventeen children
      // were found.
      id = R.ViewIds.tvYesterdayHold;
      CustomTextView tvYesterdayHold = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterdayHold == null) {
        break missingId;
      }

      // The constructor takes its views by position, and many share a type, such as TextView or
      // CustomTextView; reordering these arguments would still compile but bind views to the wrong
      // fields.
      return new FuturesPositionsListHeaderBinding((NestedScrollView) rootView, container, frame,
          headerScroll, holdsList, tvBuyPrice, tvContract, tvCurrency, tvHoldPrice, tvPrevClose,
          tvPrice, tvQuantity, tvRealized, tvRealizedHKD, tvSellPrice, tvUnrealized,
          tvUnrealizedHKD, tvYesterdayHold);
    }
    // Reached only after a break, when id holds the first ID whose lookup returned null; its full
    // resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
