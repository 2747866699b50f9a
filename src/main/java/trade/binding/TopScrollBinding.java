/*
 * Binds the trans_crypto_postions_item_top_scroll layout, rooted at a NestedScrollView, to typed
 * fields for its seven child views. Both inflate overloads end in bind. bind resolves each child
 * by id in a fixed order and builds the instance only after all seven are found; the first missing
 * id aborts with an exception naming it. getRoot returns the scroll view at the top.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;

import java.util.Objects;

/**
 * View binding for the {@code trans_crypto_postions_item_top_scroll} layout.
 */
@Instrumented
public final class TopScrollBinding implements ViewBinding {
  /**
   * The NestedScrollView returned by getRoot; its own id is never looked up, because bind casts
   * the root directly.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each field's type must match the class of the view under its id in the layout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout fieldSortView;

  @NonNull
  public final TogetherScrollView hsvHeader;

  @NonNull
  public final ImageView imgPrice;

  @NonNull
  public final LinearLayout labelHoldsList;

  @NonNull
  public final ConstraintLayout layoutPriceContainer;

  @NonNull
  public final TextView tvPrice;

  private TopScrollBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout container,
      @NonNull FrameLayout fieldSortView, @NonNull TogetherScrollView hsvHeader,
      @NonNull ImageView imgPrice, @NonNull LinearLayout labelHoldsList,
      @NonNull ConstraintLayout layoutPriceContainer, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.container = container;
    this.fieldSortView = fieldSortView;
    this.hsvHeader = hsvHeader;
    this.imgPrice = imgPrice;
    this.labelHoldsList = labelHoldsList;
    this.layoutPriceContainer = layoutPriceContainer;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the view is inflated without parent layout params and is never attached,
   * so the caller has to add getRoot to a container itself.
   */
  @NonNull
  public static TopScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot is always false here, so the returned view is the layout root rather than the
    // parent; a non-null inflater is routed through XMLParseInstrumentation.inflate.
    View root2 = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_crypto_postions_item_top_scroll, root, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_crypto_postions_item_top_scroll, root, false);
    // root must be non-null when attachToRoot is true, because the inflated tree is added to it
    // here, before bind runs.
    if (attachToRoot) {
      root.addView(root2);
    }
    return bind(root2);
  }

  @NonNull
  public static TopScrollBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is set before each lookup, so when a lookup yields null and the block is left, id still
    // names that view; for example, a missing tv_price leaves id equal to R.ViewIds.tv_price.
    missingId: {
      // findChildViewById searches beneath rootView and returns null when no view has the id.
      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.fieldSortView;
      FrameLayout fieldSortView = ViewBindings.findChildViewById(rootView, id);
      if (fieldSortView == null) {
        break missingId;
      }

      id = R.ViewIds.hsv_header;
      TogetherScrollView hsvHeader = ViewBindings.findChildViewById(rootView, id);
      if (hsvHeader == null) {
        break missingId;
      }

      id = R.ViewIds.img_price;
      ImageView imgPrice = ViewBindings.findChildViewById(rootView, id);
      if (imgPrice == null) {
        break missingId;
      }

      id = R.ViewIds.label_holdsList;
      LinearLayout labelHoldsList = ViewBindings.findChildViewById(rootView, id);
      if (labelHoldsList == null) {
        break missingId;
      }

      id = R.ViewIds.layoutPriceContainer;
      ConstraintLayout layoutPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned non-null; the cast throws ClassCastException
      // if the layout root is not a NestedScrollView.
      return new TopScrollBinding((NestedScrollView) rootView, container, fieldSortView, hsvHeader,
          imgPrice, labelHoldsList, layoutPriceContainer, tvPrice);
    }
    // Turns the failing id into its resource name; this throws Resources.NotFoundException if the
    // id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, since the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
