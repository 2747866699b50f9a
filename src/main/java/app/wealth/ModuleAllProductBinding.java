/*
 * Binds the wealth_fragment_module_all_product layout, rooted in a ConstraintLayout, to typed
 * references to nine required children. These are two images, a loading status view, a recycler
 * view, a SmartRefreshLayout, a SkinCompatNestedScrollView, a ConstraintLayout title bar and two
 * text views. inflate builds the tree and passes its root to bind, which resolves the nine ids in
 * order. bind returns a binding only when all are found, and otherwise throws with the name of the
 * first missing id. The references are final and fixed to the tree they were resolved from.
 */
package app.wealth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.wealth.R;
import com.draledor.controls.LoadingStatusView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

/**
 * Construction is private, so any instance holds all nine views non-null.
 */
@Instrumented
public final class ModuleAllProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final LoadingStatusView loadingStatusView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SkinCompatNestedScrollView scrollView;

  /**
   * Unlike the root, titleBar is a child ConstraintLayout found by the title_bar id, so it is a
   * separate view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private ModuleAllProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBanner, @NonNull LoadingStatusView loadingStatusView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull SkinCompatNestedScrollView scrollView, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBanner = ivBanner;
    this.loadingStatusView = loadingStatusView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleAllProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves its id behind.
    int id;
    // For example, a layout lacking iv_banner fails on the second lookup. id then holds
    // R.id.iv_banner, the remaining seven lookups are skipped, and the message ends with
    // iv_banner's resource name.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.loading_status_view;
      LoadingStatusView loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      SkinCompatNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups pass, and it throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ModuleAllProductBinding((ConstraintLayout) rootView, ivBack, ivBanner,
          loadingStatusView, recyclerView, refreshLayout, scrollView, titleBar, tvHint, tvTitle);
    }
    // getResourceName converts the id kept from the failed step into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ModuleAllProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int wealth_fragment_module_all_product = R.layout.wealth_fragment_module_all_product;
    final View rootView;
    // A non-null inflater routes inflation through XMLParseInstrumentation.inflate with the same
    // layout, parent and false attach flag.
    if (!Objects.nonNull(inflater)) {
      rootView = inflater.inflate(wealth_fragment_module_all_product, parent, false);
    } else {
      rootView = XMLParseInstrumentation.inflate(inflater, wealth_fragment_module_all_product, parent, false);
    }
    // Attaching is kept separate from inflation so that bind works on the layout's own root; it
    // needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }
}
