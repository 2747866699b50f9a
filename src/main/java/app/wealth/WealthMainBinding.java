/*
 * View binding for the wealth_fragment_wealth_main layout, whose LinearLayout root holds twelve
 * required child views, from the ad containers and title bar to the refresh layout, lists, tab
 * layout and hint text. inflate creates the tree without attaching it, attaches it when asked, and
 * then passes it to bind. bind looks up each child by id in a fixed order and either builds the
 * binding or throws an exception naming the first id it could not find.
 */
package app.wealth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.wealth.R;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.widget.SkinSmartTabLayout2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class WealthMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the supplied view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final LinearLayout advertise;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout functionContainer;

  /**
   * ConstraintLayout Group helper; it is required and is looked up by id like the visible views.
   */
  @NonNull
  public final Group groupSubject;

  @NonNull
  public final HsTitleBar hsTitleBar;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvSpecial;

  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  @NonNull
  public final LinearLayout tabPlace;

  @NonNull
  public final SkinSmartTabLayout2 tbArticle;

  @NonNull
  public final TextView tvHint;

  /**
   * Private; instances come only from bind, which passes a found view for every argument.
   */
  private WealthMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull LinearLayout advertise, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout functionContainer, @NonNull Group groupSubject,
      @NonNull HsTitleBar hsTitleBar, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvSpecial, @NonNull SkinCompatNestedScrollView scrollView,
      @NonNull LinearLayout tabPlace, @NonNull SkinSmartTabLayout2 tbArticle,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.advertise = advertise;
    this.flContainer = flContainer;
    this.functionContainer = functionContainer;
    this.groupSubject = groupSubject;
    this.hsTitleBar = hsTitleBar;
    this.refreshLayout = refreshLayout;
    this.rvSpecial = rvSpecial;
    this.scrollView = scrollView;
    this.tabPlace = tabPlace;
    this.tbArticle = tbArticle;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers always choose the parent and the
   * attachment.
   */
  @NonNull
  public static WealthMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = null;
    // Non-null inflaters go through XMLParseInstrumentation; both branches inflate with
    // attachToParent set to false.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.wealth_fragment_wealth_main, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.wealth_fragment_wealth_main, parent, false);
    }
    // Attaching after inflation keeps the inflater's own attach flag false; a true value here with
    // a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WealthMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order; the first null breaks out with id still naming that view, so
    // later views are not searched.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.advertise;
      LinearLayout advertise = ViewBindings.findChildViewById(rootView, id);
      if (advertise == null) {
        break missingId;
      }

      id = R.id.flContainer;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.function_container;
      FrameLayout functionContainer = ViewBindings.findChildViewById(rootView, id);
      if (functionContainer == null) {
        break missingId;
      }

      id = R.id.group_subject;
      Group groupSubject = ViewBindings.findChildViewById(rootView, id);
      if (groupSubject == null) {
        break missingId;
      }

      id = R.id.hs_title_bar;
      HsTitleBar hsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (hsTitleBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // If this lookup fails, the exception names refresh_layout, since id was reassigned just
      // above.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_special;
      RecyclerView rvSpecial = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecial == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_place;
      LinearLayout tabPlace = ViewBindings.findChildViewById(rootView, id);
      if (tabPlace == null) {
        break missingId;
      }

      id = R.id.tb_article;
      SkinSmartTabLayout2 tbArticle = ViewBindings.findChildViewById(rootView, id);
      if (tbArticle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // All twelve children were found; the root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new WealthMainBinding((LinearLayout) rootView, adContainer, advertise, flContainer,
          functionContainer, groupSubject, hsTitleBar, refreshLayout, rvSpecial, scrollView,
          tabPlace, tbArticle, tvHint);
    }
    // Reached only through a break, so id is the resource of the missing view, for example tv_hint
    // if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
