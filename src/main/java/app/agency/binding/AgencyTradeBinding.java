/*
 * Binds a trade-list layout whose root is a NestedScrollView to typed fields, including a
 * RecyclerView and two OrderIconTextView headers. bind checks 9 required children by id in order
 * and throws a NullPointerException naming the first that is missing. The scrollView field is
 * taken from the root itself without a lookup. Instances exist only through bind, and every field
 * is final after construction.
 */
package app.agency.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.share_business.widget.ShareCommonFootView;
import com.dordevo.share_business.widget.ShareCommonHeadView3;
import com.dordevo.stock.staragency.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.OrderIconTextView;

@Instrumented
public final class AgencyTradeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShareCommonFootView footView;

  @NonNull
  public final ShareCommonHeadView3 headView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView, taken from the root rather than found by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final OrderIconTextView tvAmount;

  @NonNull
  public final OrderIconTextView tvChangeAmount;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * The constructor only assigns fields. All presence checks happen in bind before it is called.
   */
  private AgencyTradeBinding(@NonNull NestedScrollView rootView, @NonNull CardView cardView,
      @NonNull ShareCommonFootView footView, @NonNull ShareCommonHeadView3 headView,
      @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollView,
      @NonNull CustomTextView time, @NonNull OrderIconTextView tvAmount,
      @NonNull OrderIconTextView tvChangeAmount, @NonNull TextView tvMsg,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.footView = footView;
    this.headView = headView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.time = time;
    this.tvAmount = tvAmount;
    this.tvChangeAmount = tvChangeAmount;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AgencyTradeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing; id then names it.
    int id;
    // Nine lookups follow, and the first null stops the rest. For example, if recycler_view is
    // absent, the later ids such as tv_msg are never examined.
    missingId: {
      id = R.ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.ViewIds.footView;
      ShareCommonFootView footView = ViewBindings.findChildViewById(rootView, id);
      if (footView == null) {
        break missingId;
      }

      id = R.ViewIds.headView;
      ShareCommonHeadView3 headView = ViewBindings.findChildViewById(rootView, id);
      if (headView == null) {
        break missingId;
      }

      id = R.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // findChildViewById matches only children of rootView, so the root is taken directly
      // instead. This step never reports a missing view, but a root of another class throws
      // ClassCastException here.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.ViewIds.tv_amount;
      OrderIconTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_change_amount;
      OrderIconTextView tvChangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAmount == null) {
        break missingId;
      }

      id = R.ViewIds.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The second cast repeats the one for
      // scrollView, so rootView and scrollView hold the same view.
      return new AgencyTradeBinding((NestedScrollView) rootView, cardView, footView, headView,
          recyclerView, scrollView, time, tvAmount, tvChangeAmount, tvMsg, tvTitle);
    }
    // Converts the last id tried into its full resource name so the exception names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
