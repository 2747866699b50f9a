/*
 * Binds the trade_item_transfer layout, whose root is a ConstraintLayout, to seven typed child
 * fields: two ImageViews, a LinearLayout, three TextViews and a plain View. inflate creates the
 * root unattached, adds it to parent if asked and passes it to bind. bind looks up each id beneath
 * the root and either builds the binding or throws a NullPointerException naming the first absent
 * id.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

@Instrumented
public final class TransferItemBinding implements ViewBinding {
  /**
   * The root as given to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvBadgeText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * vBadgeDot is typed as plain View, so a view of any class under that id satisfies the lookup
   * without a narrowing cast.
   */
  @NonNull
  public final View vBadgeDot;

  /**
   * Stores the views without checks; bind, its only caller, has already made sure none is null.
   */
  private TransferItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llTitle, @NonNull TextView tvBadgeText,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View vBadgeDot) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.llTitle = llTitle;
    this.tvBadgeText = tvBadgeText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vBadgeDot = vBadgeDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if(!Objects.nonNull(inflater)){
     root = inflater.inflate(R.layout.trade_item_transfer, parent, false);
    }else{
      root=XMLParseInstrumentation.inflate(inflater, R.layout.trade_item_transfer, parent, false);
    }
    // parent must be non-null whenever attachToParent is true; the root was inflated with false,
    // so this addView is the only attach step.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Example: if ivArrow and ivIcon exist but llTitle does not, the break leaves id at
    // R.ViewIds.llTitle and the remaining four lookups never run.
    missingId: {
      id = R.ViewIds.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.ViewIds.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvBadgeText;
      TextView tvBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (tvBadgeText == null) {
        break missingId;
      }

      id = R.ViewIds.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.ViewIds.vBadgeDot;
      View vBadgeDot = ViewBindings.findChildViewById(rootView, id);
      if (vBadgeDot == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The ConstraintLayout cast throws
      // ClassCastException for a root of any other type.
      return new TransferItemBinding((ConstraintLayout) rootView, ivArrow, ivIcon, llTitle,
          tvBadgeText, tvSubtitle, tvTitle, vBadgeDot);
    }
    // Resolves the id left by the break into its resource name for the exception message thrown
    // next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
