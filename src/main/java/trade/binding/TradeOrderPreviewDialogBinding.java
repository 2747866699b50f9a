/*
 * Binds the views of the trade_order_preview_dialog layout to typed final fields so callers can
 * reach them without doing their own lookups. The static inflate builds the view tree from the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up twenty-three
 * child views by id in a fixed order and constructs the binding only when every one is found. The
 * first absent view stops the walk and is reported by resource name in a NullPointerException. An
 * instance holds no state beyond these references, and getRoot returns the tree's top view.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

/**
 * Instances come only from bind, through the private constructor, so each public field refers to a
 * view found under the same root.
 */
@Instrumented
public final class TradeOrderPreviewDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; because it is typed LinearLayout, bind casts
   * whatever root it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountChangeHeader;

  @NonNull
  public final LinearLayout accountChangePanel;

  @NonNull
  public final LinearLayout accountChangeSection;

  @NonNull
  public final LinearLayout accountChangesContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout directionContainer;

  @NonNull
  public final LinearLayout feeItemsContainer;

  @NonNull
  public final LinearLayout feeItemsPanel;

  @NonNull
  public final LinearLayout feeTitleContainer;

  /**
   * Typed as the controls library's LoadingStatusView, so the view with this id in the layout must
   * be that class or a subclass.
   */
  @NonNull
  public final LoadingStatusView loadingContainer;

  @NonNull
  public final LinearLayout preCloseTipContainer;

  @NonNull
  public final NestedScrollView successContainer;

  @NonNull
  public final TextView tvAccountChangeTitle;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvChangeItemHeader;

  @NonNull
  public final TextView tvChangedValueHeader;

  @NonNull
  public final TextView tvCurrentAfterHeader;

  @NonNull
  public final TextView tvDirectionTitle;

  @NonNull
  public final TextView tvFeeTitle;

  @NonNull
  public final TextView tvFeeTotal;

  @NonNull
  public final TextView tvFixedDirection;

  @NonNull
  public final TextView tvPreCloseTip;

  @NonNull
  public final TextView tvSell;

  private TradeOrderPreviewDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountChangeHeader, @NonNull LinearLayout accountChangePanel,
      @NonNull LinearLayout accountChangeSection, @NonNull LinearLayout accountChangesContainer,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout directionContainer,
      @NonNull LinearLayout feeItemsContainer, @NonNull LinearLayout feeItemsPanel,
      @NonNull LinearLayout feeTitleContainer, @NonNull LoadingStatusView loadingContainer,
      @NonNull LinearLayout preCloseTipContainer, @NonNull NestedScrollView successContainer,
      @NonNull TextView tvAccountChangeTitle, @NonNull TextView tvBuy,
      @NonNull TextView tvChangeItemHeader, @NonNull TextView tvChangedValueHeader,
      @NonNull TextView tvCurrentAfterHeader, @NonNull TextView tvDirectionTitle,
      @NonNull TextView tvFeeTitle, @NonNull TextView tvFeeTotal,
      @NonNull TextView tvFixedDirection, @NonNull TextView tvPreCloseTip, @NonNull TextView tvSell) {
    this.rootView = rootView;
    this.accountChangeHeader = accountChangeHeader;
    this.accountChangePanel = accountChangePanel;
    this.accountChangeSection = accountChangeSection;
    this.accountChangesContainer = accountChangesContainer;
    this.contentContainer = contentContainer;
    this.directionContainer = directionContainer;
    this.feeItemsContainer = feeItemsContainer;
    this.feeItemsPanel = feeItemsPanel;
    this.feeTitleContainer = feeTitleContainer;
    this.loadingContainer = loadingContainer;
    this.preCloseTipContainer = preCloseTipContainer;
    this.successContainer = successContainer;
    this.tvAccountChangeTitle = tvAccountChangeTitle;
    this.tvBuy = tvBuy;
    this.tvChangeItemHeader = tvChangeItemHeader;
    this.tvChangedValueHeader = tvChangedValueHeader;
    this.tvCurrentAfterHeader = tvCurrentAfterHeader;
    this.tvDirectionTitle = tvDirectionTitle;
    this.tvFeeTitle = tvFeeTitle;
    this.tvFeeTotal = tvFeeTotal;
    this.tvFixedDirection = tvFixedDirection;
    this.tvPreCloseTip = tvPreCloseTip;
    this.tvSell = tvSell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with the attach flag fixed to false and does any attaching itself. The parent still
   * supplies layout parameters for the root, and the returned binding is built the same way
   * whether or not the root was added.
   */
  @NonNull
  public static TradeOrderPreviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
      // A non-null inflater takes the else branch, which inflates the same layout through
      // XMLParseInstrumentation.inflate with the same parent and attach flag.
      if (!Objects.nonNull(inflater)) {
          root = inflater.inflate(R.layout.trade_order_preview_dialog, parent, false);
      } else {
          root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_order_preview_dialog, parent, false);
      }
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true; with
      // false, a null parent is never touched in this method.
      if (attachToParent) {
      parent.addView(root);
    }
    // Delegates every lookup to bind, so inflate and bind share one missing-view rule.
    return bind(root);
  }

  /**
   * Walks the ids in field order, looking each one up with ViewBindings.findChildViewById under
   * rootView. A root lacking any of these ids ends in the missing-view exception. A root that is
   * not a LinearLayout fails the cast at the end with a ClassCastException.
   */
  @NonNull
  public static TradeOrderPreviewDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried after a break leaves
    // the block.
    int id;
    missingId: {
      // Each step writes id before the lookup; that ordering lets the error path name the exact
      // view that was not found.
      id = R.ViewIds.accountChangeHeader;
      // The generic result is assigned to a typed local, so a view with this id but of another
      // class throws ClassCastException here rather than taking the missing-id path.
      LinearLayout accountChangeHeader = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the walk, so later views are never looked up and only one missing id
      // is reported even if several are absent.
      if (accountChangeHeader == null) {
        break missingId;
      }

      id = R.ViewIds.accountChangePanel;
      LinearLayout accountChangePanel = ViewBindings.findChildViewById(rootView, id);
      if (accountChangePanel == null) {
        break missingId;
      }

      id = R.ViewIds.accountChangeSection;
      LinearLayout accountChangeSection = ViewBindings.findChildViewById(rootView, id);
      if (accountChangeSection == null) {
        break missingId;
      }

      id = R.ViewIds.accountChangesContainer;
      LinearLayout accountChangesContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountChangesContainer == null) {
        break missingId;
      }

      id = R.ViewIds.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.directionContainer;
      LinearLayout directionContainer = ViewBindings.findChildViewById(rootView, id);
      if (directionContainer == null) {
        break missingId;
      }

      id = R.ViewIds.feeItemsContainer;
      LinearLayout feeItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (feeItemsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.feeItemsPanel;
      LinearLayout feeItemsPanel = ViewBindings.findChildViewById(rootView, id);
      if (feeItemsPanel == null) {
        break missingId;
      }

      id = R.ViewIds.feeTitleContainer;
      LinearLayout feeTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (feeTitleContainer == null) {
        break missingId;
      }

      id = R.ViewIds.loadingContainer;
      LoadingStatusView loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.ViewIds.preCloseTipContainer;
      LinearLayout preCloseTipContainer = ViewBindings.findChildViewById(rootView, id);
      if (preCloseTipContainer == null) {
        break missingId;
      }

      id = R.ViewIds.successContainer;
      NestedScrollView successContainer = ViewBindings.findChildViewById(rootView, id);
      if (successContainer == null) {
        break missingId;
      }

      id = R.ViewIds.tvAccountChangeTitle;
      TextView tvAccountChangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountChangeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvBuy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.ViewIds.tvChangeItemHeader;
      TextView tvChangeItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeItemHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvChangedValueHeader;
      TextView tvChangedValueHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvChangedValueHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrentAfterHeader;
      TextView tvCurrentAfterHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAfterHeader == null) {
        break missingId;
      }

      id = R.ViewIds.tvDirectionTitle;
      TextView tvDirectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectionTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvFeeTitle;
      TextView tvFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeTitle == null) {
        break missingId;
      }

      id = R.ViewIds.tvFeeTotal;
      TextView tvFeeTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvFeeTotal == null) {
        break missingId;
      }

      id = R.ViewIds.tvFixedDirection;
      TextView tvFixedDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvFixedDirection == null) {
        break missingId;
      }

      id = R.ViewIds.tvPreCloseTip;
      TextView tvPreCloseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPreCloseTip == null) {
        break missingId;
      }

      id = R.ViewIds.tvSell;
      TextView tvSell = ViewBindings.findChildViewById(rootView, id);
      if (tvSell == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the cast requires the root itself to
      // be a LinearLayout.
      return new TradeOrderPreviewDialogBinding((LinearLayout) rootView, accountChangeHeader,
          accountChangePanel, accountChangeSection, accountChangesContainer, contentContainer,
          directionContainer, feeItemsContainer, feeItemsPanel, feeTitleContainer,
          loadingContainer, preCloseTipContainer, successContainer, tvAccountChangeTitle, tvBuy,
          tvChangeItemHeader, tvChangedValueHeader, tvCurrentAfterHeader, tvDirectionTitle,
          tvFeeTitle, tvFeeTotal, tvFixedDirection, tvPreCloseTip, tvSell);
    }
    // Example: if tvBuy is absent, id still holds R.ViewIds.tvBuy from its assignment, and
    // getResourceName turns it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException with the resource name appended instead of returning a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
