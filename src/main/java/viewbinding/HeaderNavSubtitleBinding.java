/*
 * Binds the navigation-header subtitle layout: a market-state badge, a dropdown trigger, a
 * selector and a subtitle text, all held under a ConstraintLayout root. inflate builds
 * dt_header_nav_subtitle, may append it to parent and passes the root to bind. bind checks the
 * four children in declaration order and builds the holder only when all are present. Callers then
 * reach each widget through its public final field, and the root through getRoot.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.dropdown.DTDropdownTrigger;
import com.dordevo.hs_design_token.widget.marketstate.DtMarketState;
import com.dordevo.hs_design_token.widget.selector.DTSelector;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class HeaderNavSubtitleBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot hands callers the concrete layout type without a cast on
   * their side.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DtMarketState marketState;

  @NonNull
  public final DTDropdownTrigger subtitleDropdown;

  @NonNull
  public final DTSelector subtitleSelector;

  @NonNull
  public final HSDTTextView subtitleText;

  /**
   * Takes already-validated views from bind; the holder keeps exactly the instances found, with no
   * copying.
   */
  private HeaderNavSubtitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull DtMarketState marketState, @NonNull DTDropdownTrigger subtitleDropdown,
      @NonNull DTSelector subtitleSelector, @NonNull HSDTTextView subtitleText) {
    this.rootView = rootView;
    this.marketState = marketState;
    this.subtitleDropdown = subtitleDropdown;
    this.subtitleSelector = subtitleSelector;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderNavSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.marketState;
      DtMarketState marketState = ViewBindings.findChildViewById(rootView, id);
      if (marketState == null) {
        break missingId;
      }

      id = R.id.subtitleDropdown;
      DTDropdownTrigger subtitleDropdown = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDropdown == null) {
        break missingId;
      }

      id = R.id.subtitleSelector;
      DTSelector subtitleSelector = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSelector == null) {
        break missingId;
      }

      // The resource entry is subtitle_text while the field is subtitleText; a missing view is
      // reported under the resource entry name.
      id = R.id.subtitle_text;
      HSDTTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Only now is rootView cast, after all four children were found; a non-ConstraintLayout root
      // with every child present still fails here.
      return new HeaderNavSubtitleBinding((ConstraintLayout) rootView, marketState,
          subtitleDropdown, subtitleSelector, subtitleText);
    }
    // id holds the first id whose lookup returned null, so with several views missing only one is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeaderNavSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int id = R.layout.dt_header_nav_subtitle;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(id, parent, false);
    }else{
      // The root is created detached, with attachToRoot false.
      root=XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // When attachToParent is true, the root is appended to parent, which must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
