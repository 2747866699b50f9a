/*
 * Binds the wb_image_details_ui layout, a RelativeLayout root holding an ImageDetailTopBar and an
 * ImageDetailViewPager. Both inflate overloads end in bind, which looks up the two children by id.
 * bind also exposes the root a second time as contentLayout, so getRoot() and contentLayout are
 * the same object.
 */
package app.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.stock.weibo.common.image.timeline.adapter.ImageDetailViewPager;
import com.draledor.stock.weibo.widget.ImageDetailTopBar;

import java.util.Objects;

@Instrumented
public final class WbImageDetailsUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageDetailTopBar imageTopBar;

  @NonNull
  public final ImageDetailViewPager viewPager;

  /**
   * The argument order is top bar, then content layout, then pager, which differs from the field
   * order. contentLayout and rootView receive the same view from bind.
   */
  private WbImageDetailsUiBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageDetailTopBar imageTopBar, @NonNull RelativeLayout contentLayout,
      @NonNull ImageDetailViewPager viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageTopBar = imageTopBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WbImageDetailsUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WbImageDetailsUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    
    // A non-null inflater goes through XMLParseInstrumentation.inflate without attaching, so root
    // is the layout's RelativeLayout that bind expects. With attachToParent true, parent must be
    // non-null.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.wb_image_details_ui, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.wb_image_details_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WbImageDetailsUiBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageTopBar;
      ImageDetailTopBar imageTopBar = ViewBindings.findChildViewById(rootView, id);
      if (imageTopBar == null) {
        break missingId;
      }

      // Not looked up by id: findChildViewById searches only descendants of rootView, and the
      // content layout is the root itself, so it is taken by a cast. A root that is not a
      // RelativeLayout throws ClassCastException here, after the top bar check has passed.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // The id name differs from the field name: the pager is bound from viewpagerId.
      id = R.id.viewpagerId;
      ImageDetailViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new WbImageDetailsUiBinding((RelativeLayout) rootView, imageTopBar, contentLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
