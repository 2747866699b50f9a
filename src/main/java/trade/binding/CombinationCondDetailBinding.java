/*
 * Holds typed references to the views of the ts_fragment_cond_combination_dialog_detail layout,
 * whose root is a NestedScrollView. The inflate methods build that layout and pass its root to
 * bind. bind resolves each required child by resource ID and calls the private constructor only
 * once every lookup has succeeded. The constructor only stores what it is given, and every field
 * is final, so callers read views straight from the fields after binding without searching again.
 * getRoot returns the same NestedScrollView that bind received.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class CombinationCondDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RecyclerView recyclerTigger;

  @NonNull
  public final RecyclerView rvEntrustCond;

  /**
   * This is the same object as rootView. bind fills it by casting the root instead of searching
   * for a child, so scrollView and getRoot() return one view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAfterBefore;

  @NonNull
  public final TextView tvAfterBeforeLable;

  @NonNull
  public final TextView tvEntrustTitle;

  @NonNull
  public final TextView tvStateLabel;

  @NonNull
  public final TextView tvStateTip;

  @NonNull
  public final TextView tvStateTitle;

  @NonNull
  public final TextView tvStock;

  @NonNull
  public final TextView tvStockLable;

  @NonNull
  public final TextView tvTiggerLable;

  /**
   * Filled from the view whose ID is tv_trigger_price. tvTriggerPriceTitle and vTopDivider also
   * come from IDs spelled differently from their fields, so search the layout by the ID name.
   */
  @NonNull
  public final TextView tvTriggerPrice;

  @NonNull
  public final TextView tvTriggerPriceTitle;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeLable;

  @NonNull
  public final View vState;

  @NonNull
  public final View vStateLabel;

  @NonNull
  public final View vTopDivider;

  /**
   * Private, and only bind calls it, after all twenty-one child lookups have returned non-null.
   * Any instance therefore has every field set.
   */
  private CombinationCondDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clContent, @NonNull FrameLayout container,
      @NonNull ImageView imageView5, @NonNull RecyclerView recyclerTigger,
      @NonNull RecyclerView rvEntrustCond, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAfterBefore, @NonNull TextView tvAfterBeforeLable,
      @NonNull TextView tvEntrustTitle, @NonNull TextView tvStateLabel,
      @NonNull TextView tvStateTip, @NonNull TextView tvStateTitle, @NonNull TextView tvStock,
      @NonNull TextView tvStockLable, @NonNull TextView tvTiggerLable,
      @NonNull TextView tvTriggerPrice, @NonNull TextView tvTriggerPriceTitle,
      @NonNull TextView tvType, @NonNull TextView tvTypeLable, @NonNull View vState,
      @NonNull View vStateLabel, @NonNull View vTopDivider) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.container = container;
    this.imageView5 = imageView5;
    this.recyclerTigger = recyclerTigger;
    this.rvEntrustCond = rvEntrustCond;
    this.scrollView = scrollView;
    this.tvAfterBefore = tvAfterBefore;
    this.tvAfterBeforeLable = tvAfterBeforeLable;
    this.tvEntrustTitle = tvEntrustTitle;
    this.tvStateLabel = tvStateLabel;
    this.tvStateTip = tvStateTip;
    this.tvStateTitle = tvStateTitle;
    this.tvStock = tvStock;
    this.tvStockLable = tvStockLable;
    this.tvTiggerLable = tvTiggerLable;
    this.tvTriggerPrice = tvTriggerPrice;
    this.tvTriggerPriceTitle = tvTriggerPriceTitle;
    this.tvType = tvType;
    this.tvTypeLable = tvTypeLable;
    this.vState = vState;
    this.vStateLabel = vStateLabel;
    this.vTopDivider = vTopDivider;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and attachToParent false. The returned root has no parent, and the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static CombinationCondDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so the inflated root, not the
   * parent, comes back. Attaching is done afterwards by addView.
   */
  @NonNull
  public static CombinationCondDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ts_fragment_cond_combination_dialog_detail, parent, false);
    } else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate with the same layout,
      // parent and false flag.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ts_fragment_cond_combination_dialog_detail, parent, false);
    }
    // parent must be non-null when attachToParent is true, because addView is called on it.
    // Attaching after inflation keeps root pointing at the layout's own root, which is what bind
    // expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinationCondDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block leaves id holding the ID whose lookup failed. The return
    // inside the block is the only way out on success, so reaching the code after the block always
    // means a lookup returned null.
    missingId: {
      id = R.ViewIds.clContent;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID. The typed local adds a cast, so a view of another class under this ID fails here with
      // ClassCastException rather than with the missing-view message.
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.ViewIds.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.ViewIds.recyclerTigger;
      RecyclerView recyclerTigger = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTigger == null) {
        break missingId;
      }

      id = R.ViewIds.rvEntrustCond;
      RecyclerView rvEntrustCond = ViewBindings.findChildViewById(rootView, id);
      if (rvEntrustCond == null) {
        break missingId;
      }

      // The root is used directly rather than looked up. This cast throws ClassCastException if
      // the root is not a NestedScrollView, and it runs only after the first five lookups have
      // succeeded, so one of those missing children is reported first.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.ViewIds.tvAfterBefore;
      TextView tvAfterBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterBefore == null) {
        break missingId;
      }

      id = R.ViewIds.tvAfterBeforeLable;
      TextView tvAfterBeforeLable = ViewBindings.findChildViewById(rootView, id);
      if (tvAfterBeforeLable == null) {
        break missingId;
      }

      id = R.ViewIds.tvEntrustTitle;
      TextView tvEntrustTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrustTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvStateLabel;
      TextView tvStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvStateTip;
      TextView tvStateTip = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTip == null) {
        break missingId;
      }

      id = R.ViewIds.tvStateTitle;
      TextView tvStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStateTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvStock;
      TextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      id = R.ViewIds.tvStockLable;
      TextView tvStockLable = ViewBindings.findChildViewById(rootView, id);
      if (tvStockLable == null) {
        break missingId;
      }

      id = R.ViewIds.tvTiggerLable;
      TextView tvTiggerLable = ViewBindings.findChildViewById(rootView, id);
      if (tvTiggerLable == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trigger_price;
      TextView tvTriggerPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerPrice == null) {
        break missingId;
      }

      id = R.ViewIds.tv_trigger_price_title;
      TextView tvTriggerPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTriggerPriceTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.ViewIds.tvTypeLable;
      TextView tvTypeLable = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLable == null) {
        break missingId;
      }

      id = R.ViewIds.vState;
      View vState = ViewBindings.findChildViewById(rootView, id);
      if (vState == null) {
        break missingId;
      }

      id = R.ViewIds.vStateLabel;
      View vStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (vStateLabel == null) {
        break missingId;
      }

      id = R.ViewIds.v_top_divider;
      View vTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (vTopDivider == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and scrollView end up as one object.
      return new CombinationCondDetailBinding((NestedScrollView) rootView, clContent, container,
          imageView5, recyclerTigger, rvEntrustCond, scrollView, tvAfterBefore, tvAfterBeforeLable,
          tvEntrustTitle, tvStateLabel, tvStateTip, tvStateTitle, tvStock, tvStockLable,
          tvTiggerLable, tvTriggerPrice, tvTriggerPriceTitle, tvType, tvTypeLable, vState,
          vStateLabel, vTopDivider);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception instead of returning null means a caller never gets a binding with
    // some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
