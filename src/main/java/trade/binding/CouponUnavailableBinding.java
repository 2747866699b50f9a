/*
 * Binds the coupon-unavailable layout, whose root is a LinearLayout holding a coupon entrance view
 * and a message text view. Both inflate overloads end in bind, which looks up each child by ID and
 * builds the binding only when every one is found. Callers therefore get either a complete set of
 * non-null views or an exception.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView;

import java.util.Objects;

/**
 * A view binding for the layout file {@code ts_layout_coupon_not_available.xml}.
 */
@Instrumented
public final class CouponUnavailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CouponEntranceView couponEntranceView;

  @NonNull
  public final TextView tvMsg;

  private CouponUnavailableBinding(@NonNull LinearLayout rootLayout,
      @NonNull CouponEntranceView couponEntranceView, @NonNull TextView tvMsg) {
    this.rootLayout = rootLayout;
    this.couponEntranceView = couponEntranceView;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CouponUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponUnavailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate. Attach is always false, so
    // bind runs on the inflated root itself and any attaching is done just below.
    root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.ts_layout_coupon_not_available, parent, false) :XMLParseInstrumentation.inflate(inflater, R.layout.ts_layout_coupon_not_available, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponUnavailableBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so a break leaves it naming the first missing view,
    // which the lines after the block report.
    missingId: {
      id = R.ViewIds.couponEntranceView;
      CouponEntranceView couponEntranceView = ViewBindings.findChildViewById(rootView, id);
      if (couponEntranceView == null) {
        break missingId;
      }

      id = R.ViewIds.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new CouponUnavailableBinding((LinearLayout) rootView, couponEntranceView, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
