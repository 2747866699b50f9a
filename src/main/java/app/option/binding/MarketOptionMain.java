/*
 * Binds the main market option screen, whose root is a SkinPtrClassicFrameLayout holding a
 * NestedScrollView and seven FrameLayout slots. inflate creates the view from the main layout
 * resource and passes it to bind, which resolves each child by id in a fixed order and builds the
 * instance only when every lookup succeeds. The first id that cannot be found becomes a
 * NullPointerException naming that resource, and later ids are not checked.
 */
package app.option.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bravodex.quotes.option.R;
import com.dordevo.widget.SkinPtrClassicFrameLayout;

import java.util.Objects;

@Instrumented
public final class MarketOptionMain implements ViewBinding {
  @NonNull
  private final SkinPtrClassicFrameLayout rootView;

  @NonNull
  public final FrameLayout bannerOption;

  @NonNull
  public final FrameLayout changeOption;

  @NonNull
  public final FrameLayout learnOption;

  @NonNull
  public final FrameLayout listOption;

  @NonNull
  public final FrameLayout newsOption;

  /**
   * Refers to the same object as rootView; bind assigns it from the root rather than from a child
   * lookup.
   */
  @NonNull
  public final SkinPtrClassicFrameLayout refreshLayout;

  @NonNull
  public final FrameLayout quotesOption;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final FrameLayout starOption;

  private MarketOptionMain(@NonNull SkinPtrClassicFrameLayout rootView,
      @NonNull FrameLayout bannerOption, @NonNull FrameLayout changeOption,
      @NonNull FrameLayout learnOption, @NonNull FrameLayout listOption,
      @NonNull FrameLayout newsOption, @NonNull SkinPtrClassicFrameLayout refreshLayout,
      @NonNull FrameLayout quotesOption, @NonNull NestedScrollView scroll,
      @NonNull FrameLayout starOption) {
    this.rootView = rootView;
    this.bannerOption = bannerOption;
    this.changeOption = changeOption;
    this.learnOption = learnOption;
    this.listOption = listOption;
    this.newsOption = newsOption;
    this.refreshLayout = refreshLayout;
    this.quotesOption = quotesOption;
    this.scroll = scroll;
    this.starOption = starOption;
  }

  @Override
  @NonNull
  public SkinPtrClassicFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionMain inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.qo_fragment_market_option_main, parent, false);
    } else {
      // The layout is inflated unattached and attachToParent is applied by the addView call below,
      // so passing attachToParent true requires a non-null parent.
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qo_fragment_market_option_main, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketOptionMain bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.banner_option;
      FrameLayout bannerOption = ViewBindings.findChildViewById(rootView, id);
      if (bannerOption == null) {
        break missingId;
      }

      id = R.id.change_option;
      FrameLayout changeOption = ViewBindings.findChildViewById(rootView, id);
      if (changeOption == null) {
        break missingId;
      }

      id = R.id.learn_option;
      FrameLayout learnOption = ViewBindings.findChildViewById(rootView, id);
      if (learnOption == null) {
        break missingId;
      }

      id = R.id.list_option;
      FrameLayout listOption = ViewBindings.findChildViewById(rootView, id);
      if (listOption == null) {
        break missingId;
      }

      id = R.id.news_option;
      FrameLayout newsOption = ViewBindings.findChildViewById(rootView, id);
      if (newsOption == null) {
        break missingId;
      }

      // No id is assigned for this step because the value is the root cast, not a lookup; if the
      // root is not a SkinPtrClassicFrameLayout, ClassCastException is raised here, before
      // quotes_option is searched.
      SkinPtrClassicFrameLayout refreshLayout = (SkinPtrClassicFrameLayout) rootView;

      id = R.id.quotes_option;
      FrameLayout quotesOption = ViewBindings.findChildViewById(rootView, id);
      if (quotesOption == null) {
        break missingId;
      }

      // This lookup is typed by the local variable, so a view with this id that is not a
      // NestedScrollView fails with ClassCastException rather than the missing-view error.
      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.star_option;
      FrameLayout starOption = ViewBindings.findChildViewById(rootView, id);
      if (starOption == null) {
        break missingId;
      }

      return new MarketOptionMain((SkinPtrClassicFrameLayout) rootView, bannerOption, changeOption,
          learnOption, listOption, newsOption, refreshLayout, quotesOption, scroll, starOption);
    }
    // Reached only through a break; id holds the last id assigned, so if scroll is missing the
    // message ends with the resource name for R.id.scroll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
