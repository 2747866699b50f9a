/*
 * Binds the sc_fragment_share_trade_tab_discover layout, a ConstraintLayout root holding seven
 * named views: a FrameLayout, a question ImageView, a LinearLayout tab and four TextViews. The
 * inflate overloads create the tree and pass it to bind. bind looks up each child in turn and
 * either returns a binding with all of them, or throws as soon as one is missing. Several fields
 * differ in name from the ids they are found by, so the exception text shows the id's name, not
 * the field's.
 */
package app.binding4;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class ShareTradeTabDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is found by the id frameShareDiscover, so a missing view appears in the exception
   * under that id name.
   */
  @NonNull
  public final FrameLayout shareTradeDiscover;

  /**
   * This field is found by ivQuestionDiscover, not by an id matching the field name.
   */
  @NonNull
  public final ImageView questionDiscover;

  @NonNull
  public final LinearLayout tabShareDiscover;

  @NonNull
  public final TextView tvLowRisk;

  @NonNull
  public final TextView tvPremiumIncome;

  @NonNull
  public final TextView tvShareDiscover;

  @NonNull
  public final TextView tvTransActive;

  /**
   * The constructor is private. bind is the only caller, and it calls it only once all seven
   * children are non-null.
   */
  private ShareTradeTabDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout shareTradeDiscover, @NonNull ImageView questionDiscover,
      @NonNull LinearLayout tabShareDiscover, @NonNull TextView tvLowRisk,
      @NonNull TextView tvPremiumIncome, @NonNull TextView tvShareDiscover,
      @NonNull TextView tvTransActive) {
    this.rootView = rootView;
    this.shareTradeDiscover = shareTradeDiscover;
    this.questionDiscover = questionDiscover;
    this.tabShareDiscover = tabShareDiscover;
    this.tvLowRisk = tvLowRisk;
    this.tvPremiumIncome = tvPremiumIncome;
    this.tvShareDiscover = tvShareDiscover;
    this.tvTransActive = tvTransActive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTradeTabDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareTradeTabDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_share_trade_tab_discover, parent, false);
    }else{
      // A non-null inflater inflates through XMLParseInstrumentation.inflate, with attaching
      // always off.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_share_trade_tab_discover, parent, false);
    }
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTradeTabDiscoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each of the seven lookups, so a break leaves it naming the view that
      // failed. Views later in the sequence are not searched.
      id = ViewIds.frameShareDiscover;
      FrameLayout shareTradeDiscover = ViewBindings.findChildViewById(rootView, id);
      if (shareTradeDiscover == null) {
        break missingId;
      }

      id = ViewIds.ivQuestionDiscover;
      ImageView questionDiscover = ViewBindings.findChildViewById(rootView, id);
      if (questionDiscover == null) {
        break missingId;
      }

      id = ViewIds.tabShareDiscover;
      LinearLayout tabShareDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tabShareDiscover == null) {
        break missingId;
      }

      // For example, if the first three lookups succeed but tvLowRisk is absent, the exception
      // names tvLowRisk. tvPremiumIncome, tvShareDiscover and tvTransActive are never looked up.
      id = ViewIds.tvLowRisk;
      TextView tvLowRisk = ViewBindings.findChildViewById(rootView, id);
      if (tvLowRisk == null) {
        break missingId;
      }

      id = ViewIds.tvPremiumIncome;
      TextView tvPremiumIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvPremiumIncome == null) {
        break missingId;
      }

      id = ViewIds.tvShareDiscover;
      TextView tvShareDiscover = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDiscover == null) {
        break missingId;
      }

      id = ViewIds.tvTransActive;
      TextView tvTransActive = ViewBindings.findChildViewById(rootView, id);
      if (tvTransActive == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // seven lookups have succeeded.
      return new ShareTradeTabDiscoverBinding((ConstraintLayout) rootView, shareTradeDiscover,
          questionDiscover, tabShareDiscover, tvLowRisk, tvPremiumIncome, tvShareDiscover,
          tvTransActive);
    }
    // This line runs only after a break. getResourceName gives the package:type/entry form of the
    // last id assigned, such as ivQuestionDiscover when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
