/*
 * Binds a scrollable positions header layout rooted at a NestedScrollView, exposing its
 * containers, a SharedHorizontalScrollLayout and six column-title text views. Both inflate
 * overloads end in bind, which resolves ten children by ID in a fixed order. The first lookup that
 * returns null ends the sequence, and its resource name goes into a NullPointerException. Several
 * fields are named differently from the IDs they are read from, so renaming an ID in the layout
 * means changing the matching lookup in bind.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout;
import com.dordevo.trade.account.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.OrderIconTextView;

import java.util.Objects;

@Instrumented
public final class CryptoPositionsTopScrollBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Read from the ID flName, not an ID named frame.
   */
  @NonNull
  public final FrameLayout frame;

  /**
   * Read from the ID hsvHeader.
   */
  @NonNull
  public final SharedHorizontalScrollLayout headerScroll;

  /**
   * Read from the ID labelHoldsList.
   */
  @NonNull
  public final LinearLayout holdsList;

  @NonNull
  public final OrderIconTextView tvCurrency;

  @NonNull
  public final OrderIconTextView tvMV;

  @NonNull
  public final OrderIconTextView tvPL;

  /**
   * Unlike the neighbouring column titles, this one is a CustomTextView rather than an
   * OrderIconTextView.
   */
  @NonNull
  public final CustomTextView tvPrice;

  @NonNull
  public final OrderIconTextView tvRatio;

  @NonNull
  public final OrderIconTextView tvTodayPL;

  private CryptoPositionsTopScrollBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull FrameLayout frame,
      @NonNull SharedHorizontalScrollLayout headerScroll, @NonNull LinearLayout holdsList,
      @NonNull OrderIconTextView tvCurrency, @NonNull OrderIconTextView tvMV,
      @NonNull OrderIconTextView tvPL, @NonNull CustomTextView tvPrice,
      @NonNull OrderIconTextView tvRatio, @NonNull OrderIconTextView tvTodayPL) {
    this.rootView = rootView;
    this.container = container;
    this.frame = frame;
    this.headerScroll = headerScroll;
    this.holdsList = holdsList;
    this.tvCurrency = tvCurrency;
    this.tvMV = tvMV;
    this.tvPL = tvPL;
    this.tvPrice = tvPrice;
    this.tvRatio = tvRatio;
    this.tvTodayPL = tvTodayPL;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoPositionsTopScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view tree; the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CryptoPositionsTopScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutAppInject = R.layout.trade_crypto_positions_top_scroll;
    View rootView;
    if(Objects.nonNull(inflater)) {
      // Attaching is always false here so the call returns the layout root, which bind later casts
      // to NestedScrollView.
      rootView = XMLParseInstrumentation.inflate(inflater, layoutAppInject, parent, false);
    } else {
      rootView = inflater.inflate(layoutAppInject, parent, false);
    }
    // A true flag requires a non-null parent; the view is added after inflation and before
    // binding.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static CryptoPositionsTopScrollBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it names the view that was missing; the
    // nine lookups after a failure are never attempted.
    missingId: {
      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.flName;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.ViewIds.hsvHeader;
      SharedHorizontalScrollLayout headerScroll = ViewBindings.findChildViewById(rootView, id);
      if (headerScroll == null) {
        break missingId;
      }

      id = R.ViewIds.labelHoldsList;
      LinearLayout holdsList = ViewBindings.findChildViewById(rootView, id);
      if (holdsList == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrency;
      OrderIconTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.ViewIds.tvMV;
      OrderIconTextView tvMV = ViewBindings.findChildViewById(rootView, id);
      if (tvMV == null) {
        break missingId;
      }

      id = R.ViewIds.tvPL;
      OrderIconTextView tvPL = ViewBindings.findChildViewById(rootView, id);
      if (tvPL == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrice;
      // findChildViewById is generic, so if the layout declares an incompatible class for this ID,
      // the assignment throws ClassCastException instead of breaking to the missing-ID path.
      CustomTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvRatio;
      OrderIconTextView tvRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvRatio == null) {
        break missingId;
      }

      id = R.ViewIds.tvTodayPL;
      OrderIconTextView tvTodayPL = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayPL == null) {
        break missingId;
      }

      // Arguments are positional, and five of them share the OrderIconTextView type; swapping two
      // of them in this call would still compile but store views in the wrong fields.
      return new CryptoPositionsTopScrollBinding((NestedScrollView) rootView, container, frame,
          headerScroll, holdsList, tvCurrency, tvMV, tvPL, tvPrice, tvRatio, tvTodayPL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
