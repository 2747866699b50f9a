/*
 * Binds the sc_fragment_share_trade_recommend layout, a ConstraintLayout root holding a
 * RecyclerView and a TextView. The inflate overloads build the tree, attach it to a parent if
 * asked, and delegate to bind. bind looks the two children up in order and either builds the
 * binding or throws with the resource name of the first one that is missing.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.real_trades.R;
import com.dordevo.real_trades.R.ViewIds;

import java.util.Objects;

@Instrumented
public final class ShareTradeRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView shareRecommendRecycler;

  @NonNull
  public final TextView tvShareRecommend;

  /**
   * The constructor is private. Only bind creates instances, after both children are confirmed
   * non-null.
   */
  private ShareTradeRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView shareRecommendRecycler, @NonNull TextView tvShareRecommend) {
    this.rootView = rootView;
    this.shareRecommendRecycler = shareRecommendRecycler;
    this.tvShareRecommend = tvShareRecommend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareTradeRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root gets no layout parameters from a
    // container until the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareTradeRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root=null;
    if(!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_fragment_share_trade_recommend, parent, false);
    }else{
      // With a non-null inflater, XMLParseInstrumentation.inflate does the inflation. Attaching
      // stays false, so the root joins parent only through the addView below.
      root =  XMLParseInstrumentation.inflate(inflater, R.layout.sc_fragment_share_trade_recommend, parent, false);
    }
    // This call needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareTradeRecommendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before every lookup so a break can report it. If shareRecommendRecycler is
      // absent, tvShareRecommend is never searched and the message names shareRecommendRecycler.
      id = ViewIds.shareRecommendRecycler;
      RecyclerView shareRecommendRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shareRecommendRecycler == null) {
        break missingId;
      }

      id = ViewIds.tvShareRecommend;
      TextView tvShareRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvShareRecommend == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ShareTradeRecommendBinding((ConstraintLayout) rootView, shareRecommendRecycler,
          tvShareRecommend);
    }
    // This line is reached only through a break. It turns the id that failed into its
    // package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
