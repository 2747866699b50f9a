/*
 * Binds the OCR result layout, under a ConstraintLayout root, to nine child views. They are: three
 * LinearLayout containers, a check box, two text views plus a third for select-all, a Lottie
 * loading animation and an HsRecyclerView. inflate creates the view tree, adds it to a parent only
 * when asked, and passes the root to bind. bind searches for each view by id in a fixed order,
 * building the binding only when all nine exist and throwing with the first missing id otherwise.
 * The views sit in final fields, so each binding stays tied to one inflated tree.
 */
package app.watchlist.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.stock.watchlist.R;
import com.draledor.controls.recycler.HsRecyclerView;

import java.util.Objects;

/**
 * Instances only come from bind through the private constructor, so no field is ever null.
 */
@Instrumented
public final class WatchFragmentOcrResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout checkAllContainer;

  @NonNull
  public final CheckBox editCheckbox;

  @NonNull
  public final TextView importOption;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final LinearLayout ocrLoadingContainer;

  @NonNull
  public final LinearLayout ocrSuccessContainer;

  @NonNull
  public final HsRecyclerView recyclerView;

  @NonNull
  public final TextView successText;

  @NonNull
  public final TextView checkAllText;

  private WatchFragmentOcrResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout checkAllContainer, @NonNull CheckBox editCheckbox,
      @NonNull TextView importOption, @NonNull LottieAnimationView loadingAnimation,
      @NonNull LinearLayout ocrLoadingContainer, @NonNull LinearLayout ocrSuccessContainer,
      @NonNull HsRecyclerView recyclerView, @NonNull TextView successText,
      @NonNull TextView checkAllText) {
    this.rootView = rootView;
    this.checkAllContainer = checkAllContainer;
    this.editCheckbox = editCheckbox;
    this.importOption = importOption;
    this.loadingAnimation = loadingAnimation;
    this.ocrLoadingContainer = ocrLoadingContainer;
    this.ocrSuccessContainer = ocrSuccessContainer;
    this.recyclerView = recyclerView;
    this.successText = successText;
    this.checkAllText = checkAllText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument inflate here; callers must pass a parent, which may be null, and
   * the attach flag.
   */
  @NonNull
  public static WatchFragmentOcrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int layoutResource = R.layout.watch_fragment_ocr_result;
    // Attachment is passed as false on both branches, so the parent is not changed yet; the next
    // step attaches the view when the flag asks for it.
    root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResource, parent, false) : XMLParseInstrumentation.inflate(inflater, layoutResource, parent ,false);
    // A true flag needs a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchFragmentOcrResultBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Every step stores its id before searching, so a break leaves id set to the view that was not
    // found. Searching stops at the first failure.
    missingId: {
      id = R.ViewIds.check_all_container;
      LinearLayout checkAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkAllContainer == null) {
        break missingId;
      }

      // The same edit_checkbox id is also looked up by WatchListEditItemBinding, but each search
      // only covers the children of the rootView passed in.
      id = R.ViewIds.edit_checkbox;
      CheckBox editCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (editCheckbox == null) {
        break missingId;
      }

      id = R.ViewIds.import_option;
      TextView importOption = ViewBindings.findChildViewById(rootView, id);
      if (importOption == null) {
        break missingId;
      }

      id = R.ViewIds.loadingView;
      LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.ViewIds.ocr_loading;
      LinearLayout ocrLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ocrLoadingContainer == null) {
        break missingId;
      }

      id = R.ViewIds.ocr_success;
      LinearLayout ocrSuccessContainer = ViewBindings.findChildViewById(rootView, id);
      if (ocrSuccessContainer == null) {
        break missingId;
      }

      id = R.ViewIds.recycler;
      HsRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.ViewIds.success_text;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      id = R.ViewIds.text_check_all;
      TextView checkAllText = ViewBindings.findChildViewById(rootView, id);
      if (checkAllText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new WatchFragmentOcrResultBinding((ConstraintLayout) rootView, checkAllContainer,
          editCheckbox, importOption, loadingAnimation, ocrLoadingContainer, ocrSuccessContainer,
          recyclerView, successText, checkAllText);
    }
    // Example: if the first six views are found but recycler is absent, id holds
    // R.ViewIds.recycler, and the message shows that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
