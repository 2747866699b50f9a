/*
 * Inflates or binds the image-detail layout, whose RelativeLayout root holds a top bar and an
 * image viewer. The one-argument inflate delegates to the three-argument one with no parent. That
 * one inflates wb_new_image_details_ui, optionally attaches it, then hands the root to bind. bind
 * resolves the two children by id and reuses the root itself as mainLayout, so rootView and
 * mainLayout are the same object.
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
import com.draledor.stock.weibo.widget.ImageDetailTopBar;
import com.draledor.stock.weibo.widget.viewer.ImageViewer;

import java.util.Objects;

@Instrumented
public final class ImageDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageDetailTopBar imageTopBar;

  @NonNull
  public final ImageViewer imageViewer;

  @NonNull
  public final RelativeLayout mainLayout;

  private ImageDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageDetailTopBar imageTopBar, @NonNull ImageViewer imageViewer,
      @NonNull RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.imageTopBar = imageTopBar;
    this.imageViewer = imageViewer;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the layout root comes back detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null inflater goes through XMLParseInstrumentation.inflate. Both branches pass false,
    // so inflation returns the layout root rather than parent, and attaching is left to the step
    // below.
    final var root = (!Objects.nonNull(inflater)) ? inflater.inflate(R.layout.wb_new_image_details_ui,
								    parent,
								    false) : XMLParseInstrumentation.inflate(inflater,
									     R.layout.wb_new_image_details_ui,
									     parent,
									     false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException. addView runs before bind, so if bind then throws, the root stays
    // attached.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.imageTopBar;
      ImageDetailTopBar imageTopBar = ViewBindings.findChildViewById(rootView, id);
      if (imageTopBar == null) {
        break missingId;
      }

      id = R.id.image_viewer;
      ImageViewer imageViewer = ViewBindings.findChildViewById(rootView, id);
      if (imageViewer == null) {
        break missingId;
      }

      // No lookup here, since mainLayout is the root itself. It can never be the missing view, and
      // it fails only if the root is not a RelativeLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new ImageDetailBinding((RelativeLayout) rootView, imageTopBar, imageViewer,
          mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
