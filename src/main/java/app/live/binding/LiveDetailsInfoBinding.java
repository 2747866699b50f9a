/*
 * Inflates the info layout, or takes one already inflated, and exposes its required children as
 * final typed fields under a FrameLayout root. inflate produces the tree, attaches it to the
 * parent only when asked, and then calls bind. bind resolves each id in a fixed order, stops at
 * the first missing one and throws with its resource name, and otherwise passes the found views to
 * the private constructor. No child is bound as a nested binding. Custom classes such as
 * AutoLottieAnimationView, CustomTextView and ShowAllTextView2 are looked up directly, so each
 * must be that class in the layout.
 */
package app.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.dordevo.live.R;
import com.dordevo.live.view.ShowAllTextView2;
import com.dordevo.widget.AutoLottieAnimationView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class LiveDetailsInfoBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind casts the incoming view to FrameLayout, so the
   * layout's top-level element must be a FrameLayout or a subclass of it.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AutoLottieAnimationView aiIcon;

  @NonNull
  public final ConstraintLayout clAi;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final LinearLayout guestLl;

  @NonNull
  public final TextView guestTv;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final FrameLayout optionTeachFg;

  @NonNull
  public final LinearLayout pdfLl;

  @NonNull
  public final TextView relativeFilesTv;

  @NonNull
  public final TextView reserveBtn;

  /**
   * Typed only as View, like viewAnchor and viewFiles, so any view class in the layout satisfies
   * these lookups; callers must cast to reach class-specific methods.
   */
  @NonNull
  public final View reserveHeightView;

  @NonNull
  public final ConstraintLayout reserveLl;

  @NonNull
  public final CustomTextView textAi;

  @NonNull
  public final TextView timeTipTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ShowAllTextView2 tvInfo;

  @NonNull
  public final TextView tvTopic;

  @NonNull
  public final View viewAnchor;

  @NonNull
  public final View viewFiles;

  /**
   * Private, so every instance comes from bind with 19 non-null views. The argument order in bind
   * must line up with these parameters: many neighbours are TextView or View, so a swap would
   * compile but wire the wrong field.
   */
  private LiveDetailsInfoBinding(@NonNull FrameLayout root, @NonNull AutoLottieAnimationView aiIcon,
      @NonNull ConstraintLayout clAi, @NonNull TextView disclaimerText,
      @NonNull LinearLayout guestLl, @NonNull TextView guestTv, @NonNull ImageView imageClose,
      @NonNull FrameLayout optionTeachFg, @NonNull LinearLayout pdfLl,
      @NonNull TextView relativeFilesTv, @NonNull TextView reserveBtn,
      @NonNull View reserveHeightView, @NonNull ConstraintLayout reserveLl,
      @NonNull CustomTextView textAi, @NonNull TextView timeTipTv, @NonNull TextView timeTv,
      @NonNull ShowAllTextView2 tvInfo, @NonNull TextView tvTopic, @NonNull View viewAnchor,
      @NonNull View viewFiles) {
    this.root = root;
    this.aiIcon = aiIcon;
    this.clAi = clAi;
    this.disclaimerText = disclaimerText;
    this.guestLl = guestLl;
    this.guestTv = guestTv;
    this.imageClose = imageClose;
    this.optionTeachFg = optionTeachFg;
    this.pdfLl = pdfLl;
    this.relativeFilesTv = relativeFilesTv;
    this.reserveBtn = reserveBtn;
    this.reserveHeightView = reserveHeightView;
    this.reserveLl = reserveLl;
    this.textAi = textAi;
    this.timeTipTv = timeTipTv;
    this.timeTv = timeTv;
    this.tvInfo = tvInfo;
    this.tvTopic = tvTopic;
    this.viewAnchor = viewAnchor;
    this.viewFiles = viewFiles;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a non-null inflater the XMLParseInstrumentation.inflate branch runs with attach false,
    // which leaves attachment to the step below.
    View root = ! Objects.nonNull(inflater)?inflater.inflate(R.layout.wb_live_details_info, parent, false):XMLParseInstrumentation.inflate(inflater, R.layout.wb_live_details_info, parent, false);
    // Attaching here instead of in the inflate call means the value handed to bind is the inflated
    // view, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a layout with a missing id has already been added to parent when
    // the NullPointerException is thrown.
    return bind(root);
  }

  @NonNull
  public static LiveDetailsInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error message: with both ai_icon and view_files missing, only
      // ai_icon is reported, because the first break skips every later lookup.
      id = R.ViewIds.ai_icon;
      AutoLottieAnimationView aiIcon = ViewBindings.findChildViewById(rootView, id);
      if (aiIcon == null) {
        break missingId;
      }

      id = R.ViewIds.cl_ai;
      ConstraintLayout clAi = ViewBindings.findChildViewById(rootView, id);
      if (clAi == null) {
        break missingId;
      }

      id = R.ViewIds.disclaimer_text;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.ViewIds.guest_ll;
      LinearLayout guestLl = ViewBindings.findChildViewById(rootView, id);
      if (guestLl == null) {
        break missingId;
      }

      id = R.ViewIds.guest_tv;
      TextView guestTv = ViewBindings.findChildViewById(rootView, id);
      if (guestTv == null) {
        break missingId;
      }

      id = R.ViewIds.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.ViewIds.option_teach_fg;
      FrameLayout optionTeachFg = ViewBindings.findChildViewById(rootView, id);
      if (optionTeachFg == null) {
        break missingId;
      }

      id = R.ViewIds.pdf_ll;
      LinearLayout pdfLl = ViewBindings.findChildViewById(rootView, id);
      if (pdfLl == null) {
        break missingId;
      }

      id = R.ViewIds.relative_files_tv;
      TextView relativeFilesTv = ViewBindings.findChildViewById(rootView, id);
      if (relativeFilesTv == null) {
        break missingId;
      }

      id = R.ViewIds.reserve_btn;
      TextView reserveBtn = ViewBindings.findChildViewById(rootView, id);
      if (reserveBtn == null) {
        break missingId;
      }

      id = R.ViewIds.reserve_height_view;
      View reserveHeightView = ViewBindings.findChildViewById(rootView, id);
      if (reserveHeightView == null) {
        break missingId;
      }

      id = R.ViewIds.reserve_ll;
      ConstraintLayout reserveLl = ViewBindings.findChildViewById(rootView, id);
      if (reserveLl == null) {
        break missingId;
      }

      id = R.ViewIds.text_ai;
      CustomTextView textAi = ViewBindings.findChildViewById(rootView, id);
      if (textAi == null) {
        break missingId;
      }

      id = R.ViewIds.time_tip_tv;
      TextView timeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTipTv == null) {
        break missingId;
      }

      id = R.ViewIds.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.ViewIds.tvInfo;
      ShowAllTextView2 tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tvTopic;
      TextView tvTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvTopic == null) {
        break missingId;
      }

      id = R.ViewIds.view_anchor;
      View viewAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewAnchor == null) {
        break missingId;
      }

      id = R.ViewIds.view_files;
      View viewFiles = ViewBindings.findChildViewById(rootView, id);
      if (viewFiles == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeeded; the FrameLayout cast of the root is the last
      // check.
      return new LiveDetailsInfoBinding((FrameLayout) rootView, aiIcon, clAi, disclaimerText,
          guestLl, guestTv, imageClose, optionTeachFg, pdfLl, relativeFilesTv, reserveBtn,
          reserveHeightView, reserveLl, textAi, timeTipTv, timeTv, tvInfo, tvTopic, viewAnchor,
          viewFiles);
    }
    // getResourceName formats the failing id for the message, and throws
    // Resources.NotFoundException itself if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
