/*
 * Binds the views of the coupon-select layout to typed, final fields so callers can use them
 * without doing their own lookups. inflate builds the view tree and hands its root to bind. bind
 * looks up ten child views by ID in a fixed order, then either wraps all of them in a new instance
 * or throws, naming the first one that is absent. The private constructor only stores references,
 * so bind is the sole way an instance is made, and a non-null return means every view was found.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

/**
 * Every field refers to a view inside the tree returned by getRoot. None can be null, because bind
 * constructs an instance only after all ten lookups have succeeded.
 */
@Instrumented
public final class CouponSelectLayoutBinding implements ViewBinding {
  /**
   * The root is a LinearLayout because bind casts the view it is given to that type. Any other
   * root type fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Barrier topBarrier;

  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView canUseCountTextView;

  @NonNull
  public final TextView couponNameTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView warmTipsTextView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final View topLineView;

  private CouponSelectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull Barrier topBarrier,
      @NonNull ConstraintLayout couponLayout, @NonNull ImageView arrowImageView,
      @NonNull TextView canUseCountTextView, @NonNull TextView couponNameTextView,
      @NonNull TextView titleTextView, @NonNull TextView warmTipsTextView,
      @NonNull View bottomLineView, @NonNull View topLineView) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.topBarrier = topBarrier;
    this.couponLayout = couponLayout;
    this.arrowImageView = arrowImageView;
    this.canUseCountTextView = canUseCountTextView;
    this.couponNameTextView = couponNameTextView;
    this.titleTextView = titleTextView;
    this.warmTipsTextView = warmTipsTextView;
    this.bottomLineView = bottomLineView;
    this.topLineView = topLineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is always inflated with attachToParent false, and the root is added to parent
   * afterwards only when asked. This way bind receives the layout's own root rather than the
   * parent, which LayoutInflater returns when it attaches. Parent still supplies layout params
   * during inflation.
   */
  @NonNull
  public static CouponSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater takes the else branch, so inflation goes through
    // XMLParseInstrumentation.inflate with the same layout, parent and false flag.
    if(!Objects.nonNull(inflater)){
    root = inflater.inflate(R.layout.ts_layout_coupon_select, parent, false);
  }else{
    root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_layout_coupon_select, parent, false);
  }
    // When attachToParent is true, parent must be non-null for addView to be reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponSelectLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the view that was not
    // found. For example, if clCoupon is absent, both barriers are found, id is set to
    // R.ViewIds.clCoupon, the lookup returns null and control jumps past the block with that ID.
    missingId: {
      id = R.ViewIds.barrierBottom;
      // ViewBindings.findChildViewById searches the views below rootView, not rootView itself, and
      // returns null when no child matches.
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.barrierTop;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.clCoupon;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ivArrow;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCanUseCount;
      TextView canUseCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (canUseCountTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvCouponName;
      TextView couponNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (couponNameTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.ViewIds.tvWarmTips;
      TextView warmTipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (warmTipsTextView == null) {
        break missingId;
      }

      id = R.ViewIds.vBottomLine;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.ViewIds.vTopLine;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the arguments follow the
      // constructor's parameter order.
      return new CouponSelectLayoutBinding((LinearLayout) rootView, bottomBarrier, topBarrier,
          couponLayout, arrowImageView, canUseCountTextView, couponNameTextView, titleTextView,
          warmTipsTextView, bottomLineView, topLineView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
