/*
 * Binds the views of the trans_postions_item_top_scroll layout, whose root is a NestedScrollView,
 * to typed fields. Both inflate overloads build the tree and pass its root to bind. bind finds the
 * seven required children by id in order and throws, naming the first id absent, if any is
 * missing.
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

@Instrumented
public final class TransPostionsItemTopScrollBinding implements ViewBinding {
  /**
   * Typed NestedScrollView because bind casts the root to that class, and it is returned as-is by
   * getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout fieldSortView;

  /**
   * Filled from hsv_header and must be a TogetherScrollView, or the typed assignment in bind
   * throws ClassCastException.
   */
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

  private TransPostionsItemTopScrollBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout container, @NonNull FrameLayout fieldSortView,
      @NonNull TogetherScrollView hsvHeader, @NonNull ImageView imgPrice,
      @NonNull LinearLayout labelHoldsList, @NonNull ConstraintLayout layoutPriceContainer,
      @NonNull TextView tvPrice) {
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
   * Passes a null parent and false, so the root gets no layout parameters from a parent and is
   * never added to one.
   */
  @NonNull
  public static TransPostionsItemTopScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because the root is added to it by hand
   * after an unattached inflation.
   */
  @NonNull
  public static TransPostionsItemTopScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater is handed to XMLParseInstrumentation.inflate with the layout id, parent
    // and false.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trans_postions_item_top_scroll, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trans_postions_item_top_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransPostionsItemTopScrollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup so a break keeps the missing one. For example, if
    // img_price is absent, three lookups succeed and the message names img_price.
    missingId: {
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

      // Built only after all seven lookups succeed. The cast requires the root to be a
      // NestedScrollView.
      return new TransPostionsItemTopScrollBinding((NestedScrollView) rootView, container,
          fieldSortView, hsvHeader, imgPrice, labelHoldsList, layoutPriceContainer, tvPrice);
    }
    // Maps the leftover numeric id to its resource name, which the thrown NullPointerException
    // then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
