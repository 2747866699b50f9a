/*
 * Binds a live-banner layout to typed references for its banner frame, its live, content and stock
 * list containers, a clickable text and a vote view. bind looks up each of the eight children by
 * id in a fixed order. The first absent child stops the lookups and its resource name goes into
 * the thrown exception; otherwise bind returns a binding holding all eight views. The root is kept
 * as a plain View with no cast, so any root type is accepted, and getRoot returns it as a View.
 */
package app.topic.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.platformview.vote.VoteView;
import com.dordevo.topic.R;

@Instrumented
public final class LiveBannerBinding implements ViewBinding {
  /**
   * This is the plain View given to bind; no narrower type is checked or required.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout liveBannerLayout;

  @NonNull
  public final LinearLayout aboutLiveLayout;

  @NonNull
  public final LinearLayout cmsContentRoot;

  @NonNull
  public final LinearLayout cmsList;

  @NonNull
  public final LinearLayout stockAboutRoot;

  @NonNull
  public final LinearLayout stockList;

  @NonNull
  public final TextView cmsClickText;

  @NonNull
  public final VoteView voteView;

  /**
   * Private, so instances are made only by bind once every lookup has returned non-null.
   */
  private LiveBannerBinding(@NonNull View rootView, @NonNull FrameLayout liveBannerLayout,
      @NonNull LinearLayout aboutLiveLayout, @NonNull LinearLayout cmsContentRoot,
      @NonNull LinearLayout cmsList, @NonNull LinearLayout stockAboutRoot,
      @NonNull LinearLayout stockList, @NonNull TextView cmsClickText, @NonNull VoteView voteView) {
    this.rootView = rootView;
    this.liveBannerLayout = liveBannerLayout;
    this.aboutLiveLayout = aboutLiveLayout;
    this.cmsContentRoot = cmsContentRoot;
    this.cmsList = cmsList;
    this.stockAboutRoot = stockAboutRoot;
    this.stockList = stockList;
    this.cmsClickText = cmsClickText;
    this.voteView = voteView;
  }

  /**
   * Children are found with ViewBindings.findChildViewById below rootView. If rootView is not a
   * ViewGroup, the first lookup returns null and the exception names fl_live_banner.
   */
  @NonNull
  public static LiveBannerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // For example, if ll_stock_list is absent, the five lookups before it succeed and id is left
    // at R.id.ll_stock_list. The break then skips the last two lookups and the return.
    missingId: {
      id = R.id.fl_live_banner;
      FrameLayout liveBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveBannerLayout == null) {
        break missingId;
      }

      id = R.id.ll_about_live;
      LinearLayout aboutLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLiveLayout == null) {
        break missingId;
      }

      id = R.id.ll_cms_content_root;
      LinearLayout cmsContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (cmsContentRoot == null) {
        break missingId;
      }

      id = R.id.ll_cms_list;
      LinearLayout cmsList = ViewBindings.findChildViewById(rootView, id);
      if (cmsList == null) {
        break missingId;
      }

      id = R.id.ll_stock_about_root;
      LinearLayout stockAboutRoot = ViewBindings.findChildViewById(rootView, id);
      if (stockAboutRoot == null) {
        break missingId;
      }

      id = R.id.ll_stock_list;
      LinearLayout stockList = ViewBindings.findChildViewById(rootView, id);
      if (stockList == null) {
        break missingId;
      }

      id = R.id.rl_cms_click;
      TextView cmsClickText = ViewBindings.findChildViewById(rootView, id);
      if (cmsClickText == null) {
        break missingId;
      }

      id = R.id.view_vote;
      VoteView voteView = ViewBindings.findChildViewById(rootView, id);
      if (voteView == null) {
        break missingId;
      }

      // rootView is passed without a cast, so unlike the other bindings no root type can make this
      // step fail.
      return new LiveBannerBinding(rootView, liveBannerLayout, aboutLiveLayout, cmsContentRoot,
          cmsList, stockAboutRoot, stockList, cmsClickText, voteView);
    }
    // Reached only through a break. The numeric id is resolved to its "package:type/name" string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
