/*
 * Holds direct references to the views of the activity_ration_result layout so callers avoid
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind, which finds
 * each required child by ID in a fixed order and then builds the instance; bind can also be called
 * on a tree that is already inflated. All view fields are final and set once in the private
 * constructor, so an instance exists only when every required view was found. The root must be a
 * LinearLayout, and it is stored twice: as the root and as resultContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.ipos.R;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;

import java.util.Objects;

@Instrumented
public final class ActivityRationResultBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as resultContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView clawBackRateView;

  @NonNull
  public final FrameLayout frameGroup;

  @NonNull
  public final TextView hitRateDescView;

  @NonNull
  public final HsTitleBar titleBar;

  @NonNull
  public final LinearLayout resultCheckLayout;

  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final TextView oneLotRateView;

  @NonNull
  public final AppBarLayout resultAppBar;

  @NonNull
  public final LinearLayout resultRoot;

  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final TextView subTimesView;

  @NonNull
  public final TextView appNumberView;

  @NonNull
  public final TextView headHammerView;

  @NonNull
  public final TextView resultPrepareView;

  @NonNull
  public final TextView specialNumberView;

  @NonNull
  public final CustomTextView viewAnnView;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it only
   * stores the references it is given.
   */
  private ActivityRationResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView clawBackRateView, @NonNull FrameLayout frameGroup,
      @NonNull TextView hitRateDescView, @NonNull HsTitleBar titleBar,
      @NonNull LinearLayout resultCheckLayout, @NonNull LoadingStatusView loadingView,
      @NonNull TextView oneLotRateView, @NonNull AppBarLayout resultAppBar,
      @NonNull LinearLayout resultRoot, @NonNull LinearLayout resultContainer,
      @NonNull TextView subTimesView, @NonNull TextView appNumberView,
      @NonNull TextView headHammerView, @NonNull TextView resultPrepareView,
      @NonNull TextView specialNumberView, @NonNull CustomTextView viewAnnView) {
    this.rootView = rootView;
    this.clawBackRateView = clawBackRateView;
    this.frameGroup = frameGroup;
    this.hitRateDescView = hitRateDescView;
    this.titleBar = titleBar;
    this.resultCheckLayout = resultCheckLayout;
    this.loadingView = loadingView;
    this.oneLotRateView = oneLotRateView;
    this.resultAppBar = resultAppBar;
    this.resultRoot = resultRoot;
    this.resultContainer = resultContainer;
    this.subTimesView = subTimesView;
    this.appNumberView = appNumberView;
    this.headHammerView = headHammerView;
    this.resultPrepareView = resultPrepareView;
    this.specialNumberView = specialNumberView;
    this.viewAnnView = viewAnnView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRationResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the layout root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRationResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // When the inflater is non-null, the layout is inflated through
    // XMLParseInstrumentation.inflate; both branches pass false for attaching, so attaching
    // happens in one place below.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.activity_ration_result, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.activity_ration_result, parent, false);
    }
    // parent must be non-null when attachToParent is true, because it is dereferenced here; the
    // view is added before bind runs, so a missing child throws after the tree is already
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRationResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each lookup assigns id before searching, so a break always leaves id naming the view that
    // was not found; for example, if tv_appNumber is absent, the lookups before it succeed and the
    // exception names tv_appNumber.
    missingId: {
      id = R.id.clawBackRate;
      // ViewBindings.findChildViewById searches below rootView rather than matching rootView
      // itself, and returns null when no view with that ID exists.
      TextView clawBackRateView = ViewBindings.findChildViewById(rootView, id);
      if (clawBackRateView == null) {
        break missingId;
      }

      id = R.id.frameGroup;
      FrameLayout frameGroup = ViewBindings.findChildViewById(rootView, id);
      if (frameGroup == null) {
        break missingId;
      }

      id = R.id.hitRateDesc;
      TextView hitRateDescView = ViewBindings.findChildViewById(rootView, id);
      if (hitRateDescView == null) {
        break missingId;
      }

      id = R.id.hs_title_bar;
      HsTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.ll_resultCheck;
      LinearLayout resultCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultCheckLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.oneLotRate;
      TextView oneLotRateView = ViewBindings.findChildViewById(rootView, id);
      if (oneLotRateView == null) {
        break missingId;
      }

      id = R.id.result_appBar;
      AppBarLayout resultAppBar = ViewBindings.findChildViewById(rootView, id);
      if (resultAppBar == null) {
        break missingId;
      }

      id = R.id.result_root;
      LinearLayout resultRoot = ViewBindings.findChildViewById(rootView, id);
      if (resultRoot == null) {
        break missingId;
      }

      // resultContainer is the root itself, not a looked-up child, so no id is assigned and no
      // null check applies; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout resultContainer = (LinearLayout) rootView;

      id = R.id.subTimes;
      TextView subTimesView = ViewBindings.findChildViewById(rootView, id);
      if (subTimesView == null) {
        break missingId;
      }

      id = R.id.tv_appNumber;
      TextView appNumberView = ViewBindings.findChildViewById(rootView, id);
      if (appNumberView == null) {
        break missingId;
      }

      id = R.id.tv_headHammer;
      TextView headHammerView = ViewBindings.findChildViewById(rootView, id);
      if (headHammerView == null) {
        break missingId;
      }

      id = R.id.tv_resultPrepare;
      TextView resultPrepareView = ViewBindings.findChildViewById(rootView, id);
      if (resultPrepareView == null) {
        break missingId;
      }

      id = R.id.tv_special_number;
      TextView specialNumberView = ViewBindings.findChildViewById(rootView, id);
      if (specialNumberView == null) {
        break missingId;
      }

      id = R.id.tv_viewAnn;
      CustomTextView viewAnnView = ViewBindings.findChildViewById(rootView, id);
      if (viewAnnView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; rootView is cast again for the
      // root field, giving the same object as resultContainer.
      return new ActivityRationResultBinding((LinearLayout) rootView, clawBackRateView, frameGroup,
          hitRateDescView, titleBar, resultCheckLayout, loadingView, oneLotRateView, resultAppBar,
          resultRoot, resultContainer, subTimesView, appNumberView, headHammerView,
          resultPrepareView, specialNumberView, viewAnnView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; the
    // exception type is NullPointerException even though the cause is a view missing from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
