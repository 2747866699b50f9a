/*
 * Binds the views of layout ts_fragment_cond_main, a ConstraintLayout root with panel, scroll,
 * search, container and text children, to typed fields. inflate builds the tree and passes its
 * root to bind. bind looks up fourteen children by id in a fixed order, and only then casts the
 * root and calls the private constructor. The first child not found ends the walk with a
 * NullPointerException naming that id, so the remaining lookups never run.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.widget.SearchLayoutForCondition;
import com.draledor.controls.scroll.FocusScrollView;
import com.draledor.controls.sliding.SlidingUpPanelLayout;

import java.util.Objects;

@Instrumented
public final class ConditionMainBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to it; a layout with a different root class
   * fails that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Filled from R.id.btn_buyIn, so the field name does not match the layout id.
   */
  @NonNull
  public final Button buyButton;

  /**
   * Filled from R.id.containerLevelsBroker; search the layout by that id, not by this field name.
   */
  @NonNull
  public final LinearLayout levelsContainer;

  @NonNull
  public final FrameLayout entrustContainer;

  @NonNull
  public final FrameLayout otherContainer;

  @NonNull
  public final FocusScrollView scrollView;

  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  @NonNull
  public final SearchLayoutForCondition stockSearchLayout;

  /**
   * Filled from R.id.trans_buy_biz_tv_unlock; search the layout by that id, not by this field
   * name.
   */
  @NonNull
  public final TextView unlockText;

  @NonNull
  public final FrameLayout triggerContainer;

  @NonNull
  public final TextView entrustTitle;

  @NonNull
  public final TextView mainlandRestrictionTip;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView triggerTitle;

  /**
   * Private, so instances come only from bind after every view has been found; it stores the
   * references without further checks.
   */
  private ConditionMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull Button buyButton,
      @NonNull LinearLayout levelsContainer, @NonNull FrameLayout entrustContainer,
      @NonNull FrameLayout otherContainer, @NonNull FocusScrollView scrollView,
      @NonNull SlidingUpPanelLayout slidingPanel, @NonNull SearchLayoutForCondition stockSearchLayout,
      @NonNull TextView unlockText, @NonNull FrameLayout triggerContainer,
      @NonNull TextView entrustTitle, @NonNull TextView mainlandRestrictionTip,
      @NonNull TextView tipsText, @NonNull TextView triggerTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.buyButton = buyButton;
    this.levelsContainer = levelsContainer;
    this.entrustContainer = entrustContainer;
    this.otherContainer = otherContainer;
    this.scrollView = scrollView;
    this.slidingPanel = slidingPanel;
    this.stockSearchLayout = stockSearchLayout;
    this.unlockText = unlockText;
    this.triggerContainer = triggerContainer;
    this.entrustTitle = entrustTitle;
    this.mainlandRestrictionTip = mainlandRestrictionTip;
    this.tipsText = tipsText;
    this.triggerTitle = triggerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, returning a detached tree wrapped by bind.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConditionMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId= R.layout.ts_fragment_cond_main;
    View root;
    if (!Objects.nonNull(inflater)) {
      root= inflater.inflate(layoutId, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate. Attach stays false, so
      // the returned view is the layout root that bind casts, not the parent.
      root= XMLParseInstrumentation.inflate(inflater,layoutId,parent, false);
    }
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionMainBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error can name the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error path below; only a
    // complete set of views returns from inside it.
    missingId: {
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_buyIn;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.containerLevelsBroker;
      LinearLayout levelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelsContainer == null) {
        break missingId;
      }

      id = R.id.entrust_container;
      FrameLayout entrustContainer = ViewBindings.findChildViewById(rootView, id);
      if (entrustContainer == null) {
        break missingId;
      }

      id = R.id.other_container;
      FrameLayout otherContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // findChildViewById infers its return type from the assignment. If the layout declares
      // another widget class at this id, the failure is a ClassCastException, not the missing-view
      // message.
      FocusScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.slidingPanel;
      SlidingUpPanelLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      id = R.id.stock_search_layout;
      SearchLayoutForCondition stockSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockSearchLayout == null) {
        break missingId;
      }

      id = R.id.trans_buy_biz_tv_unlock;
      TextView unlockText = ViewBindings.findChildViewById(rootView, id);
      if (unlockText == null) {
        break missingId;
      }

      id = R.id.trigger_container;
      FrameLayout triggerContainer = ViewBindings.findChildViewById(rootView, id);
      if (triggerContainer == null) {
        break missingId;
      }

      id = R.id.tvEntrustTitle;
      TextView entrustTitle = ViewBindings.findChildViewById(rootView, id);
      if (entrustTitle == null) {
        break missingId;
      }

      id = R.id.tvMainlandRestrictionTip;
      TextView mainlandRestrictionTip = ViewBindings.findChildViewById(rootView, id);
      if (mainlandRestrictionTip == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tvTriggerTitle;
      TextView triggerTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerTitle == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new ConditionMainBinding((ConstraintLayout) rootView, bottomLayout, buyButton,
          levelsContainer, entrustContainer, otherContainer, scrollView, slidingPanel,
          stockSearchLayout, unlockText, triggerContainer, entrustTitle, mainlandRestrictionTip,
          tipsText, triggerTitle);
    }
    // id holds the last lookup attempted. For example, if tvTips is missing, the tvTriggerTitle
    // lookup never runs and the message names R.id.tvTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
