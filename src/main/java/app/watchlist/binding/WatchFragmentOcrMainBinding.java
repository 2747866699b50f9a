/*
 * Binds the OCR main screen layout, whose root is a LinearLayout, to ten child views: text and
 * image views, a LoadingStatusView and two ConstraintLayout containers. inflate builds the view
 * tree from the layout resource, adds it to the parent only when asked, and then calls bind. bind
 * looks up each child by id in a fixed order and builds the binding only when all ten are found.
 * If any is missing, the remaining lookups are skipped and a NullPointerException names the first
 * missing id. The binding holds its views in final fields and adds no behaviour of its own.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.LoadingStatusView;

import java.util.Objects;

/**
 * Only bind can create an instance, because the constructor is private. By then every field has
 * been checked to be non-null.
 */
@Instrumented
public final class WatchFragmentOcrMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraText;

  @NonNull
  public final LoadingStatusView failStatusView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ImageView noImage;

  @NonNull
  public final TextView noText;

  @NonNull
  public final TextView photoText;

  @NonNull
  public final ConstraintLayout resultContainer;

  @NonNull
  public final ImageView yesImage;

  @NonNull
  public final TextView yesText;

  /**
   * The constructor does no checks itself; it relies on bind having already found every view.
   */
  private WatchFragmentOcrMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cameraText, @NonNull LoadingStatusView failStatusView,
      @NonNull TextView infoText, @NonNull ConstraintLayout mainContainer,
      @NonNull ImageView noImage, @NonNull TextView noText, @NonNull TextView photoText,
      @NonNull ConstraintLayout resultContainer, @NonNull ImageView yesImage,
      @NonNull TextView yesText) {
    this.rootView = rootView;
    this.cameraText = cameraText;
    this.failStatusView = failStatusView;
    this.infoText = infoText;
    this.mainContainer = mainContainer;
    this.noImage = noImage;
    this.noText = noText;
    this.photoText = photoText;
    this.resultContainer = resultContainer;
    this.yesImage = yesImage;
    this.yesText = yesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchFragmentOcrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResource = R.layout.watch_fragment_ocr_main;
    // Both branches inflate with attachment off, so the view is not yet inside parent; the attach
    // flag is handled separately below.
    root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResource, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResource, parent ,false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchFragmentOcrMainBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run in order from camera to yes_text, and each one first writes its id into id. A
    // break therefore leaves id naming exactly the view that was not found, and the views after it
    // are never searched.
    missingId: {
      id = R.ViewIds.camera;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.ViewIds.fail_status_view;
      LoadingStatusView failStatusView = ViewBindings.findChildViewById(rootView, id);
      if (failStatusView == null) {
        break missingId;
      }

      id = R.ViewIds.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.ViewIds.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.ViewIds.no_image;
      ImageView noImage = ViewBindings.findChildViewById(rootView, id);
      if (noImage == null) {
        break missingId;
      }

      id = R.ViewIds.no_text;
      TextView noText = ViewBindings.findChildViewById(rootView, id);
      if (noText == null) {
        break missingId;
      }

      id = R.ViewIds.photo;
      TextView photoText = ViewBindings.findChildViewById(rootView, id);
      if (photoText == null) {
        break missingId;
      }

      id = R.ViewIds.result_container;
      ConstraintLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.ViewIds.yes_image;
      ImageView yesImage = ViewBindings.findChildViewById(rootView, id);
      if (yesImage == null) {
        break missingId;
      }

      id = R.ViewIds.yes_text;
      TextView yesText = ViewBindings.findChildViewById(rootView, id);
      if (yesText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; a layout with a
      // different root type throws ClassCastException here.
      return new WatchFragmentOcrMainBinding((LinearLayout) rootView, cameraText, failStatusView,
          infoText, mainContainer, noImage, noText, photoText, resultContainer, yesImage, yesText);
    }
    // Example: if the first six views are found but photo is missing, id holds R.ViewIds.photo,
    // and getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
