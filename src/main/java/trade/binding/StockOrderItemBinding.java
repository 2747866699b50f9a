/*
 * Binds an already inflated ConstraintLayout to typed references of the views inside it, most of
 * them CustomTextView fields. The caller supplies the view, and bind looks up ten children by ID,
 * then stores them through the private constructor. The root appears twice, as rootView and as the
 * public field root, both taken from a cast of the same view. If a child is absent, bind throws,
 * naming the first missing ID. If the root is not a ConstraintLayout, the cast throws
 * ClassCastException instead.
 */
package trade.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.dordevo.trade.common.widget.scroll.TogetherScrollView;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class StockOrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View diverLine;

  @NonNull
  public final TogetherScrollView hsvItem;

  /**
   * The same object as rootView. bind fills it from a cast of the root instead of a child lookup,
   * so it is public access to what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout llStockName;

  @NonNull
  public final CustomTextView settlementType;

  @NonNull
  public final CustomTextView tvDate;

  @NonNull
  public final CustomTextView tvFee;

  @NonNull
  public final CustomTextView tvPrice;

  @NonNull
  public final CustomTextView tvQuantity;

  @NonNull
  public final CustomTextView tvStockCode;

  @NonNull
  public final CustomTextView tvStockName;

  @NonNull
  public final CustomTextView tvType;

  /**
   * Private and only called by bind once every lookup has returned non-null, so all fields are set
   * in any instance.
   */
  private StockOrderItemBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull View diverLine, @NonNull TogetherScrollView hsvItem,
      @NonNull ConstraintLayout root, @NonNull LinearLayout llStockName,
      @NonNull CustomTextView settlementType, @NonNull CustomTextView tvDate,
      @NonNull CustomTextView tvFee, @NonNull CustomTextView tvPrice,
      @NonNull CustomTextView tvQuantity, @NonNull CustomTextView tvStockCode,
      @NonNull CustomTextView tvStockName, @NonNull CustomTextView tvType) {
    this.rootView = rootView;
    this.container = container;
    this.diverLine = diverLine;
    this.hsvItem = hsvItem;
    this.root = root;
    this.llStockName = llStockName;
    this.settlementType = settlementType;
    this.tvDate = tvDate;
    this.tvFee = tvFee;
    this.tvPrice = tvPrice;
    this.tvQuantity = tvQuantity;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point. The passed view must already be inflated and must be a ConstraintLayout
   * holding all ten children.
   */
  @NonNull
  public static StockOrderItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the ID that was not found. Only the return at the block's end exits
    // on success.
    missingId: {
      id = R.ViewIds.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.diverLine;
      View diverLine = ViewBindings.findChildViewById(rootView, id);
      if (diverLine == null) {
        break missingId;
      }

      id = R.ViewIds.hsvItem;
      // The typed assignment casts the found view to TogetherScrollView. A view of another class
      // under this ID throws ClassCastException here, not the missing-view exception.
      TogetherScrollView hsvItem = ViewBindings.findChildViewById(rootView, id);
      if (hsvItem == null) {
        break missingId;
      }

      // The root is cast here, after the first three lookups. For a root that is not a
      // ConstraintLayout, a missing container, diverLine or hsvItem is still reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.ViewIds.llStockName;
      LinearLayout llStockName = ViewBindings.findChildViewById(rootView, id);
      if (llStockName == null) {
        break missingId;
      }

      id = R.ViewIds.settlementType;
      CustomTextView settlementType = ViewBindings.findChildViewById(rootView, id);
      if (settlementType == null) {
        break missingId;
      }

      id = R.ViewIds.tvDate;
      CustomTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.ViewIds.tvFee;
      CustomTextView tvFee = ViewBindings.findChildViewById(rootView, id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.ViewIds.tvPrice;
      CustomTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tvQuantity;
      CustomTextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockCode;
      CustomTextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockName;
      CustomTextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.ViewIds.tvType;
      CustomTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and root refer to one view.
      return new StockOrderItemBinding((ConstraintLayout) rootView, container, diverLine,
          hsvItem, root, llStockName, settlementType, tvDate, tvFee, tvPrice, tvQuantity,
          tvStockCode, tvStockName, tvType);
    }
    // getResourceName maps the failing ID to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
